// Stand-in for Google Play Billing 3.x: a product's details, priced from the stand-in's own price list.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final long priceMicros;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
        // Prices are fixed here, 990000 micros for any other id; the real class gets them from the
        // Play Store.
        switch (sku) {
            case "1_month": priceMicros = 1_990_000L; break;
            case "3_month": priceMicros = 4_990_000L; break;
            case "6_month": priceMicros = 8_990_000L; break;
            case "1_year": priceMicros = 14_990_000L; break;
            case "forever": priceMicros = 29_990_000L; break;
            default: priceMicros = 990_000L;
        }
    }

    public String getSku() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return priceMicros;
    }

    public String getPrice() {
        return String.format(java.util.Locale.US, "$%.2f", priceMicros / 1_000_000.0);
    }

    public String getDescription() {
        return (BillingClient.SkuType.SUBS.equals(type) ? "Premium subscription " : "Premium ") + sku.replace('_', ' ');
    }
}
