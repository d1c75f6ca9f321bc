package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Server reply holding the Result error fields plus liked items under key UserLike.
 */
public class UserLikeResult extends Result { 
	@SerializedName("UserLike")  
	     public ArrayList<UserLike> UserLike;
}
