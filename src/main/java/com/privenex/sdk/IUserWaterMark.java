package com.privenex.sdk;

import android.graphics.drawable.Drawable;

/** Host-supplied watermark drawn over the pages. */
public interface IUserWaterMark {
	Drawable getWaterMarkDrawable(int totalPageCount, int currentPageCount);
}
