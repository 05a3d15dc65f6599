/*
 * Stands in for android-gpuimage-plus's ImageGLSurfaceView (org.wysaid, a GLSurfaceView with native filters, not
 * served here). An ImageView that shows the filtered bitmap; the "GL thread" is the calling thread, and the
 * surface counts as created once the view is attached.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.texUtils.TextureRenderer;

public class ImageGLSurfaceView extends ImageView {
    public enum DisplayMode { DISPLAY_ASPECT_FIT }

    public interface OnSurfaceCreatedCallback { void surfaceCreated(); }

    public interface QueryResultBitmapCallback { void get(Bitmap bmp); }

    private final CGEImageHandler imageHandler = new CGEImageHandler();

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        post(callback::surfaceCreated);
    }

    public void setDisplayMode(DisplayMode mode) {
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void queueEvent(Runnable event) {
        event.run();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageHandler.setSource(bitmap);
        super.setImageBitmap(bitmap);
    }

    public CGEImageHandler getImageHandler() {
        return imageHandler;
    }

    /** Where the picture is drawn: fitted into the view, centred (the picture's own size before layout). */
    public TextureRenderer.Viewport getRenderViewport() {
        Bitmap b = imageHandler.getResult();
        int bw = b == null ? getWidth() : b.getWidth(), bh = b == null ? getHeight() : b.getHeight();
        if (getWidth() == 0 || getHeight() == 0 || bw == 0 || bh == 0) return new TextureRenderer.Viewport(0, 0, bw, bh);
        float s = Math.min((float) getWidth() / bw, (float) getHeight() / bh);
        int w = (int) (bw * s), h = (int) (bh * s);
        return new TextureRenderer.Viewport((getWidth() - w) / 2, (getHeight() - h) / 2, w, h);
    }

    /** Runs [event], then filters and shows the picture again. */
    public void lazyFlush(boolean async, Runnable event) {
        event.run();
        imageHandler.processFilters();
        super.setImageBitmap(imageHandler.getResult());
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        imageHandler.processFilters();
        callback.get(imageHandler.getResult());
    }
}
