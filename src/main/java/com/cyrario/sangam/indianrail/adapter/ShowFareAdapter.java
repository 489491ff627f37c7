/*
 * Lists Details entries as key and value pairs, one RecyclerView row each, with Key in one text
 * view and Value beside it. The caller's list is kept by reference, and it is what getItemCount
 * and onBindViewHolder both read.
 */
package com.cyrario.sangam.indianrail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrario.sangam.indianrail.R;
import com.cyrario.sangam.indianrail.WebSevices.Details;

import java.util.List;

public class ShowFareAdapter extends RecyclerView.Adapter<ShowFareAdapter.ViewHolder> {

    private ViewHolder viewHolder;
    private Context context;
    private List<Details> Details;

    public ShowFareAdapter(Context context, List<com.cyrario.sangam.indianrail.WebSevices.Details> details) {
        this.context = context;
        Details = details;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.show_fare_adapter, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ShowFareAdapter.ViewHolder viewHolder, int position) {

        // A null entry in the list throws here, since nothing catches it, while a null Key or
        // Value simply leaves that text view empty.
        viewHolder.tv_base_charge.setText(Details.get(position).Key);
        viewHolder.tv_base_charge_price.setText(Details.get(position).Value);

    }

    @Override
    public int getItemCount() {
        // Rows appear in the same order as the list, and an empty list shows no rows.
        return Details.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means no holder is reused across rows, at the cost of
        // inflating a layout for every entry.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_base_charge;
        private TextView tv_base_charge_price;

        public ViewHolder(View view) {
            super(view);
            tv_base_charge = (TextView) view.findViewById(R.id.tv_base_charge);
            tv_base_charge_price = (TextView) view.findViewById(R.id.tv_base_charge_price);
        }
    }
}
