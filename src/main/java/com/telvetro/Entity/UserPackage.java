/*
 * A package copy made by Package.toUserPackage, with the same six fields, which ORMLite stores in
 * the UserPackage table keyed by FPackageID. UserPackageAdapter shows its title, its FPackagePoint
 * and its FPackagePic thumbnail, and it replaces a point value of 0 with a fixed label.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserPackage")
public class UserPackage 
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
	public UserPackage(int fPackageID, int fCategoryID, int fPackagePoint,
			String fPackageTitle, String fPackageDesc, String fPackagePic)
	{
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
	public UserPackage()
	{
		
	}
		
}
