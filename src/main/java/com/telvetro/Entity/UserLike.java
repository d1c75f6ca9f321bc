/*
 * A liked item, made by toUserLike in NewsItem or PackageItem. ORMLite stores it in the UserLike
 * table keyed by FPackageItemID, so each item is liked at most once. UserLikeAdapter lists these
 * items and, on delete, subtracts FPackageItemInc from the session points.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserLike")
public class UserLike {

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
	public UserLike(int fPackageItemID, int fPackageID,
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
	public UserLike()
	{
		
	}
}
