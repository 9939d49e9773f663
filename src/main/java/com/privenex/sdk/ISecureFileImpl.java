/*
 * Moves file data in and out in chunks through PL file streams. prepareFileTransfer opens a read
 * or save stream and keeps it in a field. readFileData and saveFileData ignore their path and work
 * on that stream, so prepare must come first. endFileTransfer closes and clears whichever streams
 * are open.
 */
package com.privenex.sdk;

import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;

public class ISecureFileImpl implements ISecureFile
{
	/**
	 * Read buffer reused for every chunk of up to 64 KiB.
	 */
	private byte[] mBuffer = new byte[65536];
	
	private PLFileInputStream mFIS;
	private PLFileOutputStream mFOS;

	@Override
	public int prepareFileTransfer(IFT_MODE mode, String strPath) {
		
		int result = 0;
		try {
			PLFile oFile = new PLFile(strPath);
			if (mode == IFT_MODE.READ) {
				mFIS = new PLFileInputStream(oFile);
				// Only READ reports a size; SAVE and any failure return 0.
				result = (int)oFile.length();
			}
			else {
				if (mode == IFT_MODE.SAVE) {
					mFOS = new PLFileOutputStream(oFile);
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public byte[] readFileData(String strPath) {
		try {
			int nSize = mFIS.read(mBuffer);
			if (nSize > 0) {
				if (nSize == mBuffer.length) {
					// A full chunk is the shared buffer itself, so the next read overwrites what
					// the caller holds; shorter chunks get their own copy.
					return mBuffer;
				} else {
					byte[] temp = new byte[nSize];
					System.arraycopy(mBuffer, 0, temp, 0, nSize);
					return temp;
				}
			}
		} catch (Exception e) {
		}
		// Returned at end of stream or on any read error.
		return null;
	}

	@Override
	public void saveFileData(String strPath, byte[] bytes, boolean lastChunk) {
		try {
			mFOS.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
			// Write failures surface to the caller as unchecked exceptions.
			throw new RuntimeException(e);
		} 
	}

	@Override
	public void endFileTransfer(IFT_MODE mode, String strPath) {
		try {
			if (mFIS != null) {
				mFIS.close();
				mFIS = null;
			}
			
			if (mFOS != null) {
				// Flushed before closing so buffered bytes reach the file.
				mFOS.flush();
				mFOS.close();
				mFOS = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public long length(String strPath) {
		PLFile oFile = new PLFile(strPath);
		return oFile.length();
	}

	@Override
	public void IsExportPdf(boolean value) {
	}

	@Override
	public void onError(String strError) {
	}
}
