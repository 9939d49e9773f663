package com.privenex.document.function.print;

/**
 * What the print manager drives: start rendering a page range, fail, and whether a job runs.
 */
public interface PrintListener {
	void onStartPrint(int start, int end);

	void onFailPrint();

	boolean isPrinting();
}
