/*
 * Shows trains rescheduled on one chosen date, picked from a spinner of five days running from
 * three days back to tomorrow. Each spinner selection starts an asynchronous Retrofit request for
 * that date and builds a fresh adapter over the activity's shared result list. The callback fills
 * that same list in place and notifies the adapter, so the list object must stay the one the
 * adapter holds. Tapping a row opens TrainRouteData for that train number, and the refresh menu
 * item restarts the activity.
 */
package com.cyrario.sangam.indianrail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrario.sangam.indianrail.Response.ApiInterface;
import com.cyrario.sangam.indianrail.WebSevices.RescheduledResponses;
import com.cyrario.sangam.indianrail.util.CustomProgressBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RescheduledTrain extends AppCompatActivity {

    /**
     * Date string last sent to the API, read from the spinner just before each request.
     */
    String selectedDate;
    Spinner spinDate;
    private Toolbar toolbar;

    String currentDate;
    private RecyclerView rescheduleListView;
    private RescheduledTrainAdapter rescheduleTrainAdapter;
    /**
     * Shared by the activity and every adapter it creates: callbacks clear and refill this one
     * object rather than replacing it, so the adapter keeps seeing current rows.
     */
    public List<RescheduledResponses> rescheduledResponse = new ArrayList<>();
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    public AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescheduled_train_data);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        context = this;
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Rescheduled Train");
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adView = (AdView) findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        rescheduleListView = (RecyclerView) findViewById(R.id.rescheduled_listView);

        List<String> dates = new ArrayList<>();
        // With i running 3, 2, 1, 0, -1 the offsets added are -3 to +1 days, giving five
        // dd-MM-yyyy strings oldest first, so index 3 holds today and index 4 tomorrow.
        for (int i = 3; i >= -1; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            calendar.add(Calendar.DAY_OF_YEAR,-i);
            currentDate = dateFormat.format(calendar.getTime());
            dates.add(currentDate);
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dates);
        spinDate = (Spinner) findViewById(R.id.spinner_date_rescheduled_train);
        spinDate.setAdapter(dataAdapter);
        // Index 3 is today's date; setting it before the listener is attached lets the spinner's
        // first selection callback load today.
        spinDate.setSelection(3);
        spinDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The request is enqueued before the adapter is assigned, but Retrofit on Android
                // delivers callbacks on the main thread, which is busy in this method, so
                // rescheduleTrainAdapter is set by the time onResponse or onFailure reads it.
                getRescheduleTrains();
                rescheduleListView.setHasFixedSize(true);
                linearLayoutManager = new LinearLayoutManager(context);
                // A new adapter on each selection, still wrapping the same rescheduledResponse
                // list.
                rescheduleTrainAdapter = new RescheduledTrainAdapter(context, rescheduledResponse);
                rescheduleListView.setAdapter(rescheduleTrainAdapter);
                rescheduleListView.setLayoutManager(linearLayoutManager);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //respond to menu item selection
        if (id == R.id.action_refresh) {
            // Restarts this screen with its own intent and no animations, which rebuilds the date
            // list and reselects today.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the progress bar, builds a client for the confirmtkt base URL, and asks for
     * rescheduled trains on the spinner's current date; the answer arrives later in the callback,
     * which alone stops the bar.
     */
    private void getRescheduleTrains() {
        final CustomProgressBar customProgressBar = CustomProgressBar.getObject();
        customProgressBar.startProgressBar(RescheduledTrain.this.context);
        // create Retrofit builder
        OkHttpClient.Builder httpClient =
                new OkHttpClient.Builder();
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl("http://api.confirmtkt.com/api/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())
                        .build();

        // create an instance of the ApiInterface
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        //Get Train Data
        selectedDate = spinDate.getSelectedItem().toString();
        // The date goes to the API in the spinner's dd-MM-yyyy form.
        Call<List<RescheduledResponses>> call = apiInterface.createRecheduledTrain(selectedDate);
        call.enqueue(new Callback<List<RescheduledResponses>>() {
            @Override
            public void onResponse(Call<List<RescheduledResponses>> call, Response<List<RescheduledResponses>> response) {
                // An answer for a date no longer selected is dropped; the later request fills the list.
                if (!spinDate.getSelectedItem().toString().equals(call.request().url().queryParameter("doj"))) return;

                    customProgressBar.stopProgressBar(RescheduledTrain.this.context);
                // A null body (such as from an error status) leaves the previous rows in place;
                // only a non-null body replaces them.
                if (response.body() != null) {
                    rescheduledResponse.clear();
                    rescheduledResponse.addAll(response.body());
                }
                // Runs even when the body was null, so the adapter redraws whatever the list now
                // holds.
                rescheduleTrainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<RescheduledResponses>> call, Throwable t) {
                // A failure for a date no longer selected is dropped too.
                if (!spinDate.getSelectedItem().toString().equals(call.request().url().queryParameter("doj"))) return;
                // On failure the list is emptied, so no rows from the previously loaded date stay
                // under the selected one. The message may be null.
                customProgressBar.stopProgressBar(RescheduledTrain.this.context);
                t.getMessage();
                Log.e("TAGGGGGGGGg", String.valueOf(t.getMessage()));
                rescheduledResponse.clear();
                rescheduleTrainAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds each RescheduledResponses entry to one row layout and makes the row open the route
     * screen for its train.
     */
    public class RescheduledTrainAdapter extends RecyclerView.Adapter<RescheduledTrainAdapter.ViewHolder> {
        private Context context;
        private List<RescheduledResponses> rescheduledResponses = new ArrayList<>();
        private ViewHolder viewHolder;

        public RescheduledTrainAdapter(Context context, List<RescheduledResponses> rescheduledResponses) {
            this.context = context;
            // The list is stored by reference, so changes the activity makes to
            // rescheduledResponse show here after notifyDataSetChanged.
            this.rescheduledResponses = rescheduledResponses;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_rescheduled_train, parent, false);
            viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Six text fields are copied from the entry at this position; the Delay value goes
            // into the view named for the rescheduled-to time.
            holder.tv_train_number_rescheduled.setText(rescheduledResponses.get(position).TrainNo);
            holder.tv_train_name_rescheduled.setText(rescheduledResponses.get(position).TrainName);
            holder.tv_train_type_rescheduled.setText(rescheduledResponses.get(position).Type);
            holder.tv_start_time_rescheduled.setText(rescheduledResponses.get(position).StartDate);
            holder.tv_rescheduled_from_rescheduled.setText(rescheduledResponses.get(position).ScheduledDate);
            holder.tv_tv_rescheduled_to_rescheduled.setText(rescheduledResponses.get(position).Delay);

            holder.ll_rescheduled_train_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(RescheduledTrain.this, TrainRouteData.class);
                    // Reads from the activity's list, which is the same object this adapter holds,
                    // so the train number matches the row bound at this position.
                    intent.putExtra("TrainNo", rescheduledResponse.get(position).TrainNo);
                    startActivityForResult(intent, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rescheduledResponses.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position counts as its own view type, so a holder is only recycled for the
            // position it was made for.
            return position;
        }

        /**
         * Looks up the row's views once when the holder is created so binding only sets text.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_train_number_rescheduled;
            private final TextView tv_train_name_rescheduled;
            private final TextView tv_train_type_rescheduled;
            private final TextView tv_start_time_rescheduled;
            private final TextView tv_rescheduled_from_rescheduled;
            private final TextView tv_tv_rescheduled_to_rescheduled;
            private LinearLayout ll_rescheduled_train_a;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_rescheduled_train_a = (LinearLayout) itemView.findViewById(R.id.ll_rescheduled_train_a);
                tv_train_number_rescheduled = (TextView) itemView.findViewById(R.id.tv_train_number_rescheduled);
                tv_train_name_rescheduled = (TextView) itemView.findViewById(R.id.tv_train_name_rescheduled);
                tv_train_type_rescheduled = (TextView) itemView.findViewById(R.id.tv_train_type_rescheduled);
                tv_start_time_rescheduled = (TextView) itemView.findViewById(R.id.tv_start_time_rescheduled);
                tv_rescheduled_from_rescheduled = (TextView) itemView.findViewById(R.id.tv_rescheduled_from_rescheduled);
                tv_tv_rescheduled_to_rescheduled = (TextView) itemView.findViewById(R.id.tv_tv_rescheduled_to_rescheduled);

            }
        }
    }

}
