/* Stands in for android-gpuimage-plus's image handler (org.wysaid, not served here): a source bitmap and its filter, run on the CPU. */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {
    private Bitmap source;
    private Bitmap result;
    private CGEDeformFilterWrapper filter;

    public void setSource(Bitmap bitmap) {
        source = bitmap;
        result = bitmap;
    }

    public void setFilterWithAddres(long address) {
        filter = CGEDeformFilterWrapper.fromAddress(address);
    }

    public void processFilters() {
        if (source != null) result = filter == null ? source : filter.apply(source);
    }

    public Bitmap getResult() {
        return result;
    }
}
