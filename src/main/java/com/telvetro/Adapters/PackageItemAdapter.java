/*
 * Renders a PackageItem array as rows with a title, text and share, favorite and like buttons,
 * inflating layoutResourceId for each position. Instead of tagging each button, getView tags their
 * common parent with the item, and every click listener reads it back through view.getParent().
 * Favorite and like state comes from COUNT queries on the local UserFavorite and UserLike tables,
 * and clicks toggle those rows. A like click also changes the session's points by FPackageItemInc
 * and then sends the new total with the user id through UserPointClass, so the hosting activity
 * must be a BaseActivity.
 */
package com.telvetro.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvetro.Entity.PackageItem;
import com.telvetro.Entity.UserFavorite;
import com.telvetro.Entity.UserLike;
import com.telvetro.classes.UserFavoriteClass;
import com.telvetro.classes.UserLikeClass;
import com.telvetro.classes.UserPointClass;
import com.telvetro.jicopic.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import framework.classes.database.DatabaseHelper;
import framework.controls.BaseActivity;

import java.sql.SQLException;

public class PackageItemAdapter extends ArrayAdapter<PackageItem> {

    private Activity activity;
    private PackageItem[] data;
    public PackageItem pi;
    private int layoutResourceId;
    /**
     * Static and set by the constructor, but getView inflates through the activity's own layout
     * inflater instead.
     */
    private static LayoutInflater inflater = null;
    private DatabaseHelper helper = null;

    private DatabaseHelper getHelper() {
        if (helper == null) {
            helper = DatabaseHelper.getHelper(activity);
        }
        return helper;
    }

    /**
     * True when at least one UserLike row has this FPackageItemID; SQL errors are thrown to the
     * caller.
     */
    private boolean getLike(int packageItemID) throws SQLException {

        Dao<UserLike, Integer> DaoManager = getHelper().getUserLikeDao();
        QueryBuilder<UserLike, Integer> queryBuilder = DaoManager.queryBuilder();

        queryBuilder.setCountOf(true)
                .where()
                .eq("FPackageItemID", packageItemID);

        return DaoManager.countOf(queryBuilder.prepare()) != 0;

    }

    /**
     * Same count test, run on the UserFavorite table.
     */
    private boolean getFavorite(int packageItemID) throws SQLException {

        Dao<UserFavorite, Integer> DaoManager = getHelper().getUserFavoriteDao();
        QueryBuilder<UserFavorite, Integer> queryBuilder = DaoManager.queryBuilder();

        queryBuilder.setCountOf(true)
                .where()
                .eq("FPackageItemID", packageItemID);

        return DaoManager.countOf(queryBuilder.prepare()) != 0;

    }

    public PackageItemAdapter(Context context, int layoutResourceId, PackageItem[] data) {
        super(context, layoutResourceId, data);
        // The context must be an Activity; any other Context fails this cast.
        this.activity = (Activity) context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating against parent with attachToRoot false lets the row take its layout params
        // from the list while the list adds the row itself. convertView is not reused, so every
        // call runs both queries again.
        View row = inflater.inflate(layoutResourceId, parent, false);
        TextView title = (TextView) row.findViewById(R.id.txtv_title);
        TextView desc = (TextView) row.findViewById(R.id.txtv_desc);
        ImageView share_image = (ImageView) row.findViewById(R.id.imgv_share);
        ImageView favorite_image = (ImageView) row.findViewById(R.id.imgv_favorite);
        ImageView like_image = (ImageView) row.findViewById(R.id.imgv_like);

        PackageItem pi = data[position];

        title.setText(pi.FPackageItemTitle);
        desc.setText(pi.FPackageItemText);

        // The item is kept on the buttons' shared parent so every click handler can read it
        View temp = (View) favorite_image.getParent();
        temp.setTag(pi);

        try {

            // The pressed heart is set only when a favorite row exists; otherwise the layout's
            // image stays.
            if (getFavorite(pi.FPackageItemID)) {
                favorite_image.setImageResource(R.drawable.icon_heart_down);
            }

        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        favorite_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {

                final UserFavorite uf = ((PackageItem) ((View) view.getParent()).getTag()).toUserFavorite();

                UserFavoriteClass ufc = new UserFavoriteClass(activity);
                try {
                    // The decision uses the database at click time, not the current icon. If the
                    // insert or delete throws, the icon update is skipped.
                    if (!getFavorite(uf.FPackageItemID)) {

                        ufc.InsertToTable(uf);
                        ((ImageView) view).setImageResource(R.drawable.icon_heart_down);

                    } else {

                        ufc.DeleteFromTable(uf);
                        ((ImageView) view).setImageResource(R.drawable.icon_heart);

                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

        share_image.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {

                // Reads the item from the parent tag and shares its title as subject and its text
                // as body through a chooser.
                PackageItem pgi = (PackageItem) ((View) view.getParent()).getTag();

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = pgi.FPackageItemText;
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, pgi.FPackageItemTitle);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }

        });

        try {
            if (getLike(pi.FPackageItemID)) {
                like_image.setImageResource(R.drawable.icon_like_down);
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        like_image.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {

                ImageView imgv = (ImageView) view;
                PackageItem pi = (PackageItem) ((View) view.getParent()).getTag();

                UserLike ul = pi.toUserLike();
                // With FPackageItemInc 3 and a session total of 10, a like makes the total 13 and
                // sends 13; undoing it brings the total back to 10 and sends 10.
                int point = pi.FPackageItemInc;

                UserLikeClass ulc = new UserLikeClass();
                try {

                    if (!getLike(pi.FPackageItemID)) {

                        ulc.InsertToTable(ul);
                        ((BaseActivity) activity).session.addPoint(point);

                        // The point change is applied to the session before SendPoint, so the
                        // value sent already includes it.
                        UserPointClass upc = new UserPointClass();
                        upc.SendPoint(((BaseActivity) activity).session.getUserID(), ((BaseActivity) activity).session.getUserPoint());

                        Toast.makeText(activity, String.valueOf(point) + " امتیاز اضافه شد.", Toast.LENGTH_SHORT).show();
                        imgv.setImageResource(R.drawable.icon_like_down);

                    } else {

                        // Mirror of the like branch: remove the row, subtract the same points,
                        // then send the lowered total.
                        ulc.DeleteFromTable(ul);
                        ((BaseActivity) activity).session.subPoint(point);
                        UserPointClass upc = new UserPointClass();
                        upc.SendPoint(((BaseActivity) activity).session.getUserID(), ((BaseActivity) activity).session.getUserPoint());

                        Toast.makeText(activity, String.valueOf(point) + " امتیاز کسر شد.", Toast.LENGTH_SHORT).show();
                        imgv.setImageResource(R.drawable.icon_like);
                    }


                } catch (SQLException e1) {
                    // A failure in the insert or delete skips the point change, upload, toast and
                    // icon update for that tap.
                    e1.printStackTrace();
                }

            }

        });

        return row;

    }

}
