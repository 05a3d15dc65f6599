package com.xiaopo.flying.photo

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Stands in for the maker's modified PhotoView image view (not served): it takes the largest size of the given
 * ratio (width / height) that fits the size view (or its parent) and reports that size to its callback.
 */
class ScaleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    interface ScaleImageListener {
        fun updateSize(width: Int, height: Int)
    }

    private var callback: ScaleImageListener? = null
    private var ratio = 0f
    private var sizeWidth = 0
    private var sizeHeight = 0
    private var reported = 0 to 0

    fun setCallback(callback: ScaleImageListener) {
        this.callback = callback
    }

    fun setRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    fun setSizeView(width: Int, height: Int) {
        sizeWidth = width
        sizeHeight = height
    }

    fun setSizeViews(width: Int, height: Int) {
        setSizeView(width, height)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratio <= 0f) return
        val maxW = if (sizeWidth > 0) sizeWidth else MeasureSpec.getSize(widthMeasureSpec)
        val maxH = if (sizeHeight > 0) sizeHeight else MeasureSpec.getSize(heightMeasureSpec)
        val w = minOf(maxW, (maxH * ratio).toInt())
        val h = (w / ratio).toInt()
        setMeasuredDimension(w, h)
        if (reported != w to h && w > 0) {
            reported = w to h
            post { callback?.updateSize(w, h) }
        }
    }
}
