/*
 * Collects phone, password, name and email from a registration form and checks them in a fixed
 * order, stopping at the first bad field with an inline error. Valid input is posted
 * asynchronously to the configured web service, and the JSON reply is decoded into a LoginResult.
 * When Error is 0, the returned user is written to the session and MainActivity is opened. A
 * blocking progress dialog covers the request from its start to its finish, and a second button
 * opens LoginActivity.
 */
package com.telvetro.jicopic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telvetro.Entity.LoginResult;
import com.telvetro.Entity.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import framework.classes.application.SessionManager;
import framework.classes.configuration.ApplicatinConfiguration;
import framework.classes.control.ApplicationResources;
import framework.classes.control.ConnectionDetector;
import framework.classes.database.DatabaseHelper;

import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
    Button btnRegister;
    Button btnlogin;
    EditText txtphone;
    EditText txtpass;
    EditText txtname;
    EditText txtemail;

    SessionManager session;

    private ConnectionDetector connectionDetector;
    /**
     * Holds the activity itself rather than the application context, because ProgressDialog needs
     * an activity context to attach its window.
     */
    private Context contextForDialog = null;
    private ProgressDialog dialog;


    private DatabaseHelper helper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_register);
        // Keeps the soft keyboard hidden when the screen opens, even though the form has text
        // fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        contextForDialog = this;
        session = new SessionManager(getApplicationContext());

        //region :*****Initialize Controls*****
        btnRegister = (Button) findViewById(R.id.btnRegister);
        txtphone = (EditText) findViewById(R.id.txtphone);
        txtpass = (EditText) findViewById(R.id.txtpass);
        txtname = (EditText) findViewById(R.id.txtname);
        txtemail = (EditText) findViewById(R.id.txtemail);
        btnlogin = (Button) findViewById(R.id.btnrlogin);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        //endregion

        //region :*****Event Listeners*****
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before any field is read, so no validation errors or
                // requests happen while offline.
                if (!connectionDetector.isConnectingToInternet())
                {
                    Toast.makeText(getApplicationContext(),
                            R.string.internet_access_faild, Toast.LENGTH_LONG).show();
                    return;
                }

                String phone = txtphone.getText().toString();
                String pass = txtpass.getText().toString();
                String name = txtname.getText().toString();
                String email = txtemail.getText().toString();

                // Fields are validated phone, password, name, email in that order, and each check
                // returns early, so only one field shows an error at a time.
                if(phone.length() == 0) {
                    txtphone.setError("این فیلد الزامی است.");
                    return;
                }



                // The phone must be exactly 11 ASCII digits, so a 10-digit number or one
                // containing "+", spaces or dashes is rejected.
                String regexStr = "^[0-9]+$";
                if(phone.length() != 11 || !phone.matches(regexStr))
                {
                    txtphone.setError("شماره موبایل معتبر وارد کنید.");
                    return;
                }

                if (pass.length() == 0) {
                    txtpass.setError("این فیلد الزامی است.");
                    return;
                }
                if(name.length() == 0) {
                    txtname.setError("این فیلد الزامی است.");
                    return;
                }
                if(email.length() == 0) {
                    txtemail.setError("این فیلد الزامی است.");
                    return;
                }

                final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                                + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
                                + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

                if(!EMAIL_ADDRESS_PATTERN.matcher(email).matches())
                {
                    txtemail.setError("ایمیل صحیح نمی باشد.");
                    return;
                }

                // A new client is made per click, and the fields go as POST parameters with tag
                // fixed at "0".
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams pram = new RequestParams();
                pram.put("tag","0");
                pram.put("FUserPhone", phone);
                pram.put("FUserPass", pass);
                pram.put("FUserName", name);
                pram.put("FUserEmail",email);

                // The handler's callbacks run in the order onStart, then onSuccess or onFailure,
                // then onFinish.
                client.post(ApplicatinConfiguration.WebServiceUrl, pram, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setDateFormat("yyyy-MM-dd hh:mm:ss");
                        Gson gson = gsonBuilder.create();
                        LoginResult lr = null;
                        // A malformed body makes fromJson throw, and the catch leaves lr null.
                        try {
                            lr = gson.fromJson(response, LoginResult.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        // A null result, from bad JSON or an empty body, goes through onFailure,
                        // so the user sees the same message as for a network error.
                        if (lr == null) {
                            onFailure(null, response);
                            return;
                        }
                        // Error 0 counts as success, and the server's Msg is shown in both
                        // branches.
                        if (lr.Error == 0)
                        {

                            Toast.makeText(getApplicationContext(), lr.Msg, Toast.LENGTH_LONG).show();
                            User u = lr.loginuser;
                            // Stores every field of the returned user, points included, as the
                            // logged-in session.
                            session.createLoginSession(u.FUserID, u.FUserPhone, u.FUserPass, u.FUserName, u.FUserEmail, u.FUserPoint);
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);

                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(i);
                        } else {
                            Toast.makeText(getApplicationContext(), lr.Msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        Toast.makeText(getApplicationContext(),
                                    R.string.Login_Failure, Toast.LENGTH_LONG).show();
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onStart() {
                        String title = ApplicationResources.getString(contextForDialog, R.string.Register);
                        String text = ApplicationResources.getString(contextForDialog, R.string.waiting);
                        dialog = ProgressDialog.show(contextForDialog, title, text, true);
                        // The dialog cannot be dismissed, so the user cannot submit again while a
                        // request is running.
                        dialog.setCancelable(false);
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish follows both success and failure, so the dialog is closed on
                        // either path.
                        dialog.cancel();
                        super.onFinish();
                    }
                });


            }
        });

        // Opens LoginActivity without finishing this screen, so back returns to the form.
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
            }
        });
        //endregion

    }


}
