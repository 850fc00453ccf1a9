package com.ixromex.multiserviceoperator.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public final class StatusUtil {
    private StatusUtil() {
    }

    /** A rounded background of the colour given as hex digits without '#', e.g. "37b118". */
    public static GradientDrawable getWidgetBackground(String hex) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#" + hex));
        background.setCornerRadius(16f);
        return background;
    }
}
