/*
 * Describes one category that Gson reads from JSON and ORMLite stores in the Category table, keyed
 * by FCategoryID. Along with its name, description and picture, it holds the id of its parent
 * category in FCategoryParentID.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Timestamp;

@DatabaseTable(tableName = "Category")
public class Category
{
	@SerializedName("FCategoryID")
	@DatabaseField(id = true)
	public int FCategoryID;
	
	@SerializedName("FCategoryParentID")
	@DatabaseField
	public int FCategoryParentID;
	
	@SerializedName("FCategoryName")
	@DatabaseField
	public String FCategoryName;
	
	@SerializedName("FCategoryDesc")
	@DatabaseField
	public String FCategoryDesc;
	
	@SerializedName("FCategoryPic")
	@DatabaseField
	public String FCategoryPic;

	

	/**
	 * Sets every stored field from the matching argument.
	 */
	public Category(int FCategoryID, int FCategoryParentID,
			String FCategoryName, String FCategoryDesc, String FCategoryPic,
			Timestamp FDate) {
		super();
		this.FCategoryID = FCategoryID;
		this.FCategoryParentID = FCategoryParentID;
		this.FCategoryName = FCategoryName;
		this.FCategoryDesc = FCategoryDesc;
		this.FCategoryPic = FCategoryPic;
	}

	/**
	 * ORMLite and Gson use this no-argument constructor when they build instances.
	 */
	public Category() 
	{
	}
	
}
