/*
 * Launches the home screen against the local API server, prints its action-bar title, then prints
 * each grid tile's text in order. It asserts nothing and only reports what the screen shows.
 */
package com.cyrario.sangam.indianrail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way this machine can: under Robolectric, with the railway API stand-in
 * running, it launches NavigationActivity and prints what its screen shows. Run it with the
 * README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startApi();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // Each tile is fetched from the adapter with a null convertView, so the grid needs no
        // layout pass.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("Tile " + i + ": " + text(grid.getAdapter().getView(i, null, grid)));
        }
    }

    /**
     * Gathers text depth-first. A TextView gives its text with newlines turned into spaces, a
     * ViewGroup joins its children's text with no separator, and any other view gives an empty
     * string.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().replace("\n", " ");
        }
        String text = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text += text(((ViewGroup) view).getChildAt(i));
            }
        }
        return text;
    }
}
