/*
 * Hooks the back and save buttons to the activity at construction, and reports or sets the top
 * bar's visibility.
 */
package g3.photoeditor.photomaker.components

import android.view.View
import g3.photoeditor.photomaker.R
import android.app.Activity
import g3.photoeditor.photomaker.interfaces.OnToolsTop

/** The top bar: back and save. */
class ToolsTop<A>(activity: A) where A : Activity, A : OnToolsTop {
    private val topBar: View = activity.findViewById(R.id.topBar)

    init {
        activity.findViewById<View>(R.id.toolsTopBack).setOnClickListener { activity.OnBackClick() }
        activity.findViewById<View>(R.id.toolsTopSave).setOnClickListener { activity.OnSaveClick() }
    }

    /**
     * INVISIBLE and GONE both count as hidden.
     */
    fun isShow() = topBar.visibility == View.VISIBLE

    fun setVisibleLayoutTopPhotoEditor(visible: Int) {
        topBar.visibility = visible
    }
}
