package com.privenex.document.word.fragment;

/** Marker interfaces shared by the page background and user watermark pages. */
public interface PageBackgroundInterface {
    interface EV_WATERMARK_TYPE {}
    interface PAGE_BG_WATERMARK_USER_RESULT {}
}
