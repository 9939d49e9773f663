/*
 * Implements the SDK's secure-file callbacks with plain file streams. A transfer opens with
 * prepareFileTransfer, which opens an input stream for READ or an output stream for SAVE. It then
 * moves data in chunks through readFileData or saveFileData, and endFileTransfer closes both
 * streams. The stream fields and the 64 KB buffer are shared across these calls, so they must
 * follow that order.
 */
package com.privenex.polarisoffice.entbiz3.sample;

import android.util.Log;

import com.privenex.sdk.ISecureFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SampleISecureFileIMP implements ISecureFile {

	FileInputStream mFI;
	FileOutputStream mFO;
	byte [] mBuffer = new byte[65536];
	
	
	public void endFileTransfer(IFT_MODE eMode, String filename) 
	{
		try {
			if(mFI != null)
			{
				mFI.close();
				mFI = null;
			}
			if(mFO != null)
			{
				mFO.close();
				mFO = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
	
	/**
	 * Returns the file length for READ, and 0 for SAVE or when opening fails, since exceptions are
	 * only printed.
	 */
	public int prepareFileTransfer(IFT_MODE eMode, String filename) 
	{
		int total = 0;
		try {
			File f = new File(filename);
			
			if(eMode == IFT_MODE.READ)
			{
				mFI = new FileInputStream(f);
				total = (int)f.length();
			}
			else if(eMode == IFT_MODE.SAVE)
			{
				mFO = new FileOutputStream(f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return total;
	}
	
	
	public byte [] readFileData(String filename) 
	{
		Log.e("", "readFileData path:"+filename);

		byte [] ret = null;
		try {
			// A full 65536-byte read returns the shared buffer itself, so its contents change on
			// the next call. A shorter read returns a trimmed copy. End of file or any error gives
			// null.
			int len = mFI.read(mBuffer);
			
			if(len > 0)
			{
				if(len == mBuffer.length)
				{
					ret = mBuffer;
				}
				else
				{
					ret = new byte[len];
					System.arraycopy(mBuffer, 0, ret, 0, len);
				}
			}
			
		} catch (Exception e) {
		}
	
		return ret;
	}
	
	public void onError(String arg0) 
	{
		
	}
	
	public void saveFileData(String filename, byte [] buf, boolean isFinal) 
	{
		try {
			Log.e("", "saveFileData path:"+filename+" isFinal:"+isFinal);
			
			// Write failures are rethrown as RuntimeException, unlike reads, which return null.
			mFO.write(buf);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		return;
	}

	@Override
	public long length(String filename) 
	{
		long ret = 0;
		
		File f = new File(filename);
		ret = f.length();
		
		return ret;
	}

	@Override
	public void IsExportPdf(boolean arg0) 
	{
		
	}

}
