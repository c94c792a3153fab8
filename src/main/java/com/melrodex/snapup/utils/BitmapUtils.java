package com.melrodex.snapup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BitmapUtils {

	/**
	 * ScriptIntrinsicBlur accepts radii above 0 and up to 25, so this must stay in that range.
	 */
	public final static float BLUR_RADIUS = 16f;

	public static Bitmap getBlurredBitmap(Bitmap original, Context context) {
		Bitmap outputBitmap;
		try {
			// The mutable copy receives the blur output. If the copy cannot be allocated, the
			// original bitmap is returned unblurred.
			outputBitmap = original.copy(original.getConfig(), true);
			if (context == null)
				return null;
		} catch (OutOfMemoryError OOME) {
			// There is not enough memory to blur the bitmap
			return original;
		}
		RenderScript rs = RenderScript.create(context);
		Allocation tmpIn = Allocation.createFromBitmap(rs, original, Allocation.MipmapControl.MIPMAP_NONE,
				Allocation.USAGE_SCRIPT);
		Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
		// U8_4 means four bytes per pixel, which matches ARGB_8888 bitmaps.
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		theIntrinsic.setRadius(BLUR_RADIUS);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(outputBitmap);
		// The native memory and threads behind these are released at once, not left to the GC.
		tmpIn.destroy();
		tmpOut.destroy();
		theIntrinsic.destroy();
		rs.destroy();
		return outputBitmap;
	}

}
