/*
 * One user record, which Gson reads from JSON and ORMLite stores in the User table, keyed by
 * FUserID. It holds the phone, password, email, name and point balance, and LoginResult carries it
 * in the login reply.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "User")
public class User 
{
	@SerializedName("FUserID")
	@DatabaseField(id = true)
	public int FUserID;
	
	@SerializedName("FUserPhone")
	@DatabaseField
	public String FUserPhone;
	
	@SerializedName("FUserPass")
	@DatabaseField
	public String FUserPass;
	
	@SerializedName("FUserEmail")
	@DatabaseField
	public String FUserEmail;
	
	@SerializedName("FUserName")
	@DatabaseField
	public String FUserName;
	
	@SerializedName("FUserPoint")
	@DatabaseField
	public int FUserPoint;

	
	/**
	 * No-argument constructor that ORMLite and Gson use to build instances.
	 */
	public User()
	{
		
	}
		
	
	/**
	 * Copies each argument into the matching field.
	 */
	public User(int fUserID, String fUserPhone, String fUserPass,
			String fUserEmail, String fUserName, int fUserPoint) 
	{
		super();
		FUserID = fUserID;
		FUserPhone = fUserPhone;
		FUserPass = fUserPass;
		FUserEmail = fUserEmail;
		FUserName = fUserName;
		FUserPoint = fUserPoint;
	}
	
	
}
