/*
 * Shared helpers for the Robolectric tests. startApi starts one RailApiServer for the JVM and
 * sends HTTP to it through the proxy properties; every test calls it in setUp before building a
 * screen. waitFor bridges to the app's background requests by idling the main looper, so posted
 * callbacks run, and polling a condition. The rest tap home-grid tiles, find views by label or id,
 * read list rows through adapters, pick out dialog messages and format dates as dd-MM-yyyy.
 */
package com.cyrario.sangam.indianrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import railapi.RailApiServer;

/** Starts the railway API stand-in for the tests, waits for the app's answers and holds the tests' shared helpers. */
public final class TestSupport {

    /**
     * Static, so one server serves every test class in the JVM; it is only assigned inside the
     * synchronized startApi.
     */
    private static HttpServer server;

    private TestSupport() {
    }

    /** Starts the stand-in once on a free port and points the JVM's HTTP proxy at it. */
    public static synchronized void startApi() throws IOException {
        if (server == null) {
            // Port 0 lets the system choose a free port, and the real port is read back from the
            // server's address below.
            server = RailApiServer.start(0);
        }
        // Set on every call, not only the first, so each setUp applies the proxy again even when
        // the server is already running.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, ten seconds after the first check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so a condition met by work already queued returns without
            // sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with this message once the deadline has passed and the condition is still
            // false.
            assertTrue("timed out waiting for the screen", System.currentTimeMillis() < end);
            try {
                // The short pause gives background threads time to finish their network work
                // before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the home screen, taps its grid tile at {@code position} and returns the intent that starts. */
    public static Intent tileIntent(int position) {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        GridView grid = (GridView) home.findViewById(R.id.grid_view);
        // Passes the adapter's own view, with position and id both set to the position, as the
        // grid's item-click listener expects.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Null when the tap started no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the home tile at {@code position}, asserts it starts {@code screen} and builds that screen. */
    public static <T extends Activity> ActivityController<T> openTile(int position, Class<T> screen) {
        Intent started = tileIntent(position);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    /** The first Button labelled {@code label} in the view tree under {@code view}, or null. */
    public static Button findButton(View view, String label) {
        // Checks the view itself before its children, so the first match in depth-first child
        // order wins.
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        // The loop condition also handles views that are not groups: for those the loop body never
        // runs and the result is null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = findButton(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the TextView with that id under {@code view}. */
    public static String text(View view, int id) {
        // Fails with a ClassCastException if the view is not a TextView, or a NullPointerException
        // if the id is absent.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id in {@code activity}. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text with id {@code textId} in each row of a saved-history list, as its adapter makes them. */
    public static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row comes from the adapter with a null convertView, so the list needs no
            // layout.
            rows.add(text(list.getAdapter().getView(i, null, list), textId));
        }
        return rows;
    }

    /** The latest dialog if it is showing, else null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays recorded after it is dismissed, so isShowing filters out closed
        // ones.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The dialog's message; null without a dialog or message, or for the "Getting data" progress dialog. */
    public static String message(Dialog dialog) {
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        // The progress dialog's text counts as no message, so a wait on message() keeps polling
        // until an error dialog replaces it.
        return message == null || message.getText().toString().startsWith("Getting data") ? null
                : message.getText().toString();
    }

    /** The date as dd-MM-yyyy. */
    public static String dmy(LocalDate date) {
        // The same dd-MM-yyyy pattern the screens put into intents and date fields.
        return date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** The date {@code days} from today as dd-MM-yyyy. */
    public static String dmyFromToday(int days) {
        return dmy(LocalDate.now().plusDays(days));
    }
}
