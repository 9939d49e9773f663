package com.tallator.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.tallator.base.BaseFragment;
import com.tallator.pdfviewer.pdfeditor.R;
import com.tallator.view.activity.PremiumActivity;
import com.tallator.view.activity.TemplateActivity;

/**
 * Account tab: shows whether premium is active and leads to the premium and template screens.
 */
public class AccountFragment extends BaseFragment {
    private TextView txtPremiumState;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_account;
    }

    @Override
    protected void initView(View view) {
        txtPremiumState = view.findViewById(R.id.txtPremiumState);
        view.findViewById(R.id.btnPremium).setOnClickListener(v -> PremiumActivity.startPremiumActivity(getActivity()));
        view.findViewById(R.id.btnTemplate).setOnClickListener(v -> TemplateActivity.startTemplate(getActivity()));
    }

    @Override
    protected void initData() {
        boolean premium = requireContext().getSharedPreferences(getString(R.string.app_name), 0).getBoolean("premium", false);
        txtPremiumState.setText(premium ? R.string.account_premium_active : R.string.account_premium_inactive);
    }

    /** The tab switcher calls this on every return to the tab, so the state is read again. */
    @Override
    public void onResume() {
        super.onResume();
        if (txtPremiumState != null) initData();
    }
}
