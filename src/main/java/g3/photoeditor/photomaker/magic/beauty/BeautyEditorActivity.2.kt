package g3.photoeditor.photomaker.magic.beauty

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import g3.module.g3libfilter.ui.customview.BitmapUtils
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.utils.DrawImageView
import g3.photoeditor.photomaker.magic.vip.InApp

// Beauty editor screen: loads the source bitmap, keeps the undo and redo history,
// shows the thumbnail, updates the toolbar and compare icons and the loading overlay.
class BeautyEditorActivity : AppCompatActivity(), DrawImageView.ScaleImageListener {
    private var creativeFrameIndex: Int = 0

    private var lisBitmapMagic = ArrayList<Bitmap?>()
    private var lisBitmapTemporary = ArrayList<Bitmap?>()
    private var cateData: String = ""
    private var sizeAds: Int = 50
    private var typeCate: String = ""
    var bitmapOrigin: Bitmap? = null
    private var positionUndo: Int = 0

    private fun redoBeauty() {
        // Redo moves forward only while a later entry exists, keeping positionUndo within
        // 0..size-1.
        if (positionUndo < lisBitmapMagic.size - 1) {
            positionUndo++
            bitmapOrigin = lisBitmapMagic[positionUndo]
            findViewById<DrawImageView>(R.id.imgThumbBeauty).setImageBitmap(bitmapOrigin)
            updateColorToolbar()
            findViewById<DrawImageView>(R.id.imgThumbBeauty).requestLayout()
        }
    }

    private fun updateColorToolbar() {
        if (positionUndo > 0) {
            findViewById<ImageView>(R.id.imgUndoBeauty).setImageResource(R.drawable.ic_previous_beauty_select)
        } else {
            findViewById<ImageView>(R.id.imgUndoBeauty).setImageResource(R.drawable.ic_previous_beauty)
        }

        if (positionUndo < lisBitmapMagic.size - 1) {
            findViewById<ImageView>(R.id.imgRedoBeauty).setImageResource(R.drawable.ic_next_beauty_select)
        } else {
            findViewById<ImageView>(R.id.imgRedoBeauty).setImageResource(R.drawable.ic_next_beauty)
        }
        updateColorShowBitmap()
    }

    private fun updateColorShowBitmap() {
        // The compare icon is highlighted only with at least two entries and a position past the
        // first.
        if (lisBitmapMagic.size < 2) {
            findViewById<ImageView>(R.id.imgShowViewDefault).setImageResource(R.drawable.ic_compare_beauty)
        } else {
            if (positionUndo > 0) {
                findViewById<ImageView>(R.id.imgShowViewDefault).setImageResource(R.drawable.ic_compare_beauty_select)
            } else {
                findViewById<ImageView>(R.id.imgShowViewDefault).setImageResource(R.drawable.ic_compare_beauty)
            }
        }
    }

    private fun hideLoading() {
        hideAllView { }
        findViewById<LinearLayout>(R.id.llViewLoadingBeauty).visibility = View.GONE
    }

    private fun showLoading() {
        findViewById<LinearLayout>(R.id.llViewLoadingBeauty).visibility = View.VISIBLE
    }

    private fun hideDelayLoading() {
        // Hides the overlay 200 ms later on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<LinearLayout>(R.id.llViewLoadingBeauty).visibility = View.GONE
        }, 200)
    }

    private fun getDataIntent() {
        val path = intent.getStringExtra(PATH_BEAUTY)
        creativeFrameIndex = intent.getIntExtra(DATA_FRAME_INDEX, 0)
        val catFrame = intent.getStringExtra(DATA_FRAME_CATE)
        catFrame?.let { cateData = it }
        typeCate = intent.getStringExtra(BEAUTY_CATE).toString()
        // A missing extra gives 0, so the index is never below 1.
        if (creativeFrameIndex < 1) {
            creativeFrameIndex = 1
        }
        if (path.isNullOrEmpty()) {
            hideLoading()
            checkCate()
        } else {
            g3.photoeditor.photomaker.magic.utils.BitmapUtils.loadBitmap(this, path) {
                runOnUiThread {
                    // Keep the loaded bitmap within 3840 px on its larger side
                    var bmTmp = it
                    if (bmTmp.width > 3840) {
                        // A 4000x3000 bitmap has ratio 1.333 and is resized to 3840x2880;
                        // getResizedBitmap is passed height before width.
                        val ratio = (bmTmp.width / (bmTmp.height).toFloat())
                        val width = 3840
                        val height = (width / ratio)
                        bmTmp = BitmapUtils.getResizedBitmap(it, height.toInt(), width)!!
                    } else if (bmTmp.height > 3840) {
                        val height = 3840
                        // Multiplies before the integer division, so 3000x5000 becomes
                        // 3000*3840/5000 = 2304 wide by 3840 high.
                        val width = bmTmp.width * height / bmTmp.height
                        bmTmp = Bitmap.createScaledBitmap(it, width, height, true);
                    }
                    bitmapOrigin = bmTmp
                    // false skips the interstitial so the first history entry is added at once;
                    // bitmapOrigin must be set first because setThumb reads it.
                    updateThumbBeauty(false)
                    hideLoading()
                    checkCate()
                }
            }
        }
    }

    private fun loadAds() {
        InstanceConnectLibWithAds.loadAdsNative(findViewById(R.id.llAdsBeauty), InstanceConnectLibWithAds.nativeSmall)
        if (InApp.isVip()) {
            // sizeAds stays 50 until loadAds sets 0 for VIP users or 90 otherwise.
            sizeAds = 0
        } else {
            sizeAds = 90
        }
    }

    private fun updateThumbBeauty(showAds: Boolean) {
        if (showAds) {
            // setThumb runs only through the callback passed to the interstitial call.
            InstanceConnectLibWithAds.showInterstitialWithTime({ setThumb() }, InstanceConnectLibWithAds.time90s)
        } else {
            setThumb()
        }
    }

    private fun setThumb() {
        // Drop the redo entries after the current position before adding the new bitmap
        if (positionUndo != lisBitmapMagic.size - 1) {
            if (lisBitmapMagic.size > 0) {
                lisBitmapTemporary.clear()
                // Keeps entries 0..positionUndo inclusive, so with 5 entries at position 2 the
                // first 3 stay and the new bitmap becomes index 3.
                for (i in 0..positionUndo) {
                    lisBitmapTemporary.add(lisBitmapMagic[i])
                }
                lisBitmapMagic.clear()
                lisBitmapMagic.addAll(lisBitmapTemporary)
            }
        }
        bitmapOrigin?.let { lisBitmapMagic.add(it) }
        // positionUndo always points at the newest entry after this; if bitmapOrigin is null
        // nothing is added and it points at the previous last entry.
        positionUndo = lisBitmapMagic.size - 1
        updateColorToolbar()
        findViewById<DrawImageView>(R.id.imgThumbBeauty)
            .setRatio(bitmapOrigin!!.width / bitmapOrigin!!.height.toFloat())
        findViewById<DrawImageView>(R.id.imgThumbBeauty).setImageBitmap(bitmapOrigin)
        setSizeView()
    }

    companion object {
        const val PATH_BEAUTY = "PATH_BEAUTY"
        const val DATA_FRAME_INDEX = "DATA_FRAME_INDEX"
        const val DATA_FRAME_CATE = "DATA_FRAME_CATE"
        const val BEAUTY_CATE = "BEAUTY_CATE"
    }
}
