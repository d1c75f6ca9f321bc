/*
 * Feeds a ListView with Category rows, each showing the category name and its picture. The adapter
 * holds the caller's ArrayList by reference, so getCount and getView follow whatever that list
 * holds when the ListView asks. Each adapter owns its own ImageLoader, so its picture cache lasts
 * as long as the adapter does.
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

import com.telvetro.Entity.Category;
import com.telvetro.jicopic.R;

import framework.controls.list.ImageLoader;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Category> data;
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;

    public CategoryAdapter(Activity a, ArrayList<Category> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself boxed as an Integer, not the Category; the Category travels as
     * the title's tag instead.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = inflater.inflate(R.layout.list_row_category, null);
        TextView title = (TextView) vi.findViewById(R.id.txtv_category_row);
        ImageView thumb_image = (ImageView) vi.findViewById(R.id.imgv_category_row);

        Category c = data.get(position);

        title.setText(c.FCategoryName);
        // The whole Category goes in the tag, so code that holds the row's title view can read the
        // item back without knowing its position.
        title.setTag(c);

        // A null FCategoryPic leaves the image as inflated; otherwise the picture is set now on a
        // cache hit, or later once its download finishes.
        imageLoader.DisplayImage(c.FCategoryPic, thumb_image);

        return vi;
    }

}
