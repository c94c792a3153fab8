/*
 * Reads the typeface attribute from a view's layout attributes and, outside the layout editor,
 * loads that font from the assets by joining the fonts-folder string with the given name. If the
 * font can't be loaded, the failure is logged and the view keeps its current typeface.
 */
package com.melrodex.anytextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * Sets the font that a view's typeface attribute names, loaded from the assets' fonts folder.
 */
class AnyTypeface {

    static void setTypeface(TextView view, AttributeSet attrs) {
        Context context = view.getContext();
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.AnyTextView);
        String typeface = values.getString(R.styleable.AnyTextView_typeface);
        values.recycle();
        if (typeface == null || view.isInEditMode()) {
            return;
        }
        try {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    context.getString(R.string.assets_fonts_folder) + typeface));
        } catch (RuntimeException e) {
            Log.e(context.getString(R.string.app), context.getString(R.string.typeface_not_found, typeface));
        }
    }
}
