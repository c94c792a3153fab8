package android.support.v8.renderscript;

/*
 * Stand-in for the RenderScript support library (stubs/, named in the README): only the members
 * SnapUp calls, computing on the CPU in Java.
 */
public class ScriptIntrinsicBlur {

    private float mRadius = 5f;
    private Allocation mInput;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void setInput(Allocation input) {
        mInput = input;
    }

    /** Runs in Java on the caller's thread: nothing native to release. */
    public void destroy() {
    }

    /** A Gaussian blur of the input, run along rows and then along columns, into output. */
    public void forEach(Allocation output) {
        int width = mInput.type.width;
        int height = mInput.type.height;
        float[] kernel = kernel();
        int[] rows = new int[mInput.pixels.length];
        pass(mInput.pixels, rows, width, height, 1, width, kernel);
        pass(rows, output.pixels, height, width, width, 1, kernel);
    }

    private float[] kernel() {
        int radius = (int) Math.ceil(mRadius);
        float sigma = 0.4f * mRadius + 0.6f;
        float[] kernel = new float[2 * radius + 1];
        float sum = 0;
        for (int i = -radius; i <= radius; i++) {
            kernel[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + radius];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    /** Blurs each of the lines (lineStep apart) along its length (step apart), edges clamped. */
    private static void pass(int[] in, int[] out, int length, int lines, int step, int lineStep, float[] kernel) {
        int radius = kernel.length / 2;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                float[] channels = new float[4];
                for (int k = -radius; k <= radius; k++) {
                    int pixel = in[line * lineStep + Math.min(length - 1, Math.max(0, i + k)) * step];
                    for (int c = 0; c < 4; c++) {
                        channels[c] += ((pixel >>> (c * 8)) & 0xff) * kernel[k + radius];
                    }
                }
                int result = 0;
                for (int c = 0; c < 4; c++) {
                    result |= Math.min(255, Math.round(channels[c])) << (c * 8);
                }
                out[line * lineStep + i * step] = result;
            }
        }
    }
}
