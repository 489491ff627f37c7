/*
 * Builds NavigationActivity fresh before each test and drives its 12-tile GridView through
 * clickTile. clickTile performs the item click, runs pending main-looper work and returns the next
 * started intent, or null if none was started. Tiles that start screens are built from that intent
 * with open, and web screens are checked by title and last loaded URL. Tiles 6, 7, 8 and 11 need a
 * network; when the connectivity shadow reports none, they show a Network Error dialog instead.
 */
package com.cyrario.sangam.indianrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, its web tiles, coach position, railway helpline and the offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Expected labels by tile position 0 to 11, with their newlines and the space in "Search
     * \nTrains"; ICONS follows the same order.
     */
    private static final String[] LABELS = {"PNR\nStatus", "Fare\nEnquiry", "Train\nRoute", "Search \nTrains",
            "Train Live Status", "Seat Availability", "IRCTC\nBooking", "Fog Affected Trains", "Bus\nBooking",
            "Coach\nPosition", "Railway\nHelpline", "Play\nGames"};
    private static final int[] ICONS = {R.mipmap.pnr_search, R.mipmap.fare_enquiry, R.mipmap.train_route,
            R.mipmap.search, R.mipmap.live_train_status, R.mipmap.avail_seat, R.mipmap.ticket_book, R.mipmap.fog,
            R.mipmap.busbooking, R.mipmap.ic_alert, R.mipmap.ic_rate_us, R.mipmap.gameplay};

    private NavigationActivity home;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        grid = (GridView) home.findViewById(R.id.grid_view);
    }

    @Test
    public void homeShowsTwelveTilesAndBackTwiceLeaves() {
        assertEquals("Indian Rail", home.getSupportActionBar().getTitle().toString());
        assertEquals(12, grid.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            // Each tile view comes from the adapter's getView with no convertView, so no layout
            // pass is needed.
            View tile = grid.getAdapter().getView(i, null, grid);
            assertEquals(LABELS[i], ((TextView) tile.findViewById(R.id.grid_text)).getText().toString());
            ImageView icon = (ImageView) tile.findViewById(R.id.grid_image);
            // getCreatedFromResId links the drawable to the mipmap resource it was loaded from.
            assertEquals("icon of tile " + i, ICONS[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // The first back press only warns. The second press finishes the activity and shows no
        // second toast, so the toast count stays at 1.
        home.onBackPressed();
        assertEquals("Press Back Again to Exit from the app", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void tilesOpenTheirScreens() {
        // Tiles 0 to 5 are checked in order. The web tiles 6, 8 and 11 are checked separately, and
        // tile 7 only for its target class.
        Class<?>[] screens = {PnrStatusActivity.class, Train_Fare.class, TrainRoute.class, Train_Name.class,
                Live_Train_Status.class, SeatAvail.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals("tile " + i, screens[i].getName(), clickTile(i).getComponent().getClassName());
        }
        assertEquals(FogTrain.class.getName(), clickTile(7).getComponent().getClassName());

        // Tile 9's screen is built to check its title and its coach_position image.
        SeatMap seatMap = (SeatMap) open(clickTile(9));
        assertEquals("Coach Position", seatMap.getSupportActionBar().getTitle().toString());
        ImageView picture = (ImageView) seatMap.findViewById(R.id.iv_coach_position);
        assertEquals(R.drawable.coach_position, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Tile 10 starts no screen. It shows a dialog whose message is the about_us string, and
        // that text must include the enquiry number.
        clickTile(10);
        Dialog helpline = ShadowDialog.getLatestDialog();
        assertTrue(helpline.isShowing());
        TextView message = (TextView) helpline.findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.about_us), message.getText().toString());
        assertTrue(message.getText().toString().contains("Railway enquiry: 139"));
    }

    @Test
    public void webTilesLoadTheirSitesWhenOnline() {
        assertWebScreen(open(clickTile(6)), "IRCTC Booking", "https://www.irctc.co.in/");
        assertWebScreen(open(clickTile(8)), "Bus Booking", "https://www.redbus.in/");
        assertWebScreen(open(clickTile(11)), "Play Games", "https://poki.com/");
    }

    @Test
    public void onlineTilesShowNetworkErrorWhenOffline() {
        // A null active network is how the ConnectivityManager shadow reports no connection.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int[] tiles = {6, 7, 8, 11};
        // Messages pair with tiles by index: tiles 6 and 7 say Network, and tiles 8 and 11 say
        // Internet.
        String[] messages = {"No Network Connection", "No Network Connection", "No Internet Connection",
                "No Internet Connection"};
        // assertNotSame against the previous latest dialog shows that each click opened a new
        // dialog instead of leaving the old one as latest. It starts as null for the first tile.
        AlertDialog previous = null;
        for (int i = 0; i < tiles.length; i++) {
            assertNull("tile " + tiles[i] + " opened a screen offline", clickTile(tiles[i]));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame("tile " + tiles[i] + " showed no dialog", previous, dialog);
            assertTrue(dialog.isShowing());
            assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
            assertEquals(messages[i], shadowOf(dialog).getMessage().toString());
            previous = dialog;
        }
        // The offline screens need no network: coach position still opens.
        assertEquals(SeatMap.class.getName(), clickTile(9).getComponent().getClassName());
    }

    private Intent clickTile(int position) {
        // The position is passed as both position and id. Idling the main looper runs any work the
        // click posted before the started intent is read.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Builds whatever activity class the intent names. An unknown class fails as an
     * AssertionError, and a class that is not an Activity fails in asSubclass.
     */
    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void assertWebScreen(Activity screen, String title, String url) {
        assertEquals(title, ((AppCompatActivity) screen).getSupportActionBar().getTitle().toString());
        WebView webView = (WebView) screen.findViewById(R.id.webView);
        // Only the most recent URL loaded into the WebView is compared.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
