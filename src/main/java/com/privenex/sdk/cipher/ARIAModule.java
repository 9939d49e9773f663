/*
 * Supplies CipherModule's cipher step with BouncyCastle's ARIA engine in CBC mode with PKCS#7
 * padding. It turns BouncyCastle's exceptions into the javax.crypto ones that AESModule's Cipher
 * throws, so callers catch the same GeneralSecurityException types.
 */
package com.privenex.sdk.cipher;

import android.content.Context;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/** ARIA (RFC 5794), with BouncyCastle's engine. */
public class ARIAModule extends CipherModule {

	public ARIAModule(byte[] key, Context context) throws InvalidKeyException {
		super(key, context);
	}

	@Override
	protected byte[] cipher(boolean encrypt, byte[] iv, byte[] data, int offset, int length) throws GeneralSecurityException {
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new ARIAEngine()), new PKCS7Padding());
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(mKey), iv));
		// getOutputSize is an upper bound: when decrypting it still counts the padding that
		// doFinal strips, so n can be smaller, e.g. 32 cipher bytes holding 20 plain bytes give n
		// = 20.
		byte[] out = new byte[cipher.getOutputSize(length)];
		int n;
		try {
			n = cipher.processBytes(data, offset, length, out, 0);
			n += cipher.doFinal(out, n);
		} catch (InvalidCipherTextException e) {
			// A bad pad on decryption, such as from a wrong key, ends up here.
			throw new BadPaddingException(e.getMessage());
		} catch (DataLengthException e) {
			throw new IllegalBlockSizeException(e.getMessage());
		}
		return Arrays.copyOf(out, n);
	}
}
