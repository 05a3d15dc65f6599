package g3.photoeditor.photomaker.magic.beauty

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewanimator.ViewAnimator
import g3.module.creativeframemagic.ui.view.CreativeFrameMagicView
import g3.module.dialogmagic.DiaLogBackApp
import g3.module.g3libfilter.ui.customview.BitmapUtils
import g3.module.g3libfilter.utils.UtilsCateFilterNew
import g3.module.libstickermagic.ui.OnlyStickerMagicView
import g3.module.pipframemagic.view.PipMagicView
import g3.photoeditor.photomaker.R
import g3.photoeditor.photomaker.magic.activity.DirectPickImageActivity
import g3.photoeditor.photomaker.magic.adapter.ItemMagicAdapter
import g3.photoeditor.photomaker.magic.data.config.ConfigBeauty
import g3.photoeditor.photomaker.magic.data.entities.DataBeauty
import g3.photoeditor.photomaker.magic.data.entities.ItemKey
import g3.photoeditor.photomaker.magic.utils.DrawImageView
import g3.photoeditor.photomaker.magic.vip.InApp
import java.util.Objects

class BeautyEditorActivity : AppCompatActivity(),
    DrawImageView.ScaleImageListener {

    internal var bitmapOrigin: Bitmap? = null

    private var configBeauty: ConfigBeauty = ConfigBeauty()
    private var bitmapWater: Bitmap? = null
    private var itemMagicAdapter: ItemMagicAdapter? = null
    private var listItemBeauty: ArrayList<DataBeauty> = ArrayList()

    private var durationShowView = 500L

    /**
     * Selects which view receives the next picked image; only "CATE_CREATIVE_FRAME",
     * "TYPE_BEAUTY_PIP" and "TYPE_BEAUTY_STICKER" are acted on, and any other value ignores the
     * result.
     */
    private var actionPickImage = ""

    /**
     * Request code 110 must match the branch in onActivityResult, or the picked photo is never
     * delivered.
     */
    private fun pickImages() {
        val intent = Intent(this, DirectPickImageActivity::class.java)
        intent.putExtra("KEY_PICK_IMAGE", "PICK_A_PHOTO")
        startActivityForResult(intent, 110)
    }

    /**
     * Every tab follows the same order: reset all tabs, highlight this one, refill the shared item
     * list in place, scroll back to the top, then notify the adapter.
     */
    private fun setupSmoothBottomMenu() {
        findViewById<RelativeLayout>(R.id.mgBeautyEditorLayoutTabBeauty).setOnClickListener {
            hideAllTabBottom()
            findViewById<View>(R.id.mgBeautyEditorBgTabBeauty).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mgBeautyEditorTvTabBeauty).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mgBeautyEditorImgBeauty).setImageResource(R.drawable.mg_beauty_ic_tab_beauty_select)
            listItemBeauty.clear()
            listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_BEAUTY))
            findViewById<RecyclerView>(R.id.rcViewItem).scrollToPosition(0)
            itemMagicAdapter?.setColorText(
                "#30081F",
                ItemKey.TAB_BEAUTY
            )
            itemMagicAdapter?.notifyDataSetChanged()
        }

        findViewById<RelativeLayout>(R.id.mgBeautyEditorLayoutTabRetouch).setOnClickListener {
            hideAllTabBottom()
            findViewById<View>(R.id.mgBeautyEditorBgTabRetouch).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mgBeautyEditorTvTabRetouch).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mgBeautyEditorImgRetouch).setImageResource(R.drawable.mg_beauty_ic_tab_retouch_select)
            listItemBeauty.clear()
            listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_RE_TOUCH))
            findViewById<RecyclerView>(R.id.rcViewItem).scrollToPosition(0)
            itemMagicAdapter?.setColorText(
                "#30081F",
                ItemKey.TAB_RE_TOUCH
            )
            itemMagicAdapter?.notifyDataSetChanged()
        }

        findViewById<RelativeLayout>(R.id.mgBeautyEditorLayoutTabAdd).setOnClickListener {
            hideAllTabBottom()
            findViewById<View>(R.id.mgBeautyEditorBgTabAdd).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mgBeautyEditorTvTabAdd).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mgBeautyEditorImgAdd).setImageResource(R.drawable.mg_beauty_ic_tab_add_select)
            listItemBeauty.clear()
            listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_ADD))
            findViewById<RecyclerView>(R.id.rcViewItem).scrollToPosition(0)
            itemMagicAdapter?.setColorText(
                "#30081F",
                ItemKey.TAB_ADD
            )
            itemMagicAdapter?.notifyDataSetChanged()

        }

        findViewById<RelativeLayout>(R.id.mgBeautyEditorLayoutTabCreative).setOnClickListener {
            hideAllTabBottom()
            findViewById<View>(R.id.mgBeautyEditorBgTabCreative).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mgBeautyEditorTvTabCreative).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mgBeautyEditorImgCreative).setImageResource(R.drawable.mg_beauty_ic_tab_creative_select)
            listItemBeauty.clear()
            listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_CREATIVE))
            findViewById<RecyclerView>(R.id.rcViewItem).scrollToPosition(0)
            itemMagicAdapter?.setColorText(
                "#30081F",
                ItemKey.TAB_CREATIVE
            )
            itemMagicAdapter?.notifyDataSetChanged()
        }

        findViewById<RelativeLayout>(R.id.mgBeautyEditorLayoutTabEdit).setOnClickListener {
            hideAllTabBottom()
            findViewById<View>(R.id.mgBeautyEditorBgTabEdit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mgBeautyEditorTvTabEdit).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mgBeautyEditorImgEdit).setImageResource(R.drawable.mg_beauty_ic_tab_edit_select)
            listItemBeauty.clear()
            listItemBeauty.addAll(configBeauty.getListItemBeauty(ItemKey.TAB_EDIT))
            findViewById<RecyclerView>(R.id.rcViewItem).scrollToPosition(0)
            itemMagicAdapter?.setColorText(
                "#30081F",
                ItemKey.TAB_EDIT
            )
            itemMagicAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Returns all five tabs to their unselected look, so the caller only needs to highlight the
     * chosen tab afterwards.
     */
    private fun hideAllTabBottom() {
        findViewById<View>(R.id.mgBeautyEditorBgTabBeauty).visibility = View.GONE
        findViewById<TextView>(R.id.mgBeautyEditorTvTabBeauty).visibility = View.GONE

        findViewById<View>(R.id.mgBeautyEditorBgTabRetouch).visibility = View.GONE
        findViewById<TextView>(R.id.mgBeautyEditorTvTabRetouch).visibility = View.GONE

        findViewById<View>(R.id.mgBeautyEditorBgTabAdd).visibility = View.GONE
        findViewById<TextView>(R.id.mgBeautyEditorTvTabAdd).visibility = View.GONE

        findViewById<View>(R.id.mgBeautyEditorBgTabCreative).visibility = View.GONE
        findViewById<TextView>(R.id.mgBeautyEditorTvTabCreative).visibility = View.GONE

        findViewById<View>(R.id.mgBeautyEditorBgTabEdit).visibility = View.GONE
        findViewById<TextView>(R.id.mgBeautyEditorTvTabEdit).visibility = View.GONE

        findViewById<ImageView>(R.id.mgBeautyEditorImgBeauty).setImageResource(R.drawable.mg_beauty_ic_tab_beauty)
        findViewById<ImageView>(R.id.mgBeautyEditorImgRetouch).setImageResource(R.drawable.mg_beauty_ic_tab_retouch)
        findViewById<ImageView>(R.id.mgBeautyEditorImgAdd).setImageResource(R.drawable.mg_beauty_ic_tab_add)
        findViewById<ImageView>(R.id.mgBeautyEditorImgCreative).setImageResource(R.drawable.mg_beauty_ic_tab_creative)
        findViewById<ImageView>(R.id.mgBeautyEditorImgEdit).setImageResource(R.drawable.mg_beauty_ic_tab_edit)
    }

    /**
     * A successful pick loads only the first returned path; a cancelled or failed pick only
     * matters for the PIP view, whose loading indicator would otherwise stay visible.
     */
    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    110 -> {
                        // Objects.requireNonNull throws if the result intent or its extras are
                        // null.
                        val bundle = Objects.requireNonNull(data?.extras)
                        val listPathPhoto =
                            bundle?.getStringArrayList("KEY_GET_IMAGE")

                        // A missing or empty path list leaves every view unchanged.
                        if (listPathPhoto.isNullOrEmpty()) {
                            return
                        }
                        // The sticker view takes the file path itself, while the frame and PIP
                        // views take the decoded bitmap.
                        g3.photoeditor.photomaker.magic.utils.BitmapUtils.loadBitmap(this, listPathPhoto[0]) { bitmap ->
                            if (actionPickImage == "CATE_CREATIVE_FRAME") {
                                findViewById<CreativeFrameMagicView>(R.id.creativeFrameMagicView).setBitmapPeopleView(bitmap)
                            } else if (actionPickImage == "TYPE_BEAUTY_PIP") {
                                findViewById<PipMagicView>(R.id.pipMagicView).setBitmapBackground(bitmap)
                            } else if (actionPickImage == "TYPE_BEAUTY_STICKER") {
                                val stickerPath = listPathPhoto[0]
                                findViewById<OnlyStickerMagicView>(R.id.onlyStickerMagicViewRoot).setStickerImageOrBody(
                                    stickerPath
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                // Only the PIP view shows a loading state while waiting, so only it needs clearing
                // here.
                when (actionPickImage) {
                    "TYPE_BEAUTY_PIP" -> {
                        findViewById<PipMagicView>(R.id.pipMagicView).hideLoading()
                    }
                }
            }
        }
    }

    /**
     * Visibility is set before animating, because a GONE view would stay hidden; it slides up from
     * 2200 px below while fading in over durationShowView (500 ms).
     */
    private fun showViewAnimation(view: View) {
        view.visibility = View.VISIBLE
        ViewAnimator.animate(view)
            .alpha(0f, 1f)
            .translationY(2200f, 0f)
            .duration(durationShowView)
            .start()
    }

    /**
     * The exit dialog appears only when hideAllView reports false; confirming it calls finish().
     */
    override fun onBackPressed() {
        hideAllView { isBackTask ->
            if (!isBackTask) {
                val dialogExit = DiaLogBackApp(this) { finish() }
                dialogExit.show()
            }
        }

    }

    /**
     * The thumbnail and the watermark root get the same size so the overlay lines up with the
     * image; nothing happens until bitmapOrigin is set.
     */
    override fun updateSize(width: Int, height: Int) {
        if (bitmapOrigin != null) {
            findViewById<DrawImageView>(R.id.imgThumbBeauty).layoutParams.width = width
            findViewById<DrawImageView>(R.id.imgThumbBeauty).layoutParams.height = height

            findViewById<RelativeLayout>(R.id.rlViewWaterRoot).layoutParams.width = width
            findViewById<RelativeLayout>(R.id.rlViewWaterRoot).layoutParams.height = height

            findViewById<ImageView>(R.id.imgMaskLogo).setImageBitmap(maskLogoFromBitmap())
        }
    }

    private fun setSizeView() {
    }

    /**
     * Builds a transparent overlay the size of bitmapOrigin holding only the watermark; returns
     * null without an origin and a blank overlay for VIP users.
     */
    fun maskLogoFromBitmap(): Bitmap? {
        if (bitmapOrigin == null) {
            return null
        } else {
            val result =
                Bitmap.createBitmap(bitmapOrigin!!.width, bitmapOrigin!!.height, Bitmap.Config.ARGB_8888)
            // The watermark side is 11.1% of the shorter image side, e.g. 1080x1920 gives 1080 *
            // 0.111 = 119.88, truncated to 119 px.
            val sizeWH =
                if (bitmapOrigin!!.width > bitmapOrigin!!.height) bitmapOrigin!!.height else bitmapOrigin!!.width
            val newWH = (sizeWH * 0.111).toInt()
            bitmapWater = BitmapUtils.getResizedBitmap(bitmapWater, newWH, newWH)
            val mCanvas = Canvas(result)
            if (!InApp.isVip()) {
                //Water
                val margin = UtilsCateFilterNew.convertDpToPixel(4f, this).toInt()
                // Bottom-right corner inset by 4 dp: on a 1080x1920 image with a 119 px mark and a
                // 12 px margin, it is drawn at (949, 1789).
                mCanvas.drawBitmap(
                    bitmapWater!!, (bitmapOrigin!!.width - bitmapWater!!.width - margin).toFloat(),
                    (bitmapOrigin!!.height - bitmapWater!!.height - margin).toFloat(), null
                )
            }
            return result
        }
    }

}
