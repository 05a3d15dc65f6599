/*
 * Maps each feed row's type string to one of four view types and binds it. Slide rows get a pager
 * of their photo links, banner rows a title, a first picture and a click, and list rows a
 * horizontal strip of photos. Any other type gets an empty frame that hosts the ad layout for its
 * funtion unless the user is VIP. Every banner holder created is kept, so setRunning starts or
 * stops all their timers at once. The two MagicHomeBannerData fields must be set before banners
 * bind for their slideshow tasks to be chosen.
 */
package g3.photoeditor.photomaker.module.homescreen.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.florent37.viewanimator.ViewAnimator
import g3.photoeditor.photomaker.module.homescreen.R
import g3.photoeditor.photomaker.module.homescreen.appinterface.MagicHomeListener
import g3.photoeditor.photomaker.module.homescreen.apputils.MagicHomeAppUtils
import g3.photoeditor.photomaker.module.homescreen.entities.MagicHomeBannerData
import g3.photoeditor.photomaker.module.homescreen.entities.MagicHomeDataModel
import g3.photoeditor.photomaker.module.homescreen.entities.MagicHomeDataSlideTop
import java.util.Timer
import java.util.TimerTask

/**
 * The home feed's rows: the top slider, banners (animated by the banner TimerTasks while running), photo lists and
 * ad containers. ads maps an ADS row's funtion (ADS_50, ADS_90, ADS_180, ADS_SMALL, ADS_LARGER) to its layout.
 */
class MagicHomeRvAdapter(
    private val activity: Activity,
    private val list: List<MagicHomeDataModel>,
    private val listener: MagicHomeListener?,
    var ads: Map<String, LinearLayout?>,
    var isVip: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The full screen width in pixels; the slider uses it as its width and half of it as its
     * height, and banner pictures load at this width.
     */
    var mWidthItemBanner: Int = activity.resources.displayMetrics.widthPixels
    /**
     * Slideshow pictures for the FRAME_PHOTO_1 and FILTER_1 banners; they decide which task
     * newTask picks, and they stay empty unless the caller replaces them.
     */
    var mHomeDataBannerFramePhoto1 = MagicHomeBannerData()
    var mHomeDataBannerFilter1 = MagicHomeBannerData()
    /**
     * Holders are added when created and never removed, so setRunning also reaches recycled
     * holders.
     */
    private val bannerHolders = ArrayList<BannerHolder>()
    /**
     * Kept so that a banner bound later starts its timer only while the feed is running.
     */
    private var isRunning = false

    /** Starts or stops the banner animations. */
    fun setRunning(running: Boolean) {
        isRunning = running
        bannerHolders.forEach { if (running) it.startTimer() else it.stopTimer() }
    }

    /**
     * A type missing from TYPES maps to 0, the ADS view type, so unknown rows become empty frames.
     */
    override fun getItemViewType(position: Int) = TYPES.indexOf(list[position].type).coerceAtLeast(0)

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        // Index 0, "ADS", falls into the else branch together with any unknown type.
        return when (TYPES[viewType]) {
            TYPE_SLIDE -> SlideHolder(inflater.inflate(R.layout.home_item_slide_top, parent, false))
            TYPE_BANNER -> BannerHolder(inflater.inflate(R.layout.home_item_banner, parent, false)).also { bannerHolders.add(it) }
            TYPE_LIST -> ListHolder(inflater.inflate(R.layout.home_item_list, parent, false))
            else -> object : RecyclerView.ViewHolder(FrameLayout(activity)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = list[position]
        // The slider is given half the screen width as its height, e.g. 1080 wide gives 540, and a
        // page tap reports the row and the page position.
        when (holder) {
            is SlideHolder -> holder.pager.adapter = MagicHomeViewPagerBannerAdapter(
                activity, ArrayList(model.property.list_photo.map { MagicHomeDataSlideTop(it.link) }),
                mWidthItemBanner, mWidthItemBanner / 2
            ) { listener?.onClickSlideTop(model, it) }
            is BannerHolder -> holder.bind(model)
            is ListHolder -> holder.bind(model)
            else -> (holder.itemView as FrameLayout).run {
                // Cleared first because a recycled frame may still hold another row's ad.
                removeAllViews()
                // A funtion that is not one of the five keys, or a null layout, leaves the frame
                // empty.
                val layout = ads[model.property.funtion]
                if (!isVip && layout != null) {
                    (layout.parent as? ViewGroup)?.removeView(layout)
                    addView(layout)
                }
            }
        }
    }

    /**
     * The pager that shows the top slider.
     */
    class SlideHolder(view: View) : RecyclerView.ViewHolder(view) {
        val pager: ViewPager = view.findViewById(R.id.homeItemSlidePager)
    }

    /**
     * Inner, so that rows can use the adapter's activity and listener.
     */
    inner class ListHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rv: RecyclerView = view.findViewById(R.id.homeItemListRv)

        fun bind(model: MagicHomeDataModel) {
            itemView.findViewById<TextView>(R.id.homeItemListTitle).text = model.property.title
            itemView.findViewById<View>(R.id.homeItemListViewAll).setOnClickListener { listener?.onClickViewAll(model) }
            // A new layout manager and inner adapter are set on each bind, so a recycled row keeps
            // nothing from its previous row.
            rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = model.property.list_photo.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(activity).inflate(R.layout.home_item_list_photo, parent, false)
                ) {}

                override fun onBindViewHolder(photo: RecyclerView.ViewHolder, position: Int) {
                    // Width and height of 0 skip the size override in setImage, so the photo loads
                    // without a fixed target size.
                    MagicHomeAppUtils.setImage(photo.itemView as ImageView, model.property.list_photo[position].link, 0, 0)
                    // The position is read at tap time and is the photo's index within its row.
                    photo.itemView.setOnClickListener { listener?.onClickList(model, photo.adapterPosition) }
                }
            }
        }
    }

    /** A banner: its picture, and the animation its funtion names, run by a Timer while the feed is running. */
    inner class BannerHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        var mMagic1Folder2AnimatorImg1: ViewAnimator? = null
        var mMagic1Folder2AnimatorImg2: ViewAnimator? = null
        var mSky1AnimatorImg1: ViewAnimator? = null
        var mSky1AnimatorImg2: ViewAnimator? = null
        var mSky1AnimatorImg3: ViewAnimator? = null
        var mSky1AnimatorImg4: ViewAnimator? = null
        var mBackgroundChanger2AnimatorImg1: ViewAnimator? = null
        var mBackgroundChanger2AnimatorGone: ViewAnimator? = null
        var mBackgroundChanger2AnimatorImg2: ViewAnimator? = null
        var mBackgroundEffect1AnimatorImg1: ViewAnimator? = null
        var mBackgroundEffect1AnimatorGone: ViewAnimator? = null
        var mBackgroundEffect1AnimatorImg2: ViewAnimator? = null
        var mPortrait1AnimatorImg1: ViewAnimator? = null
        var mPortrait1AnimatorGone: ViewAnimator? = null
        var mPortrait1AnimatorImg2: ViewAnimator? = null
        var mFilter1Folder1ViewAnimatorImg1: ViewAnimator? = null
        var mFilter1Folder1ViewAnimatorGone: ViewAnimator? = null
        var mFilter1Folder1ViewAnimatorImg2: ViewAnimator? = null
        var mFilter1Folder2ViewAnimatorImg1: ViewAnimator? = null
        var mFilter1Folder2ViewAnimatorGone: ViewAnimator? = null
        val mTimeAnimationDelay1000 = 1000L
        val mTimeAnimationDelay800 = 800L
        val mTimeAnimationDelay500 = 500L
        val mTimeAnimationDelay300 = 300L
        var mPositionFilter1Folder2 = 0
        var mPositionFramePhoto1 = 0
        /**
         * The funtion of the bound row; newTask picks the task from it.
         */
        private var funtion = ""
        /**
         * Non-null exactly while a task is scheduled; startTimer checks it to avoid scheduling
         * twice.
         */
        private var timer: Timer? = null

        fun bind(model: MagicHomeDataModel) {
            // Stops the task of the row this holder showed before, since the new row may have
            // another funtion.
            stopTimer()
            funtion = model.property.funtion
            containerView.findViewById<TextView>(R.id.homeItemBannerTitle).text = model.property.title
            model.property.list_photo.firstOrNull()?.let {
                MagicHomeAppUtils.setImage(containerView.findViewById(R.id.homeItemBannerImg), it.link, mWidthItemBanner, 0)
            }
            containerView.setOnClickListener { listener?.onClickBanner(model) }
            // When the feed is not running, the timer starts later through setRunning(true).
            if (isRunning) startTimer()
        }

        fun startTimer() {
            // A second call does nothing, so repeated setRunning(true) calls do not stack timers.
            if (timer != null) return
            // A funtion without a task leaves timer null, so a later call tries again.
            val task = newTask() ?: return
            // A daemon Timer runs the task on its own background thread, first after 500 ms and
            // then every 8000 ms.
            timer = Timer(true).apply { schedule(task, 500, 8000) }
        }

        fun stopTimer() {
            // cancel discards the runs still pending; a run already in progress finishes.
            timer?.cancel()
            timer = null
        }

        /**
         * Each task gets this holder and the adapter. FILTER_1 uses ContainerBannerTask8 without
         * slideshow pictures and ContainerBannerTask9 with some. FRAME_PHOTO_1 with fewer than 2
         * pictures, or any unknown funtion, gets no task.
         */
        private fun newTask(): TimerTask? = when (funtion) {
            "MAGIC_1" -> BannerContainerTask1(this, this@MagicHomeRvAdapter)
            "CHANGE_SKY_1" -> BannerContainerTask2(this, this@MagicHomeRvAdapter)
            "BACKGROUND_CHANGER_2" -> BannerContainerTask3(this, this@MagicHomeRvAdapter)
            "BACKGROUND_EFFECT_1" -> ContainerBannerTask6(this, this@MagicHomeRvAdapter)
            "PORTRAIT_1" -> ContainerBannerTask7(this, this@MagicHomeRvAdapter)
            "FILTER_1" -> if (mHomeDataBannerFilter1.listBitmap.isEmpty()) ContainerBannerTask8(this)
            else ContainerBannerTask9(this, this@MagicHomeRvAdapter)
            "FRAME_PHOTO_1" -> if (mHomeDataBannerFramePhoto1.listBitmap.size < 2) null
            else BannerContainerTask10(this, this@MagicHomeRvAdapter)
            "BLUR_BACKGROUNG_1" -> BannerContainerTask11(this, this@MagicHomeRvAdapter)
            else -> null
        }

        /**
         * The id must be in the banner's layout; otherwise findViewById returns null and setting
         * visibility throws NullPointerException.
         */
        private fun gone(id: Int) {
            containerView.findViewById<View>(id).visibility = View.GONE
        }

        /**
         * Each of these hides the animation view of one banner kind.
         */
        fun goneViewAnimBackgroundChanger2() = gone(R.id.homeItemBannerBackgroundChanger2Anim1)
        fun goneViewAnimBackgroundEffect1() = gone(R.id.homeItemBannerBackgroundEffect1Anim1)
        fun goneViewAnimPortrait1() = gone(R.id.homeItemBannerPortrait1Folder2Anim1)
        fun goneViewAnimFilter1Folder1() = gone(R.id.homeItemBannerFilter1Folder1Anim1)
        fun goneViewAnimFilter1Folder2() = gone(R.id.homeItemBannerFilter1Folder2Anim1)
        fun goneViewAnimFramePhoto1() = gone(R.id.homeItemBannerFramePhoto1Anim1)
        fun goneViewAnimBgBlur1() = gone(R.id.homeItemBannerBgBlur1Anim1)
    }

    companion object {
        const val TYPE_SLIDE = "SLIDE_TOP"
        const val TYPE_BANNER = "BANNER"
        const val TYPE_LIST = "LIST"
        /**
         * A view type is an index into this list, and "ADS" must stay at index 0 because unknown
         * types fall back to 0.
         */
        private val TYPES = listOf("ADS", TYPE_SLIDE, TYPE_BANNER, TYPE_LIST)
    }
}
