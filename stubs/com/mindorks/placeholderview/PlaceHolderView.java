package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for PlaceHolderView (not served by the registries): the plainest vertical list, in
 * which addView adds one row view and removeAllViews() clears it.
 */
public class PlaceHolderView extends LinearLayout {
    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
