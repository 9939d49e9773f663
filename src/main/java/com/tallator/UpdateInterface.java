/*
 * Declares a one-method callback contract whose only method, updateListView, takes no arguments
 * and returns nothing.
 */
package com.tallator;

public interface UpdateInterface
{
	public void updateListView();
}
