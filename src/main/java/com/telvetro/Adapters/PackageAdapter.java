/*
 * Shows Package entries as list rows with a title, a point price and a thumbnail loaded through
 * ImageLoader; getView inflates a fresh row for each position and fills it from data.
 */
package com.telvetro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.Entity.Package;
import com.telvetro.jicopic.R;

import framework.controls.list.ImageLoader;

import java.util.ArrayList;

public class PackageAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Package> data;
    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;

    public PackageAdapter(Activity a, ArrayList<Package> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One ImageLoader per adapter, built from the application context rather than from the
        // activity.
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = inflater.inflate(R.layout.list_row_package, null);
        TextView title = (TextView) vi.findViewById(R.id.txtv_package_title);
        TextView txt_point = (TextView) vi.findViewById(R.id.txtv_package_point);
        ImageView thumb_image = (ImageView) vi.findViewById(R.id.imgv_package_row);

        Package p = data.get(position);

        title.setText(p.FPackageTitle);
        title.setTag(p);

        // The point count is shown as a number, except that a price of 0 is replaced by a fixed
        // label.
        txt_point.setText(String.valueOf(p.FPackagePoint));

        if (p.FPackagePoint == 0)
            txt_point.setText("رایگان");


        // ImageLoader puts the image named by FPackagePic into the row's thumbnail view.
        imageLoader.DisplayImage(p.FPackagePic, thumb_image);

        return vi;
    }

}
