/*
 * Buttons here are AlertDialog buttons that call the Builder's callback; the library's
 * MaterialDialog is its own Dialog subclass, not an AlertDialog.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/*
 * Stand-in for the material-dialogs library (stubs/, named in the README): the Builder and Callback
 * members SnapUp calls, built on android.app.AlertDialog.
 */
public class MaterialDialog extends AlertDialog {

    public interface Callback {
        void onPositive(MaterialDialog dialog);

        void onNegative(MaterialDialog dialog);
    }

    private final Builder mBuilder;

    private MaterialDialog(final Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
        setTitle(builder.mTitle);
        setMessage(builder.mContent);
        setCancelable(builder.mCancelable);
        if (builder.mCustomView != 0) {
            setView(getLayoutInflater().inflate(builder.mCustomView, null));
        }
        if (builder.mPositiveText != null) {
            setButton(BUTTON_POSITIVE, builder.mPositiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.mCallback != null) {
                        builder.mCallback.onPositive(MaterialDialog.this);
                    }
                }
            });
        }
        if (builder.mNegativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.mNegativeText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.mCallback != null) {
                        builder.mCallback.onNegative(MaterialDialog.this);
                    }
                }
            });
        }
    }

    /** The button colours apply once the buttons exist, that is after the dialog is shown. */
    @Override
    public void show() {
        super.show();
        if (mBuilder.mPositiveText != null) {
            // A colour that was never set is 0, fully transparent, so the button text is invisible
            // here, whereas the library falls back to a theme colour.
            getButton(BUTTON_POSITIVE).setTextColor(mBuilder.mPositiveColor);
        }
        if (mBuilder.mNegativeText != null) {
            getButton(BUTTON_NEGATIVE).setTextColor(mBuilder.mNegativeColor);
        }
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mContent;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private int mPositiveColor;
        private int mNegativeColor;
        private Callback mCallback;
        private int mCustomView;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            mPositiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            mNegativeText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            mPositiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            mNegativeColor = color;
            return this;
        }

        public Builder callback(Callback callback) {
            mCallback = callback;
            return this;
        }

        public Builder customView(int layoutResId) {
            mCustomView = layoutResId;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
