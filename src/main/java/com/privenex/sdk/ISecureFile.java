package com.privenex.sdk;

/** Host-supplied file access for memory open/save: the engine reads and writes documents in chunks through it. */
public interface ISecureFile {
	enum IFT_MODE { READ, SAVE }

	int prepareFileTransfer(IFT_MODE mode, String path);

	byte[] readFileData(String path);

	void saveFileData(String path, byte[] data, boolean isFinal);

	void endFileTransfer(IFT_MODE mode, String path);

	long length(String path);

	void IsExportPdf(boolean isExport);

	void onError(String msg);
}
