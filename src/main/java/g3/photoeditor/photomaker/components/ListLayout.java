/*
 * Shows a panel of grid-layout choices read from the app assets and reports the chosen one to the
 * editor. loadLayout counts the files under layout/<indexGridStyle> and inflates one row per file
 * through UtilLib.doBackGround; when that work completes it hides the spinner and attaches the
 * rows. Each row's image is loaded through UtilLib.handlerDoWork and tinted. itemLayoutSelected
 * holds the row drawn as selected, starting with the first, and a tap moves the tint and passes
 * the 1-based index to OnListLayout. Cancel, apply and back hide the panel and bring back the
 * editor's top toolbar, and onDestroy stops a load that hasn't finished.
 */
package g3.photoeditor.photomaker.components;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import g3.photoeditor.photomaker.R;
import g3.photoeditor.photomaker.activity.PhotoEditorActivity;
import g3.photoeditor.photomaker.interfaces.OnListLayout;
import g3.photoeditor.photomaker.utils.photoeditor.ViewUtils;

import java.io.IOException;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class ListLayout implements OnCustomClickListener {
    
    @BindView(R.id.layoutListLayout)   RelativeLayout layoutListLayout;
    @BindView(R.id.layoutCancel)       ImageView      layoutCancel;
    @BindView(R.id.layoutApply)        LinearLayout   layoutApply;
    @BindView(R.id.loadingListLayout)  ProgressBar    loadingListLayout;
    @BindView(R.id.listLayout)         LinearLayout   listLayout;
    @BindView(R.id.layoutBottomLayout) LinearLayout   layoutBottomLayout;

    // OBJECT
    private AsyncTaskLoader     asyncTaskLoader;
    private PhotoEditorActivity photoEditorActivity;
    private OnListLayout        onListLayout;
    /**
     * The row drawn with colorSelected; it is set to the first inflated row during loading and
     * changed afterwards only by taps.
     */
    private RelativeLayout      itemLayoutSelected = null;

    private float PERCENT_HEIGHT_LIST_LAYOUT = 12f;
    /**
     * colorSelected tints the chosen row's image and colorUnselected tints every other row.
     */
    private String colorSelected = "#ff6eff", colorUnselected = "#30081F";

    /**
     * Names the asset subfolder whose PNGs are listed. Its files must be named 1.png to N.png,
     * because rows are numbered from 1 and each is loaded by that name.
     */
    private int indexGridStyle;

    public ListLayout(PhotoEditorActivity photoEditorActivity,
                        FrameLayout layoutListLayout, int indexGridStyle) {

        this.photoEditorActivity = photoEditorActivity;
        this.indexGridStyle = indexGridStyle;

        // The activity must implement OnListLayout; it becomes the listener before any row can be
        // tapped.
        setOnListLayout(photoEditorActivity);
        // findID also starts loading the rows, so constructing the panel starts the asset work.
        findID(layoutListLayout);
    }
    
    private void findID(View view) {

        ButterKnife.bind(this , view);

        // An empty listener makes the bottom bar clickable, so taps stop there instead of reaching
        // views behind the panel.
        layoutBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        UtilLib.getInstance().setOnCustomTouchViewScale(layoutCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(layoutApply , this);

        loadLayout();

    }
    
    private void loadLayout() {
        
        UtilLib.getInstance().doBackGround(new IDoBackGround() {

            LinearLayout mLinearLayout;

            @Override
            public void onDoBackGround(boolean interrupted) {

                // Counting runs before inflation; zero entries, including the IOException case,
                // leave mLinearLayout empty.
                int i, totalLayout = getTotalLayouts();
                LayoutInflater inflater = LayoutInflater.from(photoEditorActivity);

                // Rows are gathered in a separate container and only added to listLayout in
                // onCompleted.
                mLinearLayout =
                        (LinearLayout) inflater.inflate(R.layout.layout_linearlayout, null);
                RelativeLayout mRelativeLayout;

                for(i=0; i<totalLayout; i++) {

                    mRelativeLayout =
                            (RelativeLayout) inflater.inflate(R.layout.item_list_layout, null);

                    // The first row becomes the selection, which matches displayLayouts tinting
                    // index 1 as selected.
                    if(itemLayoutSelected == null) itemLayoutSelected = mRelativeLayout;
                    
                    // SET ON CLICK
                    setOnClickLayout(mRelativeLayout, (i + 1));

                    mLinearLayout.addView(mRelativeLayout);

                    // Image loading is queued for each row, so a row's picture and tint can appear
                    // after the row is added.
                    displayLayouts(mRelativeLayout, (i+1));
                }

            }

            @Override
            public void onCompleted() {
                // Hides the spinner, then fades the list in once the rows are attached.
                loadingListLayout.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(photoEditorActivity,
                            R.anim.fade_out);
                loadingListLayout.startAnimation(animation);

                listLayout.addView(mLinearLayout);
                
                Animation animation2 = AnimationUtils.loadAnimation(photoEditorActivity,
                        R.anim.fade_in);
                listLayout.startAnimation(animation2);

            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                // Kept so that onDestroy can cancel the work.
                ListLayout.this.asyncTaskLoader = asyncTaskLoader;
            }
        });
    }
    
    private void displayLayouts(final RelativeLayout mRelativeLayout, final int index) {

        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                final ImageView imageLayout =
                        mRelativeLayout.findViewById(R.id.imageLayout);

                String path ="file:///android_asset/layout/" + indexGridStyle + "/" + index + ".png";

                ExtraUtils.displayImage(photoEditorActivity, Uri.parse(path), new IOnResourceReady() {
                    @Override
                    public void OnResourceReady(Bitmap bitmap) {

                        // Scales the image to 50 by 50 dp in pixels, so thumbnails have the same
                        // size whatever the asset size.
                        Bitmap bm = UtilLib.getInstance().getResizedBitmap(bitmap,
                                (int) ViewUtils.convertDpToPixel(50f, photoEditorActivity),
                                (int) ViewUtils.convertDpToPixel(50f, photoEditorActivity));
                        imageLayout.setImageBitmap(bm);

                        // The first row starts tinted as selected and the rest as unselected.
                        if(index == 1)
                            setColorForItemSelect(imageLayout, Color.parseColor(colorSelected));
                        else
                            setColorForItemSelect(imageLayout, Color.parseColor(colorUnselected));
                    }
                });
            }
        });
    }
    
    private void setOnClickLayout(final RelativeLayout mRelativeLayout, final int index) {
        
        
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {

                        // Tapping the row that is already selected does nothing and does not
                        // notify the listener again.
                        if(itemLayoutSelected == mRelativeLayout) return;

                        // Reached only if no row was ever selected; after loading, the first row
                        // already is.
                        if(itemLayoutSelected == null) {
                            itemLayoutSelected = mRelativeLayout;
                            ImageView imageLayout =
                                    itemLayoutSelected.findViewById(R.id.imageLayout);
                            setColorForItemSelect(imageLayout, Color.parseColor(colorSelected));
                            if(onListLayout != null) {
                                onListLayout.OnItemLayoutClick(index);
                            }
                        } else {
                            ImageView imageLayout =
                                    itemLayoutSelected.findViewById(R.id.imageLayout);
                            // Untints the previous row before moving the selection, so only one
                            // row shows colorSelected.
                            setColorForItemSelect(imageLayout, Color.parseColor(colorUnselected));

                            itemLayoutSelected = mRelativeLayout;
                            imageLayout =
                                    itemLayoutSelected.findViewById(R.id.imageLayout);
                            setColorForItemSelect(imageLayout, Color.parseColor(colorSelected));
                            // The listener gets the 1-based row number, which is also the asset
                            // file name.
                            if(onListLayout != null) {
                                onListLayout.OnItemLayoutClick(index);
                            }

                        }
                    }
                });
            }
        });

    }

    private void setColorForItemSelect(ImageView imageLayout, int color) {
        // TINT THE LAYOUT ITEM WITH THE GIVEN COLOR
        if(imageLayout == null) return;
        // The drawable is null until the image has loaded, in which case nothing is tinted.
        Drawable drawable = imageLayout.getDrawable();
        if(drawable == null) return;
        // SRC_ATOP paints the colour only where the image has pixels and keeps its transparent
        // areas.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageLayout.setImageDrawable(drawable);
    }
    
    private int getTotalLayouts() {
        int count = 0;

        // Counts the entries under the assets folder layout/<indexGridStyle>; an IOException is
        // printed and gives a count of 0.
        String path = "layout/" + indexGridStyle;
        String[] list;
        try {
            list = photoEditorActivity.getAssets().list(path);

            L.e("LOC_VP", "displayLayouts path = " + list.length);
            count = list.length;

        } catch (IOException e) {
            e.printStackTrace();

        }

        return count;
    }

    /**
     * Skips the call if the state is unchanged. Otherwise it reapplies the selected tint (once an
     * item is loaded) before changing visibility.
     */
    public void setVisibleLayout(final int visible) {
        if (layoutListLayout.getVisibility() == visible) return;

        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {

                if (itemLayoutSelected != null) {
                    ImageView imageLayout =
                            itemLayoutSelected.findViewById(R.id.imageLayout);
                    setColorForItemSelect(imageLayout, Color.parseColor(colorSelected));
                }

                layoutListLayout.setVisibility(visible);

                if (visible == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(photoEditorActivity,
                            R.anim.fade_in);
                    layoutListLayout.startAnimation(animation);
                }
            }
        });
    }

    public void setVisible() {
        // Shows the panel at once, without the same-state check, re-tint or fade-in that
        // setVisibleLayout does.
        layoutListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnCustomClick(View view, MotionEvent event) {
        // Apply and cancel behave the same, because the layout was already sent to the listener on
        // tap.
        switch (view.getId()) {
            case R.id.layoutCancel :
            case R.id.layoutApply :
                layoutCancel();
                break;
        }
    }

    private void layoutCancel() {
        setVisibleLayout(View.GONE);
        photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
    }

    /**
     * Returns true when it closed a visible panel, and false so the caller can handle back itself.
     */
    public boolean onBackPressed() {
        if (layoutListLayout.getVisibility() == View.VISIBLE) {
            layoutCancel();
            return true;
        } else {
            return false;
        }
    }

    public void onDestroy() {
        // Asks an unfinished background load to stop, with interruption. Nothing is cancelled if
        // the loader has not been delivered yet.
        if(asyncTaskLoader != null)
            asyncTaskLoader.cancel(true);
    }

    public OnListLayout getOnListLayout() {
        return onListLayout;
    }

    public void setOnListLayout(OnListLayout onListLayout) {
        this.onListLayout = onListLayout;
    }
}
