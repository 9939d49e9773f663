/*
 * Premium screen contract: the presenter loads plans, and the view shows them and sorts them by
 * price.
 */
package com.tallator.contract;

import com.tallator.billing.BillModel;

import java.util.List;

public interface PremiumContract {

    interface PremiumIView{
        void loadData(List<BillModel>skuDetails);
        void sortByPrice();
    }

    interface PremiumIPresenter{
        void loadData();
    }
}
