/*
 * Menu screen that only routes to other screens. onCreate sets up the toolbar, whose back icon
 * finishes the activity, and each of the three public handlers starts one list activity on top of
 * this one.
 */
package com.cyrario.sangam.indianrail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Fog affected trains: leads to the cancelled, diverted and rescheduled lists. The three buttons
 * call these methods through android:onClick.
 */
public class FogTrain extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fog_train);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Fog Affected Trains");
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The handler must stay public, return void and take a single View, because that is the
     * signature android:onClick looks up. Renaming it or changing its parameters breaks the button
     * when it is clicked, not when the code is compiled.
     */
    public void cancelledTrains(View view) {
        startActivity(new Intent(this, CancelledTrain.class));
    }

    public void divertedTrains(View view) {
        startActivity(new Intent(this, DivertedTrain.class));
    }

    public void rescheduledTrains(View view) {
        startActivity(new Intent(this, RescheduledTrain.class));
    }
}
