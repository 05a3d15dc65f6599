/*
 * Binds one color swatch row. The constructor finds the touch container, the check mark and the
 * tinted swatch in the row view and assigns them to the holder's fields. unbind nulls all three
 * and forgets the holder.
 */
package g3.photoeditor.photomaker.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.photoeditor.photomaker.R;

public class ListBackground$ListColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListBackground.ListColorAdapter.ViewHolder target;

  @UiThread
  public ListBackground$ListColorAdapter$ViewHolder_ViewBinding(
      ListBackground.ListColorAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not of the stated
    // class, so the row layout and these field types must change together.
    target.viewColor = Utils.findRequiredViewAsType(source, R.id.view_color, "field 'viewColor'", RelativeLayout.class);
    target.viewColorSelect = Utils.findRequiredViewAsType(source, R.id.viewColorSelect, "field 'viewColorSelect'", ImageView.class);
    target.itemColorCollage = Utils.findRequiredViewAsType(source, R.id.itemColorCollage, "field 'itemColorCollage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListBackground.ListColorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewColor = null;
    target.viewColorSelect = null;
    target.itemColorCollage = null;
  }
}
