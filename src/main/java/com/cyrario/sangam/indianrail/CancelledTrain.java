/*
 * Shows the trains cancelled on a chosen date, under an ad banner and a spinner of five dates.
 * Each spinner selection starts an asynchronous request through getCancelledTrains and then puts a
 * fresh CancelledTrainAdapter over the shared cancelledResponses list. When the response arrives,
 * the callback refills that list in place and notifies whichever adapter is current at that
 * moment. Tapping a row opens TrainRouteData for that train number, but only while a network is
 * up. The refresh menu item restarts the activity, which rebuilds the dates and reselects today.
 */
package com.cyrario.sangam.indianrail;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.cyrario.sangam.indianrail.WebSevices.CancelledResponses;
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

public class CancelledTrain extends AppCompatActivity {

    /**
     * The spinner text sent as the request date. It is overwritten on every getCancelledTrains
     * call, including RETRY.
     */
    String selectedDate;
    String dateText;
    /**
     * The one list that every adapter built here wraps. It is cleared and refilled in place rather
     * than replaced, so the adapter's reference stays valid and notifyDataSetChanged shows the new
     * rows.
     */
    public List<CancelledResponses> cancelledResponses = new ArrayList<>();
    Spinner spinDate;
    public AdView adView;
    private Toolbar toolbar;
    private RecyclerView cancelListView;
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced on each spinner selection. Request callbacks use whichever instance is assigned
     * when they run.
     */
    private CancelledTrainAdapter cancelledTrainAdapter;
    /**
     * Root view that the error Snackbars attach to.
     */
    private LinearLayout ll_CT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_train_data);
        cancelListView = (RecyclerView) findViewById(R.id.cancelled_listView);
        context = CancelledTrain.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ll_CT = (LinearLayout) findViewById(R.id.ll_CT);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar as the action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Cancelled Train");
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        // The navigation icon closes this activity outright instead of navigating up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // Dates from three days ago up to tomorrow
        List<String> dates = new ArrayList<String>();
        // currentDay runs 3, 2, 1, 0, -1, and the calendar moves by -currentDay days. So 3 gives
        // three days ago, 0 gives today and -1 gives tomorrow, and today lands at index 3.
        // Calendar.add carries across month and year ends, so the dates stay correct near them.
        for (int currentDay = 3; currentDay >= -1; currentDay--) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new java.util.Date());
            // The dd-MM-yyyy text is both what the spinner shows and the exact string sent as the
            // request date, so changing the pattern changes the request.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            calendar.add(Calendar.DAY_OF_YEAR, -currentDay);
            dateText = df.format(calendar.getTime());
            dates.add(dateText);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dates);
        spinDate = (Spinner) findViewById(R.id.spinner_date_cancelled_train);
        spinDate.setAdapter(dataAdapter);
        // Index 3 is today. The spinner reports its initial selection to the listener on first
        // layout, and that report is what starts the first load, since onCreate never calls
        // getCancelledTrains directly.
        spinDate.setSelection(3);
        spinDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The request starts before the adapter is created. Retrofit delivers the callback
                // on the main thread after this method returns, so cancelledTrainAdapter is set by
                // then. Until the response arrives, the new adapter shows whatever rows the list
                // still holds from the previous date.
                getCancelledTrains();
                cancelListView.setHasFixedSize(true);
                linearLayoutManager = new LinearLayoutManager(context);
                cancelledTrainAdapter = new CancelledTrainAdapter(context, cancelledResponses);
                cancelListView.setAdapter(cancelledTrainAdapter);
                cancelListView.setLayoutManager(linearLayoutManager);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only action_refresh from this menu is handled below.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Refresh works by finishing and restarting the same intent. overridePendingTransition(0,
        // 0) around both steps suppresses the animations, so it looks like an in-place reload.
        if (item.getItemId() == R.id.action_refresh) {
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
            return true;
        }
        // Every other item, including home, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void getCancelledTrains() {
        // The indicator is stopped only in a callback whose date is still the selected one.
        final CustomProgressBar customProgressBar = CustomProgressBar.getObject();
        customProgressBar.startProgressBar(context);
        // A new OkHttp client and Retrofit instance with default settings are built for every
        // request. The base URL ends in a slash, which Retrofit requires to resolve relative
        // endpoint paths.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.confirmtkt.com/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // The date is read from the spinner at call time rather than passed in, so RETRY asks for
        // whatever date is selected when it is tapped.
        selectedDate = spinDate.getSelectedItem().toString();
        Call<List<CancelledResponses>> call = apiInterface.createCancelledTrain(selectedDate);
        call.enqueue(new Callback<List<CancelledResponses>>() {
            @Override
            public void onResponse(Call<List<CancelledResponses>> call, Response<List<CancelledResponses>> response) {
                // An answer for a date no longer selected is dropped; the later request fills the list.
                if (!spinDate.getSelectedItem().toString().equals(call.request().url().queryParameter("doj"))) return;
                customProgressBar.stopProgressBar(context);
                // Retrofit gives a null body for a non-success HTTP status. In that case the list
                // keeps its previous rows; a successful empty array clears it to show no trains.
                if (response.body() != null) {
                    // Clearing and adding into the same list object keeps the adapter's reference
                    // pointing at the new data.
                    cancelledResponses.clear();
                    cancelledResponses.addAll(response.body());
                } else {
                    // LENGTH_INDEFINITE keeps the bar up until RETRY is tapped or another Snackbar
                    // replaces it.
                    Snackbar snackbar = Snackbar.make(ll_CT, "Something went wrong, please try again later", Snackbar.LENGTH_INDEFINITE);
                    snackbar.show();
                    snackbar.setActionTextColor(getResources().getColor(R.color.red));
                    snackbar.setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getCancelledTrains();
                        }
                    });
                }

                // This runs in both branches, so after an error the unchanged rows are simply
                // redrawn.
                cancelledTrainAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<CancelledResponses>> call, Throwable t) {
                // A failure for a date no longer selected is dropped too.
                if (!spinDate.getSelectedItem().toString().equals(call.request().url().queryParameter("doj"))) return;
                // A transport failure empties the list, so no other date's rows stay under the
                // selected date, and offers RETRY as above.
                customProgressBar.stopProgressBar(context);
                cancelledResponses.clear();
                cancelledTrainAdapter.notifyDataSetChanged();
                Snackbar snackbar = Snackbar.make(ll_CT, "Something went wrong, please try again later", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                snackbar.setActionTextColor(getResources().getColor(R.color.red));
                snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCancelledTrains();
                    }
                });
            }
        });
    }

    /**
     * Binds each entry of the activity's shared list to an inflated row and makes the row open the
     * route screen for its train.
     */
    public class CancelledTrainAdapter extends RecyclerView.Adapter<CancelledTrainAdapter.ViewHolder> {
        /**
         * This initial list is discarded: the constructor replaces it with the caller's list, the
         * same object the activity refills.
         */
        private List<CancelledResponses> cancelledResponse = new ArrayList<>();
        private Context context;
        private ViewHolder viewHolder;

        public CancelledTrainAdapter(Context context, List<CancelledResponses> cancelledResponse) {
            this.context = context;
            this.cancelledResponse = cancelledResponse;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent with attachToRoot false. That gives it
            // RecyclerView layout params while leaving the attaching to RecyclerView.
            View rootView = LayoutInflater.from(context).inflate(R.layout.activity_cancelled_train, parent, false);
            viewHolder = new ViewHolder(rootView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The train number, name, type, start time and cancel-from/to fields of the entry are
            // copied into the row's six text views.
            holder.tv_train_number_cancelled.setText(cancelledResponse.get(position).TrainNo);
            holder.tv_train_name_cancelled.setText(cancelledResponse.get(position).TrainName);
            holder.tv_train_type_canceleld.setText(cancelledResponse.get(position).Type);
            holder.tv_start_time_cancelled.setText(cancelledResponse.get(position).StartTime);
            holder.tv_diverted_from_cancelled.setText(cancelledResponse.get(position).CancelFrom);
            holder.tv_tv_diverted_to_cancelled.setText(cancelledResponse.get(position).CancelTo);
            holder.ll_cancelled_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no connection the tap does nothing and shows no message.
                    if (isConnected()) {
                        Intent intent = new Intent(CancelledTrain.this, TrainRouteData.class);
                        intent.putExtra("TrainNo", cancelledResponse.get(position).TrainNo);
                        // The route screen is started with request code 100 and receives the train
                        // number under the "TrainNo" extra.
                        startActivityForResult(intent, 100);
                    }
                }
            });
        }

        /**
         * Uses the activity's connectivity service, reachable because this is an inner class. A
         * null active network means no connection, giving false; a network still connecting counts
         * as true.
         */
        public boolean isConnected() {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                return true;

            return false;
        }


        @Override
        public int getItemCount() {
            // The count comes from the activity's field, which is the same list object handed to
            // the constructor.
            return cancelledResponses.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every position its own view type. RecyclerView
            // therefore creates a separate holder per position and reuses a holder only for that
            // same position.
            return position;
        }

        /**
         * Caches the row's views, looked up once when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_train_number_cancelled;
            private final TextView tv_train_name_cancelled;
            private final TextView tv_train_type_canceleld;
            private final TextView tv_start_time_cancelled;
            private final TextView tv_diverted_from_cancelled;
            private final TextView tv_tv_diverted_to_cancelled;
            private final LinearLayout ll_cancelled_list;

            public ViewHolder(View view) {
                super(view);
                // Each id must exist in activity_cancelled_train. Otherwise the lookup yields null
                // and setText fails at bind time.
                ll_cancelled_list = (LinearLayout) view.findViewById(R.id.ll_cancelled_list);
                tv_train_number_cancelled = (TextView) view.findViewById(R.id.tv_train_number_cancelled);
                tv_train_name_cancelled = (TextView) view.findViewById(R.id.tv_train_name_cancelled);
                tv_train_type_canceleld = (TextView) view.findViewById(R.id.tv_train_type_canceleld);
                tv_start_time_cancelled = (TextView) view.findViewById(R.id.tv_start_time_cancelled);
                tv_diverted_from_cancelled = (TextView) view.findViewById(R.id.tv_diverted_from_cancelled);
                tv_tv_diverted_to_cancelled = (TextView) view.findViewById(R.id.tv_tv_diverted_to_cancelled);
            }


        }
    }
}
