/*
 * Copies a count of bytes from one array offset to another and cuts the count at the source end:
 * with a source of length 10, start 8 and count 5, it copies 2 bytes.
 */
package com.zendanor.remoteapp.vtuner.blowfish;

class Buffer {

	public static void blockCopy(byte[] pSrc, int index, byte[] pDst, int index2, int index3) {
		if (index > pSrc.length) {
			return;
		}
		if (index + index3 > pSrc.length) {
			index3 = pSrc.length - index;
		}
		for (int i = index; i < index + index3; i++) {
			pDst[index2 + i - index] = pSrc[i];
		}
	}

}
