/*
 * Takes a PNR typed by the user, stores it in the PnrDetails table and opens PnrInfo for it, while
 * a ListView shows every stored PNR. The database helper and the two parallel lists are created
 * once in the constructor and reused. displayData rereads the whole table into those lists and
 * sets a fresh CustomDataPnr adapter; it runs on every resume, after each save and after a row is
 * deleted.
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
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrario.sangam.indianrail.CustomData.CustomDataPnr;
import com.cyrario.sangam.indianrail.DBAdapter.PnrDBAdapter;

import java.util.ArrayList;

/**
 * Screen for entering a PNR and opening PnrInfo. It also lists earlier PNRs stored in the
 * PnrDetails table.
 */
public class PnrStatusActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private EditText pnrEditTxt;
    private ListView pnrList;
    public AdView adView;
    PnrDBAdapter pnrDBAdapter;
    SQLiteDatabase database;
    /**
     * Parallel lists in which index i of Id and index i of PNR come from the same table row.
     */
    private ArrayList<String> Id, PNR;

    public PnrStatusActivity() {
        pnrDBAdapter = new PnrDBAdapter(this);

        // The lists are created once. displayData clears them rather than replacing them, so every
        // adapter built later holds these same list objects.
        Id = new ArrayList<String>();
        PNR = new ArrayList<String>();
    }

    @Override
    protected void onResume() {
        // Reloads the history each time the screen comes back. pnrList is assigned in onCreate,
        // which always runs before onResume.
        displayData();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_status);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Keeps the keyboard closed when the screen opens, so the stored list is what the user
        // sees first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        pnrList = (ListView) findViewById(R.id.pnrList);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("PNR Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pnrEditTxt = (EditText) findViewById(R.id.pnrEditTxt);
    }

    /**
     * Wired to the submit button in the layout. Only a 10-digit PNR is saved and looked up; the
     * row is saved even when there is no network.
     */
    public void getPnrStatus(View view) {
        // view is the clicked button, and its window token is what closes the keyboard. A null
        // view skips only this step.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String pnr = pnrEditTxt.getText().toString().trim();
        // The trimmed input must be exactly ten characters, all of them digits. "1234567890"
        // passes, while "123456789" and "12345 6789" get a toast and are not stored.
        if (pnr.length() != 10 || !TextUtils.isDigitsOnly(pnr)) {
            Toast.makeText(PnrStatusActivity.this, "Please enter a valid 10 digit PNR number", Toast.LENGTH_LONG).show();
            return;
        }
        database = pnrDBAdapter.getWritableDatabase();
        // The PNR is passed as a bound argument for the ? placeholder rather than being joined
        // into the SQL text.
        database.execSQL("INSERT INTO PnrDetails(PNR)VALUES(?)", new Object[]{pnr});
        // The new row appears in the list at once, before PnrInfo opens; onResume reloads the list
        // again when the user comes back.
        displayData();

        if (isConnected()) {
            Intent intent = new Intent(PnrStatusActivity.this, PnrInfo.class);
            intent.putExtra("Pnr", pnr);
            startActivity(intent);
        } else {
            // The PNR stays stored even without a network, so it can be tapped again later.
            EveryDetail.showErrorDialog("Network Error", "No Network Connection", PnrStatusActivity.this);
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
     * Refills the two parallel lists from PnrDetails and installs a new adapter over them. Also
     * called by a row's delete button through CustomDataPnr.
     */
    public void displayData() {
        database = pnrDBAdapter.getReadableDatabase();
        // All rows are read in the order the query returns them, and the list shows them with no
        // sorting.
        Cursor cursor = database.rawQuery("SELECT * FROM PnrDetails", null);
        Id.clear();
        PNR.clear();
        if (cursor.moveToFirst()) {
            do {
                // Columns are looked up by name, so the column order of SELECT * does not matter.
                Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                PNR.add(cursor.getString(cursor.getColumnIndex("PNR")));
            } while (cursor.moveToNext());
        }
        // A new adapter is built on every refresh instead of the existing one being notified.
        CustomDataPnr customDataPnr = new CustomDataPnr(this, Id, PNR);
        pnrList.setAdapter(customDataPnr);
        // The adapter reads the lists, not the cursor, so closing the cursor after building the
        // adapter leaves the display intact.
        cursor.close();
    }
}
