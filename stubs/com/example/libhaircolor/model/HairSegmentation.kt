package com.example.libhaircolor.model

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import lib.mylibutils.ToolPixels

/**
 * Stands in for the trained hair-segmentation model: the hair is taken to be the top of a head centred in the upper
 * part of the photo (a half-ellipse cap), returned as a mask that is opaque over the hair.
 */
object HairSegmentation {
    fun mask(src: Bitmap): Bitmap {
        val w = src.width.toFloat()
        val h = src.height.toFloat()
        return ToolPixels.blank(src).also {
            Canvas(it).drawArc(RectF(w * 0.25f, h * 0.08f, w * 0.75f, h * 0.5f), 180f, 180f, true, Paint().apply { color = Color.WHITE })
        }
    }
}
