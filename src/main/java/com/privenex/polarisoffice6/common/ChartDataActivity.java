package com.privenex.polarisoffice6.common;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.privenex.engine.api.property.ChartAPI;
import com.privenex.polarisoffice6.R;

/**
 * Chart data of the selected chart: series names, item names and the values (series by series,
 * one per item), each as a comma separated list. Returns "Serial Name", "Item Name" and
 * "Serial Data".
 */
public class ChartDataActivity extends FormActivity {

    private EditText mSeries, mItems, mValues;

    @Override
    protected void buildForm() {
        setTitle(R.string.dm_chart);
        ChartAPI.ChartInfo info = ChartAPI.getInstance().getWordSlideChart();
        mSeries = addEdit(R.string.dm_chart_series, join(info.strSerialName), false);
        mItems = addEdit(R.string.dm_chart_items, join(info.strItemName), false);
        mValues = addEdit(R.string.dm_chart_values, join(info.serialData), false);
    }

    private static String join(String[] values) {
        return values == null ? "" : TextUtils.join(",", values);
    }

    private static String[] split(EditText edit) {
        String[] parts = edit.getText().toString().split(",");
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }

    @Override
    protected void onOk() {
        Intent result = new Intent();
        result.putExtra("Serial Name", split(mSeries));
        result.putExtra("Item Name", split(mItems));
        result.putExtra("Serial Data", split(mValues));
        finishOk(result);
    }
}
