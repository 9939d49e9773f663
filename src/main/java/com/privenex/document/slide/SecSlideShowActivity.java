package com.privenex.document.slide;

/** The slide show as the SDK launcher starts it for .pps/.ppsx files: the same show. */
public class SecSlideShowActivity extends SlideShowActivity {
}
