package com.collage

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.collage.collageinterface.ListenerManagerCollageForActivity
import com.collage.customview.CollageItemContainer
import com.collage.enums.TYPE_PHOTO_EDITOR
import com.collage.enums.TYPE_ROTATE
import com.collage.enums.TYPE_ZOOM
import mylibsutil.util.ExtraUtils

/**
 * The collage: a grid of cells, one picked photo each, over the collage background. The grid (getViewBorder) is laid
 * out from the layout chosen for the cell count: "21" is a row of two cells over one cell, a trailing T turns rows
 * into columns; ListLayout's thumbnails (assets layout/<count>/<index>.png) follow the same table. Zoom, turn and
 * flips act on the selected cell, or on every cell when none is selected.
 */
class ManagerCollage(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val grid = Grid(context)
    private val cells = ArrayList<CollageItemContainer>()
    private var listener: ListenerManagerCollageForActivity? = null
    private var bitmapOrigin: Bitmap? = null
    private var unit = 1f
    private var repeat: Runnable? = null
    internal var selected: CollageItemContainer? = null
    internal var isMask = false

    var indexDefineCollage = 1
        private set
    var corner = 0
        private set
    var space = 10
        private set
    val maxProgressCorner = 100
    val maxProgressSpace = 100

    init {
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** May run off the main thread: the cells are built on it. A null list (frames) gives [total] empty cells. */
    fun init(activity: Activity, width: Int, pathList: ArrayList<String>?, total: Int, index: Int,
             type: TYPE_PHOTO_EDITOR, listener: ListenerManagerCollageForActivity) {
        this.listener = listener
        unit = width / 1000f
        indexDefineCollage = index
        activity.runOnUiThread {
            setCells(pathList?.size ?: total)
            pathList?.let { loadPhotoFromList(it) }
        }
    }

    fun setBitmapOrigin(bitmap: Bitmap?) {
        bitmapOrigin = bitmap
    }

    fun loadPhotoFromList(pathList: ArrayList<String>) {
        if (pathList.size != cells.size) setCells(pathList.size)
        pathList.forEachIndexed { i, path -> cells[i].setPhoto(path, decode(path)) }
    }

    /** Puts the photo at [path] in the selected (or first) cell and returns it. */
    fun changePhoto(path: String, isCreateFile: Boolean): Bitmap? =
        decode(path)?.also { bitmap -> target().forEach { it.setPhoto(path, bitmap) } }

    fun changePhoto(bitmap: Bitmap, isCreateFile: Boolean) = target().forEach { it.setPhoto(it.pathFile, bitmap) }

    internal fun selectedBitmap() = (selected ?: cells.firstOrNull())?.bitmapCollage ?: bitmapOrigin

    internal fun select(cell: CollageItemContainer) {
        selected = cell
        isMask = true
        invalidateCells()
        listener?.OnItemImageViewCollageTouch(false)
        listener?.onItemImageSelect(cell, cells.indexOf(cell))
    }

    fun setCollageItemContainerIsSelected(cell: CollageItemContainer?) {
        selected = cell
        invalidateCells()
    }

    fun showHideLayoutMaskBlack(show: Boolean) {
        isMask = show
        invalidateCells()
    }

    fun rotateL() = transform { it.turn -= 90f }

    fun rotateR() = transform { it.turn += 90f }

    fun flipH() = transform { it.flipH = !it.flipH }

    fun flipV() = transform { it.flipV = !it.flipV }

    /** Turns the cells 2 degrees every 16 ms until rotateStop. */
    fun rotateStart(type: TYPE_ROTATE) = start { cell -> cell.turn += if (type == TYPE_ROTATE.ROTATE_R) 2f else -2f }

    fun rotateStop() = stop()

    /** Zooms the cells' photos by 2% every 16 ms (between 0.5 and 5 times) until zoomStop. */
    fun zoomStart(type: TYPE_ZOOM) = start { cell ->
        cell.zoom = (cell.zoom * if (type == TYPE_ZOOM.ZOOM_IN) 1.02f else 1 / 1.02f).coerceIn(0.5f, 5f)
    }

    fun zoomStop() = stop()

    fun getViewBorder(): View = grid

    /** May run off the main thread; postRequestLayoutAndInvalidateListCollage shows the new layout. */
    fun resizeAllViewItemCollage(index: Int) {
        indexDefineCollage = index
    }

    fun postRequestLayoutAndInvalidateListCollage() {
        post {
            grid.requestLayout()
            invalidateCells()
        }
    }

    fun totalCollageItemContainerChange(total: Int, index: Int) {
        indexDefineCollage = index
        post { setCells(total) }
    }

    fun indexDefineCollageChange(index: Int) {
        indexDefineCollage = index
        postRequestLayoutAndInvalidateListCollage()
    }

    /** The grid's size in percent of the collage; the background shows around it. */
    fun sizeChange(progress: Int) {
        grid.scaleX = maxOf(progress, 1) / 100f
        grid.scaleY = grid.scaleX
    }

    fun cornerChange(progress: Int) {
        corner = progress
        invalidateCells()
    }

    fun spaceChange(progress: Int) {
        space = progress
        grid.requestLayout()
    }

    fun setBackgroundColorCollage(color: Int) = setBackgroundColor(color)

    fun setBackgroundBitmapCollage(bitmap: Bitmap?) {
        background = bitmap?.let { BitmapDrawable(resources, it) }
    }

    fun onLayoutChange(width: Int, height: Int) {
        layoutParams.width = width
        layoutParams.height = height
        requestLayout()
    }

    private fun setCells(total: Int) {
        while (cells.size > total) grid.removeView(cells.removeAt(cells.size - 1))
        while (cells.size < total) CollageItemContainer(context, this).also { cells.add(it); grid.addView(it) }
        if (selected !in cells) selected = null
    }

    private fun target() = selected?.let { listOf(it) } ?: cells.take(1)

    private fun transform(change: (CollageItemContainer) -> Unit) {
        (selected?.let { listOf(it) } ?: cells).forEach { change(it); it.invalidate() }
    }

    private fun start(step: (CollageItemContainer) -> Unit) {
        stop()
        repeat = object : Runnable {
            override fun run() {
                transform(step)
                postDelayed(this, 16)
            }
        }.also { post(it) }
    }

    private fun stop() {
        repeat?.let { removeCallbacks(it) }
        repeat = null
    }

    private fun invalidateCells() = cells.forEach { it.invalidate() }

    private fun decode(path: String): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = 1
        while (maxOf(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)?.let { ExtraUtils.autoRotateBitmap(it, path) }
    }

    /** Lays the cells out: an outer margin and gaps of `space` thousandths of the collage width. */
    private inner class Grid(context: Context) : ViewGroup(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
            place { cell, l, t, r, b ->
                cell.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY))
            }
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) = place { cell, cl, ct, cr, cb ->
            cell.layout(cl, ct, cr, cb)
        }

        private fun place(action: (CollageItemContainer, Int, Int, Int, Int) -> Unit) {
            val gap = space * unit
            val w = measuredWidth - gap
            val h = measuredHeight - gap
            rects(cells.size, indexDefineCollage).forEachIndexed { i, rect ->
                action(cells[i], (gap + rect.left * w).toInt(), (gap + rect.top * h).toInt(),
                    (rect.right * w).toInt(), (rect.bottom * h).toInt())
            }
        }
    }

    companion object {
        private const val MAX_SIDE = 1280
        private val LAYOUTS = arrayOf(
            "1", "2 11", "3 111 12 21 12T 21T", "22 4 13 31 13T 31T", "23 32 23T 32T 122 212 221",
            "33 222 33T 123 321 123T", "223 232 322 223T 232T 322T", "233 323 332 233T 323T 332T",
            "333 234 432 234T 432T"
        )

        /** The cells of layout [index] (from 1) for [count] photos, in the unit square. */
        private fun rects(count: Int, index: Int): List<RectF> {
            val specs = LAYOUTS.getOrNull(count - 1)?.split(" ")
                ?: listOf("3".repeat(count / 3) + (count % 3).takeIf { it > 0 }?.toString().orEmpty())
            val spec = specs[(index - 1).coerceIn(0, specs.size - 1)]
            val rows = spec.trimEnd('T').map { it - '0' }
            return rows.flatMapIndexed { r, n ->
                (0 until n).map { c ->
                    val rect = RectF(c / n.toFloat(), r / rows.size.toFloat(), (c + 1) / n.toFloat(), (r + 1) / rows.size.toFloat())
                    if (spec.endsWith('T')) RectF(rect.top, rect.left, rect.bottom, rect.right) else rect
                }
            }
        }
    }
}
