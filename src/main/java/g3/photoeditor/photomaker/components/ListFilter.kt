/*
 * Builds the overlay choice row once, at construction, and keeps the chosen overlay bitmap for the
 * activity. Taps on entries other than the first go to OnItemFilterClick. The bitmap is stored
 * only through setCurrentPhotoFilter. removeFilter clears both the bitmap and filterView, so
 * isShowFilter turns false. onBackPressed and the close button both hide the panel through
 * setVisibleLayout.
 */
package g3.photoeditor.photomaker.components

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xiaopo.flying.photo.ScaleImageView
import g3.photoeditor.photomaker.R
import android.app.Activity
import g3.photoeditor.photomaker.interfaces.OnListFilter

/**
 * The overlay panel: overlay N (from 1) is asked for through OnItemFilterClick and shown in photoFilter once
 * downloaded; "None" removes it. The creative-frame overlay is the mask.
 */
class ListFilter<A>(
    private val activity: A,
    private val filterView: ScaleImageView,
    private val photoOverlayCreateFrame: ImageView,
) where A : Activity, A : OnListFilter {
    private val panel: View = activity.findViewById(R.id.listFilterPanel)
    var photoFilter: Bitmap? = null
        private set

    init {
        // The range is inclusive, so TOTAL = 6 gives seven entries: 0 for none, then 1 to 6.
        val items: LinearLayout = activity.findViewById(R.id.listFilterItems)
        (0..TOTAL).forEach { i ->
            items.addView(TextView(activity).apply {
                text = if (i == 0) activity.getString(R.string.collage_none) else "$i"
                setTextColor(Color.WHITE)
                setPadding(32, 24, 32, 24)
                // Entry i is passed unchanged, so the activity never receives 0 from here.
                setOnClickListener { if (i == 0) removeFilter() else activity.OnItemFilterClick(i) }
            })
        }
        activity.findViewById<View>(R.id.listFilterClose).setOnClickListener { setVisibleLayout(View.GONE) }
    }

    /**
     * Null when the frame view has no drawable or when its drawable is not a BitmapDrawable.
     */
    fun getMaskBitmap(): Bitmap? = (photoOverlayCreateFrame.drawable as? BitmapDrawable)?.bitmap

    fun isShowFilter() = photoFilter != null

    fun setCurrentPhotoFilter(bitmap: Bitmap?) {
        photoFilter = bitmap
    }

    fun removeFilter() {
        photoFilter = null
        filterView.setImageBitmap(null)
    }

    fun setVisibleLayout(visible: Int) {
        panel.visibility = visible
    }

    /**
     * True only when a visible panel was hidden here; false leaves the back press to the caller.
     */
    fun onBackPressed(): Boolean {
        if (panel.visibility != View.VISIBLE) return false
        setVisibleLayout(View.GONE)
        return true
    }

    fun onDestroy() {
        photoFilter = null
    }

    companion object {
        private const val TOTAL = 6
    }
}
