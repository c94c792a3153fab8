package android.support.v8.renderscript;

/*
 * Stand-in for the RenderScript support library (stubs/, named in the README): only the members
 * SnapUp calls, computing on the CPU in Java.
 */
public class Element {

    /** Four unsigned bytes a cell: one ARGB_8888 pixel. */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
