package android.support.v8.renderscript;

/*
 * Stand-in for the RenderScript support library (stubs/, named in the README): only the members
 * SnapUp calls, computing on the CPU in Java.
 */
public class Type {
    final int width;
    final int height;

    Type(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
