/*
 * Drives the fog-affected-trains flow under Robolectric, mostly through checkList. checkList opens
 * FogTrain from home tile 7, clicks one list button and builds the started screen from the
 * captured intent. It reads each row by binding the adapter position into a fresh holder and
 * joining its TextViews into one line. Expected rows are literal strings built with date(), where
 * spinner positions 0 to 4 are offsets -3 to +1 and position 3 is today. Loads are asynchronous,
 * so every check after a selection waits in TestSupport.waitFor.
 */
package com.cyrario.sangam.indianrail;

import static com.cyrario.sangam.indianrail.TestSupport.findButton;
import static com.cyrario.sangam.indianrail.TestSupport.tileIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Fog affected trains: home tile 7, FogTrain, and its cancelled, diverted and rescheduled lists. */
@RunWith(RobolectricTestRunner.class)
public class FogTrainsTest {

    /**
     * This runs before each test; cancelledTrainsByDate calls it again to undo its failed-network
     * step.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
    }

    @Test
    public void cancelledTrainsByDate() throws Exception {
        CancelledTrain screen = (CancelledTrain) checkList("Cancelled Trains", CancelledTrain.class,
                R.id.spinner_date_cancelled_train, R.id.cancelled_listView, R.id.ll_cancelled_list,
                "12004 LUCKNOW SWARNA SHATABDI SHATABDI 06:10 NEW DELHI LUCKNOW",
                "12280 TAJ EXPRESS SUPERFAST 07:10 AGRA CANTT GWALIOR JN");

        // Offline a cancelled row opens nothing.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        holder((RecyclerView) screen.findViewById(R.id.cancelled_listView), 0)
                .itemView.findViewById(R.id.ll_cancelled_list).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A failed request empties the list and offers RETRY, which loads the selected date.
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.cancelled_listView);
        // The socket closes when the try block ends, so its port is free and nothing listens
        // there. Used as http.proxyPort, it makes the next load fail, and the RETRY wait below
        // depends on that failure.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        ((Spinner) screen.findViewById(R.id.spinner_date_cancelled_train)).setSelection(3);
        // Position 3 is today. Moving there from yesterday starts a new load, and the test waits
        // until the failed load shows a RETRY button.
        TestSupport.waitFor(() -> findButton(screen.getWindow().getDecorView(), "RETRY") != null);
        // rows gives an empty list both for an empty adapter and for a list with no adapter.
        assertEquals(new ArrayList<String>(), rows(list));
        TestSupport.startApi();
        findButton(screen.getWindow().getDecorView(), "RETRY").performClick();
        TestSupport.waitFor(() -> !rows(list).isEmpty());
        // Only today's cancelled row shows, so RETRY loaded the spinner's current date and not an
        // earlier one.
        assertEquals(Arrays.asList("12004 LUCKNOW SWARNA SHATABDI SHATABDI 06:10 NEW DELHI LUCKNOW"), rows(list));
    }

    @Test
    public void divertedTrainsByDate() {
        checkList("Diverted Trains", DivertedTrain.class,
                R.id.spinner_date_diverted_train, R.id.diverted_listView, R.id.ll_rescheduled,
                "12394 SAMPOORNA KRANTI EXP SUPERFAST 17:30 PRAYAGRAJ JN PT DEEN DAYAL UPADHYAYA JN",
                "12002 BHOPAL SHATABDI SHATABDI 06:00 GWALIOR JN BHOPAL JN");
    }

    @Test
    public void rescheduledTrainsByDate() {
        checkList("Rescheduled Trains", RescheduledTrain.class,
                R.id.spinner_date_rescheduled_train, R.id.rescheduled_listView, R.id.ll_rescheduled_train_a,
                "12280 TAJ EXPRESS SUPERFAST " + date(0) + " 07:10 " + date(0) + " 08:40 01:30",
                "12004 LUCKNOW SWARNA SHATABDI SHATABDI " + date(-1) + " 06:10 " + date(-1) + " 08:10 02:00");
    }

    /**
     * From the home tile through FogTrain's button to the list: today's row, yesterday's row from the
     * spinner, the row opening TrainRouteData for its train, and refresh reloading today's row.
     */
    private Activity checkList(String button, Class<? extends Activity> cls, int spinnerId, int listId,
                               int rowId, final String todayRow, final String yesterdayRow) {
        // setup() takes the activity through create, start and resume, so its buttons are laid out
        // and can be clicked.
        FogTrain fog = Robolectric.buildActivity(FogTrain.class, tileIntent(7)).setup().get();
        assertEquals("Fog Affected Trains", fog.getSupportActionBar().getTitle().toString());
        findButton(fog.getWindow().getDecorView(), button).performClick();
        Intent started = shadowOf(fog).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());

        final Activity screen = Robolectric.buildActivity(cls, started).setup().get();
        Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        final RecyclerView list = (RecyclerView) screen.findViewById(listId);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            dates.add(spinner.getItemAtPosition(i).toString());
        }
        // The spinner holds five dates, from three days ago to tomorrow in dd-MM-yyyy, and opens
        // with today at position 3 selected.
        assertEquals(Arrays.asList(date(-3), date(-2), date(-1), date(0), date(1)), dates);
        assertEquals(3, spinner.getSelectedItemPosition());
        // The list fills asynchronously, so the first rows are read only after waitFor sees them.
        TestSupport.waitFor(() -> !rows(list).isEmpty());
        assertEquals(Arrays.asList(todayRow), rows(list));

        // Two dates picked in quick turn: the later one's rows show, and no progress dialog stays up.
        spinner.setSelection(1);
        spinner.setSelection(2);
        // Both conditions must hold at once: the answer for position 1 must not overwrite position
        // 2's rows, and neither load may leave a progress dialog showing.
        TestSupport.waitFor(() -> rows(list).equals(Arrays.asList(yesterdayRow)) && !progressShowing());

        // rowId names the clickable view inside a row, which differs per screen. The started
        // intent carries the row's first five characters, the train number, as TrainNo; for
        // example, the diverted list gives 12002.
        holder(list, 0).itemView.findViewById(rowId).performClick();
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrainRouteData.class.getName(), route.getComponent().getClassName());
        assertEquals(yesterdayRow.substring(0, 5), route.getStringExtra("TrainNo"));

        // Refresh finishes this screen and starts the same class again. The new instance opens on
        // today, so the earlier spinner choice is not carried over.
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        assertTrue(screen.isFinishing());
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(cls.getName(), again.getComponent().getClassName());
        final RecyclerView reloaded = (RecyclerView) Robolectric.buildActivity(cls, again).setup().get()
                .findViewById(listId);
        TestSupport.waitFor(() -> !rows(reloaded).isEmpty());
        assertEquals(Arrays.asList(todayRow), rows(reloaded));
        return screen;
    }

    /**
     * ShadowDialog keeps every dialog ever shown, so isShowing is checked to skip dismissed ones.
     */
    private static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    /**
     * Adding to DAY_OF_YEAR rolls over month and year ends; for example, offset -1 on the first of
     * March gives the last day of February. The pattern must match the spinner's entries.
     */
    private static String date(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /** Binds row i through the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder holder(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call makes a new holder, created and bound straight through the adapter, so rows
        // can be read even if the RecyclerView has laid out no children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.onBindViewHolder(holder, i);
        return holder;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter yet gives an empty
        // result instead of throwing; the waitFor loops rely on this.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(text(holder(list, i).itemView).trim());
        }
        return rows;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            // Each TextView, buttons and hidden views included, adds its text and a space. Groups
            // join their children's text depth-first in child order, and rows() trims the final
            // space, so a row reads like the expected strings.
            return ((TextView) view).getText() + " ";
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += text(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
