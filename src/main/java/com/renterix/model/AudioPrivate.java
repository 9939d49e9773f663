/*
 * Subclass of PrivateItem that adds no fields or methods.
 */
package com.renterix.model;

public class AudioPrivate extends PrivateItem {
}
