/*
 * TextView that loads a typeface by name from FontCache, either from the customFont layout
 * attribute or through setFont. It lowercases all shown text when the app's textAllLowercase
 * boolean resource is true. Both behaviours are applied in init, which only the constructors
 * taking an AttributeSet call, so the context-only constructor applies neither.
 */
package com.solrorex.regioapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrorex.stan.widget.FontCache;
import com.solrorex.stan.widget.R;

import java.util.Locale;

/**
 * Extension of {@link android.widget.TextView} that allows choosing a custom font.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(@NonNull Context context) {
        super(context);
    }

    public CustomFontTextView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomFontTextView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(@NonNull AttributeSet attrs) {
        // Normal CustomFontTextView attribute
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        // Null when the attribute is absent, which leaves the inherited typeface in place.
        String fontName = ta.getString(R.styleable.CustomFontTextView_customFont);
        if (fontName != null) {
            setFont(fontName);
        }
        // Recycled before the variable is reused for the second lookup.
        ta.recycle();

        // All lowercase textView attribute.
        ta = getContext().obtainStyledAttributes(attrs, com.solrorex.regioapp.R.styleable.CustomFontTextView);

        // Read from a boolean resource rather than from this view's attributes, so the setting
        // applies to every instance alike.
        if (getResources().getBoolean(com.solrorex.regioapp.R.bool.textAllLowercase)) {
            setTransformationMethod(new LowercaseTransformationMethod());
        }
        ta.recycle();
    }

    /**
     * Set the font on the {@link android.widget.TextView}.
     *
     * @param font the font to look up in {@link FontCache}
     */
    public void setFont(@NonNull String font) {
        setTypeface(FontCache.getFont(getContext(), font));
    }

    private static class LowercaseTransformationMethod
            implements TransformationMethod {

        @Override
        public CharSequence getTransformation(CharSequence charSequence, View view) {
            // Only the displayed text changes; getText still returns the original. Locale.US keeps
            // the mapping independent of the device locale, so e.g. "TITLE" never turns into a
            // dotless-i form under a Turkish locale.
            return charSequence.toString().toLowerCase(Locale.US);
        }

        @Override
        public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect) {
            // Do nothing
        }
    }
}
