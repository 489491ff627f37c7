/*
 * Fetches seat availability for a journey and lists it with one row per day. onCreate reads six
 * string extras, puts the stations in the title and the train, class and quota in the subtitle,
 * then calls getSeatAvailabillity. That method shows the shared progress bar, builds a Retrofit
 * client and queues the request. The main-thread callback does one of three things: it refills the
 * list and installs a SeatAvailDataAdapter, shows the server's error text in a dialog whose button
 * goes back, or, on a network failure, shows a snackbar whose RETRY repeats the whole request.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrario.sangam.indianrail.Response.ApiInterface;
import com.cyrario.sangam.indianrail.WebSevices.SeatAvailabilityResponse;
import com.cyrario.sangam.indianrail.adapter.SeatAvailDataAdapter;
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
 * Shows the seat availability, one row a day, for the stations, date, class and quota read from
 * the launching intent (SeatAvail.getFare or a saved row in CustomDataSeatAvail).
 */
public class SeatAvailData extends AppCompatActivity {

    /**
     * The one list that backs every list slot of the adapter. It is cleared before each fill, so a
     * second reply replaces the rows instead of appending to them.
     */
    private List<SeatAvailabilityResponse> seatAvailabilityResponses = new ArrayList<>();
    private RecyclerView rvSeatAvail;
    private LinearLayoutManager linearLayoutManager;
    private SeatAvailDataAdapter seatAvailDataAdapter;
    private Toolbar toolbar;
    private LinearLayout ll_tv;
    public AdView adView;
    private Context context;
    /**
     * All six values come straight from intent extras, and any key a caller leaves out stays null.
     */
    private String sourceName, destName, dateSelection, trainNumber, travellingClass, travellingQuota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_avail_data);

        context = this;
        ll_tv = (LinearLayout) findViewById(R.id.ll_tv);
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

        rvSeatAvail = (RecyclerView) findViewById(R.id.rv_seatAvail);

        Intent intent = getIntent();
        // Station codes, the date as dd-MM-yyyy, the train number and the class and quota codes.
        sourceName = intent.getStringExtra("SourceName");
        destName = intent.getStringExtra("DestName");
        dateSelection = intent.getStringExtra("DateSelection");
        trainNumber = intent.getStringExtra("TrainNumber");
        travellingClass = intent.getStringExtra("TravellingClass");
        travellingQuota = intent.getStringExtra("TravellingQuota");

        // With codes AAA and BBB the title reads "AAA - BBB". The subtitle joins the train number,
        // class and quota with two spaces between each.
        getSupportActionBar().setTitle(sourceName + " - " + destName);
        getSupportActionBar().setSubtitle(trainNumber + "  " + travellingClass + "  " + travellingQuota);

        getSeatAvailabillity();
    }

    public void getSeatAvailabillity() {
        // The bar is kept in a final local so that the callback stops the same bar this call
        // started.
        final CustomProgressBar customProgressBar = CustomProgressBar.getObject();
        customProgressBar.startProgressBar(context);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // The built retrofit is also given to ErrorUtils.parseError to read an error body, which
        // is why it is kept as a final local the callback can reach.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.confirmtkt.com/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        final ApiInterface client = retrofit.create(ApiInterface.class);
        // The train number is not part of this request: the answer is for the two stations.
        Call<List<SeatAvailabilityResponse>> call = client
                .createSeatAvailabillity(sourceName, destName, dateSelection, travellingClass, travellingQuota);
        call.enqueue(new Callback<List<SeatAvailabilityResponse>>() {
            @Override
            public void onResponse(Call<List<SeatAvailabilityResponse>> call, Response<List<SeatAvailabilityResponse>> response) {
                // Stopped before branching, so the bar never stays on screen after any reply,
                // including an error reply.
                customProgressBar.stopProgressBar(context);
                if (response.body() != null) {
                    // One element a day. Each holds only the asked class, so the adapter gets the
                    // same list for every class and shows the class that is present.
                    seatAvailabilityResponses.clear();
                    seatAvailabilityResponses.addAll(response.body());
                    // Tells the RecyclerView that changes to its items do not change its own size.
                    rvSeatAvail.setHasFixedSize(true);
                    linearLayoutManager = new LinearLayoutManager(context);
                    seatAvailDataAdapter = new SeatAvailDataAdapter(context, seatAvailabilityResponses, seatAvailabilityResponses,
                            seatAvailabilityResponses, seatAvailabilityResponses, seatAvailabilityResponses,
                            seatAvailabilityResponses, seatAvailabilityResponses, seatAvailabilityResponses, dateSelection);
                    rvSeatAvail.setAdapter(seatAvailDataAdapter);
                    // The layout manager is set after the adapter, and the RecyclerView lays out
                    // rows only once both are present.
                    rvSeatAvail.setLayoutManager(linearLayoutManager);
                } else {
                    // A null body means an unsuccessful HTTP response. The error body is parsed
                    // and its message is shown.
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
            public void onFailure(Call<List<SeatAvailabilityResponse>> call, Throwable t) {
                customProgressBar.stopProgressBar(context);
                // RETRY starts again from scratch with a new client and progress bar. Any rows
                // already shown stay visible, because the list is cleared only when a successful
                // reply arrives.
                final Snackbar snackbar = Snackbar.make(ll_tv, "Something went wrong, please try again later", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                snackbar.setActionTextColor(getResources().getColor(R.color.red));
                snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSeatAvailabillity();
                    }
                });
            }
        });
    }
}
