package com.renterix.model;

/** A file kept in one of the private (vault) folders. */
public class PrivateItem {
    private String name;
    private String pathPrivate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPathPrivate() {
        return pathPrivate;
    }

    public void setPathPrivate(String pathPrivate) {
        this.pathPrivate = pathPrivate;
    }
}
