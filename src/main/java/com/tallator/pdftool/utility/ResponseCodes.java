package com.tallator.pdftool.utility;

/** Message codes the web requests hand to their handlers. */
public class ResponseCodes {
    /** The request finished; the message's obj holds the answer (possibly ""). */
    public static final int DONE = 1;
}
