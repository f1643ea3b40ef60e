package com.zendanor.remoteapp;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Input filter for names sent to the receiver: only printable 7-bit ASCII, 0x20 (space) to 0x7E
 * (tilde), gets into the field; any other character typed or pasted is dropped.
 */
public class Ascii7InputFilter implements InputFilter {

    private static final char FIRST_PRINTABLE = 0x20;
    private static final char LAST_PRINTABLE = 0x7E;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        int i;
        // The first pass only looks for a character to drop, so input that is all printable ASCII
        // returns null without making a copy.
        for (i = start; i < end; i++) {
            if (!isAscii7(source.charAt(i))) {
                break;
            }
        }
        // null keeps the input as it is.
        if (i == end) {
            return null;
        }

        // Deleting from a copy keeps the spans of the kept text, such as the IME's composing
        // region.
        final SpannableStringBuilder filtered = new SpannableStringBuilder(source, start, end);
        // Going from the end keeps the indexes of characters not yet checked valid after each
        // delete; i - start turns a source index into the copy's.
        for (i = end - 1; i >= start; i--) {
            if (!isAscii7(source.charAt(i))) {
                filtered.delete(i - start, i + 1 - start);
            }
        }
        return filtered;
    }

    private static boolean isAscii7(char c) {
        return c >= FIRST_PRINTABLE && c <= LAST_PRINTABLE;
    }
}
