package com.tallator.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen skeleton: the subclass names its layout, then finds its views and loads its data.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initView();
        initData();
    }

    protected abstract int getLayoutRes();

    protected abstract void initView();

    protected abstract void initData();
}
