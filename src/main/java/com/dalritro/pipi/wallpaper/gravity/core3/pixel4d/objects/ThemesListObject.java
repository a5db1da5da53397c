package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import org.json.JSONObject;

import java.io.Serializable;

import unnamed.GravityWallpaperDownloader;

/**
 * A 4D theme: which layers it has (back, middle, front) and where their images lie.
 */
public class ThemesListObject implements Serializable {

    public static final long serialVersionUID = 1L;

    public enum Status { AVAILABLE, INSTALLED }

    public boolean backIs4D, middleIs4D, frontIs4D;
    public boolean includedMiddle, includedFront;
    public boolean payed;
    public int category, idx, mVersion, tokensCost;
    public long uploaded;
    public String keywords, themeFile, themeInfo, themeName;
    public Status status = Status.AVAILABLE;
    /** The folder the theme was installed in. */
    public String themeDir;

    public ThemesListObject() {
    }

    public ThemesListObject(String themeDir, JSONObject jObj) {
        this.themeDir = themeDir;
        idx = jObj.optInt("idx");
        backIs4D = jObj.optBoolean("backIs4D");
        middleIs4D = jObj.optBoolean("middleIs4D");
        frontIs4D = jObj.optBoolean("frontIs4D");
        includedMiddle = jObj.optBoolean("includedMiddle");
        includedFront = jObj.optBoolean("includedFront");
        payed = jObj.optBoolean("payed");
        category = jObj.optInt("category");
        mVersion = jObj.optInt("mVersion");
        tokensCost = jObj.optInt("tokensCost");
        uploaded = jObj.optLong("uploaded");
        keywords = jObj.optString("keywords");
        themeFile = jObj.optString("themeFile");
        themeInfo = jObj.optString("themeInfo");
        themeName = jObj.optString("themeName");
        status = Status.INSTALLED;
    }

    /** The image of layer [index] (0 is the back) as the wallpaper's download put it. */
    public String getLayerPath(int index) {
        return GravityWallpaperDownloader.imagePath(idx, index);
    }
}
