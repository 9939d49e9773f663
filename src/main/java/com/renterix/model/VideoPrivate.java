/*
 * PrivateItem whose setPathPrivte only forwards to setPathPrivate.
 */
package com.renterix.model;

public class VideoPrivate extends PrivateItem {
    public void setPathPrivte(String pathPrivate) {
        setPathPrivate(pathPrivate);
    }
}
