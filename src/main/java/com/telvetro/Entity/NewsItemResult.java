package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Server reply holding the Result error fields plus the news items under key NewsItem.
 */
public class NewsItemResult extends Result { 
	@SerializedName("NewsItem")  
	     public ArrayList<NewsItem> NewsItem;
}
