/*
 * Fetches and lists the trains running between two stations, using the source, destination, date,
 * class and quota extras of the launching intent. onCreate reads those extras into fields, titles
 * the toolbar and calls getTrains once. getTrains shows the shared progress bar, sends one
 * asynchronous Retrofit request and stops the bar in every callback. A response with a body fills
 * the list and installs the adapter. An unsuccessful response shows the API's error message in a
 * dialog that closes the screen, and a transport failure offers a RETRY that runs getTrains again.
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

import com.cyrario.sangam.indianrail.Response.ApiInterface;
import com.cyrario.sangam.indianrail.WebSevices.Trains;
import com.cyrario.sangam.indianrail.adapter.TrainBetweenStationAdapter;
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
 * Lists the trains running between two stations on a date, for a class and a quota, all read from
 * the launching intent.
 */
public class TrainBetweenStations extends AppCompatActivity {

    /**
     * Filled only once, by the first response that has a body; the adapter is given this same list
     * instance.
     */
    private List<Trains> Trains = new ArrayList<>();
    private LinearLayout ll_tbs;
    private RecyclerView rvTrainBetweenStations;
    private LinearLayoutManager linearLayoutManager;
    private TrainBetweenStationAdapter trainBetweenStationAdapter;
    private Toolbar toolbar;
    private Context context;
    /**
     * Each is null if the launching intent lacks the extra, and is then sent to the API as null.
     */
    private String source, destination, date, travelClass, quota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_between_stations);

        context = this;
        ll_tbs = (LinearLayout) findViewById(R.id.ll_tbs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvTrainBetweenStations = (RecyclerView) findViewById(R.id.rv_train_between_stations);

        Intent intent = getIntent();
        source = intent.getStringExtra("Source");
        destination = intent.getStringExtra("Destination");
        date = intent.getStringExtra("Date");
        travelClass = intent.getStringExtra("Class");
        quota = intent.getStringExtra("Quota");
        // For example, source "NDLS", destination "CNB" and date "01-02-2020" give the title "NDLS
        // - CNB (01-02-2020)".
        getSupportActionBar().setTitle(source + " - " + destination + " (" + date + ")");

        getTrains();
    }

    public void getTrains() {
        // A progress bar from CustomProgressBar.getObject(). Each callback below stops it first,
        // so it never stays up after an answer or a failure.
        final CustomProgressBar customProgressBar = CustomProgressBar.getObject();
        customProgressBar.startProgressBar(context);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Every request path in ApiInterface is resolved against this base URL. A new client and
        // Retrofit are built on every call, including each retry.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.confirmtkt.com/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        final ApiInterface client = retrofit.create(ApiInterface.class);
        // Passenger trains are asked for too, so every train between the stations is listed.
        Call<Trains> call = client
                .createTrains(source, destination, date, travelClass, quota, "true");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<Trains>() {
            @Override
            public void onResponse(Call<Trains> call, Response<Trains> response) {
                customProgressBar.stopProgressBar(context);
                // Retrofit gives a null body for an unsuccessful HTTP status, so the else branch
                // handles API-side errors.
                if (response.body() != null) {
                    // Only the trains running on the date are listed; a null list leaves it empty.
                    if (response.body().Trains != null) {
                        Trains.addAll(response.body().Trains);
                    }
                    rvTrainBetweenStations.setHasFixedSize(true);
                    linearLayoutManager = new LinearLayoutManager(context);
                    // The date is passed on so each row can be shown for the requested day.
                    trainBetweenStationAdapter = new TrainBetweenStationAdapter(context, Trains, date);
                    rvTrainBetweenStations.setAdapter(trainBetweenStationAdapter);
                    rvTrainBetweenStations.setLayoutManager(linearLayoutManager);
                } else {
                    // The error body is read through this request's Retrofit. If there is no
                    // message, getError() returns null and the dialog shows no text.
                    ApiError apiError = ErrorUtils.parseError(response, retrofit);
                    new AlertDialog.Builder(context)
                            .setTitle("Error!")
                            .setMessage(apiError.getError())
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog cannot be cancelled, so pressing OK is the only
                                    // way out, and it leaves this screen.
                                    onBackPressed();
                                }
                            })
                            .setIcon(R.mipmap.exm_icon)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<Trains> call, Throwable t) {
                customProgressBar.stopProgressBar(context);
                // LENGTH_INDEFINITE keeps the bar visible until RETRY is pressed. Each retry
                // builds a new progress bar, client and call.
                final Snackbar snackbar = Snackbar.make(ll_tbs, "Something went wrong, please try again later", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                snackbar.setActionTextColor(getResources().getColor(R.color.red));
                snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTrains();
                    }
                });
            }
        });
    }
}
