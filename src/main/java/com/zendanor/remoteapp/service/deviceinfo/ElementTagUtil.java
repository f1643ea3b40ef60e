/*
 * Recognizes numbered tag names such as "Favorite1" and splits them into the base ElementTag and
 * its number.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public final class ElementTagUtil {
	public static boolean isVariableTag(final String tagName) {
		// An empty name throws here; "Favorite3" passes both checks, while "Favorite" with no
		// trailing digit returns false.
		final char lastStr = tagName.toCharArray()[tagName.length() - 1];
		if (lastStr < '0' || lastStr > '9') {
			return false;
		}
		for (TargetKeyTag target : TargetKeyTag.values()) {
			if (tagName.contains(target.name())) {
				return true;
			}
		}
		return false;
	}

	static class ConvertedTag {
		public ElementTag tag;
		public int number;
		public ConvertedTag(final ElementTag tag, final int number) {
			this.tag = tag;
			this.number = number;
		}
	}

	/**
	 * @param altStr - "Favorite1"
	 * @return converted tag.
	 */
	public static ConvertedTag convert(final String altStr) {
		for (TargetKeyTag target : TargetKeyTag.values()) {
			final String key = target.name();
			if (altStr.contains(key)) {
				// Assumes the key is a prefix followed only by digits: "QuickSelect12" gives
				// QuickSelect and 12, and anything else after the key makes parseInt throw.
				final String numStr = altStr.substring(key.length());
				return new ConvertedTag(ElementTag.valueOf(target.name()), Integer.parseInt(numStr));
			}
		}
		return null;
	}

	enum TargetKeyTag {
		QuickSelect,
		TunerOperation,
		BdOperation,
		CdOperation,
		Favorite
	}
}
