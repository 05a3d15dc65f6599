/*
 * Stands in for android-gpuimage-plus's deform filter (org.wysaid, GPU and native code, not served here).
 * It keeps the bloat deformations asked for and applies them to a bitmap on the CPU. The "native address"
 * is a key under which the handler finds the filter.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CGEDeformFilterWrapper {
    private static final Map<Long, CGEDeformFilterWrapper> FILTERS = new HashMap<>();
    private final long address;
    /** Each bloat as x, y, radius (fractions of the width and height) and intensity. */
    private final List<float[]> bloats = new ArrayList<>();

    private CGEDeformFilterWrapper(long address) {
        this.address = address;
    }

    /** The mesh size and stride only matter to the GPU mesh; the CPU version works per pixel. */
    public static synchronized CGEDeformFilterWrapper create(int width, int height, float stride) {
        if (width <= 0 || height <= 0) return null;
        CGEDeformFilterWrapper filter = new CGEDeformFilterWrapper(FILTERS.size() + 1);
        FILTERS.put(filter.address, filter);
        return filter;
    }

    static synchronized CGEDeformFilterWrapper fromAddress(long address) {
        return FILTERS.get(address);
    }

    public long getNativeAddress() {
        return address;
    }

    public void restore() {
        bloats.clear();
    }

    /** Bloats round (x, y) of a canvas w x h, within radius; intensity 1 doubles the centre. */
    public void bloatDeform(float x, float y, float w, float h, float radius, float intensity) {
        bloats.add(new float[]{x / w, y / h, radius / w, intensity});
    }

    Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (float[] b : bloats) {
            int[] out = in.clone();
            float cx = b[0] * w, cy = b[1] * h, r = b[2] * w;
            for (int y = Math.max(0, (int) (cy - r)); y < Math.min(h, cy + r); y++) {
                for (int x = Math.max(0, (int) (cx - r)); x < Math.min(w, cx + r); x++) {
                    float d = (float) Math.hypot(x - cx, y - cy);
                    if (d >= r) continue;
                    float f = 1 - b[3] * 0.5f * (1 - d / r) * (1 - d / r);
                    int sx = Math.min(w - 1, Math.max(0, (int) (cx + (x - cx) * f)));
                    int sy = Math.min(h - 1, Math.max(0, (int) (cy + (y - cy) * f)));
                    out[y * w + x] = in[sy * w + sx];
                }
            }
            in = out;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(in, 0, w, 0, 0, w, h);
        return result;
    }
}
