/*
 * One item of a news entry, which Gson reads from JSON and ORMLite stores in the NewsItem table,
 * keyed by FPackageItemID, with FPackageID pointing to its entry. The two converter methods copy
 * the same five fields into a UserFavorite or a UserLike. Each copy keeps the item id as its own
 * key, so saving a copy does not alter this record.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Timestamp;

@DatabaseTable(tableName = "NewsItem")
public class NewsItem 
{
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
	 * Builds a new UserFavorite from this item's five fields, so later changes to either object do
	 * not affect the other's int fields.
	 */
	public UserFavorite toUserFavorite()
	{
		return new UserFavorite(FPackageItemID,FPackageID,FPackageItemTitle,FPackageItemText,FPackageItemInc);
	}
	/**
	 * Builds a new UserLike from the same five fields; UserLikeAdapter later subtracts its
	 * FPackageItemInc from the session points.
	 */
	public UserLike toUserLike()
	{
		return new UserLike(FPackageItemID,FPackageID,FPackageItemTitle,FPackageItemText,FPackageItemInc);
	}
	public NewsItem(int fPackageItemID, int fPackageID, String fPackageItemTitle,
			String fPackageItemText, int fPackageItemInc, Timestamp fDate) {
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
	public NewsItem() {
	}
	
	
}
