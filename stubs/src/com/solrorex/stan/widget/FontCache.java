// Replacement for the maker's stan library FontCache (com.solrorex.stan.widget): loads a font from the app's assets once and keeps it; null when there is none.
package com.solrorex.stan.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class FontCache {

    @NonNull private static final Map<String, Typeface> sFonts = new HashMap<>();

    private FontCache() {
    }

    @Nullable
    public static synchronized Typeface getFont(@NonNull final Context context, @Nullable final String name) {
        if (name == null) {
            return null;
        }

        Typeface font = sFonts.get(name);
        if (font == null) {
            try {
                font = Typeface.createFromAsset(context.getAssets(), name);
            } catch (final RuntimeException e) {
                return null;
            }
            sFonts.put(name, font);
        }
        return font;
    }
}
