package com.telvetro.Entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Server reply holding the Result error fields plus the packages under key Package.
 */
public class PackageResult extends Result { 
    @SerializedName("Package")  
    public ArrayList<Package> Packages;
}
