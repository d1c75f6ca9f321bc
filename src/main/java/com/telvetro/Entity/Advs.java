/*
 * Holds one advertisement that Gson fills from the JSON keys FAdvID, FAdvPic, FAdvText and
 * FAdvLink.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;

public class Advs 
{
	
	@SerializedName("FAdvID")
	public int FAdvID;
	
	@SerializedName("FAdvPic")
	public String FAdvPic;
	
	@SerializedName("FAdvText")
	public String FAdvText;
	
	@SerializedName("FAdvLink")
	public String FAdvLink;	
}
