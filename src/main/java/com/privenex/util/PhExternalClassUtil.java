package com.privenex.util;

/** Finds activity classes by name, so that optional screens need no compile-time link. */
public class PhExternalClassUtil {

	/** The class of that name, or null when the build has no such class. */
	public static Class<?> getActivityClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
