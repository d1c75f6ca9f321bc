/*
 * Lists the UserFavorite rows stored locally, each with share and delete buttons. The delete
 * listener stores the tapped entry in the field ufi and opens a confirm dialog through
 * DialogHandler, handing it the Runnables from ConfirmToView and CancelToView. The confirm
 * Runnable later reads ufi, deletes that entry from the table and from data, and then redraws the
 * list.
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

import com.telvetro.Entity.UserFavorite;
import com.telvetro.classes.UserFavoriteClass;
import com.telvetro.jicopic.R;

import framework.classes.application.DialogHandler;

import java.sql.SQLException;
import java.util.ArrayList;

public class UserFavoriteAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<UserFavorite> data;
    private static LayoutInflater inflater = null;
    /**
     * uf is overwritten by each getView call. ufi holds the entry awaiting confirmation and is
     * replaced by every delete tap, so only the last tapped entry is deleted.
     */
    public UserFavorite uf, ufi;

    public UserFavoriteAdapter(Activity a, ArrayList<UserFavorite> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // A fresh row is inflated on every call; convertView is not reused.
        View vi = inflater.inflate(R.layout.list_row_post_user, null);

        TextView title = (TextView) vi.findViewById(R.id.txtv_title);
        TextView desc = (TextView) vi.findViewById(R.id.txtv_desc);
        ImageView share_image = (ImageView) vi.findViewById(R.id.imgv_share);
        ImageView delete_image = (ImageView) vi.findViewById(R.id.imgv_delete);

        uf = data.get(position);

        title.setText(uf.FPackageItemTitle);
        desc.setText(uf.FPackageItemText);
        share_image.setTag(uf);

        share_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {

                // This local shadows the ufi field, so sharing never changes which entry a pending
                // delete will remove.
                UserFavorite ufi = (UserFavorite) view.getTag();

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = ufi.FPackageItemText;
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ufi.FPackageItemTitle);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });

        delete_image.setTag(uf);
        delete_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {

                ufi = (UserFavorite) view.getTag();

                DialogHandler dh = new DialogHandler();

                String msg = "آیا مایل هستید پیام از علاقه مندی ها خذف شود؟";
                // The title, message and two button labels are fixed strings; the Runnables are
                // built now but run only when the dialog calls them.
                dh.Confirm(activity, "حذف", msg, "انصراف", "تایید", ConfirmToView(), CancelToView());

            }
        });

        return vi;
    }

    public Runnable ConfirmToView() {
        return new Runnable() {
            public void run() {

                UserFavoriteClass ufc = new UserFavoriteClass(activity);
                try {

                    // The table row is deleted first; if that throws, data and the list stay
                    // unchanged. ArrayList.remove matches by equals, and notifyDataSetChanged
                    // makes the ListView call getView again with one row fewer.
                    ufc.DeleteFromTable(ufi);
                    data.remove(ufi);
                    notifyDataSetChanged();
                    Toast.makeText(activity, "پیام خواسته شده از علاقه مندی ها حذف شد.", Toast.LENGTH_SHORT).show();

                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Does nothing, so cancelling leaves the table and the list untouched.
     */
    public Runnable CancelToView() {
        return new Runnable() {
            public void run() {

            }
        };
    }

}
