/*
 * Drives the live-status form, Live_Train_Status, and its result screen, LiveTrainStatusData. pick
 * fills the train field and date spinner and idles the looper. search also checks the started
 * intent's date and opens the result through open, which waits until the banner and the five stops
 * are loaded. Banner text depends on the wall clock, so todaysBanner and yesterdaysStation compute
 * the expected station from the current time, before and after the load. Saved searches show in
 * the form's liveStatList after a pause and resume.
 */
package com.cyrario.sangam.indianrail;

import static com.cyrario.sangam.indianrail.TestSupport.dmyFromToday;
import static com.cyrario.sangam.indianrail.TestSupport.text;
import static com.cyrario.sangam.indianrail.TestSupport.tileIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.EnumSet;

/** Live train status: Live_Train_Status -> LiveTrainStatusData, with train 12394 (daily, NDLS 17:30 -> PNBE) of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveTrainStatusTest {

    private static final String TRAIN = "12394 - SAMPOORNA KRANTI EXP";
    /**
     * Spinner position 0 is the Select Date placeholder, and positions 1 to 3 are yesterday, today
     * and tomorrow. So position - TODAY is the day offset; for example, TOMORROW gives +1.
     */
    private static final int YESTERDAY = 1, TODAY = 2, TOMORROW = 3;
    private static final String NOT_STARTED = "TRAIN IS YET TO START FROM SOURCE STATION";

    /**
     * The controller is kept, and not only the activity, so tests can pause and resume the form to
     * make it reload its saved searches.
     */
    private ActivityController<Live_Train_Status> form;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        form = Robolectric.buildActivity(Live_Train_Status.class, tileIntent(4)).setup();
    }

    @Test
    public void todaysTrainShowsStopsDaysOfRunAndBanner() {
        // The banner depends on the clock, so it is computed before and after the load and either
        // value passes; this covers 18:00 passing while the screen loads.
        String before = todaysBanner();
        LiveTrainStatusData screen = search(TRAIN, TODAY);
        String banner = text(screen, R.id.tv_current_station);
        assertTrue(banner, banner.equals(before) || banner.equals(todaysBanner()));
        assertEquals("12394-SAMPOORNA KRANTI EXP", screen.getSupportActionBar().getTitle());
        assertEquals("NEW DELHI", text(screen, R.id.tv_train_source));
        assertEquals("PATNA JN", text(screen, R.id.tv_train_destination));
        // A daily train shows all seven day markers, starting with Monday.
        int[] days = {R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday, R.id.sunday};
        String[] letters = {"M", "T", "W", "Th", "F", "Sa", "S"};
        for (int i = 0; i < 7; i++) {
            assertEquals(View.VISIBLE, screen.findViewById(days[i]).getVisibility());
            assertEquals(letters[i], text(screen, days[i]));
        }
        // The late minutes on record for today's run are 30.
        assertRow(screen, 0, "NEW DELHI", "Arr --", "Dep 17:30", "--", "18:00", "30 min", "13", "0Km");
        // Each estimate is the scheduled time plus 30 minutes; for example, KANPUR's 22:50 and
        // 22:55 become 23:20 and 23:25. The columns follow assertRow's id order.
        assertRow(screen, 1, "KANPUR CENTRAL", "Arr 22:50", "Dep 22:55", "23:20", "23:25", "30 min", "4", "440Km");
        assertRow(screen, 4, "PATNA JN", "Arr 07:35", "Dep --", "08:05", "--", "30 min", "1", "999Km");

        // RETRY runs both requests again: the stops are listed once, not twice.
        screen.getTrainLiveStatus();
        screen.getCurrentStation();
        // The latest dialog closing marks the reloads as done. A count of 5, and not 10, shows the
        // stops were replaced.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, ((RecyclerView) screen.findViewById(R.id.rv_liveTrainStat)).getAdapter().getItemCount());
    }

    /** The old adapter threw on the null current station (train not left) and was never given late stations. */
    @Test
    public void rowsShowTimesWhetherOrNotTheTrainHasLeft() {
        LiveTrainStatusData tomorrow = search(TRAIN, TOMORROW);
        assertEquals(NOT_STARTED, text(tomorrow, R.id.tv_current_station));
        // Tomorrow's run has not started, so the estimates equal the schedule and the delay is 0
        // min.
        assertRow(tomorrow, 0, "NEW DELHI", "Arr --", "Dep 17:30", "--", "17:30", "0 min", "13", "0Km");
        assertRow(tomorrow, 3, "PT DEEN DAYAL UPADHYAYA JN", "Arr 03:45", "Dep 03:55", "03:45", "03:55", "0 min", "2", "787Km");

        // Yesterday's run, 45 minutes late, has passed KANPUR at 23:40 whatever the time now.
        String current = yesterdaysStation();
        LiveTrainStatusData yesterday = search(TRAIN, YESTERDAY);
        String banner = text(yesterday, R.id.tv_current_station);
        // This is the same clock guard as for today: if a time boundary passed during the load,
        // the station is computed again.
        if (!banner.contains(current)) current = yesterdaysStation();
        // The double space after FROM is part of the text the screen shows.
        assertEquals("TRAIN HAS DEPARTED FROM  " + current + " STATION AND LATE BY 45 MINUTES", banner);
        // PRAYAGRAJ's 01:15 and 01:20 plus 45 minutes give 02:00 and 02:05.
        assertRow(yesterday, 2, "PRAYAGRAJ JN", "Arr 01:15", "Dep 01:20", "02:00", "02:05", "45 min", "1", "634Km");
        String[] codes = {"NDLS", "CNB", "PRYJ", "DDU", "PNBE"};
        int green = yesterday.getResources().getColor(R.color.dark_green);
        for (int i = 0; i < codes.length; i++) {
            View row = row(yesterday, i);
            // A row counts as highlighted only with a dark_green ColorDrawable background. Exactly
            // the row whose code matches the current station must have it.
            boolean highlighted = row.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) row.getBackground()).getColor() == green;
            assertEquals(codes[i], codes[i].equals(current), highlighted);
        }
    }

    @Test
    public void shortEntryGetsToastAndNonRunningDateGetsMessage() {
        // Four characters is too short for a train, so the form shows a toast and starts no
        // screen.
        pick("1239", TODAY);
        assertEquals("Please enter valid train name or code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form.get()).getNextStartedActivity());
        // The "Select Date" placeholder starts no lookup, and neither it nor the short entry is saved.
        pick(TRAIN, 0);
        assertNull(shadowOf(form.get()).getNextStartedActivity());
        form.pause().resume();
        // After a pause and resume, the form reloads its saved list, which is still empty.
        assertEquals(0, ((ListView) form.get().findViewById(R.id.liveStatList)).getAdapter().getCount());

        // 12382 runs on Wed, Thu and Sun: one of yesterday, today and tomorrow is always another day.
        int position = YESTERDAY;
        // The loop starts at yesterday and moves past running days. No three days in a row are all
        // Wednesday, Thursday or Sunday, so it stops by tomorrow. For example, if yesterday is
        // Wednesday and today Thursday, it stops at position 3, a Friday.
        while (EnumSet.of(DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.SUNDAY)
                .contains(LocalDate.now().plusDays(position - TODAY).getDayOfWeek())) {
            position++;
        }
        pick("12382 - POORVA EXPRESS", position);
        // The screen is built without open because no stops arrive for a non-running date; the
        // test waits for the message dialog instead.
        Robolectric.buildActivity(LiveTrainStatusData.class, shadowOf(form.get()).getNextStartedActivity()).setup();
        TestSupport.waitFor(() -> dialogSaying("Train doesn't run on specified date.."));
    }

    @Test
    public void refreshSavedRowAndDelete() {
        LiveTrainStatusData screen = search(TRAIN, TOMORROW);
        // Refresh finishes the screen and restarts it with the same request, which still reports
        // the train as not started.
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        assertTrue(screen.isFinishing());
        assertEquals(NOT_STARTED, text(open(shadowOf(screen).getNextStartedActivity()), R.id.tv_current_station));

        form.pause().resume();
        ListView list = (ListView) form.get().findViewById(R.id.liveStatList);
        // There is one saved row: the search was saved once, and the refresh restart added none.
        assertEquals(1, list.getAdapter().getCount());
        View saved = list.getAdapter().getView(0, null, list);
        assertEquals(TRAIN, ((TextView) saved.findViewById(R.id.trainLiveStatDateHistory)).getText().toString());
        // The row's refresh button starts the lookup again, passing only the number part of the
        // saved text as trainNo.
        saved.findViewById(R.id.refresh_liveStat).performClick();
        Intent rerun = shadowOf(form.get()).getNextStartedActivity();
        assertEquals("12394", rerun.getStringExtra("trainNo"));
        LiveTrainStatusData again = open(rerun);
        assertEquals(NOT_STARTED, text(again, R.id.tv_current_station));
        assertRow(again, 1, "KANPUR CENTRAL", "Arr 22:50", "Dep 22:55", "22:50", "22:55", "0 min", "4", "440Km");

        // Stop tracking deletes the row, and the adapter count drops at once, without a pause and
        // resume.
        saved.findViewById(R.id.stop_trackingLiveStata).performClick();
        assertEquals(0, list.getAdapter().getCount());

        // A row view reused for the second of two saved searches deletes that search.
        pick(TRAIN, TODAY);
        pick(TRAIN, YESTERDAY);
        form.pause().resume();
        // Passing the old row view as convertView reuses it for position 1, yesterday's search.
        // Deleting through it must leave only today's date in the hidden date column.
        list.getAdapter().getView(1, saved, list).findViewById(R.id.stop_trackingLiveStata).performClick();
        assertEquals(Arrays.asList(dmyFromToday(0)), TestSupport.rows(list, R.id.trainLiveStatInivisibleDateHistory));
    }

    // ---- helpers ----

    private void pick(String train, int position) {
        ((AutoCompleteTextView) form.get().findViewById(R.id.tneditTxt)).setText(train);
        ((Spinner) form.get().findViewById(R.id.spinner_date_live_train)).setSelection(position, false);
        // Idling the main looper runs the selection callback and any work it posts, so a started
        // intent can be read right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LiveTrainStatusData search(String train, int position) {
        pick(train, position);
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // only once.
        Intent intent = shadowOf(form.get()).getNextStartedActivity();
        assertEquals(LiveTrainStatusData.class.getName(), intent.getComponent().getClassName());
        assertEquals(dmyFromToday(position - TODAY), intent.getStringExtra("date"));
        return open(intent);
    }

    /** Builds the screen and waits until both answers are in: the banner and the five stops. */
    private static LiveTrainStatusData open(Intent intent) {
        final LiveTrainStatusData screen = Robolectric.buildActivity(LiveTrainStatusData.class, intent).setup().get();
        final RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_liveTrainStat);
        // The banner and the stops come from separate requests that may finish in either order, so
        // the wait covers both; 5 is the number of stops on this route.
        TestSupport.waitFor(() -> text(screen, R.id.tv_current_station).length() > 0
                && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5);
        return screen;
    }

    /** What the stand-in computes for today's run: actual departures NDLS 18:00, CNB 23:25. */
    private static String todaysBanner() {
        LocalTime now = LocalTime.now();
        // Before 18:00 the train has not left. At 20:15, for example, it has left NDLS but not
        // CNB, so the banner names NDLS.
        if (now.isBefore(LocalTime.of(18, 0))) return NOT_STARTED;
        String station = now.isBefore(LocalTime.of(23, 25)) ? "NDLS" : "CNB";
        return "TRAIN HAS DEPARTED FROM  " + station + " STATION AND LATE BY 30 MINUTES";
    }

    /** Yesterday's run, 45 late, reaches PRYJ 02:05, DDU 04:40 and PNBE 08:20 today. */
    private static String yesterdaysStation() {
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        // Before 02:05, the last departure is CNB from the evening before. At 03:00, for example,
        // it is PRYJ, and from 08:20 on it is PNBE.
        if (now.isBefore(today.atTime(2, 5))) return "CNB";
        if (now.isBefore(today.atTime(4, 40))) return "PRYJ";
        return now.isBefore(today.atTime(8, 20)) ? "DDU" : "PNBE";
    }

    private static View row(LiveTrainStatusData screen, int position) {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_liveTrainStat);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // A new holder is bound at the position, so rows are read without the RecyclerView laying
        // out its children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void assertRow(LiveTrainStatusData screen, int position, String... expected) {
        View row = row(screen, position);
        int[] ids = {R.id.tv_station_name_live_stat, R.id.tv_arrival_live, R.id.tv_Depart_live, R.id.tv_est_arrival,
                R.id.tv_Est_live, R.id.tv_delay_live, R.id.tv_platform_live, R.id.tv_distance_stat};
        String[] actual = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            actual[i] = text(row, ids[i]);
        }
        // Joining each side with | puts all eight columns into one failure message.
        assertEquals(String.join("|", expected), String.join("|", actual));
    }

    private static boolean dialogSaying(String message) {
        // ShadowDialog keeps dialogs even after they close, so dismissed dialogs and those with no
        // standard message view are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = (TextView) dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && view != null && message.equals(view.getText().toString())) return true;
        }
        return false;
    }
}
