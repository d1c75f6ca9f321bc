/*
 * A saved favourite item, usually made by toUserFavorite in NewsItem or PackageItem. ORMLite
 * stores it in the UserFavorite table keyed by FPackageItemID, so each item id can appear only
 * once there. UserFavoriteResult carries a list of these in server replies.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserFavorite")
public class UserFavorite {
	
	@SerializedName("FPackageItemID")
	@DatabaseField(id = true)
	public int FPackageItemID;
	
	@SerializedName("FPackageID")
	@DatabaseField
	public int FPackageID;
	
	@SerializedName("FPackageItemTitle")
	@DatabaseField
	public String FPackageItemTitle;
	
	@SerializedName("FPackageItemText")
	@DatabaseField
	public String FPackageItemText;
	
	@SerializedName("FPackageItemInc")
	@DatabaseField
	public int FPackageItemInc;

	
	
	
	/**
	 * Copies each argument into the matching field.
	 */
	public UserFavorite(int fPackageItemID, int fPackageID,
			String fPackageItemTitle, String fPackageItemText,
			int fPackageItemInc) {
		super();
		FPackageItemID = fPackageItemID;
		FPackageID = fPackageID;
		FPackageItemTitle = fPackageItemTitle;
		FPackageItemText = fPackageItemText;
		FPackageItemInc = fPackageItemInc;
	}

	/**
	 * No-argument constructor for ORMLite and Gson.
	 */
	public UserFavorite()
	{
		
	}
}
