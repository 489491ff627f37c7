/*
 * Fetches one train's route and shows its days of run and a scrolling list with one row per stop.
 * onCreate reads the "TrainNo" extra, shows it as a provisional title and calls getTrainRoute.
 * getTrainRoute sends a single asynchronous Retrofit request, with the shared progress bar stopped
 * in every callback. A body with a non-empty Schedule retitles the screen, sets the day labels
 * through showDaysOfRun and showDay, and fills the list. Every other answer shows a dialog that
 * leaves the screen, and a transport failure offers a RETRY that calls getTrainRoute again.
 */
package com.cyrario.sangam.indianrail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrario.sangam.indianrail.Response.ApiInterface;
import com.cyrario.sangam.indianrail.WebSevices.DaysOfRun;
import com.cyrario.sangam.indianrail.WebSevices.Schedule;
import com.cyrario.sangam.indianrail.WebSevices.TrainRouteResponse;
import com.cyrario.sangam.indianrail.adapter.TrainRouteAdapter;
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

/**
 * Shows the route of one train, read from the launching intent's "TrainNo" extra: its days of run
 * and one row a stop.
 */
public class TrainRouteData extends AppCompatActivity {

    /**
     * The list instance handed to the adapter. It is filled only by a successful answer, and a
     * failed request adds nothing, so retries do not duplicate rows.
     */
    private List<Schedule> Schedule = new ArrayList<>();

    private LinearLayout ll_route;
    /**
     * One label per weekday. showDay either sets a label's letter or removes it from the layout.
     */
    private TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    private RecyclerView rvTrainRoute;
    private LinearLayoutManager linearLayoutManager;
    private TrainRouteAdapter trainRouteAdapter;
    private Toolbar toolbar;
    public AdView adView;
    private Context context;
    private String trainNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_route_data);

        context = this;
        ll_route = (LinearLayout) findViewById(R.id.ll_route);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        monday = (TextView) findViewById(R.id.monday);
        tuesday = (TextView) findViewById(R.id.tuesday);
        wednesday = (TextView) findViewById(R.id.wednesday);
        thursday = (TextView) findViewById(R.id.thursday);
        friday = (TextView) findViewById(R.id.friday);
        saturday = (TextView) findViewById(R.id.saturday);
        sunday = (TextView) findViewById(R.id.sunday);

        rvTrainRoute = (RecyclerView) findViewById(R.id.rv_train_route);

        Intent intent = getIntent();
        // Null if the extra is missing, and then sent as null to createTrainRoute.
        trainNo = intent.getStringExtra("TrainNo");
        // Provisional title, replaced by number and name once the route arrives.
        getSupportActionBar().setTitle(trainNo);

        getTrainRoute();
    }

    public void getTrainRoute() {
        final CustomProgressBar customProgressBar = CustomProgressBar.getObject();
        // The progress bar from CustomProgressBar.getObject(); each of the three outcomes below
        // stops it first.
        customProgressBar.startProgressBar(context);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // A fresh Retrofit and client are built on every call, as in the sibling screens.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.confirmtkt.com/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        final ApiInterface client = retrofit.create(ApiInterface.class);
        // Only the train number is sent; the API's answer supplies the name, days of run and
        // schedule.
        Call<TrainRouteResponse> call = client.createTrainRoute(trainNo);
        call.enqueue(new Callback<TrainRouteResponse>() {
            @Override
            public void onResponse(Call<TrainRouteResponse> call, Response<TrainRouteResponse> response) {
                customProgressBar.stopProgressBar(context);
                if (response.body() != null) {
                    // A body with a null or empty Schedule gets the generic dialog below.
                    if (response.body().Schedule != null && response.body().Schedule.size() > 0) {
                        // For example, TrainNo "12004" and TrainName "ABC" give the title
                        // "12004-ABC".
                        getSupportActionBar().setTitle(response.body().TrainNo + "-" + response.body().TrainName);
                        // The day labels are set before the stop list is filled; both come from
                        // the same body.
                        showDaysOfRun(response.body().DaysOfRun);
                        Schedule.addAll(response.body().Schedule);
                        rvTrainRoute.setHasFixedSize(true);
                        linearLayoutManager = new LinearLayoutManager(context);
                        trainRouteAdapter = new TrainRouteAdapter(context, Schedule);
                        // The adapter holds the Schedule field itself, so the rows shown are
                        // exactly what addAll put there.
                        rvTrainRoute.setAdapter(trainRouteAdapter);
                        rvTrainRoute.setLayoutManager(linearLayoutManager);
                    } else {
                        ErrorUtils.parseError(response, retrofit);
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
                    // A null body means an unsuccessful HTTP response, such as an unknown train.
                    // The error body is parsed and its message is shown.
                    ApiError apiError = ErrorUtils.parseError(response, retrofit);
                    // A missing error message leaves the dialog without text. The dialog cannot be
                    // cancelled, and OK leaves the screen.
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
            public void onFailure(Call<TrainRouteResponse> call, Throwable t) {
                customProgressBar.stopProgressBar(context);
                // Stays up until RETRY is pressed; the retry goes through the whole request path
                // again, with a new progress bar, client and call.
                final Snackbar snackbar = Snackbar.make(ll_route, "Something went wrong, please try again later", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                snackbar.setActionTextColor(getResources().getColor(R.color.red));
                snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTrainRoute();
                    }
                });
            }
        });
    }

    /**
     * Day flags arrive as strings. Only a case-insensitive "true" shows the day letter; null or any
     * other value removes the label from the layout. A missing DaysOfRun removes them all.
     */
    private void showDaysOfRun(DaysOfRun daysOfRun) {
        // Replaced by an empty DaysOfRun, so the calls below need no null checks.
        if (daysOfRun == null) {
            daysOfRun = new DaysOfRun();
        }
        showDay(monday, daysOfRun.Mon, "M");
        showDay(tuesday, daysOfRun.Tue, "T");
        showDay(wednesday, daysOfRun.Wed, "W");
        // Thursday and Saturday get two letters so they differ from Tuesday's "T" and Sunday's
        // "S".
        showDay(thursday, daysOfRun.Thu, "Th");
        showDay(friday, daysOfRun.Fri, "F");
        showDay(saturday, daysOfRun.Sat, "Sa");
        showDay(sunday, daysOfRun.Sun, "S");
    }

    /**
     * Examples: runs "TRUE" shows the letter; runs "1", "" or null hides the label.
     */
    private void showDay(TextView day, String runs, String letter) {
        if (runs != null && runs.equalsIgnoreCase("true")) {
            day.setText(letter);
        } else {
            // GONE removes the label's space as well, so the remaining letters close up. Nothing
            // here makes a removed label visible again.
            day.setVisibility(View.GONE);
        }
    }
}
