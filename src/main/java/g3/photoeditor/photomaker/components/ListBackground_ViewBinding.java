/*
 * Connects the background panel to its views. The constructor resolves ten ids under the given
 * root view and stores each view on the matching ListBackground field; every later show, hide,
 * click and list call works on these references. A missing id, or a view of another class, makes
 * the lookup throw while binding. unbind may run only once: it detaches the target and nulls every
 * field.
 */
package g3.photoeditor.photomaker.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.photoeditor.photomaker.R;

public class ListBackground_ViewBinding implements Unbinder {
  private ListBackground target;

  @UiThread
  public ListBackground_ViewBinding(ListBackground target, View source) {
    // The target is kept so that unbind can reach the same object later; it is the only state this
    // binder holds.
    this.target = target;

    target.backgroundCancel = Utils.findRequiredViewAsType(source, R.id.image_bkg_cancel, "field 'backgroundCancel'", ImageView.class);
    target.backgroundApply = Utils.findRequiredViewAsType(source, R.id.image_bkg_apply, "field 'backgroundApply'", LinearLayout.class);
    target.layoutBackground = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'layoutBackground'", RelativeLayout.class);
    target.linearContainer = Utils.findRequiredViewAsType(source, R.id.linear_container_bkg, "field 'linearContainer'", LinearLayout.class);
    target.mListBkg = Utils.findRequiredViewAsType(source, R.id.recycle_list_bkg, "field 'mListBkg'", RecyclerView.class);
    target.mListColor = Utils.findRequiredViewAsType(source, R.id.recycle_list_color, "field 'mListColor'", RecyclerView.class);
    target.textReload = Utils.findRequiredViewAsType(source, R.id.text_reload_bkg, "field 'textReload'", TextView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading_bkg, "field 'progressLoading'", ProgressBar.class);
    target.btn_blur_background = Utils.findRequiredViewAsType(source, R.id.btn_blur_background, "field 'btn_blur_background'", LinearLayout.class);
    target.btnChooseColor = Utils.findRequiredViewAsType(source, R.id.btnChooseColor, "field 'btnChooseColor'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListBackground target = this.target;
    // A null target means unbind has already run, so a repeated call stops with an exception
    // rather than passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the panel's view fields are null, so any ListBackground method that touches them
    // throws NullPointerException until the panel is bound again.
    target.backgroundCancel = null;
    target.backgroundApply = null;
    target.layoutBackground = null;
    target.linearContainer = null;
    target.mListBkg = null;
    target.mListColor = null;
    target.textReload = null;
    target.progressLoading = null;
    target.btn_blur_background = null;
    target.btnChooseColor = null;
  }
}
