/*
 * One news entry with the same fields as Package, which Gson reads from JSON and ORMLite stores in
 * the News table, keyed by FPackageID. FCategoryID ties the entry to a category, and FPackagePoint
 * holds its point value.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.security.Timestamp;

@DatabaseTable(tableName = "News")
public class News
{
	@SerializedName("FPackageID")
	@DatabaseField(id = true)
	public int FPackageID;
	
	@SerializedName("FCategoryID")
	@DatabaseField
	public int FCategoryID;
	
	@SerializedName("FPackagePoint")
	@DatabaseField
	public int FPackagePoint;
	
	@SerializedName("FPackageTitle")
	@DatabaseField
	public String FPackageTitle;
	
	@SerializedName("FPackageDesc")
	@DatabaseField
	public String FPackageDesc;
	
	@SerializedName("FPackagePic")
	@DatabaseField
	public String FPackagePic;
	
	/**
	 * Copies each argument into the matching field.
	 */
	public News(int FPackageID, int FCategoryID, int FPackagePoint,
			String FPackageTitle, String FPackageDesc, String FPackagePic,
			Timestamp FDate) {
		super();
		this.FPackageID = FPackageID;
		this.FCategoryID = FCategoryID;
		this.FPackagePoint = FPackagePoint;
		this.FPackageTitle = FPackageTitle;
		this.FPackageDesc = FPackageDesc;
		this.FPackagePic = FPackagePic;
	}

	
	
	/**
	 * ORMLite uses this no-argument constructor to build rows it reads back from the table.
	 */
	public News() 
	{
	}
}
