/*
 * Binds saved fare searches to list rows. Each row shows an Id, source, destination, train number,
 * date, class and quota read from one index of seven parallel lists. The delete button removes the
 * record keyed by the Id stored on it through TrainFareDBAdapter.deleteTitleFare, makes the
 * hosting Train_Fare screen reload via displayDataFare, then refreshes the list. The row's refresh
 * area, when a network is available, pulls the station codes and train number out of the stored
 * text and opens ShowFare with them plus the row's date, class and quota.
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

import com.cyrario.sangam.indianrail.DBAdapter.TrainFareDBAdapter;
import com.cyrario.sangam.indianrail.R;
import com.cyrario.sangam.indianrail.ShowFare;
import com.cyrario.sangam.indianrail.Train_Fare;

import java.util.ArrayList;

public class CustomDataFare extends BaseAdapter {
    private Context context;
    /**
     * Id sets the row count. The other six lists must be at least as long, since each bind reads
     * all of them at the same position.
     */
    private ArrayList<String> Id = new ArrayList<>();
    private ArrayList<String> Source = new ArrayList<>();
    private ArrayList<String> Destination = new ArrayList<>();
    private ArrayList<String> TrainNumber = new ArrayList<>();
    private ArrayList<String> Date = new ArrayList<>();
    private ArrayList<String> Class = new ArrayList<>();
    private ArrayList<String> Quota = new ArrayList<>();
    TrainFareDBAdapter trainFareDBAdapter;

    /**
     * Stores the caller's lists by reference, so edits to them show up after notifyDataSetChanged.
     */
    public CustomDataFare(Context context,

                          ArrayList<String> Id,
                          ArrayList<String> Source,
                          ArrayList<String> Destination,
                          ArrayList<String> TrainNumber,
                          ArrayList<String> Date,
                          ArrayList<String> Class,
                          ArrayList<String> Quota) {

        this.context = context;
        this.Id = Id;
        this.Source = Source;
        this.Destination = Destination;
        this.TrainNumber = TrainNumber;
        this.Date = Date;
        this.Class = Class;
        this.Quota = Quota;


    }

    @Override
    public int getCount() {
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

        // All binding runs in one try block. Any exception, such as a list shorter than Id, is
        // printed and swallowed, and the view is returned as far as it was filled. If inflation
        // itself fails, the returned view is null.
        try {
            trainFareDBAdapter = new TrainFareDBAdapter(context);

            // A new row is inflated only when none is offered for reuse. Its view lookups are
            // cached in a holder stored as the row's tag and read back for recycled rows.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.itemview_train_fare_history, null);


                holder = new viewHolder();
                holder.trainNameIdHistory = (TextView) convertView.findViewById(R.id.trainNameIdHistory1);
                holder.trainNameSourceHistory = (TextView) convertView.findViewById(R.id.trainNameSourceHistory1);
                holder.trainNameDestinationHistory = (TextView) convertView.findViewById(R.id.trainNameDestinationHistory1);
                holder.trainNameDateHistory = (TextView) convertView
                        .findViewById(R.id.trainNameDateHistory1);
                holder.refresh_pnr21 = (LinearLayout) convertView.findViewById(R.id.refresh_pnr21);
                holder.trainNametravelClassHistory = (TextView) convertView
                        .findViewById(R.id.trainNametravelClassHistory1);
                holder.trainNametravelQuotaHistory = (TextView) convertView
                        .findViewById(R.id.trainNametravelQuotaHistory1);
                holder.stop_tracking21 = (Button) convertView
                        .findViewById(R.id.stop_tracking21);
                holder.trainNumberHistory = (TextView) convertView
                        .findViewById(R.id.trainNameTrainNumberHistory);



                // Attached only once per inflated row. The key comes from the clicked button's tag
                // at click time, so the listener keeps working after the row is recycled for
                // another position.
                holder.stop_tracking21.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The context must be a Train_Fare activity, or the cast after the delete
                        // throws ClassCastException.
                        new TrainFareDBAdapter(context).deleteTitleFare(view.getTag().toString());
                        ((Train_Fare) context).displayDataFare();
                        notifyDataSetChanged();
                    }
                });

                convertView.setTag(holder);

            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // The row's Id is stored on the button on every bind and read back as the delete key.
            holder.stop_tracking21.setTag(Id.get(position));




            holder.trainNameIdHistory.setText(Id.get(position));
            holder.trainNameSourceHistory.setText("Source- "+Source.get(position));
            holder.trainNameDestinationHistory.setText( "Destination- "+ Destination.get(position));
            holder.trainNumberHistory.setText( "Train Number- "+ TrainNumber.get(position));
            holder.trainNameDateHistory.setText(Date.get(position));
            holder.trainNametravelClassHistory.setText("Travel Class- "+ Class.get(position));
            holder.trainNametravelQuotaHistory.setText("Travel Quota- "+Quota.get(position));




            // Set again on every bind so the listener captures the current position.
            holder.refresh_pnr21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an active network the tap is ignored.
                    if (isConnected()) {
                        Intent ShowFareIntent = new Intent(context, ShowFare.class);
                        String Source2 = Source.get(position);


                        // The source must contain exactly one dash. "MUMBAI CST - CSTM" gives the
                        // two parts needed and yields CSTM. A value with no dash, or with two
                        // dashes like "A-B-C", returns before anything is opened.
                        if (Source2.contains("-") && Source2.split("-").length == 2) {

                        } else {
                            return;
                        }


                        if (!Source2.equals("")) {
                            // Keeps the station code, the trimmed text after the dash.
                            Source2 = Source2.split("-")[1].trim();

                        }

                        String Dest2 = Destination.get(position);
                        // The destination is checked and cut down to its code by the same one-dash
                        // rule as the source.
                        if (Dest2.contains("-") && Dest2.split("-").length == 2) {

                        } else {
                            return;
                        }

                        if (!Dest2.equals("")) {
                            Dest2 = Dest2.split("-")[1].trim();
                        }

                        // The train number gets no dash-count check, so it never stops the click.
                        // For example, "12951 - RAJDHANI" becomes "12951".
                        String Num = TrainNumber.get(position);
                        if (!Num.equals("")) {
                            // Keeps the train number, the trimmed text before the first dash. With
                            // no dash, split("-")[0] is the whole string.
                            Num = Num.split("-")[0].trim();
                        }




                        // The keys here are lowercase, and the date goes under "doj". Date, class
                        // and quota are passed as stored.
                        ShowFareIntent.putExtra("source",Source2);
                        ShowFareIntent.putExtra("dest", Dest2);
                        ShowFareIntent.putExtra("number", Num);
                        ShowFareIntent.putExtra("doj", Date.get(position));
                        ShowFareIntent.putExtra("class", Class.get(position));
                        ShowFareIntent.putExtra("quota", Quota.get(position));
                        context.startActivity(ShowFareIntent);


                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }


        return convertView;
    }

    public class viewHolder {
        private TextView trainNameIdHistory;
        private TextView trainNameSourceHistory;
        private TextView trainNameDestinationHistory;
        private TextView trainNumberHistory;
        private TextView trainNameDateHistory;
        private TextView trainNametravelClassHistory;
        private TextView trainNametravelQuotaHistory;
        private Button stop_tracking21;
        private LinearLayout refresh_pnr21;



    }


    /**
     * Returns true only when there is an active network that is connected or connecting. A null
     * active network gives false.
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
