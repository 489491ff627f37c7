/*
 * Drives the train-route flow. Tile 2 opens the TrainRoute form, and submit types a train and
 * presses "Get Train Route", which saves it to history and starts TrainRouteData with a "TrainNo"
 * extra. showRoute asserts that intent, builds the screen and waits for its RecyclerView adapter,
 * which appears once the route response has been handled. days and stops then read the header and
 * every stop by binding holders directly. Other tests cover rerunning and deleting saved rows, the
 * server's not-found message, and the short-entry and offline paths.
 */
package com.cyrario.sangam.indianrail;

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
import android.widget.AutoCompleteTextView;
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

/** Train route, from the home tile through TrainRoute to TrainRouteData. */
@RunWith(RobolectricTestRunner.class)
public class TrainRouteTest {

    /**
     * "NUMBER - NAME" form; the extra sent to the route screen carries only the number.
     */
    private static final String SAMPOORNA = "12394 - SAMPOORNA KRANTI EXP";
    private static final String RAJDHANI = "12301 - HOWRAH RAJDHANI";

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
    }

    @Test
    public void routeFromHomeTileShowsStopsAsComputed() {
        TrainRoute form = openForm();
        submit(form, SAMPOORNA);
        assertEquals(Arrays.asList(SAMPOORNA), rows(form));

        // The extra holds only the number part, 12394, not the full entry.
        TrainRouteData route = showRoute(shadowOf(form).getNextStartedActivity(), "12394");
        // The title joins number and name with a dash and no spaces.
        assertEquals("12394-SAMPOORNA KRANTI EXP", route.getSupportActionBar().getTitle().toString());
        // A train that runs daily shows all seven day letters.
        assertEquals("M T W Th F Sa S", days(route));
        // Average delay of the two late runs on record (45 and 30 min) is 38 min; none at the start.
        assertEquals(Arrays.asList(
                "NEW DELHI|NDLS|Arrive :--|Depart :17:30|0 km|0 min|-|13",
                "KANPUR CENTRAL|CNB|Arrive :22:50|Depart :22:55|440 km|5 min|38 min|4",
                "PRAYAGRAJ JN|PRYJ|Arrive :01:15|Depart :01:20|634 km|5 min|38 min|1",
                "PT DEEN DAYAL UPADHYAYA JN|DDU|Arrive :03:45|Depart :03:55|787 km|10 min|38 min|2",
                "PATNA JN|PNBE|Arrive :07:35|Depart :--|999 km|0 min|38 min|1"), stops(route));
    }

    @Test
    public void savedRowRerunsItsOwnTrainAndDeleteRemovesIt() {
        TrainRoute form = openForm();
        submit(form, SAMPOORNA);
        // Discards this submit's intent, so the intent read after the row tap is the row's own.
        shadowOf(form).getNextStartedActivity();
        submit(form, RAJDHANI);
        shadowOf(form).getNextStartedActivity();
        assertEquals(Arrays.asList(SAMPOORNA, RAJDHANI), rows(form));

        // Position 1 is the Rajdhani entry; its refresh control must start the route for 12301.
        row(form, 1).findViewById(R.id.refresh_route).performClick();
        TrainRouteData route = showRoute(shadowOf(form).getNextStartedActivity(), "12301");
        assertEquals("12301-HOWRAH RAJDHANI", route.getSupportActionBar().getTitle().toString());
        assertEquals("M T W Th F Sa", days(route));
        // This train does not run on Sunday, so the Sunday letter is GONE and days leaves it out.
        assertEquals(View.GONE, route.findViewById(R.id.sunday).getVisibility());
        // Distances add up from 0 km at the origin to 1451 km at NEW DELHI. The first stop shows
        // "-" for delay, and the others show 0 min, unlike the late runs on record for 12394.
        assertEquals(Arrays.asList(
                "HOWRAH JN|HWH|Arrive :--|Depart :16:50|0 km|0 min|-|9",
                "PT DEEN DAYAL UPADHYAYA JN|DDU|Arrive :00:45|Depart :00:55|664 km|10 min|0 min|3",
                "PRAYAGRAJ JN|PRYJ|Arrive :02:58|Depart :03:00|817 km|2 min|0 min|6",
                "KANPUR CENTRAL|CNB|Arrive :05:00|Depart :05:05|1011 km|5 min|0 min|1",
                "NEW DELHI|NDLS|Arrive :10:00|Depart :--|1451 km|0 min|0 min|14"), stops(route));

        // Deleting position 0 removes the Sampoorna entry and keeps the Rajdhani entry.
        row(form, 0).findViewById(R.id.stop_trackingRoute).performClick();
        assertEquals(Arrays.asList(RAJDHANI), rows(form));
    }

    @Test
    public void unknownTrainShowsTheServersMessageAndOkLeaves() {
        TrainRoute form = openForm();
        // Five digits pass the form's check, unlike "1239", so the route screen starts and the
        // error comes from the server.
        submit(form, "99999");
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals("99999", intent.getStringExtra("TrainNo"));
        TrainRouteData route = Robolectric.buildActivity(TrainRouteData.class, intent).setup().get();
        // Only a support-library AlertDialog ends the wait; any other latest dialog keeps it
        // polling.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Train 99999 not found",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the OK click, so finish() has happened before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(route.isFinishing());
    }

    @Test
    public void shortEntryGetsToastAndOfflineEntryGetsNetworkError() {
        TrainRoute form = openForm();
        // Four characters are rejected with a toast, so nothing is saved and no screen starts.
        submit(form, "1239");
        assertEquals("Please enter valid train name or code", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(form).size());
        assertNull(shadowOf(form).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the entry is still saved, but a Network Error dialog shows and no
        // screen starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(form, SAMPOORNA);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
        assertEquals("No Network Connection", shadowOf(dialog).getMessage().toString());
        assertEquals(Arrays.asList(SAMPOORNA), rows(form));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    private static TrainRoute openForm() {
        // Tile 2 of the home grid; openTile asserts that it starts TrainRoute.
        return openTile(2, TrainRoute.class).get();
    }

    private static void submit(TrainRoute form, String train) {
        ((AutoCompleteTextView) form.findViewById(R.id.trainRouteTxt)).setText(train);
        // Finds the button by its label under the content view, so no button id is needed.
        findButton(form.findViewById(android.R.id.content), "Get Train Route").performClick();
    }

    private static View row(TrainRoute form, int position) {
        ListView list = (ListView) form.findViewById(R.id.trainRouteList);
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> rows(TrainRoute form) {
        return TestSupport.rows((ListView) form.findViewById(R.id.trainRouteList), R.id.trainRouteTrainHistory);
    }

    private static TrainRouteData showRoute(Intent intent, String trainNo) {
        assertEquals(TrainRouteData.class.getName(), intent.getComponent().getClassName());
        assertEquals(trainNo, intent.getStringExtra("TrainNo"));
        TrainRouteData route = Robolectric.buildActivity(TrainRouteData.class, intent).setup().get();
        final RecyclerView rv = (RecyclerView) route.findViewById(R.id.rv_train_route);
        // Waits up to ten seconds for the adapter, which is set once the route response has been
        // handled.
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        return route;
    }

    /** The day letters shown, in week order; a removed day is left out. */
    private static String days(TrainRouteData route) {
        // Monday to Sunday order, so the joined letters read in week order.
        int[] ids = {R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday,
                R.id.sunday};
        List<String> shown = new ArrayList<>();
        for (int id : ids) {
            TextView day = (TextView) route.findViewById(id);
            // Only VISIBLE counts, so both INVISIBLE and GONE letters are left out.
            if (day.getVisibility() == View.VISIBLE) {
                shown.add(day.getText().toString());
            }
        }
        return String.join(" ", shown);
    }

    /** Each stop as name|code|arrival|departure|distance|halt|delay|platform, bound by the screen's adapter. */
    private static List<String> stops(TrainRouteData route) {
        RecyclerView rv = (RecyclerView) route.findViewById(R.id.rv_train_route);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created and bound for each position, so every stop is read without
            // laying out the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View v = holder.itemView;
            rows.add(text(v, R.id.tv_station_name_adapter) + "|" + text(v, R.id.tv_hidestation_code_live_stat)
                    + "|" + text(v, R.id.tv_arrival_adapter) + "|" + text(v, R.id.tv_depart_adapter)
                    + "|" + text(v, R.id.tv_distance_adapter) + "|" + text(v, R.id.tv_halt_adapter)
                    + "|" + text(v, R.id.tv_average_adapter) + "|" + text(v, R.id.tv_exp_platform_adapter));
        }
        return rows;
    }
}
