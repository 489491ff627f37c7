/*
 * Shows a menu of twelve labelled icons in a grid above a banner ad, and opens a feature screen
 * when a cell is tapped. The labels in values and the icons in imgResource are paired by index in
 * gridAdapter, and the click switch maps the same positions 0 to 11 to their targets, so all three
 * must keep the same order. Positions 6, 7, 8 and 11 first check the network with isConnected and
 * show an error dialog when offline. The Context saved in onAttach is used to build intents, show
 * dialogs and query connectivity. The class also builds a Facebook page link suited to the
 * installed app, and keeps a two-press back timer.
 */
package com.cyrario.sangam.indianrail.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrario.sangam.indianrail.Book_via_Irctc_Site;
import com.cyrario.sangam.indianrail.BusBooking;
import com.cyrario.sangam.indianrail.EveryDetail;
import com.cyrario.sangam.indianrail.FogTrain;
import com.cyrario.sangam.indianrail.Live_Train_Status;
import com.cyrario.sangam.indianrail.PlayGames;
import com.cyrario.sangam.indianrail.PnrStatusActivity;
import com.cyrario.sangam.indianrail.R;
import com.cyrario.sangam.indianrail.SeatAvail;
import com.cyrario.sangam.indianrail.SeatMap;
import com.cyrario.sangam.indianrail.TrainRoute;
import com.cyrario.sangam.indianrail.Train_Fare;
import com.cyrario.sangam.indianrail.Train_Name;
import com.cyrario.sangam.indianrail.gridAdapter;
import com.cyrario.sangam.indianrail.util.CommonUtils;
import com.cyrario.sangam.indianrail.util.ShowMessage;

public class GridViewTrainFragment extends Fragment {

    GridView gridView;
    View rootView;
    /**
     * Filled from the stored "email" preference in onCreateView, and left null when no email is
     * stored.
     */
    private String strLoggedInEmail;


    /**
     * Set in onAttach. The click handlers and isConnected depend on it, so they need the fragment
     * to be attached.
     */
    private Context context;
    private AdView mAdView;


    /**
     * Entry i pairs with imgResource[i] and with case i of the click switch. A "\n" splits a label
     * over two lines in its cell.
     */
    String values[] = {"PNR\nStatus", "Fare\nEnquiry", "Train\nRoute", "Search \nTrains", "Train Live Status", "Seat Availability", "IRCTC\nBooking",
            "Fog Affected Trains", "Bus\nBooking", "Coach\nPosition", "Railway\nHelpline", "Play\nGames"};


    /**
     * Must have the same length as values (12) and the same order, because the adapter matches the
     * two arrays by position.
     */
    int[] imgResource = {R.mipmap.pnr_search, R.mipmap.fare_enquiry, R.mipmap.train_route,
            R.mipmap.search, R.mipmap.live_train_status, R.mipmap.avail_seat, R.mipmap.ticket_book
            , R.mipmap.fog, R.mipmap.busbooking, R.mipmap.ic_alert, R.mipmap.ic_rate_us, R.mipmap.gameplay};

    gridAdapter gridA;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.activity_grid_view_train, container,
                false);

        gridView = (GridView) rootView.findViewById(R.id.grid_view);

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            extras.getString("email");
            //The key argument here must match that used in the other activity
        }
        // The field is assigned only when a value is stored, so with no stored email it keeps its
        // initial null.
        if (CommonUtils.getPreferencesString(context, "email") != null) {
            strLoggedInEmail = CommonUtils.getPreferencesString(context, "email");


        }

        mAdView = (AdView) rootView.findViewById(R.id.adView);
        // The request carries no targeting options. loadAd fetches the banner in the background,
        // and the menu is usable before it arrives.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // The adapter takes the two parallel arrays, and each grid cell shows values[i] with
        // imgResource[i].
        gridA = new gridAdapter(getContext(), values, imgResource);

        gridView.setAdapter(gridA);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the cell index. There is no default case, so any position outside 0
                // to 11 does nothing.
                switch (position) {

                    case 0:
                        Intent pnrIntent = new Intent(getContext(), PnrStatusActivity.class);
                        startActivity(pnrIntent);
                        break;

                    case 1:
                        Intent trainFareIntent = new Intent(context, Train_Fare.class);
                        startActivity(trainFareIntent);
                        break;
                    case 2:
                        Intent trainRouteIntent = new Intent(context, TrainRoute.class);
                        startActivity(trainRouteIntent);
                        break;
                    case 3:
                        Intent trainNameIntent = new Intent(context, Train_Name.class);
                        startActivity(trainNameIntent);
                        break;
                    case 4:
                        Intent liveStatusIntent = new Intent(context, Live_Train_Status.class);
                        startActivity(liveStatusIntent);
                        break;
                    case 5:
                        Intent seatAvailIntent = new Intent(context, SeatAvail.class);
                        startActivity(seatAvailIntent);
                        break;

                    case 6:
                        // Connectivity is checked when the cell is tapped, not when the grid is
                        // built, so going offline later is still detected.
                        if (isConnected()) {
                            Intent irctcIntent = new Intent(context, Book_via_Irctc_Site.class);
                            startActivity(irctcIntent);
                        } else {
                            EveryDetail.showErrorDialog("Network Error", "No Network Connection", context);
                        }
                        break;
                    case 7:
                        if (isConnected()) {
                            Intent fogTrainIntent = new Intent(context, FogTrain.class);
                            startActivity(fogTrainIntent);
                        } else {
                            EveryDetail.showErrorDialog("Network Error", "No Network Connection", context);
                        }

                        break;
                    case 8:
                        if (isConnected()) {
                            Intent busBookingIntent = new Intent(context, BusBooking.class);
                            startActivity(busBookingIntent);
                        } else {
                            EveryDetail.showErrorDialog("Network Error", "No Internet Connection", context);
                        }


                        break;
                    case 9:
                        Intent seatMapIntent = new Intent(context, SeatMap.class);
                        startActivity(seatMapIntent);
                        break;
                    case 10:
                        // Position 10 shows the about_us string in a dialog instead of starting an
                        // activity.
                        new ShowMessage().showDialog(getActivity(), getResources().getString(R.string.about_us));
                        break;
                    case 11:
                        if (isConnected()) {
                            Intent playGamesIntent = new Intent(context, PlayGames.class);
                            startActivity(playGamesIntent);
                        } else {
                            EveryDetail.showErrorDialog("Network Error", "No Internet Connection", context);
                        }
                        break;


                }
            }
        });


        return rootView;
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. A null
     * active network, as in airplane mode, gives false. A network that is still connecting counts
     * as connected, so a later request can still fail.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        return isConnected;


    }

    /**
     * Public, static and not final. It is the web fallback link and is also embedded in the
     * facewebmodal deep link.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/Sample-Train-Page-100000000000000";
    public static String FACEBOOK_PAGE_ID = "Sample-Train-Page-100000000000000";

    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            boolean activated =  packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            if(activated){
                if ((versionCode >= 3002850)) {
                    return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
                } else {
                    return "fb://page/" + FACEBOOK_PAGE_ID;
                }
            }else{
                return FACEBOOK_URL;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo throws this exception when the app is not installed.
            return FACEBOOK_URL; //normal web url
        }
    }

    public static final int TIME_INTERVAL = 2000; // # milliseconds, desired time passed between two back presses.
    /**
     * Time in milliseconds of the last back press that showed the toast. It starts at 0, so the
     * first press always shows the toast.
     */
    long backPressed;

    /**
     * Not a Fragment override. Example: a press at t=10000 shows the toast and stores 10000. A
     * press at 11500 returns early, because 12000 > 11500. A press at 12500 shows the toast again
     * and stores the new time. The early return leaves backPressed unchanged.
     */
    public void onBackPressed() {
        if (backPressed + TIME_INTERVAL > System.currentTimeMillis()) {

            return;
        } else {
            Toast.makeText(context, "Press Back Again to Exit from the app", Toast.LENGTH_SHORT).show();
        }
        backPressed = System.currentTimeMillis();
    }


}
