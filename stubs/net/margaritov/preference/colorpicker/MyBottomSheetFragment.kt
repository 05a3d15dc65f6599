package net.margaritov.preference.colorpicker

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment

/**
 * Stands in for the maker's colour-picker bottom sheet (its library is not served): a swatch and red, green and blue
 * sliders; each change is reported to the listener.
 */
class MyBottomSheetFragment : DialogFragment() {
    private var color = Color.BLACK
    private var listener: ColorPickerDialog.OnColorChangedListener? = null

    fun setColor(color: Int) {
        this.color = color
    }

    fun setOnColorChangedListener(listener: ColorPickerDialog.OnColorChangedListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val swatch = View(context).apply { setBackgroundColor(color) }
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(swatch, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120))
        listOf(16, 8, 0).forEach { shift ->
            root.addView(SeekBar(context).apply {
                max = 255
                progress = color shr shift and 0xff
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(s: SeekBar, value: Int, fromUser: Boolean) {
                        color = color and (0xff shl shift).inv() or (value shl shift)
                        swatch.setBackgroundColor(color)
                        listener?.onColorChanged(color)
                    }

                    override fun onStartTrackingTouch(s: SeekBar) {}
                    override fun onStopTrackingTouch(s: SeekBar) {}
                })
            })
        }
        return root
    }
}
