/*
 * Byte-array helpers: in-place reversal, big-endian and hex-string conversions between bytes and
 * ints, and hex-character parsing.
 */
package com.zendanor.remoteapp.vtuner.blowfish;

class Array {

	/**
	 * Swaps bytes from both ends toward the middle; an odd-length array keeps its middle byte.
	 */
	public static void reverse(byte[] data) {
		for (int i = 0; i < data.length / 2; i++) {
			byte temp = data[i];
			data[i] = data[data.length - 1 - i];
			data[data.length - 1 - i] = temp;
		}
	}

	/**
	 * Reads four bytes from startIndex as big-endian: {0x01,0x02,0x03,0x04} gives 0x01020304.
	 */
	public static int byteArrayToInt(byte[] bArray, int startIndex) {
		long value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			value += (bArray[i + startIndex] & 0x000000FF) << shift;
		}
		return (int)(value & 0xffffffffL);
	}

	/**
	 * Formats the whole array as hex and parses it; the cast keeps only the low 32 bits.
	 */
	public static int byteArrayToIntN(byte[] bArray) {
		String hexString = Array.byteArrayToString(bArray);
		return (int)Long.parseLong( hexString,16 );
	}

	private static String byteArrayToString(byte[] b) {
	    StringBuilder sb = new StringBuilder();
	    for (int i = 0; i < b.length; i++) {
	      String s = String.format("%x", b[i]);
	      if (s.length() == 1) {
	        sb.append("0");
	      }
	      sb.append(s);
	    }
	    return sb.toString();
	}

	/**
	 * Only the low 32 bits are used, with no leading zero bytes: 0x1234 gives {0x12,0x34}, and 5
	 * becomes "05" and so {0x05}.
	 */
	public static final byte[] intToByteArray(long value) {
		String tmp = Integer.toHexString((int)value);
		if (tmp.length() % 2 != 0) {
			tmp = "0" + tmp;
		}
		return HexToByte(tmp);
	}

	private static byte[] HexToByte(String sHex) {
		byte[] b = new byte[sHex.length() / 2];

		for (int i = 0; i < sHex.length() - 1; i=i+2) {
			byte bHi = GetHex(sHex.charAt(i));
			byte bLo = GetHex(sHex.charAt(i+1));
			b[i/2] = (byte)((bHi * 16) + bLo);
		}
		return b;
	}

	/**
	 * Digits give 0-9, letters count from 'a' or 'A' plus 10, and anything else gives 0.
	 */
	private static byte GetHex(char cVal) {
		byte bValueHex;

		if ((cVal <= '9') && (cVal >= '0')) {
			bValueHex = (byte)(cVal - '0');
		} else if ((cVal <= 'z') && (cVal >= 'a')) {
			bValueHex = (byte)(cVal - 'a' + 10);
		} else if ((cVal <= 'Z') && (cVal >= 'A')) {
			bValueHex = (byte)(cVal - 'A' + 10);
		} else {
			bValueHex = 0;
		}
		return bValueHex;
	}
}
