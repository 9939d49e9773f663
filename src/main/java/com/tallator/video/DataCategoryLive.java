/*
 * Gson target for a category response: the JSON array "categories" maps to the list, which stays
 * null when the key is absent.
 */
package com.tallator.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataCategoryLive {

    @SerializedName("categories")
    @Expose
    private List<CategoryLiveWallpaper> categories;

    public List<CategoryLiveWallpaper> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryLiveWallpaper> categories) {
        this.categories = categories;
    }

}
