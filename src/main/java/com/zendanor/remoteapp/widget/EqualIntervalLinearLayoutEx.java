/*
 * Menu layout that, after the base class updates its status from the manager, re-derives the
 * visibility of its spacer children so visible items keep even gaps. Spacers are recognised only
 * by the id R.id.space, and their state is recomputed from scratch on each update.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

/**
 * メニューのアイテム間隔合わせレイアウトマネージャ
 */
public class EqualIntervalLinearLayoutEx extends LinearLayoutEx {
    private final int ID_SPACE = R.id.space;

    public EqualIntervalLinearLayoutEx(Context context) {
        super(context);
    }

    public EqualIntervalLinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateStatus(DlnaManagerCommon manager) {
        super.updateStatus(manager);
        refreshSpaces();
    }

    /**
     * 間隔要素の表示状態を更新する。
     * 直前の要素が非表示(GONE)の間隔要素は非表示にし、それ以外の間隔要素は INVISIBLE で間隔として残す。
     * 表示される最後の要素が間隔要素の場合は、それも非表示にする。
     */
    protected void refreshSpaces() {
        View preChild = null;
        int count = getChildCount();
        // True when the last non-spacer child seen was GONE; a spacer resets it, so a second
        // spacer in a row stays INVISIBLE.
        boolean hasPrecedingSpace = false;
        for (int i = 0; i < count; i++) {
            View currentChild = this.getChildAt(i);
            if (currentChild == null)
                continue;

            if (isSpace(currentChild)) {
                if (hasPrecedingSpace) {
                    // 直前の要素が非表示なら間隔要素も非表示
                    currentChild.setVisibility(View.GONE);
                }
                else {
                    // 間隔として残す
                    currentChild.setVisibility(View.INVISIBLE);
                }
                // Example: children A, space1, B(GONE), space2, C(GONE) give space1 INVISIBLE and
                // space2 GONE. The last non-GONE child is then space1, so it is hidden after the
                // loop and no gap trails A.
                hasPrecedingSpace = false;
            }
            else {
                // 後続要素決定のためのフラグ更新
                hasPrecedingSpace = currentChild.getVisibility() == View.GONE;
            }

            // 表示中の最後の要素を記録
            if (currentChild.getVisibility() != View.GONE) {
                preChild = currentChild;
            }
        }
        // 表示中の最後の要素が間隔要素なら非表示とする
        if (isSpace(preChild)) {
            preChild.setVisibility(View.GONE);
        }
    }

    /**
     * 間隔要素か否か。
     */
    private boolean isSpace(View child) {
        return child != null && child.getId() == ID_SPACE;
    }
}
