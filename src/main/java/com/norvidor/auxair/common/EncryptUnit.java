package com.norvidor.auxair.common;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request bodies for the servers that take them encrypted: AES-128 in CBC mode, the
 * UTF-8 text padded with zero bytes to whole blocks.
 */
public class EncryptUnit {

	/** Key and IV shared with the server; placeholders, to be set to the server's own. */
	private static final byte[] KEY = "AES_KEY_OF_SERVR".getBytes(Charset.forName("US-ASCII"));
	private static final byte[] IV = "AES_IV_OF_SERVER".getBytes(Charset.forName("US-ASCII"));

	public static byte[] aesCBCEncryptZeroBytePadding(String text) throws GeneralSecurityException {
		byte[] data = text.getBytes(Charset.forName("UTF-8"));
		int blocks = (data.length + 15) / 16;
		byte[] padded = Arrays.copyOf(data, Math.max(1, blocks) * 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return cipher.doFinal(padded);
	}
}
