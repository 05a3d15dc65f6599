/*
 * Takes a bitmap and an overlay to draw its findings on.
 */
package g3.module.facedetectionsdk.process

import android.graphics.Bitmap
import g3.module.facedetectionsdk.graphic.GraphicOverlay

interface VisionImageProcessor {
    fun processBitmap(bitmap: Bitmap, graphicOverlay: GraphicOverlay)
}
