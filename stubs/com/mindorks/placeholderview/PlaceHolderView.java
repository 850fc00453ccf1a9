package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for PlaceHolderView (not served by the registries): the plainest vertical list, in
 * which {@link #s0} adds one row view and removeAllViews() clears it.
 */
public class PlaceHolderView extends LinearLayout {
    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public PlaceHolderView s0(View row) {
        addView(row);
        return this;
    }
}
