/*
 * Runs every CIPHER_TYPE module from OfficeAPI.getCipherModule through round trips, key-size
 * checks, known vectors and altered input. The tests read a module's output as a 16-byte IV
 * followed by the padded cipher blocks, and the same module both encrypts and decrypts.
 */
package com.privenex.polarisoffice6.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.privenex.polarisoffice6.api.OfficeAPI.CIPHER_TYPE;
import com.privenex.sdk.cipher.CipherModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.util.Arrays;
import java.util.Random;

/** The cipher modules a host gets from OfficeAPI.getCipherModule. */
@RunWith(RobolectricTestRunner.class)
public class OfficeAPICipherTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	/**
	 * Parses hex and keeps leading zero bytes: a "1" is put in front so BigInteger can't drop
	 * them, and that byte is then cut off, so "00ff" becomes 0x01 0x00 0xff and then 0x00 0xff.
	 */
	private static byte[] hex(String s) {
		byte[] b = new BigInteger("1" + s, 16).toByteArray();
		return Arrays.copyOfRange(b, 1, b.length);
	}

	/**
	 * A seeded Random gives the same bytes on every run, so a failure repeats, and two seeds give
	 * two different keys.
	 */
	private static byte[] bytes(int n, long seed) {
		byte[] b = new byte[n];
		new Random(seed).nextBytes(b);
		return b;
	}

	@Test
	public void aesAndAriaEncryptAndDecryptABufferBack() throws Exception {
		// 100_003 is not a multiple of 16, so the last block needs padding.
		byte[] data = bytes(100_003, 1);
		for (CIPHER_TYPE type : CIPHER_TYPE.values()) {
			CipherModule module = OfficeAPI.getCipherModule(type, bytes(16, 2), activity);
			byte[] sealed = module.encrypt(data);
			// The bytes after the IV must differ from the data, so a module that only puts an IV
			// in front fails.
			assertFalse(type.name(), Arrays.equals(Arrays.copyOfRange(sealed, 16, 16 + data.length), data));
			assertArrayEquals(type.name(), data, module.decrypt(sealed));
		}
	}

	@Test
	public void aKeyOfAWrongSizeIsRefused() throws Exception {
		for (CIPHER_TYPE type : CIPHER_TYPE.values()) {
			// Every size here must throw InvalidKeyException; only 16, 24 and 32 bytes are taken
			// below.
			for (int size : new int[] { 0, 8, 15, 17, 31, 33, 64 }) {
				try {
					OfficeAPI.getCipherModule(type, new byte[size], activity);
					fail(type + " took a key of " + size + " bytes");
				} catch (InvalidKeyException expected) {
				}
			}
			for (int size : new int[] { 16, 24, 32 }) {
				CipherModule module = OfficeAPI.getCipherModule(type, bytes(size, size), activity);
				assertArrayEquals(new byte[] { 7 }, module.decrypt(module.encrypt(new byte[] { 7 })));
			}
		}
		// A null type gives no module rather than an exception.
		assertNull(OfficeAPI.getCipherModule(null, new byte[16], activity));
	}

	/**
	 * The standard test vectors (FIPS-197 for AES, RFC 5794 for ARIA) decrypt to their plain text. The cipher
	 * chains blocks after a leading IV, so the vector's block is put after a zero IV and followed by two blocks of
	 * the module's own that end in valid padding.
	 */
	@Test
	public void eachTypeIsTheCipherItNames() throws Exception {
		byte[] key = hex("000102030405060708090a0b0c0d0e0f");
		byte[] plain = hex("00112233445566778899aabbccddeeff");
		String[][] vectors = { { "AES", "69c4e0d86a7b0430d8cdb78070b4c55a" }, { "ARIA", "d718fbd6ab644c739da95f3be6451778" } };
		for (String[] vector : vectors) {
			CipherModule module = OfficeAPI.getCipherModule(CIPHER_TYPE.valueOf(vector[0]), key, activity);
			// Encrypting one zero block gives the IV, one data block and one padding block; bytes
			// 16 to 48 are the last two.
			byte[] tail = Arrays.copyOfRange(module.encrypt(new byte[16]), 16, 48);
			byte[] data = new byte[64];
			// Behind a zero IV the vector block decrypts to its bare block decryption; the padding
			// block is still preceded by the same block it followed when the module made it, so
			// its padding checks out, and only the first 16 bytes are compared.
			System.arraycopy(hex(vector[1]), 0, data, 16, 16);
			System.arraycopy(tail, 0, data, 32, 32);
			assertArrayEquals(vector[0], plain, Arrays.copyOf(module.decrypt(data), 16));
		}
	}

	@Test
	public void anotherKeyOrACutBufferDoesNotDecrypt() throws Exception {
		byte[] data = bytes(1000, 3);
		for (CIPHER_TYPE type : CIPHER_TYPE.values()) {
			byte[] sealed = OfficeAPI.getCipherModule(type, bytes(32, 4), activity).encrypt(data);
			CipherModule other = OfficeAPI.getCipherModule(type, bytes(32, 5), activity);
			// With the wrong key, decrypt may throw on bad padding or return other bytes; either
			// passes.
			try {
				assertFalse(type.name(), Arrays.equals(data, other.decrypt(sealed)));
			} catch (GeneralSecurityException expected) {
			}
			// An empty buffer, the IV alone and a buffer one byte short of a block boundary must
			// all throw.
			for (int length : new int[] { 0, 16, sealed.length - 1 }) {
				try {
					other.decrypt(Arrays.copyOf(sealed, length));
					fail(type + " decrypted " + length + " bytes");
				} catch (GeneralSecurityException expected) {
				}
			}
		}
	}
}
