/*
 * A RelativeLayout that adds no behaviour of its own; its constructors only pass through, so it
 * can be created in code or inflated from layout XML.
 */
package com.melrodex.snapup.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EmptyCardView extends RelativeLayout {
	
	public EmptyCardView(Context context) {
		super(context);
	}
	
	public EmptyCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EmptyCardView(Context context, AttributeSet attrs, int defstyle) {
		super(context, attrs, defstyle);
	}
	
	/**
	 * The four-argument superclass constructor exists only from API 21, hence the target
	 * annotation.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public EmptyCardView(Context context, AttributeSet attrs, int defstyle, int defstylres) {
		super(context, attrs, defstyle, defstylres);
	}
	
}
