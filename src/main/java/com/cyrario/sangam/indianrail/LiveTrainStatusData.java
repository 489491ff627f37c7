/*
 * Shows one train's live running status for a chosen date. onCreate reads the train number and
 * date from the launching intent and starts two independent asynchronous requests.
 * getTrainLiveStatus fetches the schedule, route ends and running days, and getCurrentStation
 * fetches where the train is now plus per-station data. Both answers land in shared fields
 * (Schedule, stations, currentStationName), and each success path builds a new RecyclerView
 * adapter from those fields, so whichever answer comes second completes the list. A network
 * failure in either request offers a RETRY that re-issues both requests.
 */
package com.cyrario.sangam.indianrail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrario.sangam.indianrail.Response.ApiInterface;
import com.cyrario.sangam.indianrail.WebSevices.LiveStatResponses;
import com.cyrario.sangam.indianrail.WebSevices.LiveTrainStat;
import com.cyrario.sangam.indianrail.WebSevices.Schedule;
import com.cyrario.sangam.indianrail.WebSevices.intermediateStations;
import com.cyrario.sangam.indianrail.WebSevices.stations;
import com.cyrario.sangam.indianrail.adapter.LiveTrainStatusAdapter;
import com.cyrario.sangam.indianrail.util.ApiError;
import com.cyrario.sangam.indianrail.util.CustomProgressBar;
import com.cyrario.sangam.indianrail.util.ErrorUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LiveTrainStatusData extends AppCompatActivity{

    /**
     * These list objects are created once and handed by reference to every adapter built below.
     * They are cleared and refilled in place rather than replaced, so an adapter holding them sees
     * the latest contents.
     */
    private List<LiveTrainStat> LiveTrainStat = new ArrayList<>();
    private List<Schedule> Schedule = new ArrayList<>();
    private List<stations> stations = new ArrayList<>();
    private List<intermediateStations> intermediateStations = new ArrayList<>();

    private CardView cardViewTrainBetStation,cardViewTrainBetStationDaysOfRun,CardViewcurrentStation;
    private TextView tvTrainSource,tvTrainDestination,tv_current_station;
    private LinearLayout ll_tv;
    private TextView monday,tuesday,wednesday,thursday,friday,saturday,sunday;
    private RecyclerView rvLiveTrainStatus;
    private LinearLayoutManager linearLayoutManager;
    private LiveTrainStatusAdapter liveTrainStatusAdapter;
    private Toolbar toolbar;
    private LiveStatResponses liveStatResponses;
    public AdView adView;
    private Context context;
    /**
     * Set only when the current-station answer says the train has departed. Otherwise it keeps its
     * earlier value, which is null on first load, and that is what the adapter receives.
     */
    String currentStationName;
    /**
     * Both come from the launching intent in onCreate and are sent with every request, retries
     * included.
     */
    private String trainNo,dateSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_train_status_data);

        // Kept so the anonymous callbacks below can reach the activity for dialogs, the progress
        // bar and adapters.
        context = this;
        ll_tv = (LinearLayout) findViewById(R.id.ll_tv);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        adView = (AdView)findViewById( R.id.adView );
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd( adRequest );
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTrainSource = (TextView) findViewById(R.id.tv_train_source);
        tvTrainDestination = (TextView) findViewById(R.id.tv_train_destination);
        tv_current_station = (TextView) findViewById(R.id.tv_current_station);

        cardViewTrainBetStation = (CardView) findViewById(R.id.cardViewTrainBetStation);
        cardViewTrainBetStation.setBackgroundColor(getResources().getColor(R.color.blue));
        CardViewcurrentStation = (CardView) findViewById(R.id.CardViewcurrentStation);
        CardViewcurrentStation.setBackgroundColor(getResources().getColor(R.color.light_red));
        cardViewTrainBetStationDaysOfRun = (CardView) findViewById(R.id.cardViewTrainBetStationDaysOfRun);
        monday = (TextView) findViewById(R.id.monday);
        tuesday = (TextView) findViewById(R.id.tuesday);
        wednesday = (TextView) findViewById(R.id.wednesday);
        thursday = (TextView) findViewById(R.id.thursday);
        friday = (TextView) findViewById(R.id.friday);
        saturday = (TextView) findViewById(R.id.saturday);
        sunday = (TextView) findViewById(R.id.sunday);

        rvLiveTrainStatus = (RecyclerView) findViewById(R.id.rv_liveTrainStat);

        Intent intent = getIntent();
        // Live_Train_Status puts only the code part of the typed entry here, the text before the
        // first "-".
        trainNo = intent.getStringExtra("trainNo");
        // The date picked in Live_Train_Status's spinner, as dd-MM-yyyy.
        dateSelected = intent.getStringExtra("date");


        // The two requests run concurrently and their callbacks may arrive in either order. Each
        // success path therefore rebinds the list from the shared fields rather than relying on
        // the other answer being present.
        getCurrentStation();
        getTrainLiveStatus();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh closes this activity and starts it again with its own intent, so both requests
        // rerun for the same train and date. The zero transitions hide the close-and-reopen
        // animation.
        if (id == R.id.action_refresh) {
            LiveTrainStatusData.this.finish();
            overridePendingTransition(0, 0);
            startActivity(LiveTrainStatusData.this.getIntent());
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getTrainLiveStatus() {
        // Only this request shows the progress bar. It is stopped in both onResponse and
        // onFailure, so it never outlives this call.
        final CustomProgressBar customProgressBar = CustomProgressBar.getObject();
        customProgressBar.startProgressBar(context);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // A new client and Retrofit instance are built on every call, each RETRY included. The
        // Gson converter maps the JSON body into LiveTrainStat, and the instance is final because
        // the callback passes it to ErrorUtils.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.confirmtkt.com/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        final ApiInterface client = retrofit.create(ApiInterface.class);
        // This method takes the date first and the train number second, while currentStation below
        // takes the same two values in the opposite order.
        Call<LiveTrainStat> call = client
                .createLiveTrainStatus(dateSelected,trainNo);
        call.enqueue(new Callback<LiveTrainStat>() {
            @Override
            public void onResponse(Call<LiveTrainStat> call, Response<LiveTrainStat> response) {
                customProgressBar.stopProgressBar(context);
                // Retrofit gives a null body for a non-success status, and that case goes to the
                // ErrorUtils branch at the bottom.
                if (response.body() != null) {
                    // A body whose schedule is missing or empty is shown as the service being
                    // unavailable rather than as an empty route.
                    if (response.body().Schedule != null && response.body().Schedule.size() > 0) {
                        final String trainName = response.body().TrainName;
                        final String trainNumber = response.body().TrainNo;
                        getSupportActionBar().setTitle(trainNumber+"-"+trainName);
                        String monRun = response.body().DaysOfRun.Mon;
                        tvTrainSource.setText(response.body().Source);
                        tvTrainDestination.setText(response.body().Destination);
                        // Each running day arrives as a string. Only a case-insensitive "true"
                        // shows that day's letter, and anything else, null included, sets the
                        // TextView to GONE so the remaining letters close up. Example: Mon="TRUE"
                        // and Tue=null leave M shown and Tuesday removed.
                        if (response.body().DaysOfRun.Mon != null && response.body().DaysOfRun.Mon.equalsIgnoreCase("true")) {
                            monday.setText("M");
                        } else {
                            monday.setVisibility(View.GONE);
                        }
                        if (response.body().DaysOfRun.Tue != null && response.body().DaysOfRun.Tue.equalsIgnoreCase("true")) {
                            tuesday.setText("T");
                        } else {
                            tuesday.setVisibility(View.GONE);
                        }
                        if (response.body().DaysOfRun.Wed != null && response.body().DaysOfRun.Wed.equalsIgnoreCase("true")) {
                            wednesday.setText("W");
                        } else {
                            wednesday.setVisibility(View.GONE);
                        }
                        if (response.body().DaysOfRun.Thu != null && response.body().DaysOfRun.Thu.equalsIgnoreCase("true")) {
                            thursday.setText("Th");
                        } else {
                            thursday.setVisibility(View.GONE);
                        }
                        if (response.body().DaysOfRun.Fri != null && response.body().DaysOfRun.Fri.equalsIgnoreCase("true")) {
                            friday.setText("F");
                        } else {
                            friday.setVisibility(View.GONE);
                        }
                        if (response.body().DaysOfRun.Sat != null && response.body().DaysOfRun.Sat.equalsIgnoreCase("true")) {
                            saturday.setText("Sa");
                        } else {
                            saturday.setVisibility(View.GONE);
                        }
                        if (response.body().DaysOfRun.Sun != null && response.body().DaysOfRun.Sun.equalsIgnoreCase("true")) {
                            sunday.setText("S");
                        } else {
                            sunday.setVisibility(View.GONE);
                        }
                        // Cleared first so a RETRY after the other request failed does not list
                        // the stops twice. The adapter below receives this same list object.
                        Schedule.clear();
                        Schedule.addAll(response.body().Schedule);
                        rvLiveTrainStatus.setHasFixedSize(true);
                        // A new layout manager is made on each success. The current-station
                        // callback only swaps the adapter, so rows are laid out once this branch
                        // has run.
                        linearLayoutManager = new LinearLayoutManager(context);
                        // currentStationName and stations are passed as they are right now. If the
                        // current-station response has not arrived yet, getCurrentStation sets a
                        // new adapter over both when it does.
                        liveTrainStatusAdapter = new LiveTrainStatusAdapter(context, LiveTrainStat, Schedule, stations, intermediateStations, liveStatResponses, currentStationName);
                        rvLiveTrainStatus.setAdapter(liveTrainStatusAdapter);
                        rvLiveTrainStatus.setLayoutManager(linearLayoutManager);
                    } else {
                        // In this branch the dialog shows a fixed message rather than the text
                        // parsed from the response.
                        ErrorUtils.parseError(response, retrofit);
                        // The dialog cannot be cancelled. Its single button leaves the screen
                        // through onBackPressed.
                        new AlertDialog.Builder(context)
                                .setTitle("Error!")
                                .setMessage("Service not available please try after sometime...")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        onBackPressed();
                                    }
                                })
                                .setIcon(R.mipmap.exm_icon)
                                .show();
                    }
                } else {
                    // For a null body, ErrorUtils reads the error from the raw response using this
                    // Retrofit instance, and its getError text becomes the dialog message.
                    ApiError apiError = ErrorUtils.parseError(response, retrofit);
                    new AlertDialog.Builder(context)
                            .setTitle("Error!")
                            .setMessage(apiError.getError())
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    onBackPressed();
                                }
                            })
                            .setIcon(R.mipmap.exm_icon)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<LiveTrainStat> call, Throwable t) {
                customProgressBar.stopProgressBar(context);
                // LENGTH_INDEFINITE keeps the bar on screen until RETRY is tapped or it is
                // replaced. It is anchored to ll_tv.
                final Snackbar snackbar = Snackbar.make(ll_tv, "Something went wrong, please try again later", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                snackbar.setActionTextColor(getResources().getColor(R.color.red));
                snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // RETRY re-runs both requests, not only the failed one. Both success paths
                        // therefore clear their lists before refilling them.
                        getTrainLiveStatus();
                        getCurrentStation();
                    }
                });
            }
        });
    }

    /**
     * Fetches the train's current position for trainNo and dateSelected, updates the banner text,
     * refills stations and currentStationName, and rebinds the list. It shows no progress bar.
     */
    public void getCurrentStation() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // This Retrofit instance is local and not final because this callback never hands it to
        // ErrorUtils.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.confirmtkt.com/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        final ApiInterface client = retrofit.create(ApiInterface.class);
        Call<LiveStatResponses> call = client
                .currentStation(trainNo, dateSelected);
        call.enqueue(new Callback<LiveStatResponses>() {
            @Override
            public void onResponse(Call<LiveStatResponses> call, Response<LiveStatResponses> response) {
                // A missing body or a missing station list is reported as the train not running on
                // that date, with a dialog that closes the screen.
                if (response.body() != null && response.body().stations != null) {
                    // departed is a string. Values other than "true" or "false" leave both the
                    // banner and the station list unchanged. The list is cleared before it is
                    // refilled, so a RETRY does not hold each station twice.
                    if (response.body().departed.equalsIgnoreCase("true")) {
                        currentStationName = response.body().curStn;
                        // Example: curStn "ABC" with totalLateMins 15 gives "TRAIN HAS DEPARTED
                        // FROM  ABC STATION AND LATE BY 15 MINUTES", with the double space kept
                        // from the literal.
                        tv_current_station.setText("TRAIN HAS DEPARTED FROM  " + response.body().curStn + " STATION AND LATE BY " + response.body().totalLateMins + " MINUTES");
                        stations.clear();
                        stations.addAll(response.body().stations);
                    } else if (response.body().departed.equalsIgnoreCase("false")) {
                        // In the not-started case currentStationName is left as it was, so the
                        // adapter built below gets its earlier value.
                        tv_current_station.setText("TRAIN IS YET TO START FROM SOURCE STATION");
                        stations.clear();
                        stations.addAll(response.body().stations);

                    }
                    // The schedule answer may have come first: rebind its rows to the stations and
                    // current station that have just arrived.
                    rvLiveTrainStatus.setAdapter(new LiveTrainStatusAdapter(context, LiveTrainStat, Schedule, stations, intermediateStations, liveStatResponses, currentStationName));
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle("Error!")
                            .setMessage("Train doesn't run on specified date..")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    onBackPressed();
                                }
                            })
                            .setIcon(R.mipmap.exm_icon)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<LiveStatResponses> call, Throwable t) {
                // This failure path offers the same RETRY as the schedule request, which again
                // re-runs both calls.
                final Snackbar snackbar = Snackbar.make(ll_tv, "Something went wrong, please try again later", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                snackbar.setActionTextColor(getResources().getColor(R.color.red));
                snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTrainLiveStatus();
                        getCurrentStation();
                    }
                });
            }
        });
    }


}
