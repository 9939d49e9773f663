package com.privenex.porting;

import android.app.Fragment;

/** Base of the SDK's plain (non-document) fragments. */
public class PLFragment extends Fragment {
}
