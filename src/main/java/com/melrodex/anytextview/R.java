package com.melrodex.anytextview;

public final class R {
    public static final class attr {
        public static final int typeface=0x7f010028;
    }
    public static final class string {
        public static final int app=0x7f0c0015;
        public static final int assets_fonts_folder=0x7f0c0017;
        public static final int typeface_not_found=0x7f0c0069;
    }
    public static final class styleable {
        public static final int[] AnyTextView = { 0x7f010028 };
        public static final int AnyTextView_typeface = 0;
    }
}
