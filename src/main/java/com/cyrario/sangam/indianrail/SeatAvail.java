/*
 * Collects a seat availability search (source, destination, train, date, class, quota), stores
 * every submitted search in the SeatAvailDetails SQLite table, and passes the parsed codes to
 * SeatAvailData. Station and train fields autocomplete from string arrays, and the class and quota
 * spinners map their positions onto fixed code arrays. displayData reloads the stored searches
 * into the list on every resume and at the start of each getFare call. Intent extras can prefill
 * the form when the screen opens.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.google.android.gms.ads.AdView;
import com.cyrario.sangam.indianrail.CustomData.CustomDataSeatAvail;
import com.cyrario.sangam.indianrail.DBAdapter.SeatAvailAdapterDb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SeatAvail extends AppCompatActivity {
    /**
     * sdf is the format shown in the date field. The date sent to SeatAvailData has dashes
     * instead (dd-MM-yyyy).
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Starts at the current moment, so the date field shows today until a date is picked or a
     * noteDate extra replaces it.
     */
    private final Calendar myCalendar = Calendar.getInstance();
    public AdView adView;
    SQLiteDatabase database;
    ListView trainSeatList;
    /**
     * Built at field init with this activity as its context; the database is opened from it per
     * call.
     */
    SeatAvailAdapterDb seatAvailAdapterDb = new SeatAvailAdapterDb(this);
    /**
     * Seven parallel lists refilled by displayData; index i in each one belongs to the same stored
     * row.
     */
    private ArrayList<String> Id = new ArrayList<>(),
            Source = new ArrayList<>(),
            Destination = new ArrayList<>(),
            TrainNumber = new ArrayList<>(),
            Doj = new ArrayList<>(),
            Class = new ArrayList<String>(),
            Quota = new ArrayList<String>();
    private AutoCompleteTextView sourceTxt, destinationTxt, trainNoTxt;
    private String[] classArray, quotaArray;
    private Spinner travelClass, travelQuota;
    private String classSelected, quotaSelected, travellingClass, travellingQuota;
    private EditText dateipTxt;
    private Button seatAvailBtn, clear1, clear2, clear3;
    private Toolbar toolbar;
    private TextView tv_search_train_details_in_seat;
    /**
     * Codes sent for the selected spinner position: the travel_class2 and travel_quota resources
     * must list entries in this same order and have at most eight, or a position would map to the
     * wrong code or out of range.
     */
    private String[] classArrayRes = {"SL", "1A", "2A",
            "3A", "FC", "CC", "2S", "3E"}, quotaArrayRes = {"GN", "TQ",
            "LD", "DF", "FT", "LB", "PT", "YU"};

    /**
     * The picked date goes into myCalendar, so the next picker opens on it, and is shown in the
     * text field, from which getFare takes the date it sends.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seat_avail);
        // Keeps the keyboard hidden when the screen opens even though text fields are present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        tv_search_train_details_in_seat = (TextView) findViewById(R.id.tv_search_train_details_in_seat);
        tv_search_train_details_in_seat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This activity is finished before the train search opens, so back from there does
                // not return here.
                Intent i = new Intent(SeatAvail.this, Train_Name.class);
                SeatAvail.this.finish();
                startActivity(i);
            }
        });


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Seat Availabillity");
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sourceTxt = (AutoCompleteTextView) findViewById(R.id.sourceTxt);
        destinationTxt = (AutoCompleteTextView) findViewById(R.id.destinationTxt);
        // Suggestions appear after a single typed character.
        sourceTxt.setThreshold(1);
        destinationTxt.setThreshold(1);
        trainSeatList = (ListView) findViewById(R.id.trainSeatList);
        seatAvailBtn = (Button) findViewById(R.id.seat_avail);

        clear1 = (Button) findViewById(R.id.bt_clear_text);
        clear2 = (Button) findViewById(R.id.bt_clear_text2);
        clear3 = (Button) findViewById(R.id.bt_clear_text3);

        // Returning false lets the touch still reach the field, so focus and typing work while the
        // clear button is shown.
        sourceTxt.setOnTouchListener(new View.OnTouchListener() {
                                         @Override
                                         public boolean onTouch(View view, MotionEvent motionEvent) {
                                             sourceTxt.setCursorVisible(true);
                                             clear1.setVisibility(View.VISIBLE);
                                             return false;
                                         }
                                     }

        );

        clear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceTxt.setText("");
            }
        });
        clear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trainNoTxt.setText("");
            }
        });


        // Both station fields draw from the stn_codes array, whose entries are expected in the
        // "NAME - CODE" form that getFare splits.
        ArrayAdapter<String> sourceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.stn_codes));
        sourceTxt.setAdapter(sourceAdapter);

        destinationTxt.setOnTouchListener(new View.OnTouchListener() {
                                              @Override
                                              public boolean onTouch(View view, MotionEvent motionEvent) {
                                                  destinationTxt.setCursorVisible(true);
                                                  clear2.setVisibility(View.VISIBLE);
                                                  return false;
                                              }
                                          }

        );
        clear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destinationTxt.setText("");
            }
        });
        ArrayAdapter<String> destinationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.stn_codes));
        destinationTxt.setAdapter(destinationAdapter);
        dateipTxt = (EditText) findViewById(R.id.dateipTxt);
        trainNoTxt = (AutoCompleteTextView) findViewById(R.id.trainNoTxt);
        trainNoTxt.setThreshold(1);
        final ArrayAdapter<String> trainAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.train_code));
        trainNoTxt.setAdapter(trainAdapter);
        trainNoTxt.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View view, MotionEvent motionEvent) {
                                              trainNoTxt.setCursorVisible(true);
                                              return false;
                                          }
                                      }

        );
        // Today's date in dd/MM/yyyy form before any extras are applied.
        dateipTxt.setText(sdf.format(myCalendar.getTime()));
        dateipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SeatAvail.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        classArray = getResources().getStringArray(R.array.travel_class2);
        travelClass = (Spinner) findViewById(R.id.sp_class);
        travelClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int postn = travelClass.getSelectedItemPosition();
                // For example, position 2 gives classArrayRes[2], "2A"; the spinner also fires
                // this once for its initial position 0 after layout, which sets the default code.
                classSelected = classArrayRes[postn];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first code, "SL".
                classSelected = classArrayRes[0];
            }
        });

        ArrayAdapter classAdapter = new ArrayAdapter(this, R.layout.layout_spinner_dropdown, classArray);
        travelClass.setAdapter(classAdapter);

        quotaArray = getResources().getStringArray(R.array.travel_quota);
        travelQuota = (Spinner) findViewById(R.id.sp_quota);
        travelQuota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int postn = travelQuota.getSelectedItemPosition();
                quotaSelected = quotaArrayRes[postn];

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first quota code, "GN".
                quotaSelected = quotaArrayRes[0];
            }
        });

        ArrayAdapter quotaAdapter = new ArrayAdapter(this, R.layout.layout_spinner_dropdown, quotaArray);
        travelQuota.setAdapter(quotaAdapter);

        // First set of prefill extras for source, destination and train.
        sourceTxt.setText(getIntent().getStringExtra("AutoConplete"));
        destinationTxt.setText(getIntent().getStringExtra("AutoCompleteTextView"));
        trainNoTxt.setText(getIntent().getStringExtra("EditTextvAlue9"));
        // noteDate (dd-MM-yyyy) replaces the shown text, and getFare sends the shown date.
        if (getIntent().getStringExtra("noteDate") != null) {
            // A noteDate in dd-MM-yyyy survives getFare unchanged, since only slashes are replaced
            // there.
            dateipTxt.setText(getIntent().getStringExtra("noteDate"));
        } else {
            updateLabel();
        }
        getSeatAvailabillity();
        // These run after the earlier prefill calls, so trainNumber, source and dest extras take
        // the place of the values set from the first three extras.
        trainNoTxt.setText(getIntent().getStringExtra("trainNumber"));
        sourceTxt.setText(getIntent().getStringExtra("source"));
        destinationTxt.setText(getIntent().getStringExtra("dest"));
    }

    /**
     * Writes the calendar's date into the field in dd/MM/yyyy form; getFare reads its date back
     * from this text.
     */
    public void updateLabel() {
        dateipTxt.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    protected void onResume() {
        // Reloads the stored searches each time the screen returns to the front, which is how a
        // search saved in getFare shows up after coming back from SeatAvailData.
        displayData();
        super.onResume();
    }

    /**
     * Uses the passed view only for its window token to hide the keyboard; the search itself is
     * read from the form fields.
     */
    public void getFare(View view) {
        // The list is refreshed before the new row is inserted, so the row appears on the next
        // displayData, such as the one in onResume.
        displayData();
        database = seatAvailAdapterDb.getWritableDatabase();
        // Values are bound as arguments rather than built into the SQL text; the date is stored in
        // the field's displayed form and the Id column is left for the table to fill.
        database.execSQL("INSERT INTO SeatAvailDetails(Source,Destination,TrainNumber,Doj,Class,Quota)" +
                "VALUES(?,?,?,?,?,?)", new Object[]{sourceTxt.getText().toString(), destinationTxt.getText().toString(),
                trainNoTxt.getText().toString(), dateipTxt.getText().toString(), classSelected.toString(), quotaSelected.toString()});
        // Hide the soft keyboard
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String sourceName = sourceTxt.getText().toString();
        // A station must contain exactly one '-', e.g. "NAME - CODE" splits into 2 parts, and the
        // code after the dash is kept. Anything else marks the field and stops here.
        if (sourceName.contains("-") && sourceName.split("-").length == 2) {
            if (!sourceName.equals("")) {
                // Worked cases: "NAME - CODE" keeps "CODE"; "NAME-" splits to one part because
                // trailing empty parts are dropped, and "A-B-C" to three, both rejected; " - "
                // gives two blank parts and passes here with an empty code.
                sourceName = sourceName.split("-")[1].trim();
            }
        } else {
            sourceTxt.setError("Invalid Station!");
            return;
        }
        String destName = destinationTxt.getText().toString();
        if (destName.contains("-") && destName.split("-").length == 2) {
            if (!destName.equals("")) {
                destName = destName.split("-")[1].trim();
            }
        } else {
            destinationTxt.setError("Invalid Station!");
            return;
        }
        // dd/MM/yyyy becomes dd-MM-yyyy, the form SeatAvailData receives.
        String strDateSelection = dateipTxt.getText().toString().replace("/", "-");


        // Reached only when a station passed the dash check but its code trimmed to nothing, as
        // with " - ".
        if ((sourceName.length() == 0) || (destName.length() == 0)) {
            Toast.makeText(this, "Please enter valid Station Codes", Toast.LENGTH_LONG).show();
        } else {
            String trainNumber = trainNoTxt.getText().toString();
            if (!trainNumber.equals("")) {
                // The part before the first dash is kept, so "12345 - NAME" becomes "12345"; text
                // with no dash is kept whole after trimming.
                trainNumber = trainNumber.split("-")[0].trim();
            }
            // Checks the raw field text, not the parsed number, so any non-empty text passes.
            if (trainNoTxt.getText().toString().length() == 0) {
                Toast.makeText(this, "Please enter valid train name or code", Toast.LENGTH_LONG).show();
            } else {
                // No connection shows an error dialog and leaves the form as is.
                if (isConnected()) {
                    travellingClass = classSelected;
                    travellingQuota = quotaSelected;
                    Intent intent = new Intent(getApplicationContext(), SeatAvailData.class);
                    intent.putExtra("SourceName", sourceName);
                    intent.putExtra("DestName", destName);
                    intent.putExtra("DateSelection", strDateSelection);
                    intent.putExtra("TrainNumber", trainNumber);
                    intent.putExtra("TravellingClass", travellingClass);
                    intent.putExtra("TravellingQuota", travellingQuota);
                    // The class and quota codes sent are the spinners' latest mapped values.
                    startActivityForResult(intent, 100);

                } else {
                    EveryDetail.showErrorDialog("Network Error", "No Network Connection", this);
                }
            }
        }

    }

    /**
     * Rebuilds the stored-search list from scratch: the seven lists are cleared first so rows
     * never pile up across calls, then each cursor row appends one value to every list, keeping
     * them aligned by index. An empty table leaves the lists empty and the list view shows no
     * rows.
     */
    public void displayData() {
        //Connect to the database
        database = seatAvailAdapterDb.getReadableDatabase();

        //create a Cursor variable and retrieve the data from the database
        Cursor myCursor = database.rawQuery("SELECT * FROM SeatAvailDetails", null);

        Id.clear();
        Source.clear();
        Destination.clear();
        TrainNumber.clear();
        Doj.clear();
        Class.clear();
        Quota.clear();
        if (myCursor.moveToFirst()) {
            do {
                Id.add(myCursor.getString(myCursor.getColumnIndex("Id")));
                Source.add(myCursor.getString(myCursor.getColumnIndex("Source")));
                Destination.add(myCursor.getString(myCursor.getColumnIndex("Destination")));
                TrainNumber.add(myCursor.getString(myCursor.getColumnIndex("TrainNumber")));
                Doj.add(myCursor.getString(myCursor.getColumnIndex("Doj")));
                Class.add(myCursor.getString(myCursor.getColumnIndex("Class")));
                Quota.add(myCursor.getString(myCursor.getColumnIndex("Quota")));

            } while (myCursor.moveToNext());
        }
        //set the values retrieved to our custom class
        CustomDataSeatAvail customData = new CustomDataSeatAvail(this, Id, Source, Destination, TrainNumber, Doj, Class, Quota);
        //attach the customized data to the listview

        trainSeatList.setAdapter(customData);
        myCursor.close();
    }

    /**
     * Returns false when there is no active network, and true while one is connected or still
     * connecting.
     */
    public boolean isConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        return false;
    }

    public void getSeatAvailabillity() {
    }
}
