package g3.module.home.tutorial

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import g3.module.home.R

/**
 * The home screen's start overlay: a splash, or the intro, which a tap hides. With isOpenAds the intro closes by
 * itself when countTimeOpenAds runs out (the time the open-app ad would take; ads are stand-ins that show nothing).
 */
class ManagerIntroStart(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var countTimeOpenAds: CountDownTimer? = null
    private val text: TextView

    init {
        View.inflate(context, R.layout.mg_layout_intro_start, this)
        text = findViewById(R.id.mgIntroText)
        visibility = View.GONE
        setOnClickListener { hideSlide() }
    }

    fun isShowView() = visibility == View.VISIBLE

    fun hideSlide() {
        visibility = View.GONE
    }

    fun showSplash() {
        text.setText(R.string.app_name)
        visibility = View.VISIBLE
    }

    fun showIntro(isInter: Boolean, isOpenAds: Boolean) {
        text.setText(R.string.mg_home_intro)
        visibility = View.VISIBLE
        if (isOpenAds) countTimeOpenAds = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() = hideSlide()
        }.start()
    }
}
