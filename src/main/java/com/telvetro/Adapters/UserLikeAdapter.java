/*
 * Backs a list of liked items, where each row shows an item's title and text with a share icon and
 * a delete icon. Tapping share sends the row's title and text to a plain-text share chooser.
 * Tapping delete stores the row's item in the uli field and opens a confirm dialog. Its confirm
 * action, built by ConfirmToView, deletes that item from the table, subtracts its FPackageItemInc
 * from the session points, drops it from the list and redraws. The cancel action does nothing.
 */
package com.telvetro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvetro.Entity.UserLike;
import com.telvetro.classes.UserLikeClass;
import com.telvetro.jicopic.R;

import framework.classes.application.DialogHandler;
import framework.controls.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;

public class UserLikeAdapter extends BaseAdapter
{
     private Activity activity;
     /**
      * The constructor stores the caller's list object itself, so the removals done in
      * ConfirmToView also show in that list.
      */
     private ArrayList<UserLike> data;
     private static LayoutInflater inflater = null;
     /**
      * Reset to the current row's item on every getView call, so it holds whichever row was built
      * most recently.
      */
     public UserLike ul ;
     /**
      * Item picked by the latest delete tap, which the confirm action reads later when it runs.
      */
     UserLike uli;
     public UserLikeAdapter(Activity a, ArrayList<UserLike> d) 
     {
          activity = a;
          data = d;
          inflater = (LayoutInflater)activity.
          getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }

     public int getCount() 
     {
          return data.size();
     }

     public Object getItem(int position) 
     {
          return position;
     }

     public long getItemId(int position) 
     {
          return position;
     }

     public View getView(int position, View convertView, ViewGroup parent) 
     {
          // Each call inflates a fresh row and does not reuse convertView.
          View vi = inflater.inflate(R.layout.list_row_post_user, null);

          TextView title = (TextView)vi.findViewById(R.id.txtv_title); // title
          TextView desc = (TextView)vi.findViewById(R.id.txtv_desc);
          ImageView share_image=(ImageView)vi.findViewById(R.id.imgv_share);
          ImageView delete_image=(ImageView)vi.findViewById(R.id.imgv_delete);
          
          
          ul = data.get(position);
          // Setting all values in listview
          title.setText(ul.FPackageItemTitle);
          desc.setText(ul.FPackageItemText);
          
          // The item is kept in the view's tag so the listener reads this row's item rather than
          // ul, which later rows overwrite.
          share_image.setTag(ul);
          share_image.setOnClickListener(new View.OnClickListener() 
          {
   			
   			@Override
   			public void onClick(View v) 
   			{
   				// This local variable hides the field, so sharing leaves the pending delete
   				// selection unchanged.
   				UserLike uli = (UserLike)v.getTag(); 
   			    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
   		        sharingIntent.setType("text/plain");
   		        String shareBody = uli.FPackageItemText;
   		        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, uli.FPackageItemTitle);
   		        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
   		        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
   			}
   		});
          
          delete_image.setTag(ul);
          delete_image.setOnClickListener(new View.OnClickListener() 
          {
        			
  			@Override
  			public void onClick(final View v) 
  			{
  				// Kept in the field because the Runnables built below take no argument and read
  				// the item from here.
  				uli = (UserLike)v.getTag();
  				
  				
  				DialogHandler dh = new DialogHandler();
  				
  				String msg ="آیا مایل هستید پیام از پسندیده شده ها خذف شود؟";
  				// Both Runnables are created at tap time, but the confirm one reads uli only when
  				// it runs.
  				dh.Confirm(activity, "حذف", msg, "انصراف", "تایید", ConfirmToView(), CancelToView());
  			}
        		});
          

		  
          
          return vi;
     }
     public Runnable ConfirmToView()
     {
    	 return new Runnable() 
			{
				 public void run() 
				 {
					UserLikeClass ulc = new UserLikeClass();
						try 
						{
							// The table delete runs first; if it throws SQLException, the point,
							// list and toast steps are skipped and only the stack trace is
							// printed.
							ulc.DeleteFromTable(uli);
							((BaseActivity)activity).session.subPoint(uli.FPackageItemInc);
							
							// UserLike has no equals of its own, so remove matches only this exact
							// object, which the tag took from the list.
							data.remove(uli);
							notifyDataSetChanged();
							
							
							// The toast shows the number of points just subtracted, followed by a
							// fixed text.
							Toast.makeText(activity, uli.FPackageItemInc + " امتیاز کسر شد.", Toast.LENGTH_SHORT).show();
						} 
						catch (SQLException e) 
						{
							 e.printStackTrace();
						}
						
				 }
			};
     }
     public Runnable CancelToView()
     {
    	 return new Runnable() 
			{
				 public void run() 
				 {
					 
				 }
			};
     }
}
