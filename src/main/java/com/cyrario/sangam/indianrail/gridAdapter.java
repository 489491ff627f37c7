/*
 * Backs the home screen grid: each cell inflates grid_item and fills its image and caption from
 * two arrays given to the constructor. The cell count, and so the positions the grid asks for,
 * comes from values alone.
 */
package com.cyrario.sangam.indianrail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Home grid adapter: cell n shows imgResource[n] above values[n].
 */
public class gridAdapter extends BaseAdapter {

    private Context context;
    private String[] values;
    /**
     * Must have at least values.length entries, because getView indexes it with every position
     * below getCount().
     */
    private int[] imgResource;

    public gridAdapter(Context context, String[] values, int[] imgResource) {
        this.context = context;
        this.values = values;
        this.imgResource = imgResource;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the arrays never change after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; its image and text are overwritten below, so nothing
        // carries over from its last position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        ImageView grid_image = (ImageView) convertView.findViewById(R.id.grid_image);
        TextView grid_text = (TextView) convertView.findViewById(R.id.grid_text);
        grid_image.setImageResource(imgResource[position]);
        grid_text.setText(values[position]);
        return convertView;
    }
}
