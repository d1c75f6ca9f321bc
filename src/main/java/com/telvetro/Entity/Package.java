/*
 * One package, which Gson reads from JSON and ORMLite stores in the Package table, keyed by
 * FPackageID. It holds its category id, point cost, title, description and picture. toUserPackage
 * copies these six fields into a new UserPackage, the type UserPackageAdapter displays.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Timestamp;

@DatabaseTable(tableName = "Package")
public class Package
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
	 * The copy keeps the same FPackageID, so it is the UserPackage table's key for this package.
	 */
	public UserPackage toUserPackage()
	{
		return new UserPackage(FPackageID,FCategoryID,FPackagePoint,FPackageTitle,FPackageDesc,FPackagePic);
	}

	

	/**
	 * Copies each argument into the matching field.
	 */
	public Package(int fPackageID, int fCategoryID, int fPackagePoint,
			String fPackageTitle, String fPackageDesc, String fPackagePic,
			Timestamp fDate) {
		super();
		FPackageID = fPackageID;
		FCategoryID = fCategoryID;
		FPackagePoint = fPackagePoint;
		FPackageTitle = fPackageTitle;
		FPackageDesc = fPackageDesc;
		FPackagePic = fPackagePic;
	}

	/**
	 * No-argument constructor for ORMLite and Gson.
	 */
	public Package() 
	{
	}
	
	
	
}
