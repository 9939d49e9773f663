package com.tallator.model;

/** A template category as the template server lists it: {"id", "categoryName"}. */
public class Category {
    private int id;
    private String categoryName;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
