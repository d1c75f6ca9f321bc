/*
 * Server login reply holding the Result error fields plus the user under key User.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;

public class LoginResult extends Result 
{
	@SerializedName("User")
	public User loginuser;

}
