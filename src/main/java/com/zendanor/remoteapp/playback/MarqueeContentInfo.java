/*
 * A plain holder for one marquee text line with its size, weight and top margin. Two instances are
 * equal when all four fields match, with the text compared through DMUtil.isEqualString.
 */
package com.zendanor.remoteapp.playback;

import com.zendanor.remoteapp.DMUtil;

public class MarqueeContentInfo {
    public String text;
    public int    size;
    public boolean isBold;
    public int marginTop;

    public MarqueeContentInfo(String text, int size, boolean isBold, int marginTop) {
        this.text = text;
        this.size = size;
        this.isBold = isBold;
        this.marginTop = marginTop;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o instanceof MarqueeContentInfo) {
            MarqueeContentInfo info =(MarqueeContentInfo) o;
            // The non-short-circuit & evaluates every comparison; the result is true only when all
            // four are true.
            result =
                DMUtil.isEqualString(text, info.text) &
                (size == info.size) &
                (isBold == info.isBold) &
                (marginTop == info.marginTop);
        }

        return result;
    }
}
