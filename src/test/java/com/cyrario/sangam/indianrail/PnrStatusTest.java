/*
 * Drives the PNR status flow under Robolectric. Each test opens the PNR form through the home
 * screen's first tile, types a number and presses the button, then checks the saved-history list
 * and the intent that starts. When an intent is expected, showInfo asserts that it targets PnrInfo
 * with the "Pnr" extra, builds that screen and polls until its passenger RecyclerView has an
 * adapter, because the data arrives from the local API server off the main thread. The other
 * helpers read history rows and passenger rows by asking the adapters for views directly, so no
 * layout pass is needed.
 */
package com.cyrario.sangam.indianrail;

import static com.cyrario.sangam.indianrail.TestSupport.dmyFromToday;
import static com.cyrario.sangam.indianrail.TestSupport.findButton;
import static com.cyrario.sangam.indianrail.TestSupport.openTile;
import static com.cyrario.sangam.indianrail.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** PNR status, from the home tile through PnrStatusActivity to PnrInfo. */
@RunWith(RobolectricTestRunner.class)
public class PnrStatusTest {

    @Before
    public void setUp() throws Exception {
        // Routes the app's HTTP through the local RailApiServer; this must happen before any
        // screen is built so that its requests reach that server.
        TestSupport.startApi();
    }

    @Test
    public void pnrFromHomeTileIsSavedListedAndShowsItsPassengers() {
        PnrStatusActivity form = openForm();
        // One click both saves the number into the history list and starts PnrInfo, so the list
        // can be checked right away without pumping the looper.
        submit(form, "2345678901");
        assertEquals(Arrays.asList("PNR No - 2345678901"), rows(form));

        // getNextStartedActivity pops the intent, so each call sees only a start that has not been
        // read yet.
        PnrInfo info = showInfo(shadowOf(form).getNextStartedActivity(), "2345678901");
        assertEquals("12394", text(info, R.id.tv_pnr_train_number));
        assertEquals("SAMPOORNA KRANTI EXP", text(info, R.id.tv_pnr_train_name));
        assertEquals("From : NEW DELHI", text(info, R.id.tv_pnr_boarding_station));
        assertEquals("To : PATNA JN", text(info, R.id.tv_pnr_upto_station));
        // The journey date is relative to the run: dmyFromToday(3) is today plus three days as
        // dd-MM-yyyy, so the assertion holds on any day.
        assertEquals("Date : " + dmyFromToday(3), text(info, R.id.tv_pnr_doj));
        assertEquals("Class : 3A", text(info, R.id.tv_pnr_class));
        assertEquals("Chart Not Prepared", text(info, R.id.tv_pnr_chart_status));
        assertEquals("Fare : 2935", text(info, R.id.tv_pnr_fare));
        assertEquals("Platform : 13", text(info, R.id.tv_pnr_platform));
        // Coach B2 is the 9th coach of 12394.
        assertEquals(Arrays.asList("CNF/B2/31|CNF/B2/31|Confirmed|9", "CNF/B2/32|CNF/B2/32|Confirmed|9"),
                passengers(info));
    }

    @Test
    public void savedRowTapReopensItsOwnPnrAndDeleteRemovesIt() {
        PnrStatusActivity form = openForm();
        submit(form, "2345678901");
        // Discards this submit's intent, so the intent read after the row tap is the row's own.
        shadowOf(form).getNextStartedActivity();
        submit(form, "6789012345");
        shadowOf(form).getNextStartedActivity();
        assertEquals(Arrays.asList("PNR No - 2345678901", "PNR No - 6789012345"), rows(form));

        // Position 1 is the second saved PNR. Its refresh control must start PnrInfo for
        // 6789012345, which would fail if every row were bound to the first entry.
        row(form, 1).findViewById(R.id.refresh_pnr).performClick();
        PnrInfo info = showInfo(shadowOf(form).getNextStartedActivity(), "6789012345");
        assertEquals("12002", text(info, R.id.tv_pnr_train_number));
        assertEquals("BHOPAL SHATABDI", text(info, R.id.tv_pnr_train_name));
        assertEquals("To : GWALIOR JN", text(info, R.id.tv_pnr_upto_station));
        assertEquals("Date : " + dmyFromToday(0), text(info, R.id.tv_pnr_doj));
        assertEquals("Chart Prepared", text(info, R.id.tv_pnr_chart_status));
        assertEquals("Fare : 980", text(info, R.id.tv_pnr_fare));
        assertEquals("Platform : 1", text(info, R.id.tv_pnr_platform));
        // Two cancellations on record move WL 2 to confirmed and WL 3 to WL 1.
        assertEquals(Arrays.asList("WL 2|CNF|Confirmed|-", "WL 3|WL 1|Confirm chance 94%|-"), passengers(info));

        // Deleting position 0 removes 2345678901 and keeps the other, so removal follows the
        // tapped row.
        row(form, 0).findViewById(R.id.stop_tracking).performClick();
        assertEquals(Arrays.asList("PNR No - 6789012345"), rows(form));
    }

    @Test
    public void unknownPnrShowsTheServersMessageAndOkLeaves() {
        PnrStatusActivity form = openForm();
        submit(form, "1234567890");
        Intent intent = shadowOf(form).getNextStartedActivity();
        // There is no wait on the passenger adapter here, because for an unknown number the screen
        // ends in an error dialog instead of a list.
        PnrInfo info = Robolectric.buildActivity(PnrInfo.class, intent).setup().get();
        // Only a support-library AlertDialog ends the wait; a latest dialog of another type keeps
        // it polling.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("PNR 1234567890 is not valid or not found",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the OK click, so finish() has happened before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());
    }

    @Test
    public void shortEntryGetsToastAndOfflineEntryGetsNetworkError() {
        PnrStatusActivity form = openForm();
        // Nine digits are rejected with a toast, so nothing is saved and no screen starts.
        submit(form, "234567890");
        assertEquals("Please enter a valid 10 digit PNR number", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(form).size());
        assertNull(shadowOf(form).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the form's connectivity check fail. The number is still
        // saved to history, but a Network Error dialog shows instead of PnrInfo starting.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(form, "2345678901");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
        assertEquals("No Network Connection", shadowOf(dialog).getMessage().toString());
        assertEquals(Arrays.asList("PNR No - 2345678901"), rows(form));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    private static PnrStatusActivity openForm() {
        // Tile 0 of the home grid; openTile also asserts that the started screen is
        // PnrStatusActivity.
        return openTile(0, PnrStatusActivity.class).get();
    }

    private static void submit(PnrStatusActivity form, String pnr) {
        ((EditText) form.findViewById(R.id.pnrEditTxt)).setText(pnr);
        // Finds the button by its label anywhere under the content view, so no button id is
        // needed.
        findButton(form.findViewById(android.R.id.content), "Get PNR Status").performClick();
    }

    private static View row(PnrStatusActivity form, int position) {
        ListView list = (ListView) form.findViewById(R.id.pnrList);
        // A null convertView makes the adapter inflate and bind a fresh row for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> rows(PnrStatusActivity form) {
        return TestSupport.rows((ListView) form.findViewById(R.id.pnrList), R.id.pnrTxt);
    }

    private static PnrInfo showInfo(Intent intent, String pnr) {
        assertEquals(PnrInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals(pnr, intent.getStringExtra("Pnr"));
        PnrInfo info = Robolectric.buildActivity(PnrInfo.class, intent).setup().get();
        final RecyclerView rv = (RecyclerView) info.findViewById(R.id.rv_pnr_passenger);
        // The adapter is set only after the response has been handled; waitFor idles the main
        // looper for up to ten seconds before failing.
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        return info;
    }

    /** Each passenger row as booking|current|prediction|coach, bound by the screen's adapter. */
    private static List<String> passengers(PnrInfo info) {
        RecyclerView rv = (RecyclerView) info.findViewById(R.id.rv_pnr_passenger);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position reads every row even though the
            // RecyclerView was never laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View v = holder.itemView;
            rows.add(text(v, R.id.tv_get_booking_status) + "|" + text(v, R.id.tv_get_current_status) + "|"
                    + text(v, R.id.tv_get_prediction) + "|" + text(v, R.id.tv_get_coach_position));
        }
        return rows;
    }
}
