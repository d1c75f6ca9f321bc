package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Server reply holding the Result error fields plus the package items under key PackageItem.
 */
public class PackageItemResult extends Result { 
	@SerializedName("PackageItem")  
	     public ArrayList<PackageItem> PackageItem;
}
