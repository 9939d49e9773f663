/*
 * Pairs a billing SKU with the drawable, background and text colour resources used to show it, and
 * maps each plan id to its length in milliseconds. getBillModel builds a fresh styled instance
 * from a SkuDetails by matching its SKU string. Monthly and three-month plans get bronze,
 * six-month and yearly plans get silver, and forever gets gold.
 */
package com.tallator.billing;

import com.android.billingclient.api.SkuDetails;
import com.privenex.polarisoffice6.R;

import java.util.HashMap;

public class BillModel {
    private int resColor;
    private int resDrawable;
    private int resBackGround;
    private SkuDetails skuDetail;

    /**
     * Plan ids compared against SkuDetails.getSku(); they are also the keys of getAllBill.
     */
    private static final String ONE_MONTH = "1_month";
    private static final String THREE_MONTH = "3_month";
    private static final String SIX_MONTH = "6_month";
    private static final String ONE_YEAR = "1_year";
    private static final String FOREVER = "forever";
    // Durations in milliseconds (one month counted as 30 days)
    private static final long _3_MONTH = 7776000000L;
    /**
     * 30 days. The three-month value above is 90 days, six months is 180 days, and one year is 365
     * days rather than twelve 30-day months.
     */
    private static final long _1_MONTH = 2592000000L;
    private static final long _6_MONTH = 15552000000L;
    private static final long _1_YEAR = 31536000000L;
    /**
     * 10,000 days (864,000,000,000 / 86,400,000), about 27 years.
     */
    private static final long _FOREVER = 864000000000L;

    /**
     * Leaves resColor at 0; set it separately with setResColor.
     */
    public BillModel(int resDrawable, int resBackGround, SkuDetails skuDetail) {
        this.resDrawable = resDrawable;
        this.resBackGround = resBackGround;
        this.skuDetail = skuDetail;
    }

    public BillModel() {
    }

    public int getResColor() {
        return resColor;
    }

    public void setResColor(int resColor) {
        this.resColor = resColor;
    }

    public SkuDetails getSkuDetail() {
        return skuDetail;
    }

    public int getResDrawable() {
        return resDrawable;
    }

    public int getResBackGround() {
        return resBackGround;
    }

    public void setResDrawable(int resDrawable) {
        this.resDrawable = resDrawable;
    }

    public void setResBackGround(int resBackGround) {
        this.resBackGround = resBackGround;
    }


    public void setSkuDetail(SkuDetails skuDetail) {
        this.skuDetail = skuDetail;
    }

    public HashMap<String, Long> getAllBill() {
        // Builds a new map on each call, so callers can change it without affecting later results.
        HashMap<String, Long> milliBill = new HashMap<>();
        milliBill.put(ONE_MONTH, _1_MONTH);
        milliBill.put(THREE_MONTH, _3_MONTH);
        milliBill.put(SIX_MONTH, _6_MONTH);
        milliBill.put(ONE_YEAR, _1_YEAR);
        milliBill.put(FOREVER, _FOREVER);
        return milliBill;
    }

    public BillModel getBillModel(SkuDetails skuDetails){
        BillModel billModel = new BillModel();
        billModel.setSkuDetail(skuDetails);
        // skuDetails must be non-null. An SKU that matches none of the five ids leaves the
        // drawable, background and colour at 0.
        switch (skuDetails.getSku()){
            case ONE_MONTH:
                billModel.setResBackGround(R.color.bronze);
                billModel.setResDrawable(R.drawable.ic_bronze);
                billModel.setResColor(R.color.colorTextBronze);
                break;
            case THREE_MONTH:
                billModel.setResBackGround(R.color.bronze);
                billModel.setResDrawable(R.drawable.ic_bronze);
                billModel.setResColor(R.color.colorTextBronze);
                break;
            case SIX_MONTH:
                billModel.setResBackGround(R.color.silver);
                billModel.setResDrawable(R.drawable.ic_silver);
                billModel.setResColor(R.color.colorTextSilver);
                break;
            case ONE_YEAR:
                billModel.setResBackGround(R.color.silver);
                billModel.setResDrawable(R.drawable.ic_silver);
                    billModel.setResColor(R.color.colorTextSilver);
                break;
            case FOREVER:
                billModel.setResBackGround(R.color.gold);
                billModel.setResColor(R.color.colorTextGold);
                billModel.setResDrawable(R.drawable.ic_gold);
                break;
        }
        return billModel;
    }

}
