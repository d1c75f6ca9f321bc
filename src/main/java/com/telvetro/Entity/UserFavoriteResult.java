package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Server reply holding the Result error fields plus favourites under key UserFavorite.
 */
public class UserFavoriteResult extends Result { 
	@SerializedName("UserFavorite")  
	     public ArrayList<UserFavorite> UserFavorite;
}
