/*
 * Robolectric tests that drive the fare enquiry flow as a user would: opening home tile 1, filling
 * the Train_Fare form, starting ShowFare and checking its items and total. TestSupport.startApi
 * runs before each test, and the tests wait with TestSupport.waitFor until the asynchronous
 * answers reach the views. The saved-history test pauses and resumes the form controller to make
 * the screen reload its list. The helpers submit, showFare and fareItems carry the shared steps:
 * submit returns the started intent, showFare builds the screen from it, and fareItems reads the
 * rows from the laid-out list.
 */
package com.cyrario.sangam.indianrail;

import static com.cyrario.sangam.indianrail.TestSupport.message;
import static com.cyrario.sangam.indianrail.TestSupport.openTile;
import static com.cyrario.sangam.indianrail.TestSupport.shownDialog;
import static com.cyrario.sangam.indianrail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fare enquiry: tile 1 -> Train_Fare -> ShowFare. The stand-in takes the first train with the class between the
 * stations: NDLS-CNB is 440 km; CC is the daily 12004 (Shatabdi), 1A the daily 12394 (superfast), so every day gives
 * the same fares: base = km x rate, + reservation + superfast charge (+ 30% tatkal), + 5% GST for AC classes.
 */
@RunWith(RobolectricTestRunner.class)
public class FareEnquiryTest {

    /**
     * Positions in the sp_class and sp_quota spinners that submit selects, not fare codes.
     */
    private static final int SL = 0, FIRST_AC = 1, FC = 4, CC = 5, GENERAL = 0, TATKAL = 1;
    /**
     * Full "NAME - CODE" station entries. A bare code such as "NDLS" is rejected as an invalid
     * station.
     */
    private static final String NDLS = "NEW DELHI - NDLS", CNB = "KANPUR CENTRAL - CNB";
    private static final String SHATABDI = "12004 - LUCKNOW SWARNA SHATABDI";

    /**
     * Kept so a test can pause and resume the same Train_Fare instance that openFromHomeTile
     * returned.
     */
    private ActivityController<Train_Fare> form;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
    }

    @Test
    public void fareFromHomeTileShowsItemsAndTotal() {
        Train_Fare activity = openFromHomeTile();
        // The date field is prefilled in dd-MM-yyyy form, and that value must reach the intent
        // unchanged as "doj".
        String today = text(activity, R.id.dateipFare);
        assertTrue(today.matches("\\d\\d-\\d\\d-\\d{4}"));
        Intent shown = submit(activity, NDLS, CNB, SHATABDI, CC, GENERAL);
        // Only the code part of the station entry and the number part of the train entry are sent
        // on.
        assertEquals("NDLS", shown.getStringExtra("source"));
        assertEquals("12004", shown.getStringExtra("number"));
        assertEquals(today, shown.getStringExtra("doj"));

        ShowFare fare = showFare(shown);
        assertEquals("12004 : NDLS - CNB", fare.getSupportActionBar().getTitle());
        assertEquals("12004 - LUCKNOW SWARNA SHATABDI", text(fare, R.id.tv_fare_train));
        assertEquals("Distance: 440 km", text(fare, R.id.tv_fare_distance));
        // GST is 5% of 528 + 40 + 45 = 613, so 30.65 rounds to 31, and 613 + 31 gives the total of
        // 644.
        assertEquals(Arrays.asList("Base Fare=528", "Reservation Charge=40", "Superfast Charge=45", "GST=31"),
                fareItems(fare));
        assertEquals("Total Fare: 644", text(fare, R.id.tv_fare_total));
    }

    @Test
    public void anotherClassAndTatkalQuotaGiveTheirOwnFare() {
        Train_Fare activity = openFromHomeTile();
        ShowFare firstAc = showFare(submit(activity, NDLS, CNB, SHATABDI, FIRST_AC, GENERAL));
        // The train shown is not the one typed, which shows the fare follows the class rather than
        // the train text.
        assertEquals("12394 - SAMPOORNA KRANTI EXP", text(firstAc, R.id.tv_fare_train));
        // 1584 + 60 + 75 = 1719; 5% GST of that is 85.95, which rounds to 86, for a total of 1805.
        assertEquals(Arrays.asList("Base Fare=1584", "Reservation Charge=60", "Superfast Charge=75", "GST=86"),
                fareItems(firstAc));
        assertEquals("Total Fare: 1805", text(firstAc, R.id.tv_fare_total));

        Intent tatkalIntent = submit(activity, NDLS, CNB, SHATABDI, CC, TATKAL);
        // The tatkal spinner position is sent as quota "TQ".
        assertEquals("TQ", tatkalIntent.getStringExtra("quota"));
        ShowFare tatkal = showFare(tatkalIntent);
        // Tatkal is 30% of 528 = 158.4, giving 158. GST is 5% of 613 + 158 = 771, so 38.55 rounds
        // to 39, for a total of 810.
        assertEquals(Arrays.asList("Base Fare=528", "Reservation Charge=40", "Superfast Charge=45",
                "Tatkal Charge=158", "GST=39"), fareItems(tatkal));
        assertEquals("Total Fare: 810", text(tatkal, R.id.tv_fare_total));

        ShowFare sleeper = showFare(submit(activity, NDLS, CNB, SHATABDI, SL, GENERAL));
        // Sleeper is not an AC class, so there is no GST item: 242 + 20 + 30 = 292.
        assertEquals(Arrays.asList("Base Fare=242", "Reservation Charge=20", "Superfast Charge=30"), fareItems(sleeper));
        assertEquals("Total Fare: 292", text(sleeper, R.id.tv_fare_total));
    }

    @Test
    public void savedRowReRunsTheEnquiryAndItsDeleteRemovesIt() {
        Train_Fare activity = openFromHomeTile();
        submit(activity, NDLS, CNB, SHATABDI, CC, TATKAL);
        // Going through pause and resume makes the screen reload its history, which must now hold
        // the one submitted row.
        form.pause().resume();
        ListView list = (ListView) activity.findViewById(R.id.trainFareList);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Source- " + NDLS, text(row, R.id.trainNameSourceHistory1));
        assertEquals("Train Number- " + SHATABDI, text(row, R.id.trainNameTrainNumberHistory));
        assertEquals("Travel Quota- TQ", text(row, R.id.trainNametravelQuotaHistory1));

        // The row's refresh button starts ShowFare again with the saved enquiry's fields, giving
        // the same tatkal total.
        row.findViewById(R.id.refresh_pnr21).performClick();
        Intent rerun = shadowOf(activity).getNextStartedActivity();
        assertEquals("CNB", rerun.getStringExtra("dest"));
        assertEquals("12004", rerun.getStringExtra("number"));
        assertEquals("Total Fare: 810", text(showFare(rerun), R.id.tv_fare_total));

        row.findViewById(R.id.stop_tracking21).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // A second reload still shows no rows, so the delete reached storage and not just the
        // adapter.
        form.pause().resume();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void invalidStationUnknownFareAndOfflineAreReported() {
        Train_Fare activity = openFromHomeTile();
        // A bare code fails station validation, so no screen starts and the field shows the error.
        assertNull(submit(activity, "NDLS", CNB, SHATABDI, CC, GENERAL));
        assertEquals("Invalid Station!", ((TextView) activity.findViewById(R.id.sourceTxt)).getError().toString());
        assertNull(submit(activity, NDLS, "CNB", SHATABDI, CC, GENERAL));
        assertEquals("Invalid Station!", ((TextView) activity.findViewById(R.id.destinationTxt)).getError().toString());

        // No train between NDLS and CNB has First Class: the stand-in's error comes up in ShowFare's dialog.
        ShowFare noFare = Robolectric.buildActivity(ShowFare.class,
                submit(activity, NDLS, CNB, SHATABDI, FC, GENERAL)).setup().get();
        // The dialog appears only after the asynchronous answer, so the test waits for its message
        // first.
        TestSupport.waitFor(() -> message(shownDialog()) != null);
        assertEquals("No train with class FC runs from NDLS to CNB", message(shownDialog()));
        // After the error no total is written, so the field stays empty.
        assertEquals("", text(noFare, R.id.tv_fare_total));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the form shows its dialog instead of starting ShowFare.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(submit(activity, NDLS, CNB, SHATABDI, CC, GENERAL));
        assertEquals("No Network Connection", message(shownDialog()));
    }

    private Train_Fare openFromHomeTile() {
        form = openTile(1, Train_Fare.class);
        return form.get();
    }

    /** Fills the form as a user would and presses the button; returns the screen it starts, or null. */
    private static Intent submit(Train_Fare activity, String source, String dest, String train, int cls, int quota) {
        ((TextView) activity.findViewById(R.id.sourceTxt)).setText(source);
        ((TextView) activity.findViewById(R.id.destinationTxt)).setText(dest);
        ((TextView) activity.findViewById(R.id.trainNoFare)).setText(train);
        ((Spinner) activity.findViewById(R.id.sp_class)).setSelection(cls);
        ((Spinner) activity.findViewById(R.id.sp_quota)).setSelection(quota);
        TestSupport.waitFor(() -> true);
        activity.findViewById(R.id.getTrainBtn).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ShowFare showFare(Intent intent) {
        // Fails early if the submit started any screen other than ShowFare.
        assertEquals(ShowFare.class.getName(), intent.getComponent().getClassName());
        ShowFare fare = Robolectric.buildActivity(ShowFare.class, intent).setup().get();
        // The total is written only when the fare answer arrives, so a non-empty total means the
        // screen is filled.
        TestSupport.waitFor(() -> text(fare, R.id.tv_fare_total).length() > 0);
        return fare;
    }

    private static List<String> fareItems(ShowFare fare) {
        RecyclerView rv = (RecyclerView) fare.findViewById(R.id.rv_show_fare);
        // With no window, the RecyclerView has had no layout pass and no child rows. An explicit
        // measure and layout at a large fixed size makes it bind every item.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            items.add(text(row, R.id.tv_base_charge) + "=" + text(row, R.id.tv_base_charge_price));
        }
        // Checks that every adapter item got a laid-out row, so no fare item was cut off by the
        // chosen size.
        assertEquals(rv.getAdapter().getItemCount(), items.size());
        return items;
    }
}
