package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Server reply holding the Result error fields plus the news entries under key News.
 */
public class NewsResult extends Result { 
	@SerializedName("News")  
	     public ArrayList<News> News;
}
