/*
 * Requests the fare breakdown of one journey and shows it. onCreate reads the journey fields from
 * intent extras with lowercase keys, sets the title and calls getFare, which shows the shared
 * progress bar and queues a Retrofit call. The main-thread callback does one of four things: it
 * fills the header texts and a list of fare items; shows a fixed service message when the reply
 * has no items; shows the server's error text for an unsuccessful reply; or offers RETRY in a
 * snackbar on a network failure. Every dialog's button behaves like Back and closes the screen.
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

import com.cyrario.sangam.indianrail.Response.ApiInterface;
import com.cyrario.sangam.indianrail.WebSevices.Details;
import com.cyrario.sangam.indianrail.WebSevices.FareBreakup;
import com.cyrario.sangam.indianrail.adapter.ShowFareAdapter;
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
 * Shows the fare of one journey: the train, the distance, the total and one row a fare item. The
 * stations, train number, class, quota and date come from the launching intent.
 */
public class ShowFare extends AppCompatActivity {

    /**
     * Backing list for ShowFareAdapter. This class only appends to it and never clears it.
     */
    private List<Details> Details = new ArrayList<>();
    private LinearLayout ll_show_fare;
    private TextView tvFareTrain, tvFareDistance, tvFareTotal;
    private RecyclerView rvShowFare;
    private LinearLayoutManager linearLayoutManager;
    private ShowFareAdapter showFareAdapter;
    private Toolbar toolbar;
    private Context context;
    /**
     * The extra keys read below are lowercase ("source", "dest", "number", "class", "quota",
     * "doj"), unlike the capitalised keys SeatAvailData reads, so a caller must use exactly these
     * names.
     */
    private String source, dest, trainNumber, travelClass, quota, doj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_fare);

        context = this;
        ll_show_fare = (LinearLayout) findViewById(R.id.ll_show_fare);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvFareTrain = (TextView) findViewById(R.id.tv_fare_train);
        tvFareDistance = (TextView) findViewById(R.id.tv_fare_distance);
        tvFareTotal = (TextView) findViewById(R.id.tv_fare_total);
        rvShowFare = (RecyclerView) findViewById(R.id.rv_show_fare);

        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        dest = intent.getStringExtra("dest");
        trainNumber = intent.getStringExtra("number");
        travelClass = intent.getStringExtra("class");
        quota = intent.getStringExtra("quota");
        doj = intent.getStringExtra("doj");
        // For example, number 12345 with source AAA and dest BBB gives the title "12345 : AAA -
        // BBB".
        getSupportActionBar().setTitle(trainNumber + " : " + source + " - " + dest);

        getFare();
    }

    public void getFare() {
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
        // The train number is not sent. The arguments go in the order source, dest, doj, class,
        // quota, which differs from the order of the fields; because every argument is a String,
        // swapping two of them would compile and silently send the wrong values.
        Call<FareBreakup> call = client
                .createFareToUSer(source, dest, doj, travelClass, quota);
        call.enqueue(new Callback<FareBreakup>() {
            @Override
            public void onResponse(Call<FareBreakup> call, Response<FareBreakup> response) {
                // Stopped before branching, so the bar never stays on screen after any reply.
                customProgressBar.stopProgressBar(context);
                if (response.body() != null) {
                    // Details is null when the answer has no fare items; that gets the generic
                    // dialog below.
                    if (response.body().Details != null && response.body().Details.size() > 0) {
                        // The header is filled only on this path. The distance gets a km suffix,
                        // so 1384 is shown as "Distance: 1384 km".
                        tvFareTrain.setText(response.body().TrainNo + " - " + response.body().TrainName);
                        tvFareDistance.setText("Distance: " + response.body().Distance + " km");
                        tvFareTotal.setText("Total Fare: " + response.body().Total);
                        Details.addAll(response.body().Details);
                        rvShowFare.setHasFixedSize(true);
                        linearLayoutManager = new LinearLayoutManager(context);
                        showFareAdapter = new ShowFareAdapter(context, Details);
                        rvShowFare.setAdapter(showFareAdapter);
                        rvShowFare.setLayoutManager(linearLayoutManager);
                    } else {
                        // A missing or empty item list gets a fixed message rather than any text
                        // from the server, and the screen closes when the button is pressed.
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
                    // Only a null body reaches this branch, and the message shown comes from the
                    // parsed error body.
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
            public void onFailure(Call<FareBreakup> call, Throwable t) {
                customProgressBar.stopProgressBar(context);
                // The indefinite length keeps the message up until it is acted on. RETRY runs
                // getFare again with a new client and progress bar.
                final Snackbar snackbar = Snackbar.make(ll_show_fare, "Something went wrong, please try again later", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                snackbar.setActionTextColor(getResources().getColor(R.color.red));
                snackbar.setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFare();
                    }
                });
            }
        });
    }
}
