/*
 * Shows a Material bottom-sheet dialog whose content is inflated from the
 * fragment_bottom_sheet_dialog layout; onCreate only defers to the superclass, so all dialog
 * behaviour comes from BottomSheetDialogFragment.
 */
package com.tallator.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.privenex.polarisoffice6.R;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
    }
}
