/*
 * Shows the purchasable premium products in a list and runs purchases through the Play Billing
 * client. initData opens the billing connection, then chains a subscription detail query, an
 * in-app detail query whose results are appended to the same list, and a local look-up of owned
 * purchases that records matching list positions in arrCheck. The list is then sorted by price and
 * handed to PremiumAdapter. A row tap goes through onItemClick, which remembers the row and
 * launches the billing flow. The result arrives in onPurchasesUpdated, which acknowledges
 * completed purchases, stores a premium flag and rebuilds the adapter with that row marked.
 */
package com.tallator.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.privenex.polarisoffice6.R;
import com.tallator.adapter.PremiumAdapter;
import com.tallator.base.BaseActivity;
import com.tallator.base.BaseRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class PremiumActivity extends BaseActivity implements BaseRecycleAdapter.ItemClickListener,
        PurchasesUpdatedListener {
    RecyclerView rcView;
    ImageView imgCancel;

    private PremiumAdapter adapter;
    /**
     * Holds subscription products first, then in-app products. The subscription query result
     * replaces it and the in-app query appends to it, so rows are addressed by their position in
     * this list.
     */
    private List<SkuDetails> arrSkuDetail = new ArrayList<>();
    private BillingClient billingClient;
    /**
     * Positions in arrSkuDetail that are shown as owned. The list is passed as is to each new
     * PremiumAdapter and grows in onPurchasesUpdated after a purchase.
     */
    private List<Integer> arrCheck = new ArrayList<>();
    /**
     * Row of the last launched billing flow, so onPurchasesUpdated knows which row to mark as
     * owned.
     */
    private int selectedPosition = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_premium;
    }

    @Override
    protected void initView() {
        rcView = findViewById(R.id.rc_view);
        imgCancel = findViewById(R.id.imgCancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        });

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPremium));

        rcView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void initData() {
        // Acknowledgement results are ignored. The listener still has to exist before any purchase
        // arrives, because handlePurchase passes it to acknowledgePurchase.
        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            }
        };
        // This activity is the PurchasesUpdatedListener, so the outcome of every launched billing
        // flow comes back to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // If setup does not report OK, nothing is queried and no adapter is ever set, so
                // the list stays blank.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // Subscription product ids to look up; only ids the store returns details for
                    // end up as rows.
                    List<String> skuList = new ArrayList<>();
                    skuList.add("1_month");
                    skuList.add("3_month");
                    skuList.add("6_month");
                    skuList.add("1_year");

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuSubList) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                        // The returned list becomes the backing list itself, so
                                        // the in-app results below are added to this same object.
                                        arrSkuDetail = skuSubList;

                                        List<String> inAppSkuList = new ArrayList<>();
                                        inAppSkuList.add("forever");
                                        SkuDetailsParams.Builder inAppParams = SkuDetailsParams.newBuilder();
                                        inAppParams.setSkusList(inAppSkuList).setType(BillingClient.SkuType.INAPP);

                                        // The in-app query starts only after the subscription
                                        // query succeeded, which places subscriptions ahead of the
                                        // in-app product until sortPremium runs.
                                        billingClient.querySkuDetailsAsync(inAppParams.build(), new SkuDetailsResponseListener() {
                                            @Override
                                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuInappList) {
                                                arrSkuDetail.addAll(skuInappList);

                                                // Indices of the products the user already owns
                                                arrCheck = new ArrayList<>();

                                                // queryPurchases answers synchronously from the
                                                // client's local cache, so ownership is known before
                                                // the adapter is built. Each owned purchase is
                                                // compared by product id with every loaded product,
                                                // and each matching index is added.
                                                Purchase.PurchasesResult subPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                                                if (subPurchase != null) {
                                                    List<Purchase> purchaseList = subPurchase.getPurchasesList();
                                                    if (purchaseList != null) {
                                                        for (Purchase callbackPurchase : purchaseList) {
                                                            for (int i = 0; i < arrSkuDetail.size(); i++) {
                                                                if (callbackPurchase.getSku().equals(arrSkuDetail.get(i).getSku())) {
                                                                    arrCheck.add(i);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Same matching for one-time purchases, so the
                                                // in-app product can show as owned too.
                                                Purchase.PurchasesResult inAppPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                                                if (inAppPurchase != null) {
                                                    List<Purchase> purchaseList = inAppPurchase.getPurchasesList();
                                                    if (purchaseList != null) {
                                                        for (Purchase callbackPurchase : purchaseList) {
                                                            for (int i = 0; i < arrSkuDetail.size(); i++) {
                                                                if (callbackPurchase.getSku().equals(arrSkuDetail.get(i).getSku())) {
                                                                    arrCheck.add(i);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                sortPremium();
                                                // The activity is passed both as context and as
                                                // ItemClickListener, so row taps reach onItemClick
                                                // with a position in arrSkuDetail.
                                                adapter = new PremiumAdapter(arrSkuDetail, PremiumActivity.this, PremiumActivity.this, arrCheck);
                                                rcView.setAdapter(adapter);
                                            }
                                        });


                                    }
                                }
                            });


                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * The close button behaves exactly like the back key.
     */
    void onCancel() {
        onBackPressed();
    }

    public static void startPremiumActivity(Context context) {
        context.startActivity(new Intent(context, PremiumActivity.class));
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes arrSkuDetail directly. It is stored before the flow starts because
        // the result arrives later, in onPurchasesUpdated.
        selectedPosition = position;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(arrSkuDetail.get(position))
                .build();
        // Launch the billing flow
        billingClient.launchBillingFlow(PremiumActivity.this, flowParams);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // Cancelled or failed flows, and an OK result with a null list, change nothing.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {

            // Pending purchases still go to handlePurchase but do not set the flag, so premium is
            // stored only for a completed purchase.
            boolean purchased = false;
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                }
                handlePurchase(purchase);
            }

            if (purchased) {
                // The flag goes into private preferences named after the app name string. commit
                // writes synchronously before the list is rebuilt.
                SharedPreferences pre = getSharedPreferences(getString(com.wang.avi.R.string.app_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pre.edit();
                editor.putBoolean("premium", true);
                editor.commit();

                // Marks the row last tapped in onItemClick. The adapter is then rebuilt rather
                // than notified, so the new mark is drawn.
                arrCheck.add(selectedPosition);
                adapter = new PremiumAdapter(arrSkuDetail, PremiumActivity.this, PremiumActivity.this, arrCheck);
                rcView.setAdapter(adapter);
            }

        }
    }

    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    /**
     * Only completed purchases are acknowledged; pending ones wait until a later update reports
     * them as purchased.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * Consumes the purchase by its token, which lets a one-time product be bought again. The
     * outcome is only logged with its response code.
     */
    void handlePurchase1(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.e("bvh", "consume finished: " + billingResult.getResponseCode());
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    // Sorts the products by ascending price
    public void sortPremium() {
        // Exchange sort on price in micros: each slot i ends up with the cheapest of the items
        // from i onward. Example: prices 3, 1, 2 become 1, 3, 2 after i=0 and 1, 2, 3 after i=1.
        // Items of equal price are never swapped with each other. Empty or single-item lists skip
        // the loop, since size minus one is at most zero.
        for (int i = 0; i < arrSkuDetail.size() - 1; i++) {
            for (int j = i + 1; j < arrSkuDetail.size(); j++) {
                if (arrSkuDetail.get(i).getPriceAmountMicros() > arrSkuDetail.get(j).getPriceAmountMicros()) {
                    SkuDetails p = arrSkuDetail.get(i);
                    arrSkuDetail.set(i, arrSkuDetail.get(j));
                    arrSkuDetail.set(j, p);
                }
            }
        }
    }

}
