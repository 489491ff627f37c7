/*
 * Binds saved PNR numbers to list rows, pairing each record Id with its PNR at the same index. The
 * delete button removes the record keyed by the Id on its tag through PnrDBAdapter, makes the
 * hosting PnrStatusActivity reload through displayData, then refreshes the list. When a network is
 * available, tapping the refresh area opens PnrInfo for that row's PNR.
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

import com.cyrario.sangam.indianrail.DBAdapter.PnrDBAdapter;
import com.cyrario.sangam.indianrail.PnrInfo;
import com.cyrario.sangam.indianrail.PnrStatusActivity;
import com.cyrario.sangam.indianrail.R;

import java.util.ArrayList;

public class CustomDataPnr extends BaseAdapter {
    private Context context;
    /**
     * Id sets the row count, so PNR must be at least as long as Id.
     */
    private ArrayList<String> Id = new ArrayList<>();
    private ArrayList<String> PNR = new ArrayList<>();
    PnrDBAdapter pnrDBAdapter;

    /**
     * Both lists are kept by reference, not copied.
     */
    public CustomDataPnr(Context context, ArrayList<String> Id, ArrayList<String> PNR) {

        this.context = context;
        this.Id = Id;
        this.PNR = PNR;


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
        pnrDBAdapter = new PnrDBAdapter(context);

        // Inflates a row only when none is offered for reuse. The holder with its cached views
        // rides in the row's tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.itemview_pnr_history, parent, false);


            holder = new viewHolder();
            holder.pnrTxt = (TextView) convertView
                    .findViewById(R.id.pnrTxt);
            holder.stop_tracking = (Button) convertView
                    .findViewById(R.id.stop_tracking);
            holder.refresh_pnr  = (LinearLayout)convertView.findViewById(R.id.refresh_pnr);



            // Attached only once per inflated row. It reads the key from the button's tag at click
            // time, and it needs the context to be a PnrStatusActivity or the reload cast throws.
            holder.stop_tracking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new PnrDBAdapter(context).deleteTitle(view.getTag().toString());
                    ((PnrStatusActivity) context).displayData();
                    notifyDataSetChanged();
                }
            });

            convertView.setTag(holder);

        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Set on every bind, not just at inflation, so a recycled row's button deletes the record
        // it now shows.
        holder.stop_tracking.setTag(Id.get(position));




        holder.pnrTxt.setText("PNR No - "+PNR.get(position));




        // Reset on every bind to capture the current position. The PNR is passed unparsed under
        // "Pnr", and the tap does nothing while offline.
        holder.refresh_pnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnected()) {
                    Intent PnrInfoIntent = new Intent(context, PnrInfo.class);
                    PnrInfoIntent.putExtra("Pnr", PNR.get(position));
                    context.startActivity(PnrInfoIntent);


                }
            }
        });

        return convertView;
    }

    public class viewHolder {
        private TextView pnrTxt;
        private Button stop_tracking;
        private LinearLayout refresh_pnr;



    }


    /**
     * Returns true only for an active network that is connected or connecting. If no active
     * network exists, the result is false.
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
