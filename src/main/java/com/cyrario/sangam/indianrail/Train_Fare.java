/*
 * Collects a fare enquiry (source and destination station, train, journey date, class and quota),
 * saves each submitted enquiry in the local TrainFareDetails table, and opens ShowFare with the
 * parsed codes when a network is available. onCreate sets up the auto-complete fields, their clear
 * buttons, the date picker and the spinners, then pre-fills fields from intent extras. The spinner
 * listeners keep classSelected and quotaSelected in step with the screen. getFare, which receives
 * the triggering view, inserts the row and then checks the "name - CODE" station text before
 * leaving. displayDataFare reloads every saved row into seven parallel lists behind the history
 * ListView, and runs from onResume and at the start of getFare.
 */
package com.cyrario.sangam.indianrail;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.cyrario.sangam.indianrail.CustomData.CustomDataFare;
import com.cyrario.sangam.indianrail.DBAdapter.TrainFareDBAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Train_Fare extends AppCompatActivity {

    private Spinner travelClass;
    private Spinner travelQuota;
    private String[] classArray;
    private String[] quotaArray;
    private String classSelected;
    private String quotaSelected;
    private TextView tv_search_train_details;

    /**
     * Class and quota codes are chosen by spinner position: index i of the travel_class2 or
     * travel_quota resource array maps to element i here. Each pair must stay in the same order,
     * and a resource array longer than eight entries would make the lookup throw. For example,
     * class spinner position 2 gives "2A".
     */
    private String[] classArrayRes = {"SL", "1A", "2A", "3A", "FC", "CC", "2S", "3E"};
    private String[] quotaArrayRes = {"GN", "TQ", "LD", "DF", "FT", "LB", "PT", "YU"};

    /**
     * Used both to show the journey date and to pass it on as doj, so day and month are always two
     * digits, separated by hyphens.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    private Calendar myCalendar = Calendar.getInstance();

    /**
     * monthOfYear from the picker is zero-based, as Calendar.MONTH expects, so it is stored
     * unchanged before updateLabel rewrites the date field.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateLabel();
        }
    };

    SQLiteDatabase database;
    /**
     * Built with the activity as context; a database handle is fetched from it on each use in
     * getFare and displayDataFare, not held open here.
     */
    TrainFareDBAdapter trainFareDBAdapter = new TrainFareDBAdapter(this);
    ListView trainFareList;
    private Toolbar toolbar;

    /**
     * Parallel lists, one entry per TrainFareDetails row: index k in every list describes the same
     * row, and all seven are handed together to CustomDataFare.
     */
    private ArrayList<String> Id = new ArrayList<String>();
    private ArrayList<String> Source = new ArrayList<String>();
    private ArrayList<String> Destination = new ArrayList<String>();
    private ArrayList<String> TrainNumber = new ArrayList<String>();
    private ArrayList<String> Doj = new ArrayList<String>();
    private ArrayList<String> Class = new ArrayList<String>();
    private ArrayList<String> Quota = new ArrayList<String>();


    private AutoCompleteTextView sourceTxt;
    private AutoCompleteTextView destinationTxt;
    private AutoCompleteTextView trainNoFare;
    private EditText dateipFare;
    private Button getTrainBtn;
    private Button clear1;
    private Button clear2;
    private Button clear3;

    @Override
    protected void onResume() {
        // Reloads the history before super.onResume, so rows inserted by getFare appear when the
        // user returns from ShowFare.
        displayDataFare();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train__fare);
        tv_search_train_details = (TextView) findViewById(R.id.tv_search_train_details);
        tv_search_train_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Train_Fare.this, Train_Name.class);
                // Calling finish first removes this screen from the back stack, so Back from
                // Train_Name does not return here.
                finish();
                startActivity(i);
            }
        });


        AdRequest adRequest = new AdRequest.Builder().build();

        // Keeps the keyboard hidden when the screen opens, even though text fields are present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        trainFareList = (ListView) findViewById(R.id.trainFareList);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Fare Enquiry");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sourceTxt = (AutoCompleteTextView) findViewById(R.id.sourceTxt);
        destinationTxt = (AutoCompleteTextView) findViewById(R.id.destinationTxt);

        trainNoFare = (AutoCompleteTextView) findViewById(R.id.trainNoFare);
        // Threshold 1 makes suggestions appear from the first typed character.
        trainNoFare.setThreshold(1);
        ArrayAdapter<String> trainAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.train_code));
        trainNoFare.setAdapter(trainAdapter);

        sourceTxt = (AutoCompleteTextView) findViewById(R.id.sourceTxt);
        sourceTxt.setThreshold(1);
        clear1 = (Button) findViewById(R.id.bt_clear_text);
        clear2 = (Button) findViewById(R.id.bt_clear_text2);
        clear3 = (Button) findViewById(R.id.bt_clear_text3);

        // Returns false so normal touch handling (focus, cursor placement) still runs; the
        // listener only shows the cursor and reveals this field's clear button.
        trainNoFare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                trainNoFare.setCursorVisible(true);
                clear3.setVisibility(View.VISIBLE);
                return false;
            }
        });

        clear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trainNoFare.setText("");
            }
        });


        getTrainBtn = (Button) findViewById(R.id.getTrainBtn);

        ArrayAdapter<String> sourceAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.stn_codes));
        sourceTxt.setAdapter(sourceAdapter);
        sourceTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            }
        });

        sourceTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sourceTxt.setCursorVisible(true);
                clear1.setVisibility(View.VISIBLE);
                return false;
            }
        });

        clear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceTxt.setText("");
            }
        });

        destinationTxt = (AutoCompleteTextView) findViewById(R.id.destinationTxt);
        destinationTxt.setThreshold(1);
        ArrayAdapter<String> destinationAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.stn_codes));
        destinationTxt.setAdapter(destinationAdapter);
        destinationTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            }
        });

        destinationTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                destinationTxt.setCursorVisible(true);
                clear2.setVisibility(View.VISIBLE);
                return false;
            }
        });

        clear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destinationTxt.setText("");
            }
        });


        dateipFare = (EditText) findViewById(R.id.dateipFare);

        // myCalendar starts at the current time, so the date field shows today until the user
        // picks another date.
        updateLabel();

        dateipFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date already stored in myCalendar, so reopening it shows
                // the last choice.
                new DatePickerDialog(Train_Fare.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        classArray = getResources().getStringArray(R.array.travel_class2);
        quotaArray = getResources().getStringArray(R.array.travel_quota);

        travelClass = (Spinner) findViewById(R.id.sp_class);
        travelQuota = (Spinner) findViewById(R.id.sp_quota);

        // The position indexes classArrayRes rather than the display label, so classSelected holds
        // the short code sent to ShowFare.
        travelClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int index = travelClass.getSelectedItemPosition();
                classSelected = classArrayRes[index];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                classSelected = classArrayRes[0];
            }
        });

        travelQuota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int index = travelQuota.getSelectedItemPosition();
                quotaSelected = quotaArrayRes[index];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                quotaSelected = quotaArrayRes[0];
            }
        });

        ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_dropdown, classArray);
        travelClass.setAdapter(classAdapter);

        ArrayAdapter<String> quotaAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_dropdown, quotaArray);
        travelQuota.setAdapter(quotaAdapter);

        // Extras pre-fill the form; a missing extra gives null, which setText shows as an empty
        // field.
        trainNoFare.setText(getIntent().getStringExtra("trainNumber"));
        sourceTxt.setText(getIntent().getStringExtra("source"));
        destinationTxt.setText(getIntent().getStringExtra("dest"));
        // A noteDate extra replaces the date set earlier, with no reformatting, so it should
        // already be in dd-MM-yyyy form.
        if (getIntent().getStringExtra("noteDate") != null) {
            dateipFare.setText(getIntent().getStringExtra("noteDate"));
        } else {
            updateLabel();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to the declared parent activity; the call then still falls through to
                // the superclass.
                NavUtils.navigateUpFromSameTask(this);
        }
        return super.onOptionsItemSelected(item);
    }

    public void getFare(View view){
        // The history is refreshed before the insert below, so the new row shows only on a later
        // refresh, such as onResume after returning.
        displayDataFare();
        database = trainFareDBAdapter.getWritableDatabase();
        // The enquiry is saved as typed, full station text included, before any validation; bound
        // parameters store quotes and other characters literally.
        database.execSQL("INSERT INTO TrainFareDetails(Source,Destination,TrainNumber,Doj,Class,Quota)VALUES(?,?,?,?,?,?)",
                new Object[]{sourceTxt.getText().toString(), destinationTxt.getText().toString(), trainNoFare.getText().toString(),
                        dateipFare.getText().toString(), classSelected.toString(), quotaSelected.toString()});

        // Hides the keyboard using the window token of the view that triggered the call.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String source = sourceTxt.getText().toString();
        // Station text must split into exactly two parts on hyphens: "NEW DELHI - NDLS" keeps the
        // trimmed code "NDLS". Text with no hyphen, two or more hyphens, or only a trailing hyphen
        // such as "NDLS-" (split drops the trailing empty part) ends with an error on the source
        // field.
        if((source.contains("-")) && (source.split("-").length == 2)){
            if(!source.equals(""))
                source = source.split("-")[1].trim();
            String dest = destinationTxt.getText().toString();
            if((dest.contains("-")) && (dest.split("-").length == 2)) {
                if (!dest.equals(""))
                    dest = dest.split("-")[1].trim();

                // A code can still be empty after trimming, for example "NDLS - ", which splits
                // into two parts where the second trims to "".
                if(source.length()==0 || dest.length()==0){
                    Toast.makeText(this, "Please enter valid Station Codes", Toast.LENGTH_LONG).show();
                }
                String trainNum = trainNoFare.getText().toString();
                // The train text is read as "number - name": the part before the first hyphen is
                // kept, so "12301 - Rajdhani" gives "12301", and text without a hyphen is kept
                // whole.
                if(!trainNum.equals(""))
                    trainNum = trainNum.split("-")[0].trim();
                // An empty train field stops here, before anything is launched.
                if(trainNoFare.getText().toString().length()==0){
                    Toast.makeText(this, "Please enter valid train name or code", Toast.LENGTH_LONG).show();
                    return;
                }

                // Stores the submitted date in the dateText field, which is passed on as doj.
                dateText = dateipFare.getText().toString();
                String date = dateText.substring(0,2)+"-"+dateText.substring(3,5)+"-"+dateText.substring(6,9);

                String url = "http://api.railwayapi.com/v2/between/source/"+dest+"/dest/"+source+"/date/"+dateText+"/apikey/YOUR_API_KEY/";

                // ShowFare starts only when a network is connected or connecting, with request
                // code 100 and the parsed codes as extras.
                if(isConnected()){
                    Intent i = new Intent(this, ShowFare.class);
                    i.putExtra("source",source);
                    i.putExtra("dest" , dest);
                    i.putExtra("number" , trainNum);
                    i.putExtra("class" , classSelected);
                    i.putExtra("quota" , quotaSelected);
                    i.putExtra("doj" ,dateText);
                    startActivityForResult(i, 100);
                }else{
                    // Without a network, an error dialog is shown instead and nothing else
                    // happens.
                    EveryDetail.showErrorDialog("Network Error","No Network Connection",this);
                }
                return;
            }
            // Reached when the source code is valid but the destination text fails the two-part
            // hyphen check.
            destinationTxt.setError("Invalid Station!");
            return;
        }
        sourceTxt.setError("Invalid Station!");
    }

    /**
     * Holds the last submitted journey date; only getFare writes it.
     */
    String dateText;

    protected void updateLabel() {
        // Formats the calendar's current value into the date field as dd-MM-yyyy.
        dateipFare.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * All seven lists are cleared first, so repeated calls do not duplicate rows. On an empty
     * table moveToFirst is false, the lists stay empty and an empty adapter is still set. Columns
     * are looked up by name, so column order in the table does not matter. The cursor is closed
     * after the adapter is built, because every value has already been read into the lists.
     */
    public void displayDataFare(){
        database = trainFareDBAdapter.getReadableDatabase();
        Cursor cur = database.rawQuery("SELECT * FROM TrainFareDetails", null);

        Id.clear();
        Source.clear();
        Destination.clear();
        TrainNumber.clear();
        Doj.clear();
        Class.clear();
        Quota.clear();

        if(cur.moveToFirst()){
            do {
                Id.add(cur.getString(cur.getColumnIndex("Id")));
                Source.add(cur.getString(cur.getColumnIndex("Source")));
                Destination.add(cur.getString(cur.getColumnIndex("Destination")));
                TrainNumber.add(cur.getString(cur.getColumnIndex("TrainNumber")));
                Doj.add(cur.getString(cur.getColumnIndex("Doj")));
                Class.add(cur.getString(cur.getColumnIndex("Class")));
                Quota.add(cur.getString(cur.getColumnIndex("Quota")));
            }while (cur.moveToNext());
        }

        CustomDataFare cdf = new CustomDataFare(this, Id, Source, Destination, TrainNumber,Doj,Class,Quota);
        trainFareList.setAdapter(cdf);
        cur.close();
    }

    /**
     * Returns false when there is no active network (null info), and true when it is connected or
     * still connecting.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }
}
