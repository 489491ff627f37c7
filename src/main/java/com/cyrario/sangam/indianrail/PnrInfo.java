/*
 * Loads one PNR's booking over the network and fills the screen with it. onCreate wires the views,
 * requests an ad, reads the PNR and then calls getPnrStatus, which shows the shared progress bar
 * and queues a Retrofit call. Its callback runs on the main thread and takes one of three paths:
 * it fills the text views and the passenger list, opens an error dialog whose button goes back,
 * or, on a network failure, shows a snackbar whose RETRY calls getPnrStatus again. The progress
 * bar is stopped first on every path.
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
import com.cyrario.sangam.indianrail.WebSevices.PassengerStatus;
import com.cyrario.sangam.indianrail.WebSevices.PnrApi;
import com.cyrario.sangam.indianrail.adapter.PnrInfoAdapter;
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
 * Shows the booking of one PNR, read from the launching intent's "Pnr" extra: the train, the
 * journey, the chart status and one row a passenger.
 */
public class PnrInfo extends AppCompatActivity {

    /**
     * Backing list for PnrInfoAdapter. This class only adds to it and never clears it, so each
     * successful reply appends its passengers after any already present.
     */
    private List<PassengerStatus> PassengerStatus = new ArrayList<>();

    private TextView tvTrainNumber, tvTrainName, tvBoardingStation, tvUptoStation, tvDoj, tvClass,
            tvChartStatus, tvFare, tvPlatform;
    private LinearLayout ll_pnr;
    private RecyclerView rvPassengerStatus;
    private LinearLayoutManager linearLayoutManager;
    private PnrInfoAdapter pnrInfoAdapter;
    private Toolbar toolbar;
    public AdView adView;
    /**
     * Holds the activity itself, so the anonymous callbacks can pass it to the progress bar, the
     * adapter, the layout manager and the dialogs.
     */
    private Context context;
    private String pnr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_info);

        context = this;
        ll_pnr = (LinearLayout) findViewById(R.id.ll_pnr);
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

        tvTrainNumber = (TextView) findViewById(R.id.tv_pnr_train_number);
        tvTrainName = (TextView) findViewById(R.id.tv_pnr_train_name);
        tvBoardingStation = (TextView) findViewById(R.id.tv_pnr_boarding_station);
        tvUptoStation = (TextView) findViewById(R.id.tv_pnr_upto_station);
        tvDoj = (TextView) findViewById(R.id.tv_pnr_doj);
        tvClass = (TextView) findViewById(R.id.tv_pnr_class);
        tvChartStatus = (TextView) findViewById(R.id.tv_pnr_chart_status);
        tvFare = (TextView) findViewById(R.id.tv_pnr_fare);
        tvPlatform = (TextView) findViewById(R.id.tv_pnr_platform);

        rvPassengerStatus = (RecyclerView) findViewById(R.id.rv_pnr_passenger);

        Intent intent = getIntent();
        // PnrStatusActivity only sends a trimmed string of exactly ten digits here. If the extra
        // is missing, the value is null and the title reads "PNR null".
        pnr = intent.getStringExtra("Pnr");
        getSupportActionBar().setTitle("PNR " + pnr);

        getPnrStatus();
    }

    public void getPnrStatus() {
        // The bar is kept in a final local so that the anonymous callback can reach it and stop
        // the same bar this call started.
        final CustomProgressBar customProgressBar = CustomProgressBar.getObject();
        customProgressBar.startProgressBar(context);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // A fresh Retrofit and client are built on every call, as in the sibling screens.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.confirmtkt.com/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        final ApiInterface client = retrofit.create(ApiInterface.class);
        // Nothing is sent until enqueue. enqueue runs the request off the main thread and delivers
        // the result back on the main thread, which is why the callback can set views directly.
        Call<PnrApi> call = client.createPnrApi(pnr);
        call.enqueue(new Callback<PnrApi>() {
            @Override
            public void onResponse(Call<PnrApi> call, Response<PnrApi> response) {
                // Stopped before branching, so the bar never stays on screen after any reply,
                // including an error reply.
                customProgressBar.stopProgressBar(context);
                if (response.body() != null) {
                    PnrApi pnrApi = response.body();
                    tvTrainNumber.setText(pnrApi.TrainNo);
                    tvTrainName.setText(pnrApi.TrainName);
                    tvBoardingStation.setText("From : " + pnrApi.BoardingStationName);
                    tvUptoStation.setText("To : " + pnrApi.ReservationUptoName);
                    tvDoj.setText("Date : " + pnrApi.Doj);
                    tvClass.setText("Class : " + pnrApi.Class);
                    // ChartPrepared arrives as a string; only a case-insensitive "true" counts.
                    if (pnrApi.ChartPrepared != null && pnrApi.ChartPrepared.equalsIgnoreCase("true")) {
                        tvChartStatus.setText("Chart Prepared");
                    } else {
                        tvChartStatus.setText("Chart Not Prepared");
                    }
                    tvFare.setText("Fare : " + pnrApi.BookingFare);
                    // When the platform is absent, the label shows a dash; plain concatenation
                    // would print the word "null" instead.
                    if (pnrApi.ExpectedPlatformNo != null) {
                        tvPlatform.setText("Platform : " + pnrApi.ExpectedPlatformNo);
                    } else tvPlatform.setText("Platform : -");

                    // The list is absent from the JSON when there are no passengers.
                    if (pnrApi.PassengerStatus != null) {
                        PassengerStatus.addAll(pnrApi.PassengerStatus);
                    }
                    // The layout manager and adapter are created only after the data arrives, so
                    // the list shows nothing until the first successful reply.
                    rvPassengerStatus.setHasFixedSize(true);
                    linearLayoutManager = new LinearLayoutManager(context);
                    pnrInfoAdapter = new PnrInfoAdapter(context, PassengerStatus);
                    rvPassengerStatus.setAdapter(pnrInfoAdapter);
                    rvPassengerStatus.setLayoutManager(linearLayoutManager);
                } else {
                    // A null body means an unsuccessful HTTP response, such as an unknown PNR. The
                    // error body is parsed and its message is shown.
                    ApiError apiError = ErrorUtils.parseError(response, retrofit);
                    // Because the dialog cannot be cancelled, its button is the only way out. That
                    // button behaves like Back and leaves the screen.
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
            public void onFailure(Call<PnrApi> call, Throwable t) {
                customProgressBar.stopProgressBar(context);
                // The indefinite length keeps the message up until it is acted on. RETRY repeats
                // the whole request, building a new client and showing the progress bar again.
                final Snackbar snackbar = Snackbar.make(ll_pnr, "Something went wrong, please try again later", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                snackbar.setActionTextColor(getResources().getColor(R.color.red));
                snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPnrStatus();
                    }
                });
            }
        });
    }
}
