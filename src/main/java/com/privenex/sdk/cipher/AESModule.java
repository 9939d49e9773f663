/*
 * Supplies CipherModule's cipher step with the platform's AES in CBC mode with PKCS#5 padding,
 * which for AES's 16-byte blocks is the same as PKCS#7; key checks and IV handling stay in
 * CipherModule.
 */
package com.privenex.sdk.cipher;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES (javax.crypto). */
public class AESModule extends CipherModule {

	public AESModule(byte[] key, Context context) throws InvalidKeyException {
		super(key, context);
	}

	@Override
	protected byte[] cipher(boolean encrypt, byte[] iv, byte[] data, int offset, int length) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(mKey, "AES"), new IvParameterSpec(iv));
		return cipher.doFinal(data, offset, length);
	}
}
