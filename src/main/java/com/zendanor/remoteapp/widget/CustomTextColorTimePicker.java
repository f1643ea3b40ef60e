/*
 * Recolors the text of a TimePicker's hour, minute and AM/PM wheels. setTimePickerTextColor looks
 * up the platform's internal view ids for those three wheels by name and finds each one as a
 * NumberPicker inside this view. It hands each wheel to setNumberPickerTextColor, which sets the
 * color on the wheel's private paint, reached by reflection, and on the text of every child view,
 * then asks for a redraw.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.zendanor.remoteapp.LogUtil;

import java.lang.reflect.Field;

/**
 * TimePicker whose hour, minute and AM/PM wheels can be drawn in a custom text color.
 */
public class CustomTextColorTimePicker extends TimePicker{

    /**
     * Sentinel that setNumberPickerTextColor treats as "no color": it skips the picker and writes
     * a debug log instead of resolving a resource.
     */
    public static final int INVALID_COLOR_ID = -1;

    public CustomTextColorTimePicker(Context context) {
        super(context);
    }

    public CustomTextColorTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextColorTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * colorId is a color resource id, resolved later against this view's resources, not an ARGB
     * value; the same color is applied to all three wheels.
     */
    public void setTimePickerTextColor(int colorId) {
        Resources resources = Resources.getSystem();
        int hourNumberPickerId = resources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = resources.getIdentifier("minute", "id", "android");
        int amPmNumberPickerId = resources.getIdentifier("amPm", "id", "android");

        // Any of these can be null if this layout has no view with that id; the helper below logs
        // a null picker and skips it.
        NumberPicker hourNumberPicker = (NumberPicker) findViewById(hourNumberPickerId);
        NumberPicker minuteNumberPicker = (NumberPicker) findViewById(minuteNumberPickerId);
        NumberPicker amPmNumberPicker = (NumberPicker) findViewById(amPmNumberPickerId);

        setNumberPickerTextColor(hourNumberPicker, colorId);
        setNumberPickerTextColor(minuteNumberPicker, colorId);
        setNumberPickerTextColor(amPmNumberPicker, colorId);
    }

    /**
     * Sets the color both on the picker's private wheel paint and on each child view's text, so
     * both draw in the new color.
     */
    private void setNumberPickerTextColor(NumberPicker numberPicker, int colorId) {
        if (numberPicker != null && colorId != INVALID_COLOR_ID) {
            final int count = numberPicker.getChildCount();
            // Resolved once per picker from this view's resources, which is why colorId must name
            // a color resource.
            int color = getResources().getColor(colorId);
            // The reflection lookup and invalidate run once per child, so the paint color is set
            // again for each child.
            for (int i = 0; i < count; i++) {
                View child = numberPicker.getChildAt(i);
                try {
                    // The wheel paint is private, so it is reached via reflection
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    // Requests a redraw so the new paint color shows without waiting for the next
                    // scroll or value change.
                    numberPicker.invalidate();
                } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                    // Only these reflection failures are caught and logged, and the loop goes on
                    // with the next child.
                    LogUtil.w("setNumberPickerTextColor");
                }
            }
        } else {

            // Reached for a missing picker or for INVALID_COLOR_ID; nothing is changed.
            LogUtil.d("setNumberPickerTextColor Error: numberPicker = " + numberPicker + ", colorId = " + colorId);
        }
    }
}
