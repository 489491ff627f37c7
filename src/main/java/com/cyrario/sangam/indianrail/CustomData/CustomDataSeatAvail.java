/*
 * Adapter that lists saved seat-availability searches, one row per id, showing each record's id,
 * source, destination, train number, date, class and quota. Seven parallel lists are read at the
 * same position, so each must have at least as many entries as the id list, which sets the row
 * count. A row's delete button removes the record through SeatAvailAdapterDb, asks the hosting
 * SeatAvail activity to display its data again and refreshes the list. When a network is
 * available, the refresh area pulls station codes and the train number out of the stored text and
 * opens SeatAvailData with them.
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

import com.cyrario.sangam.indianrail.DBAdapter.SeatAvailAdapterDb;
import com.cyrario.sangam.indianrail.R;
import com.cyrario.sangam.indianrail.SeatAvail;
import com.cyrario.sangam.indianrail.SeatAvailData;

import java.util.ArrayList;

public class CustomDataSeatAvail extends BaseAdapter {
    private Context context;
    private ArrayList<String> Id = new ArrayList<>();
    private ArrayList<String> Source = new ArrayList<>();
    private ArrayList<String> Destination = new ArrayList<>();
    private ArrayList<String> TrainNumber = new ArrayList<>();
    private ArrayList<String> Date = new ArrayList<>();
    private ArrayList<String> Class = new ArrayList<>();
    private ArrayList<String> Quota = new ArrayList<>();
    SeatAvailAdapterDb seatAvailAdapterDb;

    /**
     * Stores the caller's list references, not copies. All seven are string lists, so swapping two
     * arguments still compiles but shows and sends the wrong fields; the order is id, source,
     * destination, train number, date, class, quota.
     */
    public CustomDataSeatAvail(Context context, ArrayList<String> id, ArrayList<String> source, ArrayList<String> destionation, ArrayList<String> trainNumber, ArrayList<String> date, ArrayList<String> aClass, ArrayList<String> quota) {
        this.context = context;
        Id = id;
        Source = source;
        Destination = destionation;
        TrainNumber = trainNumber;
        Date = date;
        Class = aClass;
        Quota = quota;
    }

    @Override
    public int getCount() {
        return Id.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        seatAvailAdapterDb = new SeatAvailAdapterDb(context);
        viewHolder holder;
        // Builds the row and its holder only when no recycled view is given; a recycled view
        // brings its holder back through the view tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (View) inflater.inflate(R.layout.itemview_seat_avail_history, null);
            holder = new viewHolder();
            holder.trainSeatIdHistory = (TextView) convertView.findViewById(R.id.trainSeatIdHistory);
            holder.trainSeatSourceHistory = (TextView) convertView.findViewById(R.id.trainSeatSourceHistory);
            holder.trainSeatDestinationHistory = (TextView) convertView.findViewById(R.id.trainSeatDestinationHistory);
            holder.trainSeatDateHistory = (TextView) convertView.findViewById(R.id.trainSeatDateHistory);
            holder.refresh_seat2 = (LinearLayout) convertView.findViewById(R.id.refresh_seat2);
            holder.trainSeattravelClassHistory = (TextView) convertView.findViewById(R.id.trainSeattravelClassHistory);
            holder.SeatAvailQuotaHistory = (TextView) convertView.findViewById(R.id.trainNametravelQuotaHistory);
            holder.stop_tracking_seat2 = (Button) convertView.findViewById(R.id.stop_tracking_seat2);
            holder.trainSeatTrainNumberClassHistory = (TextView) convertView.findViewById(R.id.trainSeatTrainNumberClassHistory);
            holder.trainSeatQuotaClassHistory = (TextView) convertView.findViewById(R.id.trainSeatQuotaClassHistory);

            // Wired once per inflated row and reads the record id from the button tag when
            // clicked, so it follows the row's current binding. The context must be the SeatAvail
            // activity for the cast to succeed.
            holder.stop_tracking_seat2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SeatAvailAdapterDb(context).deleteTitle(v.getTag().toString());
                    ((SeatAvail) context).displayData();
                    CustomDataSeatAvail.this.notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Set on every call, so a recycled row deletes its own record.
        holder.stop_tracking_seat2.setTag(Id.get(position));
        holder.trainSeatIdHistory.setText(Id.get(position));
        // The "Source- " style prefixes are for display only; the refresh click reads the raw list
        // values, not this text.
        holder.trainSeatSourceHistory.setText("Source- " + Source.get(position));
        holder.trainSeatDestinationHistory.setText("Destination- " + Destination.get(position));
        holder.trainSeatTrainNumberClassHistory.setText("Train Number- " + TrainNumber.get(position));
        holder.trainSeatDateHistory.setText(Date.get(position));
        holder.trainSeattravelClassHistory.setText("Travel Class- " + Class.get(position));
        holder.trainSeatQuotaClassHistory.setText("Travel Quota- " + Quota.get(position));
        // A new listener on every bind, since it captures position and must match the row now
        // shown.
        holder.refresh_seat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewBtn) {
                // Offline, the click is ignored.
                if (isConnected()) {
                    // The intent is built before the checks below; if one of them returns, it is
                    // dropped and nothing starts.
                    Intent refreshClick = new Intent(context, SeatAvailData.class);
                    String SourceName = Source.get(position);
                    // Source must be two parts around exactly one "-". For example, "X - Y" splits
                    // into 2 and the station code Y, after the dash, is kept. With no dash or with
                    // more than one, the click returns and no screen opens. split drops trailing
                    // empty parts, so "X-" gives length 1 and also returns.
                    if (SourceName.contains("-")) {
                        if (SourceName.split("-").length == 2)
                            SourceName = !SourceName.equals("") ?
                                    SourceName.split("-")[1].trim()
                                    : SourceName;
                        else
                            return;
                    } else
                        return;

                    // Destination keeps the same two-part rule and is read only after the source
                    // passes; for example, "Some Station - ABC" gives "ABC".
                    String DestName = Destination.get(position);
                    if (DestName.contains("-")) {
                        if (DestName.split("-").length == 2)
                            DestName = !DestName.equals("") ?
                                    DestName.split("-")[1].trim()
                                    : DestName;
                        else
                            return;
                    } else
                        return;
                    // The train number is the part before the dash and has no dash check. Without
                    // a dash, split("-")[0] is the whole text.
                    String TrainNumberName = TrainNumber.get(position);
                    // For example, "12345 - Some Express" gives "12345", and "12345" with no dash
                    // stays "12345".
                    TrainNumberName = !TrainNumberName.equals("") ?
                            TrainNumberName.split("-")[0].trim()
                            : TrainNumberName;
                    // These key names are how the values reach SeatAvailData; renaming one here
                    // puts its value under a key the receiving screen may not read.
                    refreshClick.putExtra("SourceName", SourceName);
                    refreshClick.putExtra("DestName", DestName);
                    refreshClick.putExtra("TrainNumber", TrainNumberName);
                    // The date is stored as shown (dd/MM/yyyy from the picker) and goes out with
                    // dashes, as SeatAvail.getFare sends it. Class and quota go as stored.
                    refreshClick.putExtra("DateSelection", Date.get(position).replace("/", "-"));
                    refreshClick.putExtra("TravellingClass", Class.get(position));
                    refreshClick.putExtra("TravellingQuota", Quota.get(position));
                    context.startActivity(refreshClick);
                }
            }
        });

        return convertView;
    }

    public class viewHolder {
        private TextView trainSeatIdHistory;
        private TextView trainSeatSourceHistory;
        private TextView trainSeatDestinationHistory;
        private TextView trainSeatTrainNumberClassHistory;
        private TextView trainSeatDateHistory;
        private TextView trainSeattravelClassHistory;
        private TextView SeatAvailQuotaHistory;
        private TextView trainSeatQuotaClassHistory;
        private LinearLayout refresh_seat2;
        private Button stop_tracking_seat2;
    }

    public boolean isConnected() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline; a
        // network still connecting counts as connected.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            return true;
        else
            return false;
    }
}
