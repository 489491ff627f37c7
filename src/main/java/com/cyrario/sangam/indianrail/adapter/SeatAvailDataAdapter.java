/*
 * Builds one RecyclerView row per index, taking data from eight parallel lists of
 * SeatAvailabilityResponse, one list per named key. For each position, onBindViewHolder checks the
 * lists in a fixed order (SL, _2A, _3A, _1A, _2S, _3E, CC, FC) and uses the first entry whose
 * field of the same name is not null. It shows that entry's Prediction in one colour and its
 * CurrentStatus in another, and turns its Doj timestamp into a two-line day, month and weekday
 * label. If no list has data at that index, the row's three views are hidden. The row count is
 * taken from _2A, and all bind errors are caught and printed.
 */
package com.cyrario.sangam.indianrail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrario.sangam.indianrail.R;
import com.cyrario.sangam.indianrail.WebSevices.SeatAvailabilityResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SeatAvailDataAdapter extends RecyclerView.Adapter<SeatAvailDataAdapter.ViewHolder>{

    /**
     * Each list is read at the same position as the others. Each entry is read only through the
     * field that shares the list's name, so, for example, _3A.get(i)._3A.
     */
    private List<SeatAvailabilityResponse> SL = new ArrayList<>();
    private List<SeatAvailabilityResponse> _2A = new ArrayList<>();
    private List<SeatAvailabilityResponse> _3A = new ArrayList<>();
    public List<SeatAvailabilityResponse> _1A = new ArrayList<>();
    public List<SeatAvailabilityResponse> _2S = new ArrayList<>();
    public List<SeatAvailabilityResponse> _3E = new ArrayList<>();
    public List<SeatAvailabilityResponse> CC = new ArrayList<>();
    public List<SeatAvailabilityResponse> FC = new ArrayList<>();
    private Context context;
    private ViewHolder viewHolder;
    private String dateSelection;

    /**
     * The lists are kept by reference, not copied. The date argument is only stored.
     */
    public SeatAvailDataAdapter(Context context, List<SeatAvailabilityResponse> SL, List<SeatAvailabilityResponse> _2A,
                                List<SeatAvailabilityResponse> _3A, List<SeatAvailabilityResponse> _1A,
                                List<SeatAvailabilityResponse> _2S, List<SeatAvailabilityResponse> _3E,
                                List<SeatAvailabilityResponse> CC, List<SeatAvailabilityResponse> FC, String date) {
        this.context = context;
        this.SL = SL;
        this._2A = _2A;
        this._3A = _3A;
        this._1A = _1A;
        this._2S = _2S;
        this._3E = _3E;
        this.CC = CC;
        this.FC = FC;
        this.dateSelection = date;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.seat_avail_activity_adapter, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The catch below absorbs three kinds of failure: IndexOutOfBoundsException when a list is
        // shorter than _2A, NullPointerException from a null entry, and ParseException from a Doj
        // that does not match the pattern.
        try {
            // SL is checked first, so when several lists have data at this index, SL wins and the
            // later lists are not read.
            if (SL.get(position).SL!=null) {
                String prediction = SL.get(position).SL.Prediction;
                viewHolder.tv_prediction.setText(prediction);
                viewHolder.tv_prediction.setTextColor(context.getResources().getColor(R.color.dark_green));
                viewHolder.tv_confirmTktStatus.setText(SL.get(position).SL.CurrentStatus);
                // The prediction and status colours are set on every bound branch, so a row never
                // shows the layout's default colours once it has data.
                viewHolder.tv_confirmTktStatus.setTextColor(context.getResources().getColor(R.color.red1));

                // Unlike the other branches, this one sets the date view only after a successful
                // parse, so a bad Doj leaves the view's earlier text in place.
                String dateofjourney = SL.get(position).SL.Doj;
                    // The input must look like year-month-day, a literal T, then hours, minutes
                    // and seconds. Any fractional seconds or time zone after that are ignored,
                    // because parse(String) stops reading once the pattern is matched.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    // The output is a two-digit day and the full month name, a newline, then the
                    // full weekday name, in the device's default locale. So day 5 of a month
                    // prints as "05", followed by the month name and, on the next line, the
                    // weekday.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM\nEEEE");
                    String date = sdf1.format(sdf.parse(dateofjourney));
                    viewHolder.tv_date_for_seatAvail.setText(date);

            } else
            if (_2A.get(position)._2A!=null) {
                viewHolder.tv_prediction.setText(_2A.get(position)._2A.Prediction);
                viewHolder.tv_prediction.setTextColor(context.getResources().getColor(R.color.dark_green));
                viewHolder.tv_confirmTktStatus.setText(_2A.get(position)._2A.CurrentStatus);
                viewHolder.tv_confirmTktStatus.setTextColor(context.getResources().getColor(R.color.red1));
                // The raw Doj is shown before parsing, so if parse throws, the unformatted
                // timestamp stays visible instead of the two-line label.
                viewHolder.tv_date_for_seatAvail.setText(_2A.get(position)._2A.Doj);
                String dateofjourney = _2A.get(position)._2A.Doj;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM\nEEEE");
                String date = sdf1.format(sdf.parse(dateofjourney));
                viewHolder.tv_date_for_seatAvail.setText(date);

            } else if (_3A.get(position)._3A!=null){
                viewHolder.tv_prediction.setText(_3A.get(position)._3A.Prediction);
                viewHolder.tv_prediction.setTextColor(context.getResources().getColor(R.color.dark_green));
                viewHolder.tv_confirmTktStatus.setText(_3A.get(position)._3A.CurrentStatus);
                viewHolder.tv_confirmTktStatus.setTextColor(context.getResources().getColor(R.color.red1));
                viewHolder.tv_date_for_seatAvail.setText(_3A.get(position)._3A.Doj);
                String dateofjourney = _3A.get(position)._3A.Doj;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM\nEEEE");
                String date = sdf1.format(sdf.parse(dateofjourney));
                viewHolder.tv_date_for_seatAvail.setText(date);

            } else if (_1A.get(position)._1A!=null) {
                viewHolder.tv_prediction.setText(_1A.get(position)._1A.Prediction);
                viewHolder.tv_prediction.setTextColor(context.getResources().getColor(R.color.dark_green));
                viewHolder.tv_confirmTktStatus.setText(_1A.get(position)._1A.CurrentStatus);
                viewHolder.tv_confirmTktStatus.setTextColor(context.getResources().getColor(R.color.red1));
                viewHolder.tv_date_for_seatAvail.setText(_1A.get(position)._1A.Doj);
                String dateofjourney = _1A.get(position)._1A.Doj;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM\nEEEE");
                String date = sdf1.format(sdf.parse(dateofjourney));
                viewHolder.tv_date_for_seatAvail.setText(date);

            } else if (_2S.get(position)._2S!=null) {
                viewHolder.tv_prediction.setText(_2S.get(position)._2S.Prediction);
                viewHolder.tv_prediction.setTextColor(context.getResources().getColor(R.color.dark_green));
                viewHolder.tv_confirmTktStatus.setText(_2S.get(position)._2S.CurrentStatus);
                viewHolder.tv_confirmTktStatus.setTextColor(context.getResources().getColor(R.color.red1));
                viewHolder.tv_date_for_seatAvail.setText(_2S.get(position)._2S.Doj);
                String dateofjourney = _2S.get(position)._2S.Doj;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM\nEEEE");
                String date = sdf1.format(sdf.parse(dateofjourney));
                viewHolder.tv_date_for_seatAvail.setText(date);

            } else if (_3E.get(position)._3E!=null){
                viewHolder.tv_prediction.setText(_3E.get(position)._3E.Prediction);
                viewHolder.tv_prediction.setTextColor(context.getResources().getColor(R.color.dark_green));
                viewHolder.tv_confirmTktStatus.setText(_3E.get(position)._3E.CurrentStatus);
                viewHolder.tv_confirmTktStatus.setTextColor(context.getResources().getColor(R.color.red1));
                viewHolder.tv_date_for_seatAvail.setText(_3E.get(position)._3E.Doj);
                String dateofjourney = _3E.get(position)._3E.Doj;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM\nEEEE");
                String date = sdf1.format(sdf.parse(dateofjourney));
                viewHolder.tv_date_for_seatAvail.setText(date);

            } else if (CC.get(position).CC!=null){
                viewHolder.tv_prediction.setText(CC.get(position).CC.Prediction);
                viewHolder.tv_prediction.setTextColor(context.getResources().getColor(R.color.dark_green));
                viewHolder.tv_confirmTktStatus.setText(CC.get(position).CC.CurrentStatus);
                viewHolder.tv_confirmTktStatus.setTextColor(context.getResources().getColor(R.color.red1));
                viewHolder.tv_date_for_seatAvail.setText(CC.get(position).CC.Doj);
                String dateofjourney = CC.get(position).CC.Doj;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM\nEEEE");
                String date = sdf1.format(sdf.parse(dateofjourney));
                viewHolder.tv_date_for_seatAvail.setText(date);
            } else if (FC.get(position).FC!=null){
                viewHolder.tv_prediction.setText(FC.get(position).FC.Prediction);
                viewHolder.tv_prediction.setTextColor(context.getResources().getColor(R.color.dark_green));
                viewHolder.tv_confirmTktStatus.setText(FC.get(position).FC.CurrentStatus);
                viewHolder.tv_confirmTktStatus.setTextColor(context.getResources().getColor(R.color.red1));
                viewHolder.tv_date_for_seatAvail.setText(FC.get(position).FC.Doj);
                String dateofjourney = FC.get(position).FC.Doj;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM\nEEEE");
                String date = sdf1.format(sdf.parse(dateofjourney));
                viewHolder.tv_date_for_seatAvail.setText(date);
            } else {
                // Hiding with GONE also removes the views' space from the layout. Nothing makes
                // them visible again, which only holds because each position keeps its own holder.
                viewHolder.tv_confirmTktStatus.setVisibility(View.GONE);
                viewHolder.tv_prediction.setVisibility(View.GONE);
                viewHolder.tv_date_for_seatAvail.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A caught failure leaves the row as far as it got. For example, a failed parse in the
            // SL branch still shows the prediction and status already set.
            e.printStackTrace();
        }

    }
    @Override
    public int getItemCount() {
        // Only _2A sets the row count. Any other list shorter than it makes get throw for the
        // missing indices, so those rows stay unbound.
        return _2A.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // A distinct view type per position means a holder is never recycled into another row, so
        // the GONE state and colours set in onBindViewHolder stay with their row.
        return i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_date_for_seatAvail;
        private TextView tv_prediction;
        private TextView tv_confirmTktStatus;

        public ViewHolder(View view) {
            super(view);
            tv_date_for_seatAvail = (TextView) view.findViewById(R.id.tv_date_for_seatAvail);
            tv_prediction = (TextView) view.findViewById(R.id.tv_predict);
            tv_confirmTktStatus = (TextView) view.findViewById(R.id.tv_confirmTktStatus);
        }
    }
}
