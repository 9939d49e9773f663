package com.privenex.sdk;

/** Told when the current page changes. */
public interface IPageInfo {
	void onPageMove(int currentPage, int totalPages);
}
