/*
 * Shows a train's route stops as RecyclerView rows from a list of Schedule entries. The ViewHolder
 * finds its eight text views once, and onBindViewHolder fills them from the entry at the row's
 * position: station name, arrival and departure labels, distance in km, halt minutes and a hidden
 * station code. A missing delay or expected platform is shown as "-".
 */
package com.cyrario.sangam.indianrail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrario.sangam.indianrail.R;
import com.cyrario.sangam.indianrail.WebSevices.Schedule;

import java.util.List;

public class TrainRouteAdapter extends RecyclerView.Adapter<TrainRouteAdapter.ViewHolder> {
    private List<Schedule> Schedule;
    private ViewHolder viewHolder;
    private Context context;

    public TrainRouteAdapter(Context context, List<Schedule> s) {
        this.context = context;
        this.Schedule = s;
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is only rebound at
        // the same position index.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_train_route_data_adapter, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvStationNameAdapter.setText(Schedule.get(position).StationName);
        holder.tvArrivalAdapter.setText("Arrive :" + Schedule.get(position).ArrivalTime);
        // The value is shown as given with " km" appended, so 120 reads "120 km".
        holder.tvDistanceAdapter.setText(Schedule.get(position).Distance + " km");
        holder.tvDepartAdapter.setText("Depart :" + Schedule.get(position).DepartureTime);
        // Stored in a hidden view so the row keeps the station code without showing it.
        holder.tv_hidestation_code_live_stat.setText(Schedule.get(position).StationCode);
        // A null delay shows "-" rather than the text "null".
        if (Schedule.get(position).arrivalDelay != null) {
            holder.tvAverageAdapter.setText(Schedule.get(position).arrivalDelay);
        } else holder.tvAverageAdapter.setText("-");

        if (Schedule.get(position).ExpectedPlatformNo != null) {
            holder.tvExpPlatformAdapter.setText(Schedule.get(position).ExpectedPlatformNo);
        } else holder.tvExpPlatformAdapter.setText("-");
        // HaltMinutes is not checked for null, so a missing value reads "null min".
        holder.tv_halt_adapter.setText(Schedule.get(position).HaltMinutes + " min");

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to the constructor, and binding indexes
        // that same list.
        return Schedule.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Final fields, all set once in the constructor from activity_train_route_data_adapter.
         */
        private final TextView tvStationNameAdapter;
        private final TextView tvArrivalAdapter;
        private final TextView tvDistanceAdapter;
        private final TextView tvDepartAdapter;
        private final TextView tvExpPlatformAdapter;
        private final TextView tvAverageAdapter;
        private final TextView tv_halt_adapter;
        private final TextView tv_hidestation_code_live_stat;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStationNameAdapter = itemView.findViewById(R.id.tv_station_name_adapter);
            tvArrivalAdapter = itemView.findViewById(R.id.tv_arrival_adapter);
            tvDepartAdapter = itemView.findViewById(R.id.tv_depart_adapter);
            tvAverageAdapter = itemView.findViewById(R.id.tv_average_adapter);
            tvDistanceAdapter = itemView.findViewById(R.id.tv_distance_adapter);
            tvExpPlatformAdapter = itemView.findViewById(R.id.tv_exp_platform_adapter);
            tv_halt_adapter = itemView.findViewById(R.id.tv_halt_adapter);
            tv_hidestation_code_live_stat = itemView.findViewById(R.id.tv_hidestation_code_live_stat);
        }
    }
}
