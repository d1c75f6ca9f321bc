package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Server reply holding the Result error fields plus packages under key UserPackage.
 */
public class UserPackageResult extends Result { 
	@SerializedName("UserPackage")  
	     public ArrayList<UserPackage> UserPackage;
}
