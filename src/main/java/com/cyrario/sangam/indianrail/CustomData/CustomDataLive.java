/*
 * Binds saved live-status lookups to list rows. Each row shows a train number and keeps a date,
 * read from one index of parallel lists. The delete button removes the record keyed by the Id on
 * its tag through TrainLiveStatDBAdapter, asks the hosting Live_Train_Status screen to reload
 * through displayData, then refreshes the list. When a network is available, tapping the refresh
 * area opens LiveTrainStatusData for the row's train number and date.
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

import com.cyrario.sangam.indianrail.DBAdapter.TrainLiveStatDBAdapter;
import com.cyrario.sangam.indianrail.LiveTrainStatusData;
import com.cyrario.sangam.indianrail.Live_Train_Status;
import com.cyrario.sangam.indianrail.R;

import java.util.ArrayList;

public class CustomDataLive extends BaseAdapter {
    private Context context;
    /**
     * Id sets the row count. TrainNumber and Date must be at least as long, since both are read at
     * every bound position.
     */
    private ArrayList<String> Id = new ArrayList<>();
    private ArrayList<String> TrainNumber = new ArrayList<>();
    private ArrayList<String> Date = new ArrayList<>();
    TrainLiveStatDBAdapter trainLiveStatDBAdapter;

    public CustomDataLive(Context context,

                          ArrayList<String> Id,
                          ArrayList<String> TrainNumber,
                          ArrayList<String> Date
                       ) {

        // The lists are kept by reference, so the caller's edits appear after
        // notifyDataSetChanged.
        this.context = context;
        this.Id = Id;
        this.TrainNumber = TrainNumber;
        this.Date = Date;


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
        trainLiveStatDBAdapter = new TrainLiveStatDBAdapter(context);

        // A new row is inflated only when none can be reused. Passing parent with false applies
        // the parent's layout parameters without attaching the row, which the list does itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.itemview_livestat_history, parent, false);


            holder = new viewHolder();
            holder.trainLiveStatDateHistory = (TextView) convertView
                    .findViewById(R.id.trainLiveStatDateHistory);
            holder.refresh_liveStat = (LinearLayout) convertView.findViewById(R.id.refresh_liveStat);
            holder.stop_trackingLiveStata = (Button) convertView
                    .findViewById(R.id.stop_trackingLiveStata);


            holder.trainLiveStatInivisibleDateHistory = (TextView) convertView
                    .findViewById(R.id.trainLiveStatInivisibleDateHistory);

            holder.trainLiveStatInivisibleDateHistory1 = (TextView) convertView
                    .findViewById(R.id.trainLiveStatInivisibleDateHistory1);

            holder.trainLiveStatInivisibleDateHistory2 = (TextView) convertView
                    .findViewById(R.id.trainLiveStatInivisibleDateHistory2);


            holder.refresh_liveStat.setTag(Id.get(position));

            // Attached only once per inflated row. It reads the delete key from the clicked
            // button's tag, and it needs the context to be a Live_Train_Status activity for the
            // reload cast.
            holder.stop_trackingLiveStata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new TrainLiveStatDBAdapter(context).deleteTitle(view.getTag().toString());
                    ((Live_Train_Status) context).displayData();
                    notifyDataSetChanged();
                }
            });

            convertView.setTag(holder);

        } else {
            holder = (viewHolder) convertView.getTag();

        }
        // Set on every call, so a recycled row deletes its own record.
        holder.stop_trackingLiveStata.setTag(Id.get(position));




        // The train number is shown in trainLiveStatDateHistory, and the date goes into the first
        // invisible view.
        holder.trainLiveStatDateHistory.setText(TrainNumber.get(position));
        holder.trainLiveStatInivisibleDateHistory.setText(Date.get(position));








        // Replaced on every bind so the click uses this row's current position.
        holder.refresh_liveStat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an active network the tap does nothing.
                if (isConnected()) {



                    Intent intent = new Intent(context, LiveTrainStatusData.class);

                    // For example, "12301 - HOWRAH RAJDHANI" becomes "12301".
                    String Num = TrainNumber.get(position);
                    if (!Num.equals("")) {
                        // Keeps the train number, the text before the first dash. A value with no
                        // dash is kept whole.
                        Num = Num.split("-")[0].trim();
                    }



                    // The date is passed exactly as stored, under the lowercase key "date".
                    intent.putExtra("trainNo", Num);
                    intent.putExtra("date", Date.get(position));


                    //to start activity
                    context.startActivity(intent);


                }
            }
        });

        return convertView;
    }

    public class viewHolder {
        private TextView trainLiveStatDateHistory;
        private TextView trainLiveStatInivisibleDateHistory;
        private TextView trainLiveStatInivisibleDateHistory1;
        private TextView trainLiveStatInivisibleDateHistory2;
        private Button stop_trackingLiveStata;
        private LinearLayout refresh_liveStat;


    }


    /**
     * Returns true when an active network is connected or connecting. With no active network the
     * result is false.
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
