package g3.photoeditor.photomaker.components

import com.nostra13.universalimageloader.core.imageaware.NonViewAware
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

/** A loading listener holding the view-less target that MyImageLoader downloads into. */
open class FakeImageSimpleImageLoadingListener(val fakeImage: NonViewAware) : SimpleImageLoadingListener()
