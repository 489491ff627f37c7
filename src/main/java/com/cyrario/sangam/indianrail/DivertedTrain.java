/*
 * Lists the trains diverted on a chosen date, under an ad banner and a spinner running from three
 * days ago to tomorrow. A spinner selection calls getDivertedTrain, which fetches that date
 * asynchronously, and then puts a new DivertedTrainAdapter over the shared divertedResponses list.
 * The callback checks that the answer still matches the selected date, refills the list in place
 * and notifies the current adapter; on failure it empties the list and offers RETRY. Rows open
 * TrainRouteData for their train number with no connectivity check. The refresh menu item restarts
 * the activity, which resets the date to today.
 */
package com.cyrario.sangam.indianrail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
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
import com.cyrario.sangam.indianrail.WebSevices.DivertedResponses;
import com.cyrario.sangam.indianrail.util.CustomProgressBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DivertedTrain extends AppCompatActivity {

    String selectedDate;
    String dateText;
    /**
     * The list every adapter here wraps. Callbacks clear and refill it in place, so the adapter's
     * reference stays current.
     */
    public List<DivertedResponses> divertedResponses = new ArrayList<>();
    Spinner spinDate;
    public AdView adView;
    private Toolbar toolbar;
    private RecyclerView divertListView;
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    /**
     * A new adapter is assigned on every date selection; callbacks notify whichever one is
     * assigned when they run.
     */
    private DivertedTrainAdapter divertedTrainAdapter;
    /**
     * Root view that the error Snackbars attach to.
     */
    private LinearLayout ll_dt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diverted_train_data);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        ll_dt = (LinearLayout) findViewById(R.id.ll_dt);
        divertListView = (RecyclerView) findViewById(R.id.diverted_listView);
        context = DivertedTrain.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This works because setSupportActionBar has just installed the toolbar, so
        // getSupportActionBar is non-null.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Diverted Train");
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Dates from three days ago up to tomorrow
        List<String> dates = new ArrayList<String>();
        // The calendar moves by -currentDay days: currentDay 3 gives three days ago, 0 gives today
        // at index 3, and -1 gives tomorrow. Calendar.add carries into the next month or year as
        // needed.
        for (int currentDay = 3; currentDay >= -1; currentDay--) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new java.util.Date());
            // This same dd-MM-yyyy string is sent as the request date, so the pattern must match
            // what the service expects.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            calendar.add(Calendar.DAY_OF_YEAR, -currentDay);
            dateText = df.format(calendar.getTime());
            dates.add(dateText);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dates);
        spinDate = (Spinner) findViewById(R.id.spinner_date_diverted_train);
        spinDate.setAdapter(dataAdapter);
        // Selecting index 3 picks today. The spinner reports this initial selection on first
        // layout, which triggers the first request.
        spinDate.setSelection(3);
        spinDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Starting the request before the adapter exists is fine, because Retrofit runs
                // the callback on the main thread only after this method has returned.
                getDivertedTrain();
                divertListView.setHasFixedSize(true);
                linearLayoutManager = new LinearLayoutManager(context);
                divertedTrainAdapter = new DivertedTrainAdapter(context, divertedResponses);
                divertListView.setAdapter(divertedTrainAdapter);
                divertListView.setLayoutManager(linearLayoutManager);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Refresh finishes and restarts the same intent with animations suppressed, reloading the
        // screen from scratch.
        if (item.getItemId() == R.id.action_refresh) {
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public, but it depends on spinDate, context and ll_dt, so it must not run before onCreate
     * has set them.
     */
    public void getDivertedTrain() {
        final CustomProgressBar customProgressBar = CustomProgressBar.getObject();
        customProgressBar.startProgressBar(context);
        // A fresh client and Retrofit instance are built on every call. The trailing slash on the
        // base URL lets Retrofit resolve relative endpoint paths.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.confirmtkt.com/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // The spinner is read at call time, so RETRY fetches whatever date is selected when
        // tapped.
        selectedDate = spinDate.getSelectedItem().toString();
        Call<List<DivertedResponses>> call = apiInterface.createDivertedTrain(selectedDate);
        call.enqueue(new Callback<List<DivertedResponses>>() {
            @Override
            public void onResponse(Call<List<DivertedResponses>> call, Response<List<DivertedResponses>> response) {
                // An answer for a date no longer selected is dropped; the later request fills the list.
                if (!spinDate.getSelectedItem().toString().equals(call.request().url().queryParameter("doj"))) return;
                customProgressBar.stopProgressBar(context);
                // A non-success HTTP status gives a null body, which leaves the old rows in place
                // and shows the error bar.
                if (response.body() != null) {
                    divertedResponses.clear();
                    divertedResponses.addAll(response.body());
                } else {
                    Snackbar snackbar = Snackbar.make(ll_dt, "Something went wrong, please try again later", Snackbar.LENGTH_INDEFINITE);
                    snackbar.show();
                    snackbar.setActionTextColor(getResources().getColor(R.color.red));
                    snackbar.setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDivertedTrain();
                        }
                    });
                }

                // This runs in both branches, so the list is always redrawn once the callback for
                // the selected date arrives.
                divertedTrainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<DivertedResponses>> call, Throwable t) {
                // A failure for a date no longer selected is dropped too.
                if (!spinDate.getSelectedItem().toString().equals(call.request().url().queryParameter("doj"))) return;
                // On a transport failure the progress bar is dismissed, the list is emptied, so no
                // other date's rows stay under the selected date, and RETRY is offered as above.
                customProgressBar.stopProgressBar(context);
                // The failure message, which may be null, also goes to the log under this tag.
                Log.e("TAGGGGGGGGg", String.valueOf(t.getMessage()));
                divertedResponses.clear();
                divertedTrainAdapter.notifyDataSetChanged();
                Snackbar snackbar = Snackbar.make(ll_dt, "Something went wrong, please try again later", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                snackbar.setActionTextColor(getResources().getColor(R.color.red));
                snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDivertedTrain();
                    }
                });
            }
        });
    }

    public class DivertedTrainAdapter extends RecyclerView.Adapter<DivertedTrainAdapter.ViewHolder> {
        /**
         * The empty list here is replaced by the constructor argument. This field shadows the
         * activity's field of the same name, but both refer to one list object.
         */
        private List<DivertedResponses> divertedResponses = new ArrayList<>();
        private Context context;
        private ViewHolder viewHolder;


        public DivertedTrainAdapter(Context context, List<DivertedResponses> divertedResponses) {
            this.context = context;
            this.divertedResponses = divertedResponses;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so RecyclerView attaches the row itself.
            View rootView = LayoutInflater.from(context).inflate(R.layout.activity_diverted_train, parent, false);
            viewHolder = new ViewHolder(rootView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The train number, name, type, start time and divert-from/to fields of the entry are
            // copied into the row's six text views.
            holder.tv_train_number_diverted.setText(divertedResponses.get(position).TrainNo);
            holder.tv_train_name_diverted.setText(divertedResponses.get(position).TrainName);
            holder.tv_train_type_divertleld.setText(divertedResponses.get(position).Type);
            holder.tv_start_time_diverted.setText(divertedResponses.get(position).StartTime);
            holder.tv_diverted_from_diverted.setText(divertedResponses.get(position).DivertFrom);
            holder.tv_tv_diverted_to_diverted.setText(divertedResponses.get(position).DivertTo);
            holder.ll_rescheduled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The route screen opens for the tapped entry without checking connectivity
                    // first.
                    Intent intent = new Intent(DivertedTrain.this, TrainRouteData.class);
                    intent.putExtra("TrainNo", divertedResponses.get(position).TrainNo);
                    startActivityForResult(intent, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is read from the adapter's own reference, which is the activity's shared
            // list.
            return divertedResponses.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // One view type per position means a holder is reused only for the same position.
            return position;
        }

        /**
         * Holds the row's views, found once when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_train_number_diverted;
            private final TextView tv_train_name_diverted;
            private final TextView tv_train_type_divertleld;
            private final TextView tv_start_time_diverted;
            private final TextView tv_diverted_from_diverted;
            private final TextView tv_tv_diverted_to_diverted;
            private LinearLayout ll_rescheduled;

            public ViewHolder(View view) {
                super(view);
                // These ids must exist in activity_diverted_train, or binding fails on a null
                // view.
                ll_rescheduled = (LinearLayout) view.findViewById(R.id.ll_rescheduled);
                tv_train_number_diverted = (TextView) view.findViewById(R.id.tv_train_number_diverted);
                tv_train_name_diverted = (TextView) view.findViewById(R.id.tv_train_name_diverted);
                tv_train_type_divertleld = (TextView) view.findViewById(R.id.tv_train_type_divertleld);
                tv_start_time_diverted = (TextView) view.findViewById(R.id.tv_start_time_diverted);
                tv_diverted_from_diverted = (TextView) view.findViewById(R.id.tv_diverted_from_diverted);
                tv_tv_diverted_to_diverted = (TextView) view.findViewById(R.id.tv_tv_diverted_to_diverted);
            }


        }
    }
}
