/*
 * Checks seat availability. The form is built from the intent that home tile 5 starts, and search
 * fills in the stations, train and class and presses the button, which saves the search and starts
 * SeatAvailData with the query in extras. The ActivityController field from setUp is shared by
 * every call in a test, so saved searches accumulate, and pause().resume() is what reloads the
 * history list. open asserts the target and waits for the day list's adapter, and assertDays binds
 * each row and compares its date, prediction and availability.
 */
package com.cyrario.sangam.indianrail;

import static com.cyrario.sangam.indianrail.TestSupport.text;
import static com.cyrario.sangam.indianrail.TestSupport.tileIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;

/**
 * Seat availability: SeatAvail -> SeatAvailData, NEW DELHI to PATNA JN, where only the daily 12394 runs. The stand-in's
 * bookings for it from today: SL 80, 60, 72, 95 of 72 seats; 3A 0, 70 of 64; none later.
 */
@RunWith(RobolectricTestRunner.class)
public class SeatAvailabilityTest {

    /**
     * Stations use the "NAME - CODE" form and the train uses "NUMBER - NAME"; the extras carry
     * only the code or number, here NDLS, PNBE and 12394.
     */
    private static final String SOURCE = "NEW DELHI - NDLS", DEST = "PATNA JN - PNBE", TRAIN = "12394 - SAMPOORNA KRANTI EXP";
    /**
     * Positions in the class spinner: 0 selects SL and 3 selects 3A.
     */
    private static final int SL = 0, _3A = 3;

    private ActivityController<SeatAvail> form;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        // Built from the intent the home tile starts, so the form receives the same extras as a
        // launch from the grid.
        form = Robolectric.buildActivity(SeatAvail.class, tileIntent(5)).setup();
    }

    @Test
    public void showsOneRowADayForEachClass() {
        Intent intent = search(SOURCE, SL);
        assertEquals("NDLS", intent.getStringExtra("SourceName"));
        assertEquals("PNBE", intent.getStringExtra("DestName"));
        assertEquals("12394", intent.getStringExtra("TrainNumber"));
        // The date field is not touched, so DateSelection is today as dd-MM-yyyy.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), intent.getStringExtra("DateSelection"));
        assertEquals("GN", intent.getStringExtra("TravellingQuota"));
        // There is one row per day from today, six in all. With 72 SL seats, the expected values
        // show bookings past capacity plus one: 80 gives WL 9 and 95 gives WL 24. Sixty bookings
        // give AVAILABLE-12, and days without bookings show all 72.
        assertDays(open(intent), "Confirm chance 46%|WL 9", "Available|AVAILABLE-12", "Confirm chance 94%|WL 1",
                "Confirm chance 5%|WL 24", "Available|AVAILABLE-72", "Available|AVAILABLE-72");

        Intent thirdAc = search(SOURCE, _3A);
        assertEquals("3A", thirdAc.getStringExtra("TravellingClass"));
        // 3A has 64 seats, so 70 bookings on the second day give WL 7 and every other day shows
        // AVAILABLE-64.
        assertDays(open(thirdAc), "Available|AVAILABLE-64", "Confirm chance 58%|WL 7", "Available|AVAILABLE-64",
                "Available|AVAILABLE-64", "Available|AVAILABLE-64", "Available|AVAILABLE-64");
    }

    @Test
    public void savedRowRerunsAndDeletes() {
        search(SOURCE, SL);
        // The history list refreshes on resume, so the saved search shows up only after
        // pause().resume().
        form.pause().resume();
        ListView list = (ListView) form.get().findViewById(R.id.trainSeatList);
        assertEquals(1, list.getAdapter().getCount());
        View saved = list.getAdapter().getView(0, null, list);
        assertEquals("Train Number- " + TRAIN, ((TextView) saved.findViewById(R.id.trainSeatTrainNumberClassHistory)).getText().toString());
        assertEquals("Travel Class- SL", ((TextView) saved.findViewById(R.id.trainSeattravelClassHistory)).getText().toString());

        // Rerunning the saved row starts SeatAvailData with the saved extras, and that screen
        // yields the same six days as a new search.
        saved.findViewById(R.id.refresh_seat2).performClick();
        Intent rerun = shadowOf(form.get()).getNextStartedActivity();
        assertEquals("NDLS", rerun.getStringExtra("SourceName"));
        assertEquals("12394", rerun.getStringExtra("TrainNumber"));
        assertDays(open(rerun), "Confirm chance 46%|WL 9", "Available|AVAILABLE-12", "Confirm chance 94%|WL 1",
                "Confirm chance 5%|WL 24", "Available|AVAILABLE-72", "Available|AVAILABLE-72");

        saved.findViewById(R.id.stop_tracking_seat2).performClick();
        // Deleting updates the adapter at once, with no resume needed.
        assertEquals(0, list.getAdapter().getCount());

        // A row view reused for the second of two saved searches deletes that search.
        search(SOURCE, SL);
        search(SOURCE, _3A);
        form.pause().resume();
        // Passing the old row view as convertView makes the adapter rebind it to position 1.
        // Deleting through it must remove the 3A search, not the SL search the view first showed.
        list.getAdapter().getView(1, saved, list).findViewById(R.id.stop_tracking_seat2).performClick();
        assertEquals(Arrays.asList("Travel Class- SL"), TestSupport.rows(list, R.id.trainSeattravelClassHistory));
    }

    @Test
    public void badStationMarksItsOwnField() {
        TextView source = (TextView) form.get().findViewById(R.id.sourceTxt);
        TextView dest = (TextView) form.get().findViewById(R.id.destinationTxt);
        // "NDLS" is not in "NAME - CODE" form, so only the source field is flagged and no screen
        // starts, which makes search return null.
        assertNull(search("NDLS", SL));
        assertEquals("Invalid Station!", String.valueOf(source.getError()));
        assertNull(dest.getError());

        source.setText(SOURCE);
        // Clears the earlier error so that the next assertions show the source stays unflagged
        // once it is valid.
        source.setError(null);
        dest.setText("PNBE");
        form.get().findViewById(R.id.seat_avail).performClick();
        assertNull(shadowOf(form.get()).getNextStartedActivity());
        assertNull(source.getError());
        assertEquals("Invalid Station!", String.valueOf(dest.getError()));
    }

    // ---- helpers ----

    /** Fills the form as a user would (the date stays today), presses the button, returns the started intent. */
    private Intent search(String source, int classPosition) {
        SeatAvail activity = form.get();
        ((TextView) activity.findViewById(R.id.sourceTxt)).setText(source);
        ((TextView) activity.findViewById(R.id.destinationTxt)).setText(DEST);
        ((TextView) activity.findViewById(R.id.trainNoTxt)).setText(TRAIN);
        ((Spinner) activity.findViewById(R.id.sp_class)).setSelection(classPosition, false);
        // Lets the spinner's selection callback run before the click, so the chosen class is read.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.seat_avail).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static SeatAvailData open(Intent intent) {
        assertEquals(SeatAvailData.class.getName(), intent.getComponent().getClassName());
        SeatAvailData screen = Robolectric.buildActivity(SeatAvailData.class, intent).setup().get();
        final RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_seatAvail);
        // Waits up to ten seconds for the adapter, which is set once the availability response has
        // been handled.
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        return screen;
    }

    /** Each row: the day (from today on) as the adapter formats it, the prediction and the availability. */
    private static void assertDays(SeatAvailData screen, String... expected) {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_seatAvail);
        RecyclerView.Adapter adapter = rv.getAdapter();
        assertEquals(expected.length, adapter.getItemCount());
        // Built to match the adapter's day label: day number, full month name, a newline, then the
        // weekday, in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM\nEEEE");
        for (int i = 0; i < expected.length; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Row i must show today plus i days, taken at local midnight; for example, row 2 is
            // the day after tomorrow.
            Date day = Date.from(LocalDate.now().plusDays(i).atStartOfDay(ZoneId.systemDefault()).toInstant());
            assertEquals(format.format(day) + "|" + expected[i], text(holder.itemView, R.id.tv_date_for_seatAvail)
                    + "|" + text(holder.itemView, R.id.tv_predict) + "|" + text(holder.itemView, R.id.tv_confirmTktStatus));
        }
    }
}
