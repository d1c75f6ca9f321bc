/*
 * Base of every server reply type here: Gson fills an error code, an error level and a message.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;

public class Result
{
	@SerializedName("Error")
	public int Error;
	
	/**
	 * The JSON key contains spaces, so SerializedName maps it onto a legal Java name.
	 */
	@SerializedName("Error Level Number")
	public int ErrorLevel;
	
	@SerializedName("Msg")
	public String Msg;
	
}
