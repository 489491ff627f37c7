/*
 * Entry screen that places a GridViewTrainFragment in R.id.container through
 * CommonUtils.setFragment and decides by time whether Back leaves the app. The field keeps the
 * same fragment instance that is shown, so onBackPressed can forward each press to it.
 */
package com.cyrario.sangam.indianrail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.cyrario.sangam.indianrail.Fragment.GridViewTrainFragment;
import com.cyrario.sangam.indianrail.util.CommonUtils;

/**
 * Launcher. Holds GridViewTrainFragment as the root of its container.
 */
public class NavigationActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private GridViewTrainFragment gridViewTrainFragment;
    /**
     * Time in milliseconds of the last Back press that did not exit. It starts at 0, a moment far
     * in the past.
     */
    long backPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        gridViewTrainFragment = new GridViewTrainFragment();
        CommonUtils.setFragment(gridViewTrainFragment, true, this, R.id.container);
    }

    /**
     * The fragment shows its hint, or stays silent on a second press within its TIME_INTERVAL.
     * The same time rule is kept here, and that second press leaves the app.
     */
    @Override
    public void onBackPressed() {
        // The check is made before the fragment is told, and it uses the time stored at the last
        // press that did not exit. With presses at t and t + d, where d is below TIME_INTERVAL,
        // the second press reaches super and the activity closes. Otherwise only the new time is
        // stored.
        boolean pressedAgain = backPressed + GridViewTrainFragment.TIME_INTERVAL > System.currentTimeMillis();
        gridViewTrainFragment.onBackPressed();
        if (pressedAgain) {
            super.onBackPressed();
        } else {
            backPressed = System.currentTimeMillis();
        }
    }
}
