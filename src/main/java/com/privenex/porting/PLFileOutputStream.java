package com.privenex.porting;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** Writes a PLFile (replacing its content). */
public class PLFileOutputStream extends FileOutputStream {
	public PLFileOutputStream(PLFile file) throws FileNotFoundException {
		super(file);
	}
}
