/*
 * Shows a list of packages with one row per entry: the title, the point cost and a thumbnail that
 * ImageLoader fetches from the package's picture value. Rows are read by position from the list
 * given to the constructor, and each getView call inflates a new row.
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

import com.telvetro.Entity.UserPackage;
import com.telvetro.jicopic.R;

import framework.controls.list.ImageLoader;

import java.util.ArrayList;

public class UserPackageAdapter extends BaseAdapter
{
     private Activity activity;
     private ArrayList<UserPackage> data;
     private static LayoutInflater inflater = null;
     public ImageLoader imageLoader; 
     
     public UserPackageAdapter(Activity a, ArrayList<UserPackage> d) {
          activity = a;
          data = d;
          inflater = (LayoutInflater)activity.
          getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          
          // A single loader is created here and serves every row of this adapter.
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

     public View getView(int position, View convertView, ViewGroup parent) 
     {
          View vi = inflater.inflate(R.layout.list_row_package, null);

          TextView title = (TextView)vi.findViewById(R.id.txtv_package_title); // title
          TextView txt_point = (TextView)vi.findViewById(R.id.txtv_package_point);
          ImageView thumb_image=(ImageView) vi.findViewById(R.id.imgv_package_row); // thumb image
          
          UserPackage p =new UserPackage();
          p = data.get(position);
          // Setting all values in listview
          title.setText(p.FPackageTitle);
          // The package is put on the title view's tag so code that holds the view can get its
          // item back.
          title.setTag(p);
          // The point count is shown as a plain number, so 25 shows as "25"; when it is 0, the
          // next line replaces it with a fixed label.
          txt_point.setText(String.valueOf(p.FPackagePoint));
          if(p.FPackagePoint == 0)
        	  txt_point.setText("رایگان");
          
          // Fetching and placing the picture into the row's image view is left to ImageLoader.
          imageLoader.DisplayImage(p.FPackagePic, thumb_image);
          
          return vi;
     }
}
