package com.xiaopo.flying.photo

interface OnZoomLayoutListener {
    fun onScale(x: Float)

    fun onZoomLayoutScale(x: Float)

    fun onTouchDown()

    fun onTouchUp()

    fun onScaleFinished(x: Float)
}
