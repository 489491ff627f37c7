/*
 * Shows one RecyclerView row per PassengerStatus entry, with its booking status, current status,
 * coach position and an optional prediction. The row count and each bind read the same list the
 * caller passed in, which is kept by reference.
 */
package com.cyrario.sangam.indianrail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrario.sangam.indianrail.R;
import com.cyrario.sangam.indianrail.WebSevices.PassengerStatus;

import java.util.List;

public class PnrInfoAdapter extends RecyclerView.Adapter<PnrInfoAdapter.ViewHolder> {
    private Context context;
    private List<PassengerStatus> PassengerStatus;

    private ViewHolder viewHolder;

    public PnrInfoAdapter(Context context, List<com.cyrario.sangam.indianrail.WebSevices.PassengerStatus> passengerStatus) {
        this.context = context;
        PassengerStatus = passengerStatus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.pnrinfolayout_adapter, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // A null status field passed to setText leaves the view empty, but a null list entry
        // throws here, since nothing in this method catches it.
        viewHolder.tvGgetBookingStatus.setText(PassengerStatus.get(position).BookingStatus);
        viewHolder.tvGetCurrentStatus.setText(PassengerStatus.get(position).CurrentStatus);
        // When Prediction is null, the view keeps whatever text and colour the layout gave it.
        // Because each row has its own view type, that state is never left over from another
        // passenger's row.
        if (PassengerStatus.get(position).Prediction!=null) {
            viewHolder.tvGetPrediction.setText(PassengerStatus.get(position).Prediction);
            viewHolder.tvGetPrediction.setTextColor(context.getResources().getColor(R.color.dark_green));
        }
        viewHolder.tvGetCoachPosition.setText(PassengerStatus.get(position).CoachPosition);

    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size() is called on it directly.
        return PassengerStatus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type, so holders are not shared
        // between rows and the conditional colour in onBindViewHolder cannot leak.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvGgetBookingStatus;
        private final TextView tvGetCurrentStatus;
        private final TextView tvGetPrediction;
        private final TextView tvGetCoachPosition;

        public ViewHolder(View view) {
            super(view);
            tvGgetBookingStatus = (TextView) view.findViewById(R.id.tv_get_booking_status);
            tvGetCurrentStatus = (TextView) view.findViewById(R.id.tv_get_current_status);
            tvGetPrediction = (TextView) view.findViewById(R.id.tv_get_prediction);
            tvGetCoachPosition = (TextView) view.findViewById(R.id.tv_get_coach_position);
        }
    }
}
