/*
 * Shows the logged-in user's name, phone, email and points, taken from the session that
 * BaseActivity provides. The values are read once in onCreate and are not refreshed while the
 * screen stays open.
 */
package com.telvetro.jicopic;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.telvetro.Entity.User;

import framework.controls.BaseActivity;

public class UserPanelActivity extends BaseActivity{

    private ProgressDialog dialog;


    private Context context=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_userpanel);
        context=this;
        initsessionManager();
    }

    /**
     * Copies the session user's details into the four text views. The points are turned into a
     * String first, because setText with an int would be read as a string resource id.
     */
    private void initsessionManager()
    {
        User user = session.getUserDetails();
        String name = user.FUserName;
        String phone = user.FUserPhone;
        String email = user.FUserEmail;
        int point = user.FUserPoint;


        TextView txt_user_name =(TextView)findViewById(R.id.txt_user_name);
        TextView txt_user_phone =(TextView)findViewById(R.id.txt_user_phone);
        TextView txt_user_email =(TextView)findViewById(R.id.txt_user_email);
        TextView txt_user_point =(TextView)findViewById(R.id.txt_user_point);

        txt_user_name.setText(name);
        txt_user_phone.setText(phone);
        txt_user_email.setText(email);
        txt_user_point.setText(String.valueOf(point));
    }


}
