package com.melrodex.anytextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose font can be chosen in layouts with the typeface attribute.
 */
public class AnyButton extends Button {

    public AnyButton(Context context) {
        super(context);
    }

    public AnyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        AnyTypeface.setTypeface(this, attrs);
    }

    public AnyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AnyTypeface.setTypeface(this, attrs);
    }
}
