/*
 * An empty class with no fields or methods.
 */
package com.tallator;

public class MyInterstitials {
}
