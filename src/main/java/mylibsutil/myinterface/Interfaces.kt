package mylibsutil.myinterface

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View

/** Work for UtilLib.doBackGround: [onDoBackGround] runs off the main thread, [onCompleted] on it afterwards. */
interface IDoBackGround {
    fun onDoBackGround(isCancelled: Boolean)
    fun onCompleted()
}

/** Hands over the task that UtilLib.doBackGround started, so the caller can cancel it. */
fun interface IGetAsyncTaskLoader {
    fun OnAsyncCallBackReady(asyncTaskLoader: AsyncTaskLoader)
}

fun interface IHandler {
    fun doWork()
}

fun interface IOnResourceReady {
    fun OnResourceReady(bitmap: Bitmap)
}

interface OnCustomClickListener {
    fun OnCustomClick(v: View, event: MotionEvent)
}

interface OnRecyclerClickListener {
    fun onItemClicked(position: Int, view: View, data: Any?)
}
