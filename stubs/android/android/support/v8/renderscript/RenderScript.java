package android.support.v8.renderscript;

import android.content.Context;

/*
 * Stand-in for the RenderScript support library (stubs/, named in the README): only the members
 * SnapUp calls, computing on the CPU in Java.
 */
public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** This context starts no threads and holds no native memory: nothing to release. */
    public void destroy() {
    }
}
