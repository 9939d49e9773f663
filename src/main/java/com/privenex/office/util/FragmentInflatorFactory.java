package com.privenex.office.util;

import android.app.Fragment;
import android.view.LayoutInflater;

/**
 * Inflater of a document fragment's layout. The views get the host activity as their context,
 * which the document views need (they read the activity's launch intent).
 */
public class FragmentInflatorFactory {
    public static LayoutInflater inflatorFor(LayoutInflater inflater, Fragment fragment) {
        return inflater.getContext() == fragment.getActivity() ? inflater : inflater.cloneInContext(fragment.getActivity());
    }
}
