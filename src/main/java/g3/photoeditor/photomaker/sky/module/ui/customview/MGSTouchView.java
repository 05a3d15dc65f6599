package g3.photoeditor.photomaker.sky.module.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Draws the photo with a new sky through the sky mask, the new sky's colours blended over the rest of the photo,
 * an overlay over everything and an element in front of or behind the body.
 */
public class MGSTouchView extends View {
    private Bitmap mBmOrigin, mBmSkyOrigin, mBmSkyFocus, mBmBody, mBmSkyServer, mBmOverlay, mBmElement;
    private int mWidthView, mHeightView;
    private int mAlphaSky, mHorizon, mXSky, mYSky, mAlphaMode, mAlphaElement;
    private float mAlphaOverlay;
    private PorterDuff.Mode mModePaint, mModeOverlay, mModeElement;
    private boolean mIsScene;

    public MGSTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetView();
    }

    public void resetView() {
        mBmOrigin = mBmSkyOrigin = mBmSkyFocus = mBmBody = mBmSkyServer = mBmOverlay = mBmElement = null;
        mModePaint = PorterDuff.Mode.OVERLAY;
        mIsScene = false;
        resetAdjust();
    }

    private void resetAdjust() {
        mHorizon = 0;
        mXSky = mYSky = 50;
        mAlphaMode = 30;
        invalidate();
    }

    public void setBitmap(Bitmap origin, Bitmap sky, Bitmap body, int width, int height) {
        mBmOrigin = origin;
        mBmSkyFocus = sky;
        mBmBody = body;
        mWidthView = width;
        mHeightView = height;
        invalidate();
    }

    public Bitmap getBitmapOrigin() {
        return mBmOrigin;
    }

    /** The sky mask before feathering. */
    public void setBitmapSkyOrigin(Bitmap sky) {
        mBmSkyOrigin = sky;
    }

    public Bitmap getBitmapSkyOrigin() {
        return mBmSkyOrigin;
    }

    /** The feathered sky mask the new sky is drawn through. */
    public void setBitmapSkyFocus(Bitmap sky) {
        mBmSkyFocus = sky;
        invalidate();
    }

    /** A new sky (null for none) at alpha 0..255; its adjustments start again from their defaults. */
    public void setBitmapSkyServer(Bitmap sky, int alpha) {
        mBmSkyServer = sky;
        mAlphaSky = alpha;
        resetAdjust();
    }

    public void setOverlayBitmap(Bitmap overlay, int alpha, PorterDuff.Mode mode) {
        mBmOverlay = overlay;
        mAlphaOverlay = alpha;
        mModeOverlay = mode;
        invalidate();
    }

    public void setOverlayAlpha(float alpha) {
        mAlphaOverlay = alpha;
        invalidate();
    }

    public void setElementBitmap(Bitmap element, int alpha, PorterDuff.Mode mode) {
        mBmElement = element;
        mAlphaElement = alpha;
        mModeElement = mode;
        invalidate();
    }

    /** Percent 0..100. */
    public void setAlphaElement(int percent) {
        mAlphaElement = percent * 255 / 100;
        invalidate();
    }

    public void setModePaint(PorterDuff.Mode mode) {
        mModePaint = mode;
        invalidate();
    }

    /** How strongly the new sky's colours are blended over the rest of the photo, 0..100. */
    public void setAlphaMode(int percent) {
        mAlphaMode = percent;
        invalidate();
    }

    /** How far up from the bottom, 0..100 % of the height, the new sky fades out towards the horizon. */
    public void setProgressHorizon(int percent) {
        mHorizon = percent;
        invalidate();
    }

    /** Where the new sky sits across, 0..100 (50 centred). */
    public void setProgressXSky(int percent) {
        mXSky = percent;
        invalidate();
    }

    public void setProgressYSky(int percent) {
        mYSky = percent;
        invalidate();
    }

    public void setProgressAlphaSky(int percent) {
        mAlphaSky = percent * 255 / 100;
        invalidate();
    }

    /** True: the element lies over the whole scene; false: behind the body. */
    public void changeScene(boolean isScene) {
        mIsScene = isScene;
        invalidate();
    }

    /** Hands the callback the picture composed at the photo's own size. */
    public void saveOrigin(Function1<Bitmap, Unit> callback) {
        if (mBmOrigin != null) {
            callback.invoke(compose(mBmOrigin.getWidth(), mBmOrigin.getHeight()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBmOrigin == null || mWidthView <= 0 || mHeightView <= 0) return;
        kotlin.Pair<Float, Float> size = Utils.INSTANCE.calScaleBm(mBmOrigin, mWidthView, mHeightView);
        int w = Math.max(1, size.getFirst().intValue()), h = Math.max(1, size.getSecond().intValue());
        canvas.drawBitmap(compose(w, h), (getWidth() - w) / 2f, (getHeight() - h) / 2f, null);
    }

    private Bitmap compose(int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Rect all = new Rect(0, 0, w, h);
        canvas.drawBitmap(mBmOrigin, null, all, paint(null, 255));
        if (mBmSkyServer != null && mBmSkyFocus != null) {
            RectF skyRect = skyRect(w, h);
            Bitmap sky = layer(mBmSkyServer, skyRect, w, h);
            Canvas skyCanvas = new Canvas(sky);
            if (mHorizon > 0) {
                Paint fade = paint(PorterDuff.Mode.DST_IN, 255);
                fade.setShader(new LinearGradient(0, h * (1 - mHorizon / 100f), 0, h, 0xFF000000, 0, Shader.TileMode.CLAMP));
                skyCanvas.drawRect(all, fade);
            }
            skyCanvas.drawBitmap(mBmSkyFocus, null, all, paint(PorterDuff.Mode.DST_IN, 255));
            canvas.drawBitmap(sky, 0, 0, paint(null, mAlphaSky));
            Bitmap tone = layer(mBmSkyServer, skyRect, w, h);
            new Canvas(tone).drawBitmap(mBmSkyFocus, null, all, paint(PorterDuff.Mode.DST_OUT, 255));
            canvas.drawBitmap(tone, 0, 0, paint(mModePaint, mAlphaMode * 255 / 100));
        }
        if (mBmOverlay != null) {
            canvas.drawBitmap(mBmOverlay, null, all, paint(mModeOverlay, (int) mAlphaOverlay));
        }
        if (mBmElement != null) {
            kotlin.Pair<Float, Float> size = Utils.INSTANCE.calScaleBm(mBmElement, w, h);
            float ew = size.getFirst(), eh = size.getSecond();
            Bitmap element = layer(mBmElement, new RectF((w - ew) / 2, (h - eh) / 2, (w + ew) / 2, (h + eh) / 2), w, h);
            if (!mIsScene && mBmBody != null) {
                new Canvas(element).drawBitmap(mBmBody, null, all, paint(PorterDuff.Mode.DST_OUT, 255));
            }
            canvas.drawBitmap(element, 0, 0, paint(mModeElement, mAlphaElement));
        }
        return out;
    }

    /** The new sky covering w x h at 120 %, moved within the spare by the horizontal and vertical settings. */
    private RectF skyRect(int w, int h) {
        float scale = 1.2f * Math.max((float) w / mBmSkyServer.getWidth(), (float) h / mBmSkyServer.getHeight());
        float sw = mBmSkyServer.getWidth() * scale, sh = mBmSkyServer.getHeight() * scale;
        float left = -(sw - w) * mXSky / 100f, top = -(sh - h) * mYSky / 100f;
        return new RectF(left, top, left + sw, top + sh);
    }

    private static Bitmap layer(Bitmap src, RectF dst, int w, int h) {
        Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(layer).drawBitmap(src, null, dst, paint(null, 255));
        return layer;
    }

    private static Paint paint(PorterDuff.Mode mode, int alpha) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha);
        if (mode != null) paint.setXfermode(new PorterDuffXfermode(mode));
        return paint;
    }
}
