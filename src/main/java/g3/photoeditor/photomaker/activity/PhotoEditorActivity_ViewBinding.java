/*
 * Binds the photo editor screen's views to fields of a PhotoEditorActivity and releases them
 * again. The constructor looks up each view by its id inside source, checks its type, stores it in
 * the matching field of target and keeps target. unbind then sets each of those fields to null and
 * drops target, so it must follow the constructor and can run only once.
 */
package g3.photoeditor.photomaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.collage.ManagerCollage;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.StickerView;

import g3.photoeditor.photomaker.R;
import g3.photoeditor.photomaker.custom.FrameView;
import g3.photoeditor.photomaker.custom.TutPinchZoomOverlay;

public class PhotoEditorActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null once unbind has run, which is how a second unbind is detected.
   */
  private PhotoEditorActivity target;

  /**
   * Each lookup searches source for the id. The quoted text names the field in the error raised
   * when the id is missing or the view is not of the given class, so a layout lacking any of these
   * ids fails here rather than later.
   */
  public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target, View source) {
    this.target = target;

    target.btnApplyTexOnReskin = Utils.findRequiredViewAsType(source, R.id.btnApplyTexOnReskin, "field 'btnApplyTexOnReskin'", ImageView.class);
    target.btnCloseTexOnReskin = Utils.findRequiredViewAsType(source, R.id.btnCloseTexOnReskin, "field 'btnCloseTexOnReskin'", ImageView.class);
    target.rlTopTextOnReskin = Utils.findRequiredViewAsType(source, R.id.rlTopTextOnReskin, "field 'rlTopTextOnReskin'", RelativeLayout.class);
    target.frameView = Utils.findRequiredViewAsType(source, R.id.frameView, "field 'frameView'", FrameView.class);
    // The field name differs from the id here, since imgArrow gets the view with id
    // imgArrowModeFrame. Several others below also bind ids with other names, such as layoutZoom
    // to layout_zoom_photo and seekBarAlphaForStickerView to seekBarAlphaStickerView.
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imgArrowModeFrame, "field 'imgArrow'", ImageView.class);
    target.ViewBGIntroText = Utils.findRequiredViewAsType(source, R.id.ViewBGIntroText, "field 'ViewBGIntroText'", RelativeLayout.class);
    target.layoutRootSticker = Utils.findRequiredViewAsType(source, R.id.root_layout_sticker_view, "field 'layoutRootSticker'", RelativeLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", FrameLayout.class);
    target.viewCreateFrame = Utils.findRequiredViewAsType(source, R.id.viewCreateFrame, "field 'viewCreateFrame'", FrameLayout.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAds, "field 'layoutAds'", LinearLayout.class);
    // The view under this id must be a ZoomLayout or a subclass of it, or the lookup fails.
    target.layoutZoom = Utils.findRequiredViewAsType(source, R.id.layout_zoom_photo, "field 'layoutZoom'", ZoomLayout.class);
    target.seekBarOverlayFrame = Utils.findRequiredViewAsType(source, R.id.seekBarOverlayFrame, "field 'seekBarOverlayFrame'", SeekBar.class);
    target.txtSizeOverlay = Utils.findRequiredViewAsType(source, R.id.txtSizeOverlay, "field 'txtSizeOverlay'", TextView.class);
    target.photoFilter = Utils.findRequiredViewAsType(source, R.id.photo_filter_overlay, "field 'photoFilter'", ScaleImageView.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
    target.photoTutZoom = Utils.findRequiredViewAsType(source, R.id.photo_zoom_tutorial, "field 'photoTutZoom'", TutPinchZoomOverlay.class);
    target.photoOverlayCreateFrame = Utils.findRequiredViewAsType(source, R.id.photoOverlayCreateFrame, "field 'photoOverlayCreateFrame'", ImageView.class);
    target.photoMain = Utils.findRequiredViewAsType(source, R.id.photo_main, "field 'photoMain'", ScaleImageView.class);
    target.llViewTabOverlayFrame = Utils.findRequiredViewAsType(source, R.id.llViewTabOverlayFrame, "field 'llViewTabOverlayFrame'", LinearLayout.class);
    target.viewBackgroundCollage = Utils.findRequiredViewAsType(source, R.id.viewBackgroundCollage, "field 'viewBackgroundCollage'", RelativeLayout.class);
    target.text_title_main_editor = Utils.findRequiredViewAsType(source, R.id.text_title_main_editor, "field 'text_title_main_editor'", TextView.class);
    target.text_title_sticker_tools_sticker = Utils.findRequiredViewAsType(source, R.id.text_title_sticker_tools_sticker, "field 'text_title_sticker_tools_sticker'", TextView.class);
    target.managerCollage = Utils.findRequiredViewAsType(source, R.id.managerCollage, "field 'managerCollage'", ManagerCollage.class);
    // Only View is required here, so any kind of view under this id passes the type check.
    target.viewSelectImage = Utils.findRequiredViewAsType(source, R.id.viewSelectImage, "field 'viewSelectImage'", View.class);
    target.rootCollage = Utils.findRequiredViewAsType(source, R.id.root_collage, "field 'rootCollage'", FrameLayout.class);
    target.layoutAllTabPhotoEditor = Utils.findRequiredViewAsType(source, R.id.layoutAllTabPhotoEditor, "field 'layoutAllTabPhotoEditor'", RelativeLayout.class);
    target.seekBarAlphaForStickerView = Utils.findRequiredViewAsType(source, R.id.seekBarAlphaStickerView, "field 'seekBarAlphaForStickerView'", SeekBar.class);
    target.loadingFrame = Utils.findRequiredViewAsType(source, R.id.loadingFrame, "field 'loadingFrame'", LinearLayout.class);
    target.rlViewZoom = Utils.findRequiredViewAsType(source, R.id.rlViewZoom, "field 'rlViewZoom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fields below can still be reached.
    PhotoEditorActivity target = this.target;
    // A second call finds target already null and throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so the activity must not
    // use any of them after this point.
    target.btnApplyTexOnReskin = null;
    target.btnCloseTexOnReskin = null;
    target.rlTopTextOnReskin = null;
    target.frameView = null;
    target.imgArrow = null;
    target.ViewBGIntroText = null;
    target.layoutRootSticker = null;
    target.mainView = null;
    target.viewCreateFrame = null;
    target.layoutAds = null;
    target.layoutZoom = null;
    target.seekBarOverlayFrame = null;
    target.txtSizeOverlay = null;
    target.photoFilter = null;
    target.stickerView = null;
    target.photoTutZoom = null;
    target.photoOverlayCreateFrame = null;
    target.photoMain = null;
    target.llViewTabOverlayFrame = null;
    target.viewBackgroundCollage = null;
    target.text_title_main_editor = null;
    target.text_title_sticker_tools_sticker = null;
    target.managerCollage = null;
    target.viewSelectImage = null;
    target.rootCollage = null;
    target.layoutAllTabPhotoEditor = null;
    target.seekBarAlphaForStickerView = null;
    target.loadingFrame = null;
    target.rlViewZoom = null;
  }
}
