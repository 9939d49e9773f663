/*
 * Replaces BillingClient's purchase query and purchase flow in tests that use this shadow. Each
 * flow records a purchased item for the SKU in the flow's params and reports it to the client's
 * listener on the main looper. Later queries return everything bought so far. The static record is
 * shared by all clients in a test and is cleared by the resetter between tests.
 */
package com.tallator;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Tests only (@Config(shadows = PaidBilling.class)): the billing stand-in made paid - a purchase flow buys the product. */
@Implements(BillingClient.class)
public class PaidBilling {
    private static final List<Purchase> bought = new ArrayList<>();
    @RealObject
    private BillingClient real;

    @Resetter
    public static void reset() {
        bought.clear();
    }

    @Implementation
    protected Purchase.PurchasesResult queryPurchases(String skuType) {
        // Returns a copy, so later purchases do not change a result already handed out.
        return new Purchase.PurchasesResult(new ArrayList<>(bought));
    }

    @Implementation
    protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Reads the params' SKU details by reflection; the token is built from the SKU, so SKU x
        // gives token-x.
        SkuDetails sku = ReflectionHelpers.getField(params, "skuDetails");
        Purchase purchase = new Purchase(sku.getSku(), "token-" + sku.getSku(), Purchase.PurchaseState.PURCHASED, false);
        bought.add(purchase);
        BillingResult ok = ReflectionHelpers.callConstructor(BillingResult.class, ClassParameter.from(int.class, BillingClient.BillingResponseCode.OK));
        PurchasesUpdatedListener listener = ReflectionHelpers.getField(real, "listener");
        // Posting means the listener hears of the purchase only when the main looper runs, after
        // the caller already holds the OK result.
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(ok, Collections.singletonList(purchase)));
        return ok;
    }
}
