/*
 * Lets the user pick a train and a date, opens the live status screen for them, and lists past
 * lookups kept in a local SQLite table. The train field autocompletes from a string array
 * resource. Choosing a date in the spinner is what starts a lookup through getLiveStatus. That
 * method checks the entry, records it in TrainLiveDetails and, when a network is available,
 * launches LiveTrainStatusData with the train code and date. displayData reloads the history list
 * from that table in onResume and at the start of each lookup.
 */
package com.cyrario.sangam.indianrail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyrario.sangam.indianrail.CustomData.CustomDataLive;
import com.cyrario.sangam.indianrail.DBAdapter.TrainLiveStatDBAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Live_Train_Status extends AppCompatActivity  {
    private Toolbar toolbar;
    private AutoCompleteTextView tneditTxt;
    private Calendar todayCalendar, yesterdayCalendar, tomorrowCalendar;
    private SimpleDateFormat simpleDateFormat;
    private Button clearBtn;
    private ListView liveStatList;
    public AdView adView;
    Spinner spinDate;
    private boolean isSpinnerTouched;
    TrainLiveStatDBAdapter trainLiveStatDBAdapter;
    SQLiteDatabase database;
    /**
     * Parallel lists: index i in each one holds the Id, TrainNumber and Date of the same
     * TrainLiveDetails row.
     */
    private ArrayList<String> Id, TrainNumber, Date;
    String formattedDate;


    /**
     * The three lists are created once and reused. displayData clears and refills them in place,
     * so each CustomDataLive built from them reads the same objects.
     */
    public Live_Train_Status() {
        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        isSpinnerTouched = false;
        trainLiveStatDBAdapter = new TrainLiveStatDBAdapter(this);

        Id = new ArrayList<String>();
        TrainNumber = new ArrayList<String>();
        Date = new ArrayList<String>();
    }

    @Override
    protected void onResume() {
        // displayData runs before super.onResume. The history therefore refreshes every time the
        // screen returns, including after LiveTrainStatusData closes.
        displayData();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live__train__status);

        spinDate = (Spinner) findViewById(R.id.spinner_date_live_train);
        adView = (AdView)findViewById( R.id.adView );
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd( adRequest );

        // Offer tomorrow, today and yesterday as selectable dates
        List<String> list = new ArrayList<String>();
        list.add("Select Date");
        // i takes the values 1, 0 and -1, and the calendar moves by -i days. After the
        // placeholder, the entries are yesterday, today and tomorrow, in that order.
        for(int i=1; i>=-1; i--){
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // dd-MM-yyyy is the form that getLiveStatus passes unchanged as the "date" extra to
            // LiveTrainStatusData.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            c.add(Calendar.DAY_OF_YEAR, -i);
            formattedDate = df.format(c.getTime());
            list.add(formattedDate);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, list);
        spinDate.setAdapter(dataAdapter);
        spinDate.setPrompt("Select Date");
        int selected = spinDate.getSelectedItemPosition();
        spinDate.setSelection(selected, false);
        // The spinner reports its initial position once when it is laid out. That call has
        // position 0, which the guard below ignores.
        spinDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a date starts a lookup; there is no separate search button. Position 0,
                // the "Select Date" placeholder, starts none.
                if (position > 0)
                    getLiveStatus(view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        liveStatList = (ListView) findViewById(R.id.liveStatList);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Live Train Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tneditTxt = (AutoCompleteTextView) findViewById(R.id.tneditTxt);
        // A threshold of 1 makes suggestions appear after a single typed character.
        tneditTxt.setThreshold(1);
        String[] trainCodes = getResources().getStringArray(R.array.train_code);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, trainCodes);
        tneditTxt.setAdapter(adapter);

        clearBtn = (Button) findViewById(R.id.bt_clear_text);
        clearBtn.setVisibility(View.INVISIBLE);
        // Touching the field reveals the clear button. Returning false lets the touch still reach
        // the text field for normal editing.
        tneditTxt.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                tneditTxt.setCursorVisible(true);
                clearBtn.setVisibility(View.VISIBLE);
                return false;
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tneditTxt.setText("");
            }
        });
        getCurrentDate();

        // A caller may prefill the field through the "trainNumber" extra. When the extra is
        // absent, setText(null) leaves the field empty.
        String trainNo = getIntent().getStringExtra("trainNumber");

        tneditTxt.setText(trainNo);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getLiveStatus(View view) {

        // History is reloaded before the entry is checked. The row inserted below only appears
        // when onResume runs on return.
        displayData();

        // view is the spinner's row view and can be null. The keyboard is hidden only when a view
        // is available.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String trainEntry = tneditTxt.getText().toString();
        String trainCode = "";
        // The train code is the part before the first "-"
        if (!trainEntry.equals(""))
            trainCode = trainEntry.split("-")[0].trim();

        // The length check applies to the whole entry, not the extracted code. For example,
        // "12-AB" passes with the code "12".
        if (tneditTxt.getText().toString().length() < 5) {
            Toast.makeText(Live_Train_Status.this, "Please enter valid train name or code", Toast.LENGTH_LONG).show();
            return;
        }
        database = trainLiveStatDBAdapter.getWritableDatabase();
        // Bound arguments keep the typed text and date out of the SQL string itself.
        String sql = "INSERT INTO TrainLiveDetails(TrainNumber,Date)" + "VALUES(?,?)";
        // The row is written once the entry has passed the check above, and the spinner's current
        // item text is stored as the date.
        database.execSQL(sql, new Object[]{tneditTxt.getText().toString(), String.valueOf(spinDate.getSelectedItem())});
        // The history row is written before connectivity is checked, so an offline lookup is still
        // recorded.
        if (isConnected()) {
            Intent intent = new Intent(Live_Train_Status.this, LiveTrainStatusData.class);
            intent.putExtra("trainNo", trainCode);
            intent.putExtra("date", spinDate.getSelectedItem().toString());
            startActivityForResult(intent, 100);
        } else {
            EveryDetail.showErrorDialog("Network Error", "No Network Connection", Live_Train_Status.this);

        }
    }

    /**
     * A network that is still connecting counts as connected. With no active network,
     * getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isConnected() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        return false;
    }

    public void getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        todayCalendar = Calendar.getInstance();
        String todayDate = sdf.format(todayCalendar.getTime());
        yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);
        String yesterdayDate = sdf.format(yesterdayCalendar.getTime());
        tomorrowCalendar = Calendar.getInstance();
        tomorrowCalendar.add(Calendar.DATE, 1);
        String tommorowDate = sdf.format(tomorrowCalendar.getTime());
    }

    /**
     * Reads every TrainLiveDetails row into the three parallel lists and binds a new
     * CustomDataLive to the history ListView. With an empty table moveToFirst is false, and the
     * adapter gets empty lists.
     */
    public void displayData() {
        database = trainLiveStatDBAdapter.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM TrainLiveDetails", null);
        Id.clear();
        TrainNumber.clear();
        Date.clear();

        if (cursor.moveToFirst()) {
            do {


                // Columns are looked up by name, so the order of columns returned by SELECT * does
                // not matter.
                Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                TrainNumber.add(cursor.getString(cursor.getColumnIndex("TrainNumber")));
                Date.add(cursor.getString(cursor.getColumnIndex("Date")));
            } while (cursor.moveToNext());
        }

        CustomDataLive customDataLive = new CustomDataLive(this, Id, TrainNumber, Date);
        liveStatList.setAdapter(customDataLive);
        cursor.close();
    }
}
