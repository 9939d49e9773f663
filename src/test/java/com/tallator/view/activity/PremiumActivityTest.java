/*
 * Robolectric tests of the premium screen, reached from the home screen's premium button. The
 * products() helper starts MainActivity, taps the button, follows the started intent and lays out
 * the product list so that each row has a view holder. One test reads the five prices in order and
 * buys without paid billing. The other, under the PaidBilling shadow, buys and then starts
 * MainActivity again to check that premium status survives.
 */
package com.tallator.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.tallator.AppTestBase;
import com.tallator.PaidBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest extends AppTestBase {

    /** The premium screen from the home screen's premium button, its product list laid out. */
    private RecyclerView products() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main.findViewById(R.id.imgPremium));
        PremiumActivity premium = follow(nextStarted(main));
        RecyclerView list = premium.findViewById(R.id.rc_view);
        // Without a measure and layout pass, findViewHolderForAdapterPosition returns null for the
        // rows that the tests read and click.
        layout(list);
        return list;
    }

    @Test
    public void listsTheProductsByPriceAndAPurchaseEndsUnpaid() throws Exception {
        RecyclerView list = products();
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            prices.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals(Arrays.asList("$1.99 (/1 Month)", "$4.99 (/3 Months)", "$8.99 (/6 Months)", "$14.99 (/1 Year)", "$29.99 (Forever)"), prices);

        // Position 4 is the fifth row, the "$29.99 (Forever)" product in the expected order above.
        View forever = list.findViewHolderForAdapterPosition(4).itemView;
        click(forever);
        // Without the PaidBilling shadow the purchase does not complete, so premium() stays false
        // and the row's check mark stays hidden.
        assertFalse(premium());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.imgCheck).getVisibility());
    }

    /**
     * PaidBilling shadows billing for this test only, so the click on the first row reports a paid
     * purchase.
     */
    @Test
    @Config(shadows = PaidBilling.class)
    public void aPaidPurchaseMakesPremiumAndTheNextStartKeepsIt() throws Exception {
        RecyclerView list = products();
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(premium());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgCheck).getVisibility());

        // A second start runs MainActivity's billing check again against the same shadowed
        // billing.
        start(MainActivity.class, null);
        assertTrue(premium()); // billing finds the purchase: no refund notice
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
