/*
 * Opens a PLFile for reading through FileInputStream; a missing file throws FileNotFoundException.
 */
package com.privenex.porting;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** Reads a PLFile. */
public class PLFileInputStream extends FileInputStream {
	public PLFileInputStream(PLFile file) throws FileNotFoundException {
		super(file);
	}
}
