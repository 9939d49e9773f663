/*
 * Defines one file-manager constant, a file-name length limit of 80.
 */
package com.privenex.define;

/** File-manager limits. */
public class FMDefine {
	public static final int MAX_FILENAME_LENGTH = 80;
}
