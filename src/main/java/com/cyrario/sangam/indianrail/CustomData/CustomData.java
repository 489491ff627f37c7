/*
 * Binds saved train-between-stations searches to list rows. Each row shows an Id, source,
 * destination, date, class and quota, all read from the same index of six parallel lists. Tapping
 * a row's delete button removes the record whose Id is on the button, asks the hosting Train_Name
 * screen to reload through displayData, then refreshes the list. Tapping the row's refresh area,
 * when a network is available, takes the station codes out of the stored source and destination
 * and opens TrainBetweenStations with the row's search fields as extras.
 */
package com.cyrario.sangam.indianrail.CustomData;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrario.sangam.indianrail.DBAdapter.TrainNameAdapterDb;
import com.cyrario.sangam.indianrail.R;
import com.cyrario.sangam.indianrail.TrainBetweenStations;
import com.cyrario.sangam.indianrail.Train_Name;

import java.util.ArrayList;

public class CustomData extends BaseAdapter {
    private Context context;
    /**
     * Id sets the row count. Source, Destination, Date, Class and Quota must hold at least as many
     * entries, because each bind reads every list at the same position and a shorter list throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> Id = new ArrayList<>();
    private ArrayList<String> Source = new ArrayList<>();
    private ArrayList<String> Destination = new ArrayList<>();
    private ArrayList<String> Date = new ArrayList<>();
    private ArrayList<String> Class = new ArrayList<>();
    private ArrayList<String> Quota = new ArrayList<>();
    TrainNameAdapterDb trainNameAdapterDb;

    /**
     * Keeps the caller's lists by reference, not as copies, so later changes to them appear after
     * notifyDataSetChanged.
     */
    public CustomData(Context context,

                      ArrayList<String> Id,
                      ArrayList<String> Source,
                      ArrayList<String> Destination,
                      ArrayList<String> Date,
                      ArrayList<String> Class,
                      ArrayList<String> Quota) {

        this.context = context;
        this.Id = Id;
        this.Source = Source;
        this.Destination = Destination;
        this.Date = Date;
        this.Class = Class;
        this.Quota = Quota;


    }

    @Override
    public int getCount() {
        // One row per Id, so an empty Id list gives an empty list.
        return Id.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        trainNameAdapterDb = new TrainNameAdapterDb(context);

        // A null convertView means no row can be reused, so a new row is inflated and its view
        // lookups are cached in a holder kept in the row's tag. A recycled row gets its holder
        // back from that tag instead.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.itemview_train_name_history, null);


            holder = new viewHolder();
            holder.trainNameIdHistory = (TextView) convertView.findViewById(R.id.trainNameIdHistory);
            holder.trainNameSourceHistory = (TextView) convertView.findViewById(R.id.trainNameSourceHistory);
            holder.trainNameDestinationHistory = (TextView) convertView.findViewById(R.id.trainNameDestinationHistory);
            holder.trainNameDateHistory = (TextView) convertView
                    .findViewById(R.id.trainNameDateHistory);
            holder.refresh_pnr2 = (LinearLayout) convertView.findViewById(R.id.refresh_pnr2);

            holder.refresh_pnr2.setTag(Id.get(position));

            holder.trainNametravelClassHistory = (TextView) convertView
                    .findViewById(R.id.trainNametravelClassHistory);

            holder.trainNametravelQuotaHistory = (TextView) convertView
                    .findViewById(R.id.trainNametravelQuotaHistory);

            holder.stop_tracking2 = (Button) convertView
                    .findViewById(R.id.stop_tracking2);
            // Attached only once per inflated row. The listener reads the record key from the
            // clicked button's tag at click time, not from a captured position, so it stays
            // correct after the row is recycled.
            holder.stop_tracking2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context must be a Train_Name activity, or the cast that follows the
                    // delete throws ClassCastException.
                    new TrainNameAdapterDb(context).deleteTitle(view.getTag().toString());
                    ((Train_Name) context).displayData();
                    notifyDataSetChanged();
                }
            });

            convertView.setTag(holder);

        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row deletes its own record.
        holder.stop_tracking2.setTag(Id.get(position));




        holder.trainNameIdHistory.setText(Id.get(position));
        holder.trainNameSourceHistory.setText("Source- "+Source.get(position));
        holder.trainNameDestinationHistory.setText( "Destination- "+ Destination.get(position));
        holder.trainNameDateHistory.setText(Date.get(position));
        holder.trainNametravelClassHistory.setText("Travel Class- "+ Class.get(position));
        holder.trainNametravelQuotaHistory.setText("Travel Quota- "+Quota.get(position));




        // Replaced on every bind so the listener captures this call's position rather than the
        // position the row had when it was inflated.
        holder.refresh_pnr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active network the tap does nothing.
                if (isConnected()) {
                    Intent TrainBetweenStationsIntent = new Intent(context, TrainBetweenStations.class);
                    String Source2 = Source.get(position);
                    // Only a value with exactly one dash is used. "NEW DELHI - NDLS" splits into
                    // two parts and yields NDLS. A value with no dash, with two dashes such as
                    // "A-B-C", or ending in a dash (split drops the trailing empty part) ends the
                    // click without opening anything.
                    if (Source2.contains("-") && Source2.split("-").length == 2) {

                    } else {
                        return;
                    }

                    if (!Source2.equals("")) {
                        // Keeps the station code, the trimmed text after the dash.
                        Source2 = Source2.split("-")[1].trim();
                    }

                    // The destination follows the same one-dash rule and the same extraction as
                    // the source.
                    String Dest2 = Destination.get(position);
                    if (Dest2.contains("-") && Dest2.split("-").length == 2) {

                    } else {
                        return;
                    }



                    if (!Dest2.equals("")) {
                        Dest2 = Dest2.split("-")[1].trim();
                    }

                    // The extra keys are capitalised. Date, Class and Quota are passed exactly as
                    // stored.
                    TrainBetweenStationsIntent.putExtra("Source",Source2);
                    TrainBetweenStationsIntent.putExtra("Destination", Dest2);
                    TrainBetweenStationsIntent.putExtra("Date", Date.get(position));
                    TrainBetweenStationsIntent.putExtra("Class", Class.get(position));
                    TrainBetweenStationsIntent.putExtra("Quota", Quota.get(position));
                    context.startActivity(TrainBetweenStationsIntent);


                }
            }
        });

        return convertView;
    }

    public class viewHolder {
        private TextView trainNameIdHistory;
        private TextView trainNameSourceHistory;
        private TextView trainNameDestinationHistory;
        private TextView trainNameDateHistory;
        private TextView trainNametravelClassHistory;
        private TextView trainNametravelQuotaHistory;
        private Button stop_tracking2;
        private LinearLayout refresh_pnr2;



    }


    /**
     * Returns true when an active network exists and is connected or connecting. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isConnected() {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }
}
