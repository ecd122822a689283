/*
 * A plain TextView subclass whose three constructors only pass their arguments to the matching
 * TextView constructor, adding no behaviour of its own.
 */
package com.solrorex.regioapp.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ActionCodeTextView extends TextView {
    public ActionCodeTextView(Context context) {
        super(context);
    }

    public ActionCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionCodeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
