package com.privenex.polarisoffice6.panel;

import android.content.Context;

import com.privenex.engine.api.insert.InsertAPI;

/** Edit panel page (type 17) of symbols; a click inserts the symbol at the caret. */
public class EditPanelInsertSymbol extends EditPanelGrid {

    private static final String SYMBOLS = "©®™°±×÷≠≤≥∞€£¥¢§¶•…†‰←↑→↓↔★☆♠♣♥♦✓※";

    public EditPanelInsertSymbol(Context context) {
        super(context, SYMBOLS.split("(?!^)"));
    }

    @Override
    protected void onItemClick(int position) {
        InsertAPI.getInstance().insertSymbol(SYMBOLS.charAt(position));
    }
}
