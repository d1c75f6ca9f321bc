/*
 * Shows a phone-and-password login screen, checks the input, posts the credentials to the web
 * service and, on success, stores a login session and opens MainActivity. A login click checks
 * connectivity first, then the phone field, then the password, and sends the request only after
 * all three pass; each failed check marks the field or shows a toast and stops there. The request
 * callback runs onStart, then onSuccess or onFailure, then onFinish, so the progress dialog opened
 * in onStart is always closed in onFinish. The register button only opens RegisterActivity.
 */
package com.telvetro.jicopic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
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
import framework.controls.activity.SettingActivity;

public class LoginActivity extends SettingActivity {

	/**
	 * Created in onStart of each login request and cancelled in onFinish; null until the first
	 * request starts.
	 */
	private ProgressDialog dialog = null;
	/**
	 * Filled with the user's fields only after the server accepts the credentials.
	 */
	SessionManager session;
	Button btnlogin, btnregister;
	EditText txtphone, txtpass;
	private ConnectionDetector connectionDetector = null;
	private DatabaseHelper helper = null;
	// Context used for the progress dialog
	private Context contextForDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_login);

		// Keeps the soft keyboard closed when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setTwice_exit_check(true);
		
		// Holds the activity itself rather than the application context, because a dialog needs an
		// activity window to attach to.
		contextForDialog = LoginActivity.this;

		session = new SessionManager(getApplicationContext());

		btnlogin = (Button) findViewById(R.id.btnlogin);
		txtphone = (EditText) findViewById(R.id.txtphone);
		txtpass = (EditText) findViewById(R.id.txtpass);
		btnregister = (Button) findViewById(R.id.btnregister);

		connectionDetector = new ConnectionDetector(getApplicationContext());

		btnlogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Check if Internet present
				if (!connectionDetector.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(), R.string.internet_access_faild, Toast.LENGTH_LONG).show();
				} else {

					String phone = txtphone.getText().toString();
					String pass = txtpass.getText().toString();

					// An empty phone only marks the phone field; the password is not checked until
					// the phone is valid.
					if (phone.length() == 0) {
						txtphone.setError("این فیلد الزامی است.");
					}
					else {

						// Mobile number must consist of digits only
						String regexStr = "^[0-9]+$";

						// Exactly 11 digits are required: 12345678901 passes, while a 10-digit
						// entry or one with a space or plus sign reaches the error in the else
						// branch.
						if (phone.length() == 11 && phone.matches(regexStr)) {

							if (pass.length() == 0) {
								txtpass.setError("این فیلد الزامی است.");
							} else {

								AsyncHttpClient client = new AsyncHttpClient();
								RequestParams pram = new RequestParams();
								// The tag value tells the shared endpoint which request this is;
								// login sends 1 here, while the news list sends 7. Phone and
								// password go as plain form fields.
								pram.put("tag", "1");
								pram.put("FUserPhone", phone);
								pram.put("FUserPass", pass);

								client.post(ApplicatinConfiguration.WebServiceUrl, pram, new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(String res) {

										GsonBuilder gsonBuilder = new GsonBuilder();
										// Dates in the response are parsed with this pattern; a
										// date that does not match raises a JsonParseException,
										// which leaves lr null.
										gsonBuilder.setDateFormat("yyyy-MM-dd hh:mm:ss");
										Gson gson = gsonBuilder.create();

										LoginResult lr = null;
										try {
											lr = gson.fromJson(res, LoginResult.class);
										} catch (JsonParseException e) {
											e.printStackTrace();
										}
										// A body that cannot be parsed is handled like a network
										// failure: onFailure is called directly with a null
										// throwable, so the user sees the same failure messages.
										if (lr == null) {
											onFailure(null, res);
											return;
										}

										// An Error of 0 means the login was accepted; any other
										// value carries a server message in Msg, shown both as a
										// toast and as an AppMsg banner.
										if (lr.Error == 0) {

											// The session is filled from loginuser, so a success
											// response is expected to carry it.
											User u = lr.loginuser;

											// Creating user login session
											session.createLoginSession(u.FUserID, u.FUserPhone, u.FUserPass, u.FUserName, u.FUserEmail, u.FUserPoint);

											// Starting MainActivity
											Intent i = new Intent(getApplicationContext(), MainActivity.class);
											// LoginActivity is not finished here, so it stays on
											// the back stack beneath MainActivity.
											startActivity(i);
										} else {
											Toast.makeText(getApplicationContext(), lr.Msg, Toast.LENGTH_LONG).show();
											AppMsg.makeText(LoginActivity.this, lr.Msg, AppMsg.STYLE_CONFIRM).show();

										}

									}

									@Override
									public void onFailure(Throwable arg0, String arg1) {
										AppMsg.makeText(LoginActivity.this, R.string.Login_Failure, AppMsg.STYLE_INFO).show();
										Toast.makeText(getApplicationContext(), R.string.Login_Failure, Toast.LENGTH_LONG).show();
										super.onFailure(arg0, arg1);
									}

									@Override
									public void onStart() {
										String title = ApplicationResources.getString(contextForDialog, R.string.login);
										String text = ApplicationResources.getString(contextForDialog, R.string.waiting);
										// Indeterminate and non-cancelable, so the user cannot
										// dismiss it or tap login again while the request runs.
										dialog = ProgressDialog.show(contextForDialog, title, text, true);
										dialog.setCancelable(false);
										super.onStart();

									};

									@Override
									public void onFinish() {
										// Runs after both success and failure, so the dialog never
										// outlives the request.
										dialog.cancel();
										super.onFinish();
									};
								});

							}

						} else {
							txtphone.setError("شماره موبایل معتبر وارد کنید.");
						}

					}

				}

			}
		});

		btnregister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(getApplicationContext(), RegisterActivity.class);

				startActivity(i);

			}
		});

	}

}
