package com.privenex.polarisoffice6.api;

/** Office-wide data kept across document screens: text copied in one office view for the next. */
public class OfficeView {
    public static String m_ClipBoardData = null;
}
