/*
 * Adapter that shows one row per saved train-route record, each with the stored train text, a
 * button that deletes the record and a refresh area that opens the route screen. The id list sets
 * the row count, and the train-number list is read at the same position, so both must hold
 * matching entries in the same order. A delete goes through TrainRouteDBAdapter, then asks the
 * hosting TrainRoute activity to display its data again and refreshes this adapter. Opening the
 * route screen needs an active or connecting network.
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

import com.cyrario.sangam.indianrail.DBAdapter.TrainRouteDBAdapter;
import com.cyrario.sangam.indianrail.R;
import com.cyrario.sangam.indianrail.TrainRoute;
import com.cyrario.sangam.indianrail.TrainRouteData;

import java.util.ArrayList;

public class CustomDataRoute extends BaseAdapter {
    private Context context;
    private ArrayList<String> Id = new ArrayList<>();
    private ArrayList<String> TrainNumber = new ArrayList<>();
    TrainRouteDBAdapter trainRouteDBAdapter;

    /**
     * Keeps the caller's list references rather than copies, so later changes to those lists show
     * after notifyDataSetChanged.
     */
    public CustomDataRoute(Context context, ArrayList<String> id, ArrayList<String> trainNumber) {
        this.context = context;
        Id = id;
        TrainNumber = trainNumber;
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        trainRouteDBAdapter = new TrainRouteDBAdapter(context);
        viewHolder holder;
        // Inflates and wires a row only when no recycled view is offered; the holder is stored in
        // the view's tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.itemview_train_route, parent, false);
            holder = new viewHolder();
            holder.trainRouteTrainHistory = (TextView) convertView.findViewById(R.id.trainRouteTrainHistory);
            holder.stop_trackingRoute = (Button) convertView.findViewById(R.id.stop_trackingRoute);
            holder.refresh_route = (LinearLayout) convertView.findViewById(R.id.refresh_route);

            // Set once per inflated row and reads the record id from the button tag at click time,
            // so it deletes whichever record the row shows now. The context must be a TrainRoute
            // activity or the cast fails.
            holder.stop_trackingRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TrainRouteDBAdapter(context).deleteTitle(v.getTag().toString());
                    ((TrainRoute) context).displayData();
                    CustomDataRoute.this.notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row deletes its own record.
        holder.stop_trackingRoute.setTag(Id.get(position));
        holder.trainRouteTrainHistory.setText(TrainNumber.get(position));
        // Replaced on every bind because it captures position; keeping the old one would open the
        // train of the row this view showed before.
        holder.refresh_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewBtn) {
                // With no active network the click does nothing.
                if (isConnected()) {
                    Intent routeDisplay = new Intent(context, TrainRouteData.class);
                    String trainNumber = TrainNumber.get(position);
                    // Keeps the train number, the text before the first dash.
                    trainNumber = !trainNumber.equals("") ?
                            trainNumber.split("-")[0].trim()
                            : trainNumber;
                    // For example, stored text "12345 - Some Express" is sent as "12345" under the
                    // key TrainNo.
                    routeDisplay.putExtra("TrainNo", trainNumber);
                    context.startActivity(routeDisplay);
                }
            }
        });
        return convertView;
    }

    public class viewHolder {
        private TextView trainRouteTrainHistory;
        private Button stop_trackingRoute;
        private LinearLayout refresh_route;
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
