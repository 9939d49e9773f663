package com.privenex.porting;

import java.io.File;

/** The SDK's file type: a java.io.File whose listings and parent are PLFiles too. */
public class PLFile extends File {

	public PLFile(String path) {
		super(path);
	}

	public PLFile(String parent, String child) {
		super(parent, child);
	}

	public PLFile(File parent, String child) {
		super(parent, child);
	}

	@Override
	public PLFile[] listFiles() {
		String[] names = list();
		if (names == null)
			return null;
		PLFile[] files = new PLFile[names.length];
		for (int i = 0; i < names.length; i++)
			files[i] = new PLFile(this, names[i]);
		return files;
	}
}
