/*
 * Shows the about screen by setting activity_aboutus after BaseActivity's own onCreate has run.
 */
package com.telvetro.jicopic;

import android.os.Bundle;

import framework.controls.BaseActivity;

public class AboutUsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
	}
}
