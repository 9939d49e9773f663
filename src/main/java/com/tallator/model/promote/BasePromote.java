/*
 * Declares what each promoted app supplies: name, description, icon resource and package name.
 */
package com.tallator.model.promote;

public abstract class BasePromote {

    public abstract String getAppName();
    public abstract String getDescription();
    public abstract int getResIcon();
    public abstract String getPackageName();
}
