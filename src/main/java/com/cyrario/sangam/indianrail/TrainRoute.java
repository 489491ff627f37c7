/*
 * Lets the user pick a train by name or number, saves the entry as a history row in the
 * TrainRouteDetails table and opens TrainRouteData for that train number. The history is read back
 * by displayData into two parallel lists that feed a CustomDataRoute adapter. displayData runs on
 * every onResume, after each submission, and when a row is deleted. The row is saved before the
 * network check, so an offline submission still appears in the history.
 */
package com.cyrario.sangam.indianrail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrario.sangam.indianrail.CustomData.CustomDataRoute;
import com.cyrario.sangam.indianrail.DBAdapter.TrainRouteDBAdapter;

import java.util.ArrayList;

/**
 * Screen for picking a train and opening TrainRouteData. It also lists earlier lookups stored in
 * the TrainRouteDetails table.
 */
public class TrainRoute extends AppCompatActivity {
    private Toolbar toolbar;
    private AutoCompleteTextView trainRouteTxt;
    private ListView trainRouteList;
    public AdView adView;
    /**
     * Created in the constructor with this activity as its context, before onCreate runs; the
     * SQLite files are opened only when a database is requested.
     */
    TrainRouteDBAdapter trainRouteDBAdapter;
    SQLiteDatabase database;
    /**
     * Parallel lists: index i of Id and index i of TrainNumber describe the same table row.
     * displayData clears and refills both together.
     */
    private ArrayList<String> Id, TrainNumber;

    public TrainRoute() {
        trainRouteDBAdapter = new TrainRouteDBAdapter(this);

        Id = new ArrayList<String>();
        TrainNumber = new ArrayList<String>();
    }

    @Override
    protected void onResume() {
        // Reloads the history each time the screen comes back. trainRouteList is assigned in
        // onCreate, which always runs before onResume.
        displayData();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_route);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Keeps the keyboard hidden when the screen opens, even though the text box is the first
        // input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        trainRouteList = (ListView) findViewById(R.id.trainRouteList);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Train Route");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        trainRouteTxt = (AutoCompleteTextView) findViewById(R.id.trainRouteTxt);
        // Suggestions appear from the first typed character.
        trainRouteTxt.setThreshold(1);
        // The suggestions come from the train_code string array, and picking one fills the box
        // with that entry's full text.
        String[] trains = getResources().getStringArray(R.array.train_code);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, trains);
        trainRouteTxt.setAdapter(adapter);
    }

    /**
     * Wired to the submit button in the layout. The whole entered text is saved; the train number
     * sent on is the part before the first "-". The row is saved even when there is no network.
     */
    public void getTrainRoute(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String trainName = trainRouteTxt.getText().toString();
        // Anything shorter than 5 characters is rejected before it is saved or sent.
        if (trainName.length() < 5) {
            Toast.makeText(TrainRoute.this, "Please enter valid train name or code", Toast.LENGTH_LONG).show();
            return;
        }
        // For example, "12004 - LUCKNOW SWARNA SHATABDI" gives "12004". Text without a "-" is sent
        // whole, trimmed.
        String trainNo = trainName.split("-")[0].trim();

        database = trainRouteDBAdapter.getWritableDatabase();
        // The bound parameter keeps the typed text out of the SQL string. Every submission adds a
        // new row, so repeating a train adds it again.
        database.execSQL("INSERT INTO TrainRouteDetails(TrainNumber)VALUES(?)", new Object[]{trainName});
        displayData();

        if (isConnected()) {
            Intent intent = new Intent(TrainRoute.this, TrainRouteData.class);
            intent.putExtra("TrainNo", trainNo);
            startActivity(intent);
        } else {
            // Only the dialog is shown; the row saved above remains.
            EveryDetail.showErrorDialog("Network Error", "No Network Connection", TrainRoute.this);
        }
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        return false;
    }

    /**
     * Refills the two parallel lists from TrainRouteDetails and installs a new adapter over them.
     * Also called by a row's delete button through CustomDataRoute.
     */
    public void displayData() {
        // Either database returns the same table, and displayData only reads from it.
        database = trainRouteDBAdapter.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM TrainRouteDetails", null);
        Id.clear();
        TrainNumber.clear();
        if (cursor.moveToFirst()) {
            do {
                // Columns are looked up by name, so the table must have the columns "Id" and
                // "TrainNumber".
                Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                TrainNumber.add(cursor.getString(cursor.getColumnIndex("TrainNumber")));
            } while (cursor.moveToNext());
        }
        CustomDataRoute customDataRoute = new CustomDataRoute(this, Id, TrainNumber);
        trainRouteList.setAdapter(customDataRoute);
        // The adapter reads the two lists, not the cursor, so the cursor can be closed once they
        // are filled.
        cursor.close();
    }
}
