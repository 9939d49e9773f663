package com.privenex.sdk.cipher;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.IllegalBlockSizeException;

/**
 * A 128-bit block cipher in CBC mode with PKCS#7 padding. encrypt puts a random 16-byte IV in front
 * of the cipher text; decrypt reads it back from there. Keys are 16, 24 or 32 bytes.
 */
public abstract class CipherModule {
	protected static final int IV_SIZE = 16;
	protected final byte[] mKey;

	protected CipherModule(byte[] key, Context context) throws InvalidKeyException {
		if (key == null || (key.length != 16 && key.length != 24 && key.length != 32))
			throw new InvalidKeyException("key must be 16, 24 or 32 bytes");
		mKey = key.clone();
	}

	public byte[] encrypt(byte[] data) throws GeneralSecurityException {
		byte[] iv = new byte[IV_SIZE];
		new SecureRandom().nextBytes(iv);
		byte[] body = cipher(true, iv, data, 0, data.length);
		byte[] out = Arrays.copyOf(iv, IV_SIZE + body.length);
		System.arraycopy(body, 0, out, IV_SIZE, body.length);
		return out;
	}

	public byte[] decrypt(byte[] data) throws GeneralSecurityException {
		if (data.length < IV_SIZE * 2)
			throw new IllegalBlockSizeException("data too short");
		return cipher(false, Arrays.copyOf(data, IV_SIZE), data, IV_SIZE, data.length - IV_SIZE);
	}

	protected abstract byte[] cipher(boolean encrypt, byte[] iv, byte[] data, int offset, int length) throws GeneralSecurityException;
}
