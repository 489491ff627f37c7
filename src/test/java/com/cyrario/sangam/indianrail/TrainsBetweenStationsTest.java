/*
 * Covers trains between stations. search types both stations, sets a date through the
 * DatePickerDialog and presses the button beside the date field, which saves the search and starts
 * TrainBetweenStations. trainsOrDialog builds that screen and waits for either a train adapter or
 * an error dialog, and trains also lays the RecyclerView out so that its children are real bound
 * rows. The form field holds the controller from the latest openFromHomeTile, so pause().resume()
 * calls that reload the history list only work after the form has been opened.
 */
package com.cyrario.sangam.indianrail;

import static com.cyrario.sangam.indianrail.TestSupport.dmy;
import static com.cyrario.sangam.indianrail.TestSupport.message;
import static com.cyrario.sangam.indianrail.TestSupport.openTile;
import static com.cyrario.sangam.indianrail.TestSupport.shownDialog;
import static com.cyrario.sangam.indianrail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Trains between stations: tile 3 -> Train_Name -> TrainBetweenStations. From NDLS to CNB the stand-in has
 * 12382 (Wed, Thu, Sun), then the daily 12394 and 12004; from AGC to GWL the daily 12002 and 12280.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainsBetweenStationsTest {

    /**
     * Stations in "NAME - CODE" form; the intent carries only the codes, NDLS and CNB.
     */
    private static final String NDLS = "NEW DELHI - NDLS", CNB = "KANPUR CENTRAL - CNB";
    private static final String POORVA = "POORVA EXPRESS(12382)", KRANTI = "SAMPOORNA KRANTI EXP(12394)",
            SHATABDI = "LUCKNOW SWARNA SHATABDI(12004)";
    /**
     * TemporalAdjusters.next gives the next such weekday strictly after today. The date is never
     * today, and which trains run depends only on the weekday.
     */
    private static final LocalDate WEDNESDAY = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY)),
            MONDAY = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));

    private ActivityController<Train_Name> form;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
    }

    @Test
    public void searchFromHomeTileListsTheTrainsRunningThatDay() {
        Intent shown = search(openFromHomeTile(), NDLS, CNB, WEDNESDAY);
        assertEquals("NDLS", shown.getStringExtra("Source"));
        assertEquals("CNB", shown.getStringExtra("Destination"));
        // The class extra is "ZZ" even though the search chose no class.
        assertEquals("ZZ", shown.getStringExtra("Class"));
        RecyclerView rv = trains(shown);
        // On a Wednesday, 12382 runs too and is listed first, ahead of the daily 12394 and 12004.
        assertEquals(Arrays.asList(POORVA, KRANTI, SHATABDI), names(rv));
        // Children exist because trains laid the list out; child 0 is the Poorva row.
        View poorva = rv.getChildAt(0);
        assertEquals("NEW DELHI(17:40)", text(poorva, R.id.tv_source_name_tbs));
        assertEquals("KANPUR CENTRAL(22:45)", text(poorva, R.id.tv_destination_name_tbs));
        // It leaves at 17:40 and arrives at 22:45, which is 5 h 5 min, shown as 05:05h.
        assertEquals("05:05h", text(poorva, R.id.tv_duration));
        assertEquals("W", text(poorva, R.id.tv_wed));
        // Poorva does not run on Monday, so its Mon letter is GONE while its Wed letter shows "W".
        assertEquals(View.GONE, poorva.findViewById(R.id.tv_mon).getVisibility());
        assertEquals("SL", text(poorva, R.id.iTravelClass3));
        // 12394 has five classes: the four slots show the first four.
        View kranti = rv.getChildAt(1);
        // The fourth class slot is visible and holds SL.
        assertEquals(View.VISIBLE, kranti.findViewById(R.id.iTravelClass4).getVisibility());
        assertEquals("SL", text(kranti, R.id.iTravelClass4));
    }

    @Test
    public void aDayItDoesNotRunLeavesItOutAndAnotherPairListsItsOwn() {
        Train_Name activity = openFromHomeTile();
        // On a Monday 12382 is left out, because it runs only on Wednesday, Thursday and Sunday.
        assertEquals(Arrays.asList(KRANTI, SHATABDI), names(trains(search(activity, NDLS, CNB, MONDAY))));
        assertEquals(Arrays.asList("BHOPAL SHATABDI(12002)", "TAJ EXPRESS(12280)"),
                names(trains(search(activity, "AGRA CANTT - AGC", "GWALIOR JN - GWL", MONDAY))));
    }

    @Test
    public void savedRowReRunsTheSearchAndItsDeleteRemovesIt() {
        Train_Name activity = openFromHomeTile();
        search(activity, NDLS, CNB, WEDNESDAY);
        // Reloads the history list so that the saved search appears.
        form.pause().resume();
        ListView list = (ListView) activity.findViewById(R.id.trainNameList);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Destination- " + CNB, text(row, R.id.trainNameDestinationHistory));
        // The saved date shows as dd-MM-yyyy, the same as the picked date.
        assertEquals(dmy(WEDNESDAY), text(row, R.id.trainNameDateHistory));

        row.findViewById(R.id.refresh_pnr2).performClick();
        Intent rerun = shadowOf(activity).getNextStartedActivity();
        // The rerun starts the screen with the saved query and lists the same three trains.
        assertEquals(Arrays.asList(POORVA, KRANTI, SHATABDI), names(trains(rerun)));

        row.findViewById(R.id.stop_tracking2).performClick();
        // Deleting empties the adapter at once.
        assertEquals(0, list.getAdapter().getCount());
        form.pause().resume();
        // Still empty after a reload, so the delete reached the stored history, not only the
        // adapter.
        assertEquals(0, list.getAdapter().getCount());

        // A row view reused for the second of two saved searches deletes that search.
        search(activity, NDLS, CNB, WEDNESDAY);
        search(activity, NDLS, CNB, MONDAY);
        form.pause().resume();
        // Rebinding the old view to position 1 and deleting through it must remove the Monday
        // search and leave the Wednesday one.
        list.getAdapter().getView(1, row, list).findViewById(R.id.stop_tracking2).performClick();
        assertEquals(Arrays.asList(dmy(WEDNESDAY)), TestSupport.rows(list, R.id.trainNameDateHistory));
    }

    @Test
    public void invalidOrUnknownStationsAndOfflineAreReported() {
        Train_Name activity = openFromHomeTile();
        // "NDLS" lacks the "NAME - CODE" form, so the source is flagged and nothing starts.
        assertNull(search(activity, "NDLS", CNB, MONDAY));
        assertEquals("Invalid Station!", ((TextView) activity.findViewById(R.id.sourceTxt)).getError().toString());
        // Likewise "CNB" flags the destination field.
        assertNull(search(activity, NDLS, "CNB", MONDAY));
        assertEquals("Invalid Station!", ((TextView) activity.findViewById(R.id.destinationTxt)).getError().toString());
        form.pause().resume();
        // Neither rejected search was saved.
        assertEquals(0, ((ListView) activity.findViewById(R.id.trainNameList)).getAdapter().getCount());

        // "XYZ" passes the form's check, so the screen starts and shows the server's message; the
        // RecyclerView never gets an adapter.
        RecyclerView none = trainsOrDialog(search(activity, "NOWHERE - XYZ", CNB, MONDAY));
        assertEquals("Station code XYZ not found", message(shownDialog()));
        assertNull(none.getAdapter());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network no screen starts, and the form shows the connection message
        // itself.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(search(activity, NDLS, CNB, MONDAY));
        assertEquals("No Network Connection", message(shownDialog()));
    }

    @Test
    public void rowDialogOpensFareRouteLiveStatusAndSeatsForThatTrain() {
        RecyclerView rv = trains(search(openFromHomeTile(), NDLS, CNB, WEDNESDAY));
        // The RecyclerView's context is the TrainBetweenStations activity, so the intents started
        // from the row dialog are read from it.
        TrainBetweenStations screen = (TrainBetweenStations) rv.getContext();
        Class<?>[] opened = {Train_Fare.class, TrainRouteData.class, Live_Train_Status.class, SeatAvail.class};
        for (int which = 0; which < opened.length; which++) {
            // Child 1 is 12394. It is clicked again on each pass so that a new option dialog is
            // shown for the next item.
            rv.getChildAt(1).findViewById(R.id.llTrainBetStation).performClick();
            AlertDialog dialog = (AlertDialog) shownDialog();
            // Four options, in the order fare, route, live status, seats, matching the opened
            // array.
            assertEquals(4, dialog.getListView().getCount());
            dialog.getListView().performItemClick(null, which, which);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(opened[which].getName(), intent.getComponent().getClassName());
            // The route screen reads the number from "TrainNo"; the other three read it from
            // "trainNumber".
            assertEquals("12394", intent.getStringExtra(which == 1 ? "TrainNo" : "trainNumber"));
            // The fare and seat forms also receive the searched stations and date.
            if (which == 0 || which == 3) {
                assertEquals(NDLS, intent.getStringExtra("source"));
                assertEquals(CNB, intent.getStringExtra("dest"));
                assertEquals(dmy(WEDNESDAY), intent.getStringExtra("noteDate"));
            }
            if (which == 3) {
                // The seat form searches on the date it was handed, not today.
                SeatAvail seats = Robolectric.buildActivity(SeatAvail.class, intent).setup().get();
                // Pressing search at once shows that the date field already holds the handed date.
                seats.findViewById(R.id.seat_avail).performClick();
                assertEquals(dmy(WEDNESDAY), shadowOf(seats).getNextStartedActivity().getStringExtra("DateSelection"));
            }
        }
    }

    @Test
    public void contextMenuOnSavedRowOpensSeatsRouteAndFare() {
        Train_Name activity = openFromHomeTile();
        search(activity, NDLS, CNB, WEDNESDAY);
        form.pause().resume();
        ListView list = (ListView) activity.findViewById(R.id.trainNameList);
        // Lays the list out so that getChildAt(0) returns a real row for the long press.
        layOut(list);
        Class<?>[] opened = {SeatAvail.class, TrainRoute.class, Train_Fare.class};
        for (int item = 0; item < opened.length; item++) {
            // A long press on the saved row's refresh control opens a framework AlertDialog
            // listing three choices: seats, route and fare.
            list.getChildAt(0).findViewById(R.id.refresh_pnr2).performLongClick();
            ((android.app.AlertDialog) shownDialog()).getListView().performItemClick(null, item, item);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(opened[item].getName(), intent.getComponent().getClassName());
            // The route form (item 1) is not built. The seat and fare forms must open with both
            // station fields filled in full.
            if (item != 1) {
                Activity shown = Robolectric.buildActivity(opened[item].asSubclass(Activity.class), intent).setup().get();
                assertEquals(NDLS + CNB, text(shown, R.id.sourceTxt) + text(shown, R.id.destinationTxt));
                if (item == 2) {
                    // Only the fare form has the dateipFare field, and it must hold the saved
                    // date.
                    assertEquals(dmy(WEDNESDAY), text(shown, R.id.dateipFare));
                }
            }
        }
    }

    private Train_Name openFromHomeTile() {
        // Keeps the controller in the form field for later pause().resume() calls.
        form = openTile(3, Train_Name.class);
        return form.get();
    }

    /** Types the stations, picks the date in the picker and presses Search Trains; returns the started screen or null. */
    private static Intent search(Train_Name activity, String source, String dest, LocalDate date) {
        ((TextView) activity.findViewById(R.id.sourceTxt)).setText(source);
        ((TextView) activity.findViewById(R.id.destinationTxt)).setText(dest);
        activity.findViewById(R.id.dateipTxt).performClick();
        // Clicking the date field opens the picker, which is taken as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so java.time's month 1 to 12 is reduced by one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the picker has closed, so its date-set callback has written the field.
        TestSupport.waitFor(() -> !picker.isShowing());
        // Read from the decor view. Next, the search button is pressed as the second child of the
        // date field's parent, so this step depends on that layout order.
        assertEquals(dmy(date), text(activity.getWindow().getDecorView(), R.id.dateipTxt));
        ((ViewGroup) activity.findViewById(R.id.dateipTxt).getParent()).getChildAt(1).performClick();
        // Null when validation stopped the screen from starting.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static RecyclerView trains(Intent intent) {
        RecyclerView rv = trainsOrDialog(intent);
        // Waits for the train adapter, which is set once the response has been handled.
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        layOut(rv);
        // Every item must have a laid-out child; otherwise names would silently miss rows.
        assertEquals(rv.getAdapter().getItemCount(), rv.getChildCount());
        return rv;
    }

    private static RecyclerView trainsOrDialog(Intent intent) {
        assertEquals(TrainBetweenStations.class.getName(), intent.getComponent().getClassName());
        TrainBetweenStations screen = Robolectric.buildActivity(TrainBetweenStations.class, intent).setup().get();
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_train_between_stations);
        // Ends on whichever comes first: a train adapter or an error dialog's message. The
        // progress dialog's text does not count.
        TestSupport.waitFor(() -> rv.getAdapter() != null || message(shownDialog()) != null);
        return rv;
    }

    private static void layOut(View view) {
        // An exact 1000 by 5000 size makes the list create and bind a child for each row.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 5000);
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Reads names from the laid-out children, so it relies on the list having been laid
            // out, as trains does.
            names.add(text(rv.getChildAt(i), R.id.tv_train_name_tbs));
        }
        return names;
    }
}
