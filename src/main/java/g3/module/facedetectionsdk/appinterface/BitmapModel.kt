/*
 * Wraps a single Bitmap so it can be passed as one object.
 */
package g3.module.facedetectionsdk.appinterface

import android.graphics.Bitmap

class BitmapModel(val bitmap: Bitmap)
