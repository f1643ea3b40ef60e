/*
 * Encrypts or decrypts with Blowfish in CBC mode without padding; key, IV and data all arrive as
 * hex strings, and the result comes back as a lowercase hex string. Any error is printed and turns
 * into a null result.
 */
package com.zendanor.remoteapp.vtuner.blowfish;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <P>Overview 		: Class for BlowFish Algorithm.
 * <P>Note			:
 *
 */
public class BlowFishAlg {

	/**
	 * The argument order here differs from executeBlowfish, which takes the data before the key
	 * and IV.
	 */
	public static String encodeBlowfish(String encodeKey, String ivParameter, String var_str) throws Exception {
		return executeBlowfish(Cipher.ENCRYPT_MODE, var_str, encodeKey, ivParameter);
	}

	public static String decodeBlowfish(String encodeKey, String ivParameter, String var_str) throws Exception {
		return executeBlowfish(Cipher.DECRYPT_MODE, var_str, encodeKey, ivParameter);
	}

	public static String executeBlowfish(int encryptMode, String var_str, String encodeKey, String ivParameter) {
		SecretKeySpec skeySpec ;
		Cipher ci ;
		String retVal = null;
		try {
			skeySpec = new SecretKeySpec(stringToByte(encodeKey), "Blowfish");
			ci = Cipher.getInstance("Blowfish/CBC/NoPadding");

			IvParameterSpec spec = new IvParameterSpec(stringToByte(ivParameter));
			ci.init( encryptMode, skeySpec, spec );

			// Decrypting data that was zero-padded on encryption returns the padding as trailing
			// 00 pairs.
			retVal = byteArrayToString(ci.doFinal(stringToByte(var_str)));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Parses two hex characters per byte and zero-pads the result to a multiple of 8 bytes, the
	 * Blowfish block size that NoPadding requires: 10 characters give 5 bytes, so N is 5 and the
	 * array has 8 bytes, the last 3 of them zero.
	 */
	private static byte[] stringToByte(String srcString)
	{
		int arrayLength = srcString.length() / 2;
		int	N = arrayLength % 8;
		byte res[] ;

		if (N > 0) {
			res = new byte[8 - N + arrayLength];
		} else {
			res = new byte[arrayLength];
		}
		// Parsing :
		// Loop: for parsing each [2 byte] Hex characters.
		// Store parsed results in byte array.
		int i = 0, j = 0;
		while( i < srcString.length() ) {
		    byte b_upper = Byte.decode("0x" + srcString.charAt(i));
		    i++;
		    byte b_lower = Byte.decode("0x" + srcString.charAt(i));

		    b_upper = (byte)(b_upper << 4);

		    res[j] = (byte)(b_upper | b_lower);

		    i++; j++;
		}

		// Set the remain array to all zero.
		for(; j<res.length; j++)
		    res[j] = 0;

		return res;
	}

	private static String byteArrayToString(byte[] array) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			// %x on a byte prints its unsigned value, so each byte gives one or two digits, padded
			// to two.
			String s = String.format("%x", array[i]);
			if (s.length() == 1) {
				sb.append("0");
			}
			sb.append(s);
		}
		return sb.toString();
	}
}
