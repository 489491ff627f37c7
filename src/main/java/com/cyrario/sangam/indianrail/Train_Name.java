/*
 * Collects a train search from two station fields that autocomplete from a station list, a journey
 * date chosen in a date picker, and class and quota spinners. getTrainList checks the station text
 * and takes the code from each entry. It saves the raw form values as a row in SearchTrainDetails
 * and starts TrainBetweenStations when a network is available. displayData reads every saved row
 * into six parallel lists, which CustomData shows in the history list; it runs on each resume. A
 * long press on a history row opens a menu that starts seat availability, route or fare screens
 * with the form's current values.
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
import android.view.ContextMenu;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cyrario.sangam.indianrail.CustomData.CustomData;
import com.cyrario.sangam.indianrail.DBAdapter.TrainNameAdapterDb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Train_Name extends AppCompatActivity {
    private Context context;
    private AutoCompleteTextView sourceTxt, destinationTxt;
    private Toolbar toolbar;
    private Button  btClear1, btClear2;
    private EditText dateipTxt;
    private String classSelected, quotaSelected;
    private Spinner travelClass, travelQuota;
    /**
     * Date text pattern used for both the field's display and the Date extra sent onward, giving
     * two-digit day and month and a four-digit year.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Starts at the current date; the picker only changes year, month and day, and updateLabel
     * renders it into dateipTxt.
     */
    private Calendar myCalendar = Calendar.getInstance();
    public String mSourceStnCode="";
    /**
     * Assigned once in onCreate from whatever the destination field holds at that moment and never
     * updated afterwards; mSourceStnCode is never assigned.
     */
    public String mDestinationStnCode="";
    private String classArray[],quotaArray[];
    /**
     * Codes sent onward, indexed by spinner position, so R.array.travel_class and
     * R.array.travel_quota must list their labels in the same order and have no more entries than
     * these arrays (nine and eight), or the selection listeners index past the end.
     */
    private String[] classArrayRes = {"ZZ", "1A", "2A", "3A", "SL", "FC", "CC", "2S", "3E" };
    private String[] quotaArrayRes = {"GN", "TQ", "LD", "DF", "FT", "LB", "PT", "YU" };
    /**
     * Filled by getTrainList: the two station codes taken from the field text and the raw date
     * text.
     */
    String destinationCode,sourceCode,dateText;

    //Interstitial Ad
    public InterstitialAd mInterstitialAd;
    public AdView adView;
    ListView trainNameList;
    /**
     * Constructed at field initialisation with this activity as context, and used for both the
     * reads in displayData and the insert in getTrainList.
     */
    TrainNameAdapterDb trainNameAdapterDb=new TrainNameAdapterDb(this);
    SQLiteDatabase database;
    /**
     * Six parallel lists hold one entry per stored row at the same index; displayData refills them
     * and passes them to CustomData.
     */
    private ArrayList<String> Id = new ArrayList<>();
    private ArrayList<String> Source = new ArrayList<>();
    private ArrayList<String> Destination = new ArrayList<>();
    private ArrayList<String> Doj = new ArrayList<>();
    private ArrayList<String> Class = new ArrayList<>();
    private ArrayList<String> Quota = new ArrayList<>();
    /**
     * Snapshots of classSelected and quotaSelected taken when a search is submitted.
     */
    String travellingClass,travellingQuota;

    @Override
    protected void onResume() {
        // Reloads the history on each return to the foreground, so a search saved just before
        // TrainBetweenStations started shows up after coming back.
        displayData();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train__name);

        //Interstitial  Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Create ad request.
        adView = (AdView) findViewById(R.id.adView);
        // One request object serves both the banner and the interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);
        // Set an AdListener on the InterstitialAd.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Call displaymInterstitialAd() when the ad is loaded.
                displaymInterstitialAd();
            }
        });

        context=this;
        trainNameList=(ListView)findViewById(R.id.trainNameList);
        // Makes a long press on a history row call onCreateContextMenu and then
        // onContextItemSelected.
        registerForContextMenu(trainNameList);

        //hides keyboard at oncreate is called
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Search Train");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_name);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sourceTxt = (AutoCompleteTextView) findViewById(R.id.sourceTxt);

        //autocompletion
        sourceTxt.setThreshold(1);
        // Suggestions come from R.array.stn_codes; getTrainList later accepts only text with
        // exactly one hyphen, taking the code from the part after it.
        ArrayAdapter<String> sourceAdapter = new ArrayAdapter<String>(Train_Name.this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.stn_codes));
        sourceTxt.setAdapter(sourceAdapter);

        btClear1 = (Button) findViewById(R.id.bt_clear_text);

        // A touch shows the cursor and the clear button; returning false lets the view's normal
        // touch handling (focus, cursor placement) continue.
        sourceTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sourceTxt.setCursorVisible(true);
                btClear1.setVisibility(View.VISIBLE);
                return false;
            }
        });
        btClear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sourceTxt.setText("");
            }
        });

        destinationTxt = (AutoCompleteTextView) findViewById(R.id.destinationTxt);
        //autocompletion
        destinationTxt.setThreshold(1);
        ArrayAdapter<String> destinationAdapter = new ArrayAdapter<String>(Train_Name.this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.stn_codes));
        destinationTxt.setAdapter(destinationAdapter);
        mDestinationStnCode = destinationTxt.getText().toString();

        btClear2 = (Button) findViewById(R.id.bt_clear_text2);
        destinationTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                destinationTxt.setCursorVisible(true);
                btClear2.setVisibility(View.VISIBLE);
                return false;
            }
        });
        btClear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                destinationTxt.setText("");
            }
        });

        dateipTxt = (EditText) findViewById(R.id.dateipTxt);

        // Prefills the date field with today before any pick.
        updateLabel();
        dateipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the date currently held in myCalendar; the chosen date
                // arrives in the date listener.
                new DatePickerDialog(Train_Name.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        classArray = getResources().getStringArray(R.array.travel_class);
        quotaArray = getResources().getStringArray(R.array.travel_quota);

        travelClass = (Spinner) findViewById(R.id.sp_class);
        travelQuota = (Spinner) findViewById(R.id.sp_quota);

        // Converts the chosen spinner position into its code through classArrayRes; if nothing is
        // selected it falls back to the first code.
        travelClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = travelClass.getSelectedItemPosition();
                classSelected = classArrayRes[index];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                classSelected = classArrayRes[0];
            }
        });

        travelQuota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = travelQuota.getSelectedItemPosition();
                quotaSelected = quotaArrayRes[index];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                quotaSelected = quotaArrayRes[0];
            }
        });

        // Spinners show the readable labels from resources, while the codes come from the parallel
        // arrays above.
        ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_dropdown, classArray);
        travelClass.setAdapter(classAdapter);

        ArrayAdapter<String> quotaAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_dropdown, quotaArray);
        travelQuota.setAdapter(quotaAdapter);
    }

            /**
             * Shows the interstitial only when it has finished loading; otherwise nothing happens.
             */
            public void displaymInterstitialAd() {
                // If Ads are loaded, show Interstitial else show nothing.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
            }
        }

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
            // adjustment.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // One menu serves every registered view; only trainNameList is registered in onCreate.
        getMenuInflater().inflate(R.menu.menu_train_name, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId())
        {
            case R.id.seatAvailabillity:
                Intent seatAvailIntent = new Intent(Train_Name.this, SeatAvail.class);
                // Extra keys are matched by exact string in the receiving activity: "source", "dest"
                // and "noteDate", as every other caller of SeatAvail and Train_Fare sends them.
                seatAvailIntent.putExtra("source", sourceTxt.getText().toString());
                seatAvailIntent.putExtra("dest", destinationTxt.getText().toString());
                startActivity(seatAvailIntent);

                break;
            // The route screen starts with no extras.
            case R.id.trainRoute:
                Intent trainRouteIntent = new Intent(Train_Name.this, TrainRoute.class);
                startActivity(trainRouteIntent);
                break;

            // Sends the form's current source, destination and date text, not the values of the
            // row that was long-pressed.
            case R.id.trainFare:
                Intent trainFareIntent = new Intent(Train_Name.this, Train_Fare.class);
                trainFareIntent.putExtra("source", sourceTxt.getText().toString());
                trainFareIntent.putExtra("dest", destinationTxt.getText().toString());
                trainFareIntent.putExtra("noteDate", dateipTxt.getText().toString());
                startActivity(trainFareIntent);
                break;

        }
        // Returns true for every item id, including ones not matched above, so the menu event
        // always counts as handled.
        return true;
    }
    /**
     * Hides the soft keyboard using the passed view's window token; a null view skips that step,
     * and the search still runs.
     */
    public void getTrainList(View view) {
        if(view!=null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        destinationCode = destinationTxt.getText().toString();
        // Destination is checked before source, so if both are wrong only the destination field
        // shows an error. split drops trailing empty parts, so "ABC-" gives one part and is
        // rejected, and "A-B-C" gives three parts and is also rejected.
        if (!destinationCode.contains("-") || destinationCode.split("-").length != 2 ) {
            destinationTxt.setError("Invalid Station!");
            return;
        } else if (!destinationCode.equals("")) {
            destinationCode = destinationCode.split("-")[1].trim();
        }
        sourceCode = sourceTxt.getText().toString();
        if (!sourceCode.contains("-") || sourceCode.split("-").length != 2) {
            sourceTxt.setError("Invalid Station!");
            return;
        } else if (!sourceCode.equals("")) {
            sourceCode = sourceCode.split("-")[1].trim();
        }

        // Copies the current spinner codes so the insert and the intent use the same values.
        travellingClass=classSelected;
        travellingQuota=quotaSelected;

        dateText = dateipTxt.getText().toString();
        String trainDate=(dateText.substring(0,2)+"-"+dateText.substring(3,5)+"-"+dateText.substring(6,9));
        String stationUrl ="http://api.railwayapi.com/v2/between/source/" + sourceCode + "/dest/" + destinationCode + "/date/" + dateText + "/apikey/YOUR_API_KEY/";
        // Catches a code that is empty after trimming: "ABC - " splits into "ABC " and " ", passes
        // the two-part check, then trims to "" and reaches the toast.
        if (sourceCode.length() != 0 && destinationCode.length() != 0) {
            // Refreshes the list before the insert, so the new row only appears at the next
            // displayData call, such as onResume.
            displayData();
            database=trainNameAdapterDb.getWritableDatabase();
            // Stores the full field text, including station names, rather than the extracted
            // codes; values are bound through the ? placeholders.
            database.execSQL("INSERT INTO SearchTrainDetails(Source,Destination,Doj,Class,Quota)VALUES(?,?,?,?,?)",
                    new Object[]{sourceTxt.getText().toString(), destinationTxt.getText().toString(),
                    dateipTxt.getText().toString(), classSelected.toString(), quotaSelected.toString()});

        // The network check comes after the save, so a search is recorded even when offline.
        if (isConnected()) {
            Intent intent = new Intent(getApplicationContext(), TrainBetweenStations.class);
            intent.putExtra("Source", sourceCode);
            intent.putExtra("Destination", destinationCode);
            intent.putExtra("Date", dateText);

            intent.putExtra("Class",travellingClass);
            intent.putExtra("Quota",travellingQuota);
            // Started for a result with request code 101.
            startActivityForResult(intent,101);
        }
        else {
            EveryDetail.showErrorDialog("Network Error", "No Network Connection", Train_Name.this);
        }
        } else {
        Toast.makeText(Train_Name.this,"Please enter a valid Station Codes",Toast.LENGTH_LONG).show();
    }
}
    /**
     * Returns false when there is no active network, and otherwise whether it is connected or
     * connecting.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    protected void updateLabel() {
        // Called once in onCreate and after each date pick.
        dateipTxt.setText(sdf.format(myCalendar.getTime()));
    }

    public void displayData(){
        // Reads every row of SearchTrainDetails in table order.
        database = trainNameAdapterDb.getReadableDatabase();
        Cursor cursor=database.rawQuery("SELECT * FROM SearchTrainDetails",null);
        // Cleared first so repeated calls, one per resume, do not add the rows again.
        Id.clear();Source.clear();Destination.clear();Doj.clear();Class.clear();Quota.clear();
        // On an empty table moveToFirst is false, so the lists stay empty and an empty adapter is
        // set.
        if(cursor.moveToFirst()){
            do{
                Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                Source.add(cursor.getString(cursor.getColumnIndex("Source")));
                Destination.add(cursor.getString(cursor.getColumnIndex("Destination")));
                Doj.add(cursor.getString(cursor.getColumnIndex("Doj")));
                Class.add(cursor.getString(cursor.getColumnIndex("Class")));
                Quota.add(cursor.getString(cursor.getColumnIndex("Quota")));
            }while(cursor.moveToNext());
        }
        // The adapter is built from the lists rather than the cursor, which is why the cursor can
        // be closed right after.
        CustomData customData=new CustomData(Train_Name.this,Id,Source,Destination,Doj,Class,Quota);
        trainNameList.setAdapter(customData);
        cursor.close();
    }
}
