/*
 * Text view for drawer entries whose left compound drawable is tinted by state, using pressed,
 * selected and idle colors taken from XML attributes. init reads the attributes once and keeps the
 * state and color arrays. setDrawable reuses them to tint any drawable set later.
 */
package com.solrorex.regioapp.drawer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.view.CustomFontTextView;

/**
 * View that allows a TextView to replace the drawable with a custom one, for handling selected,
 * unselected and pressed states.
 */
public class DrawerTextView extends CustomFontTextView {

    /**
     * Parallel to mColors by index; a ColorStateList uses the first state set that matches, so
     * pressed wins over selected, and the final empty set matches everything else.
     */
    private int[][] mStates;
    private int[] mColors;

    public DrawerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DrawerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(@NonNull AttributeSet attrs) {
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.DrawerTextView);
        Drawable drawable = array.getDrawable(R.styleable.DrawerTextView_dtv_drawable);
        // Wrapping lets DrawableCompat apply a tint list, including on platform versions without
        // native drawable tinting.
        drawable = (drawable == null) ? null : DrawableCompat.wrap(drawable);

        // A color missing from XML defaults to 0, which is fully transparent, so the drawable
        // becomes invisible in that state.
        final int pressedColor = array.getColor(R.styleable.DrawerTextView_dtv_pressedColor, 0);
        final int selectedColor = array.getColor(R.styleable.DrawerTextView_dtv_selectedColor, 0);
        final int idleColor = array.getColor(R.styleable.DrawerTextView_dtv_idleColor, 0);

        mStates = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        mColors = new int[]{
                pressedColor,
                selectedColor,
                idleColor
        };

        if (drawable != null) {
            final ColorStateList colorList = new ColorStateList(mStates, mColors);
            DrawableCompat.setTintList(drawable, colorList);
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Returns the TypedArray to its pool; it must not be read after this.
        array.recycle();
    }

    /**
     * Null clears the left drawable; a non-null one is wrapped and tinted with the same states and
     * colors init captured.
     */
    public void setDrawable(@Nullable Drawable drawable) {
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            final ColorStateList colorList = new ColorStateList(mStates, mColors);
            DrawableCompat.setTintList(drawable, colorList);
        }
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
