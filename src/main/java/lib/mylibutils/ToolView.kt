package lib.mylibutils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/**
 * What every editor tool view shares: the picture with the tool applied, a strip for the tool's own controls
 * (its styles or its slider), and the close and apply buttons. A tool overrides [render]; apply hands on [result].
 */
open class ToolView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val preview = ImageView(context)
    val controls = LinearLayout(context)
    val btnClose = button("Close", Color.DKGRAY)
    val btnApply = button("Apply", Color.rgb(0, 120, 60))
    var source: Bitmap? = null
    var result: Bitmap? = null

    init {
        setBackgroundColor(Color.BLACK)
        isClickable = true
        val bar = LinearLayout(context).apply {
            addView(btnClose, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(btnApply, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        val strip = HorizontalScrollView(context).apply { addView(controls) }
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            addView(preview, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
            addView(strip)
        })
    }

    /** Shows [bitmap] with the tool applied. */
    fun showBitmap(bitmap: Bitmap?) {
        source = bitmap
        refresh()
    }

    fun refresh() {
        val src = source ?: return
        result = render(src)
        preview.setImageBitmap(result)
    }

    /** The point ([x], [y]) on the preview, in the pixels of the picture it shows. */
    fun toPicture(x: Float, y: Float): FloatArray = floatArrayOf(x - preview.paddingLeft, y - preview.paddingTop)
        .also { Matrix().apply { preview.imageMatrix.invert(this) }.mapPoints(it) }

    /** The tool itself: a new bitmap computed from [src]. */
    protected open fun render(src: Bitmap): Bitmap = src

    fun onClose(action: () -> Unit) = btnClose.setOnClickListener { action() }

    fun onApply(action: (Bitmap) -> Unit) = btnApply.setOnClickListener { result?.let(action) }

    /** A slider in the control strip; [onChange] gets each new value. */
    fun addSlider(max: Int, value: Int, onChange: (Int) -> Unit): SeekBar = SeekBar(context).also {
        it.max = max
        it.progress = value
        it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar, progress: Int, fromUser: Boolean) = onChange(progress)
            override fun onStartTrackingTouch(s: SeekBar) {}
            override fun onStopTrackingTouch(s: SeekBar) {}
        })
        controls.addView(it, LinearLayout.LayoutParams(resources.displayMetrics.widthPixels, LayoutParams.WRAP_CONTENT))
    }

    /** One button a style in the control strip, each in its own colour; [onPick] gets the tapped index. */
    fun addChoices(names: List<String>, onPick: (Int) -> Unit): List<TextView> {
        controls.removeAllViews()
        return names.mapIndexed { i, name ->
            button(name, Color.HSVToColor(floatArrayOf(i * 47f % 360, 0.6f, 0.55f))).also {
                it.setOnClickListener { onPick(i) }
                controls.addView(it)
            }
        }
    }

    private fun button(text: String, color: Int) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(color)
        setPadding(24, 24, 24, 24)
        textAlignment = View.TEXT_ALIGNMENT_CENTER
    }
}
