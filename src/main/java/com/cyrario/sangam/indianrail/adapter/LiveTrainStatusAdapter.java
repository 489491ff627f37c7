/*
 * Binds a train's per-station live status into RecyclerView rows. The row count comes from the
 * Schedule list, and each position reads both Schedule and stations at the same index, so the two
 * lists are expected to line up. The station name comes from Schedule, the code, times and delay
 * from stations, and the platform and distance from Schedule again. The station code given to the
 * constructor is shown in every row and colours the row whose code matches it. The other
 * constructor arguments are only stored.
 */
package com.cyrario.sangam.indianrail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrario.sangam.indianrail.R;
import com.cyrario.sangam.indianrail.WebSevices.LiveStatResponses;
import com.cyrario.sangam.indianrail.WebSevices.LiveTrainStat;
import com.cyrario.sangam.indianrail.WebSevices.Schedule;
import com.cyrario.sangam.indianrail.WebSevices.intermediateStations;
import com.cyrario.sangam.indianrail.WebSevices.stations;

import java.util.ArrayList;
import java.util.List;

public class LiveTrainStatusAdapter extends RecyclerView.Adapter<LiveTrainStatusAdapter.ViewHolder> {
    private Context context;
    private List<LiveTrainStat> LiveTrainStat = new ArrayList<>();
    private List<Schedule> Schedule = new ArrayList<>();
    private List<stations> stations = new ArrayList<>();
    private ViewHolder viewHolder;
    private LiveStatResponses liveStatResponses;
    private List<intermediateStations> intermediateStations = new ArrayList<>();
    private String stationCode;

    /**
     * The caller's lists are kept by reference, not copied, so later changes to them appear at the
     * next bind. Telling the adapter about those changes is left to the caller.
     */
    public LiveTrainStatusAdapter(Context context, List<com.cyrario.sangam.indianrail.WebSevices.LiveTrainStat> liveTrainStat, List<com.cyrario.sangam.indianrail.WebSevices.Schedule> schedule, List<com.cyrario.sangam.indianrail.WebSevices.stations> stations, List<intermediateStations> intermediateStations, LiveStatResponses liveStatResponses, String station_Code) {
        this.context = context;
        LiveTrainStat = liveTrainStat;
        Schedule = schedule;
        this.stations = stations;
        this.intermediateStations = intermediateStations;
        this.liveStatResponses = liveStatResponses;
        this.stationCode = station_Code;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row's layout params are resolved,
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.live_stat_adapter, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // This line sits outside the try block, so a null Schedule entry throws from here and is
        // not caught. The position is always below Schedule.size() because getItemCount returns
        // that size.
        viewHolder.tvStationNameLiveStat.setText(Schedule.get(position).StationName);
        // An exception here stops binding at that step and leaves the remaining fields as they
        // were, for example while stations is still shorter than Schedule.
        try {
            // stations is indexed with the same position as Schedule. A shorter stations list
            // makes get throw here, and the catch leaves this row showing only its name.
            viewHolder.tv_hidestation_code_live_stat.setText(stations.get(position).stnCode);
            // Highlights the row whose code matches the station passed in, which is null until the
            // train has left. The colour is only ever set here, so this relies on getItemViewType
            // keeping each holder on one position.
            if (stations.get(position).stnCode.equals(stationCode)) {
                viewHolder.licestatFullAdapter.setBackgroundColor(context.getResources().getColor(R.color.dark_green));
            }
            // This is the same value in every row, whether or not the row matches.
            viewHolder.tv_hidestation_code_live_stat2.setText(stationCode);
            // String concatenation turns a null time into the text "null", so the row would read
            // "Arr null" rather than throwing.
            viewHolder.tvArrivalLive.setText("Arr " + stations.get(position).schArrTime);
            viewHolder.tvDepartLive.setText("Dep " + stations.get(position).schDepTime);
            viewHolder.tvEstArrival.setText(stations.get(position).actArr);
            viewHolder.tvEstLive.setText(stations.get(position).actDep);
            // For example, a delayDep of "15" is shown as "15 min".
            viewHolder.tvDelayLive.setText(stations.get(position).delayDep + " min");
            viewHolder.tvPlatformLive.setText(Schedule.get(position).ExpectedPlatformNo);
            // No space is added, so a Distance of 120 shows as "120Km".
            viewHolder.tvDistanceStat.setText(Schedule.get(position).Distance + "Km");

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Schedule alone sets the row count. stations may be longer, but entries past
        // Schedule.size() are never shown.
        return Schedule.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever rows shift.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so a holder is only ever rebound to its own
        // position and never recycled into another row. The cost is one inflate per row.
        return i;
    }

    /**
     * Holds the row's views, which are looked up once per inflate so binding does not search the
     * tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStationNameLiveStat;
        private TextView tv_hidestation_code_live_stat;
        private TextView tv_hidestation_code_live_stat2;
        private TextView tvArrivalLive;
        private TextView tvDepartLive;
        private TextView tvEstArrival;
        private TextView tvEstLive;
        private TextView tvDelayLive;
        private TextView tvPlatformLive;
        private TextView tvDistanceStat;
        private LinearLayout licestatFullAdapter;

        public ViewHolder(View view) {
            super(view);
            tvStationNameLiveStat = (TextView) view.findViewById(R.id.tv_station_name_live_stat);
            tv_hidestation_code_live_stat = (TextView) view.findViewById(R.id.tv_hidestation_code_live_stat);
            tv_hidestation_code_live_stat2 = (TextView) view.findViewById(R.id.tv_hidestation_code_live_stat2);
            tvArrivalLive = (TextView) view.findViewById(R.id.tv_arrival_live);
            tvEstArrival = (TextView) view.findViewById(R.id.tv_est_arrival);
            tvDepartLive = (TextView) view.findViewById(R.id.tv_Depart_live);
            tvEstLive = (TextView) view.findViewById(R.id.tv_Est_live);
            tvDelayLive = (TextView) view.findViewById(R.id.tv_delay_live);
            tvPlatformLive = (TextView) view.findViewById(R.id.tv_platform_live);
            tvDistanceStat = (TextView) view.findViewById(R.id.tv_distance_stat);
            licestatFullAdapter = (LinearLayout) view.findViewById(R.id.licestatFullAdapter);
        }
    }
}
