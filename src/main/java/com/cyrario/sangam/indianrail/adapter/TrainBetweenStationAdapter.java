/*
 * Shows a list of trains as rows in a RecyclerView and lets the user pick a follow-up screen for a
 * train. onCreateViewHolder inflates one row layout, and the ViewHolder looks up its views once.
 * onBindViewHolder fills those views from the Trains entry at the row's position. Each bind also
 * sends the train number as a local broadcast with the action "custom-message". Tapping a row
 * opens a four-item dialog that starts an activity, reading the train number and the station texts
 * back from hidden text views and adding the noteDate given at construction.
 */
package com.cyrario.sangam.indianrail.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrario.sangam.indianrail.Live_Train_Status;
import com.cyrario.sangam.indianrail.R;
import com.cyrario.sangam.indianrail.SeatAvail;
import com.cyrario.sangam.indianrail.TrainRouteData;
import com.cyrario.sangam.indianrail.Train_Fare;
import com.cyrario.sangam.indianrail.WebSevices.NotRunningTrains;
import com.cyrario.sangam.indianrail.WebSevices.Trains;

import java.util.ArrayList;
import java.util.List;

public class TrainBetweenStationAdapter extends RecyclerView.Adapter<TrainBetweenStationAdapter.ViewHolder> {
    /**
     * Backing list replaced by the constructor argument; getItemCount and every bind read it by
     * position.
     */
    private List<Trains> Trains = new ArrayList<>();
    private List<NotRunningTrains> NotRunningTrains = new ArrayList<>();
    private ViewHolder viewHolder;
    final int VIEW_TYPE_MESSAGE = 0;
    final int VIEW_TYPE_IMAGE = 1;
    private Context context;
    /**
     * Passed unchanged as the "noteDate" extra to the fare and seat-availability screens.
     */
    private String noteDate;

    public TrainBetweenStationAdapter(Context context, List<Trains> trains, String noteDate) {
        this.context = context;
        this.Trains = trains;
        this.noteDate = noteDate;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.train_btwn_station_adapter, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A NullPointerException inside the day block is printed and the rest of the bind still
        // runs, so the days handled before the failure keep their new state.
        try {
            if (Trains.get(position).DaysOfRun != null) {
                // A day shows its letter when the value is non-null and is not "false" in any
                // letter case, so "true", "TRUE" or "" all show it, while null or "FALSE" hides
                // the view with GONE.
                if (Trains.get(position).DaysOfRun.Sun != null && !Trains.get(position).DaysOfRun.Sun.equalsIgnoreCase("false"))
                    holder.tvSun.setText("S");
                else
                    holder.tvSun.setVisibility(View.GONE);
                if (Trains.get(position).DaysOfRun.Mon != null && !Trains.get(position).DaysOfRun.Mon.equalsIgnoreCase("false"))
                    holder.tvMon.setText("M");
                else
                    holder.tvMon.setVisibility(View.GONE);
                if (Trains.get(position).DaysOfRun.Tue != null && !Trains.get(position).DaysOfRun.Tue.equalsIgnoreCase("false"))
                    holder.tvTue.setText("T");
                else
                    holder.tvTue.setVisibility(View.GONE);
                if (Trains.get(position).DaysOfRun.Wed != null && !Trains.get(position).DaysOfRun.Wed.equalsIgnoreCase("false"))
                    holder.tvWed.setText("W");
                else
                    holder.tvWed.setVisibility(View.GONE);
                // Thursday and Saturday use two-letter labels ("Th", "Sa") so they differ from
                // Tuesday ("T") and Sunday ("S").
                if (Trains.get(position).DaysOfRun.Thu != null && !Trains.get(position).DaysOfRun.Thu.equalsIgnoreCase("false"))
                    holder.tvThu.setText("Th");
                else
                    holder.tvThu.setVisibility(View.GONE);
                if (Trains.get(position).DaysOfRun.Fri != null && !Trains.get(position).DaysOfRun.Fri.equalsIgnoreCase("false"))
                    holder.tvFri.setText("F");
                else
                    holder.tvFri.setVisibility(View.GONE);
                if (Trains.get(position).DaysOfRun.Sat != null && !Trains.get(position).DaysOfRun.Sat.equalsIgnoreCase("false"))
                    holder.tvSat.setText("Sa");
                else
                    holder.tvSat.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        holder.tvTrainNameTbs.setBackgroundColor(873369);
        // This text, such as "Name - CODE", is read back by the dialog and sent as the "source"
        // extra, so changing its format changes what the fare and seat screens receive.
        holder.tv_for_tranfer_data_tbs.setText(Trains.get(position).SourceName + " - " + Trains.get(position).Source);
        holder.tv_for_tranfer_data_destination_tbs.setText(Trains.get(position).DestinationName + " - " + Trains.get(position).Destination);
        holder.tvTrainNameTbs.setText(Trains.get(position).TrainName + "(" + Trains.get(position).TrainNo + ")");
        // This colour comes after the one set above, so it is the background the view ends up
        // with.
        holder.tvTrainNameTbs.setBackgroundColor(context.getResources().getColor(R.color.blue));
        holder.tvTrainNameTbs.setTextColor(context.getResources().getColor(R.color.white));
        // Station names are shown only when both are present; if either is null, both lines fall
        // back to the codes, so the two lines never mix names and codes.
        if (Trains.get(position).SourceName != null && Trains.get(position).DestinationName != null) {
            holder.tvSourceNameTbs.setText(Trains.get(position).SourceName + "(" + Trains.get(position).DepartureTime + ")");
            holder.tvDestinationNameTbs.setText(Trains.get(position).DestinationName + "(" + Trains.get(position).ArrivalTime + ")");
        } else {
            holder.tvSourceNameTbs.setText(Trains.get(position).Source + "(" + Trains.get(position).DepartureTime + ")");
            holder.tvDestinationNameTbs.setText(Trains.get(position).Destination + "(" + Trains.get(position).ArrivalTime + ")");
        }

        // Duration is shown as given with "h" appended, so a value of "5:30" reads "5:30h".
        holder.tvDuration.setText(Trains.get(position).Duration + "h");
        // The hidden view holds the train number that both the broadcast below and every dialog
        // choice read.
        holder.tvInvisibleTrainNumberTbs.setText(Trains.get(position).TrainNo);
        // Broadcast the bound train number to local listeners
        String trainNumber = holder.tvInvisibleTrainNumberTbs.getText().toString();
        // The broadcast is sent on every bind, not on a tap, so scrolling sends one per bound row,
        // and a listener ends up with the most recently bound train rather than the one the user
        // picked.
        Intent intent = new Intent("custom-message");
        intent.putExtra("trainNumber", trainNumber);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        holder.iTravelClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }

        });
        // There are only four class slots, filled in list order; a fifth class and later ones are
        // not shown. A null Classes list hides all four.
        if (Trains.get(position).Classes != null) {
            // Slots are filled in list order and only the filled ones are set VISIBLE. With two
            // classes, slots 1 and 2 are shown and slots 3 and 4 keep their layout visibility, and
            // an empty list leaves all four untouched.
            for (int i = 0; i < Trains.get(position).Classes.size(); i++) {
                if (i == 0) {
                    holder.iTravelClass.setText(Trains.get(position).Classes.get(i));
                    holder.iTravelClass.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    holder.iTravelClass2.setText(Trains.get(position).Classes.get(i));
                    holder.iTravelClass2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    holder.iTravelClass3.setText(Trains.get(position).Classes.get(i));
                    holder.iTravelClass3.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    holder.iTravelClass4.setText(Trains.get(position).Classes.get(i));
                    holder.iTravelClass4.setVisibility(View.VISIBLE);
                } else {
                    // Reached at i == 4, which ends the loop after the four slots are used.
                    break;
                }
            }
        } else {
            holder.iTravelClass.setVisibility(View.GONE);
            holder.iTravelClass2.setVisibility(View.GONE);
            holder.iTravelClass3.setVisibility(View.GONE);
            holder.iTravelClass4.setVisibility(View.GONE);
        }
        holder.llTrainBetStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of these labels must match the switch cases below: 0 fare, 1 route, 2
                // live status, 3 seat availability.
                final CharSequence items[] = new CharSequence[]{"Fare Enquiry", "Train Route", "Train Live Status", "Seat Availabillity"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog title is the "TrainName(TrainNo)" text already bound to the row.
                builder.setTitle(holder.tvTrainNameTbs.getText().toString());
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped label in items.
                        switch (which) {
                            case 0:
                                // The fare screen receives the train number, the "Name - CODE"
                                // source and destination texts, and the adapter's noteDate.
                                Intent trainFareIntent = new Intent(context, Train_Fare.class);
                                trainFareIntent.putExtra("trainNumber", holder.tvInvisibleTrainNumberTbs.getText().toString());
                                trainFareIntent.putExtra("source", holder.tv_for_tranfer_data_tbs.getText().toString());
                                trainFareIntent.putExtra("dest", holder.tv_for_tranfer_data_destination_tbs.getText().toString());
                                trainFareIntent.putExtra("noteDate", noteDate);
                                context.startActivity(trainFareIntent);
                                break;
                            case 1:
                                Intent trainRouteIntent = new Intent(context, TrainRouteData.class);
                                // The route screen's extra key is "TrainNo", unlike the
                                // "trainNumber" key the other three screens use.
                                trainRouteIntent.putExtra("TrainNo", holder.tvInvisibleTrainNumberTbs.getText().toString());
                                context.startActivity(trainRouteIntent);
                                break;
                            case 2:
                                Intent liveStatusIntent = new Intent(context, Live_Train_Status.class);
                                // The live status screen receives only the train number.
                                liveStatusIntent.putExtra("trainNumber", holder.tvInvisibleTrainNumberTbs.getText().toString());
                                context.startActivity(liveStatusIntent);
                                break;
                            case 3:
                                // The seat screen receives the same four extras as the fare
                                // screen.
                                Intent seatAvailIntent = new Intent(context, SeatAvail.class);
                                seatAvailIntent.putExtra("trainNumber", holder.tvInvisibleTrainNumberTbs.getText().toString());
                                seatAvailIntent.putExtra("source", holder.tv_for_tranfer_data_tbs.getText().toString());
                                seatAvailIntent.putExtra("dest", holder.tv_for_tranfer_data_destination_tbs.getText().toString());
                                seatAvailIntent.putExtra("noteDate", noteDate);
                                context.startActivity(seatAvailIntent);
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes only from Trains, matching the index that onBindViewHolder uses.
        return Trains.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids change when rows shift.
        return position;
    }


    /**
     * Holds the row's views so that binding does not search the layout again; fields are filled
     * only in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTrainNameTbs;
        private TextView tvSourceNameTbs;
        private TextView tvDestinationNameTbs;
        private TextView tvInvisibleTrainNumberTbs;
        private TextView tvDuration;
        private TextView iTravelClass;
        private TextView iTravelClass2;
        private TextView iTravelClass3;
        private TextView iTravelClass4;
        private LinearLayout llTrainBetStation;
        public TextView tvDepartureNameTbs;
        public TextView tvArrivalNameTbs;
        private TextView tv_for_tranfer_data_tbs;
        private TextView tv_for_tranfer_data_destination_tbs;
        private TextView tvMon;
        private TextView tvTue;
        private TextView tvWed;
        private TextView tvThu;
        private TextView tvFri;
        private TextView tvSat;
        private TextView tvSun;
        private TextView tvTo;

        public ViewHolder(View itemView) {
            // Every lookup is by id in train_btwn_station_adapter, so a missing id leaves its
            // field null and the first bind that uses it throws.
            super(itemView);
            tv_for_tranfer_data_destination_tbs = itemView.findViewById(R.id.tv_for_tranfer_data_destination_tbs);
            llTrainBetStation = itemView.findViewById(R.id.llTrainBetStation);
            tvTrainNameTbs = itemView.findViewById(R.id.tv_train_name_tbs);
            tvSourceNameTbs = itemView.findViewById(R.id.tv_source_name_tbs);
            tvTo = itemView.findViewById(R.id.tv_to);
            tv_for_tranfer_data_tbs = itemView.findViewById(R.id.tv_for_tranfer_data_tbs);
            tvDestinationNameTbs = itemView.findViewById(R.id.tv_destination_name_tbs);
            tvInvisibleTrainNumberTbs = itemView.findViewById(R.id.tv_invisible_train_number_tbs);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            iTravelClass = itemView.findViewById(R.id.iTravelClass);
            iTravelClass2 = itemView.findViewById(R.id.iTravelClass2);
            iTravelClass3 = itemView.findViewById(R.id.iTravelClass3);
            iTravelClass4 = itemView.findViewById(R.id.iTravelClass4);
            tvMon = itemView.findViewById(R.id.tv_mon);
            tvTue = itemView.findViewById(R.id.tv_tue);
            tvWed = itemView.findViewById(R.id.tv_wed);
            tvThu = itemView.findViewById(R.id.tv_thu);
            tvFri = itemView.findViewById(R.id.tv_fri);
            tvSat = itemView.findViewById(R.id.tv_sat);
            tvSun = itemView.findViewById(R.id.tv_sun);
        }
    }
}
