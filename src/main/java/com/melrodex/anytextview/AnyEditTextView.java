package com.melrodex.anytextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText whose font can be chosen in layouts with the typeface attribute.
 */
public class AnyEditTextView extends EditText {

    public AnyEditTextView(Context context) {
        super(context);
    }

    public AnyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AnyTypeface.setTypeface(this, attrs);
    }

    public AnyEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AnyTypeface.setTypeface(this, attrs);
    }
}
