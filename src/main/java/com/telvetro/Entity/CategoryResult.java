/*
 * Server reply holding the Result error fields plus the categories under key Category.
 */
package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResult extends Result { 
         @SerializedName("Category")  
         public ArrayList<Category> Categories;
}
