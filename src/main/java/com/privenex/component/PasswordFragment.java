package com.privenex.component;

import android.app.Fragment;

/**
 * Password entry of an encrypted document. Its state is static because the document screen reads
 * it after this fragment is gone: whether the document was opened read-only, and the password
 * that opened it.
 */
public class PasswordFragment extends Fragment {
    public static boolean bIsReadOnlyMode = false;
    private static String sOpenPassword;

    public static String getOpenPassword() { return sOpenPassword; }
}
