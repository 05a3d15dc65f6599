/*
 * Shows a horizontal strip of remote frame thumbnails in the photo editor and closes it on cancel,
 * apply or back. The constructor binds the views, sizes the strip, attaches ListFrameAdapter and
 * scrolls so the current frame is in view. The adapter builds thumbnail and full-size URLs from
 * PhotoFrames using its start link, folder and a 1-based frame number. It loads the thumbnails
 * with Glide and, when one is tapped, passes the full URL and number to the activity through
 * OnListFrame. The editor activity is both the context and the OnListFrame listener, and hiding
 * the strip shows the editor's top toolbar again.
 */
package g3.photoeditor.photomaker.components;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import g3.photoeditor.photomaker.R;
import g3.photoeditor.photomaker.activity.PhotoEditorActivity;
import g3.photoeditor.photomaker.interfaces.OnListFrame;

import lib.mylibutils.model.PhotoFrames;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SCREEN;
import mylibsutil.util.UtilLib;

public class ListFrame implements OnCustomClickListener {

    @BindView(R.id.layoutBottomListFrame) LinearLayout layoutBottomListFrame;
    @BindView(R.id.frameCancel)           ImageView frameCancel;
    @BindView(R.id.frameApply)            LinearLayout frameApply;
    @BindView(R.id.loadingListFrame)      ProgressBar  loadingListFrame;
    @BindView(R.id.horizontal_recycler_view) RecyclerView recyclerViewListFrame;

    /**
     * Not bound by ButterKnife but looked up by id in findID, so it stays null if the layout lacks
     * it; setVisibleLayout and onBackPressed check for that.
     */
    RelativeLayout layoutListFrame;

    // OBJECT
    private PhotoEditorActivity photoEditorActivity;
    /**
     * Always the activity passed to the constructor; it is handed to the adapter so thumbnail taps
     * reach the activity.
     */
    private OnListFrame         onListFrame;

    private float PERCENT_HEIGHT_LIST_FRAME = 12f;
    private int   heightListFrame, widthFrameItem;

    public ListFrame(PhotoEditorActivity photoEditorActivity, View view, PhotoFrames photoFrames) {
        this.photoEditorActivity = photoEditorActivity;
        // The activity must implement OnListFrame; the constructor takes it as the listener
        // instead of accepting a separate one.
        this.onListFrame = photoEditorActivity;

        // Must run before the RecyclerView setup below, because it binds recyclerViewListFrame and
        // computes heightListFrame.
        findID(view);

        recyclerViewListFrame.setLayoutManager(
                new LinearLayoutManager(photoEditorActivity, LinearLayoutManager.HORIZONTAL, false));
        ListFrameAdapter listFrameAdapter =
                new ListFrameAdapter(photoEditorActivity, photoFrames, heightListFrame, onListFrame);
        recyclerViewListFrame.setAdapter(listFrameAdapter);

        // scroll so that the selected frame is visible
        if(photoFrames.getPhotoFramePosition() < photoFrames.getTotalImage() - 4
                && photoFrames.getPhotoFramePosition() > 3) {
            // photoFramePosition is 1-based, since the adapter selects index position - 1. Away
            // from both ends the list scrolls to three items before it, so neighbours show on the
            // left. For example, position 10 of 30 scrolls to index 7 while index 9 is selected.
            recyclerViewListFrame.scrollToPosition(photoFrames.getPhotoFramePosition() - 3);
        } else {
            // Near either end (position 3 or less, or within the last four) it scrolls straight to
            // the selected index, position - 1; for example, position 2 scrolls to index 1.
            recyclerViewListFrame.scrollToPosition(photoFrames.getPhotoFramePosition() - 1);
        }

    }

    private void findID(View view) {
        // Fills the @BindView fields from view; they are null until this call.
        ButterKnife.bind(this , view);

        layoutListFrame = view.findViewById(R.id.layoutListFrame);

        // An empty listener makes the bottom bar clickable, so taps on it are consumed instead of
        // passing to views behind the panel.
        layoutBottomListFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Both buttons report to OnCustomClick on this object through UtilLib's scale-on-touch
        // helper.
        UtilLib.getInstance().setOnCustomTouchViewScale(frameCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(frameApply , this);

        // The strip height is 12/40, or 30%, of the screen height; for example, a height of 1920
        // gives 48 * 12 = 576 pixels.
        heightListFrame = (int) ((SCREEN.height/40f) * PERCENT_HEIGHT_LIST_FRAME);

    }

    /**
     * Takes a View visibility constant. It returns without work when the layout is missing or
     * already in that state, so repeated calls don't replay the fade-in.
     */
    public void setVisibleLayout(final int visible) {
        if(layoutListFrame == null) return;

        if(layoutListFrame.getVisibility() == visible) return;

        // The change itself runs inside UtilLib.handlerDoWork, so it may happen after this method
        // returns.
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {

                layoutListFrame.setVisibility(visible);

                // Only showing the strip animates; hiding is immediate.
                if(visible == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(photoEditorActivity,
                            R.anim.fade_in);
                    layoutListFrame.startAnimation(animation);
                }
            }
        });
    }

    @Override
    public void OnCustomClick(View view, MotionEvent event) {
        // Apply and cancel both just close the strip, because the frame was already sent to the
        // activity when its thumbnail was tapped.
        switch (view.getId()) {
            case R.id.frameCancel :
            case R.id.frameApply :
                frameCancel();
                break;
        }
    }


    private void frameCancel() {
        setVisibleLayout(View.GONE);
        // Gives the top toolbar back once the strip is hidden.
        photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
    }

    /**
     * Returns true when it handled the back press by closing a visible strip, and false otherwise
     * so the caller can handle it.
     */
    public boolean onBackPressed() {
        if(layoutListFrame == null)       return false;
        if(layoutListFrame.getVisibility() == View.VISIBLE) {
            frameCancel();
            return true;
        } else {
            return false;
        }
    }

    public OnListFrame getOnListFrame() {
        return onListFrame;
    }



    /**
     * Binds one row per frame in PhotoFrames and tracks which row shows the selection marker.
     */
    static class ListFrameAdapter extends RecyclerView.Adapter<ListFrameAdapter.MyViewHolder> {

        private String mCategory;

        // OBJECT
        private PhotoEditorActivity photoEditorActivity;
        private OnListFrame onListFrame;
        private PhotoFrames photoFrames;

        /**
         * 0-based adapter index of the highlighted row, compared against position in
         * onBindViewHolder.
         */
        private int positionSelect = -1, heightListFrame;

        static class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageThumbFrame;
            RelativeLayout rlFrameState;

            MyViewHolder(View view) {
                super(view);

                imageThumbFrame  = view.findViewById(R.id.image_thumb_frame);
                rlFrameState     = view.findViewById(R.id.rlFrameState);
            }
        }


        ListFrameAdapter(PhotoEditorActivity photoEditorActivity, PhotoFrames photoFrames,
                         int heightListFrame, OnListFrame onListFrame) {
            this.photoEditorActivity = photoEditorActivity;
            this.photoFrames         = photoFrames;
            this.mCategory           = photoFrames.getFolder();
            this.heightListFrame     = heightListFrame;
            this.onListFrame         = onListFrame;

            // Turns the 1-based frame number from PhotoFrames into an adapter index.
            positionSelect = photoFrames.getPhotoFramePosition() - 1;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_frame, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // The thumbnail URL uses the 1-based frame number under the category folder's thumb
            // path; for example, position 0 requests frame_1.png.
            String link_thumb = photoFrames.getStartLink() + mCategory + "%2Fthumb%2Fframe_" + (position +1) +
                    ".png?alt=media&token=YOUR_THUMB_TOKEN";

            // DiskCacheStrategy.ALL keeps both the source data and the transformed result, so a
            // recycled row being rebound can load from cache instead of the network.
            RequestBuilder requestBuilder = Glide.with(photoEditorActivity)
                    .load(link_thumb)
                    .transition(GenericTransitionOptions.with(R.anim.anim_fade_in))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            requestBuilder = requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide handle the failure in its usual way.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {

                    if(resource == null) return false;

                    // Converts the drawable to a bitmap and sets it directly with a fade-in;
                    // returning false below still lets Glide deliver the resource to the target as
                    // well.
                    Bitmap thumbBitmap = ExtraUtils.drawableToBitmap(resource);
                    holder.imageThumbFrame.setImageBitmap(thumbBitmap);

                    Animation animation = AnimationUtils.loadAnimation(photoEditorActivity,
                            R.anim.fade_in);
                    holder.imageThumbFrame.startAnimation(animation);

                    return false;
                }
            });

            requestBuilder.into(holder.imageThumbFrame);

            Log.d("TAG_FRAME", "positionSelect=" + positionSelect);
            // Both branches are needed because holders are recycled; without the GONE case a
            // reused row could keep an old selection marker.
            if(positionSelect == position) {
                holder.rlFrameState.setVisibility(View.VISIBLE);
            } else {
                holder.rlFrameState.setVisibility(View.GONE);
            }

            // SET ON CLICK ON THUMBNAIL
            UtilLib.getInstance().setOnCustomTouchViewScale(holder.imageThumbFrame,
                    new OnCustomClickListener() {
                @Override
                public void OnCustomClick(View view, MotionEvent event) {

                    // The full-size frame URL is built the same way as the thumbnail URL but
                    // without the thumb folder.
                    String link_frame = photoFrames.getStartLink() + mCategory + "%2Fframe_" + (position +1) +
                            ".png?alt=media&token=YOUR_FRAME_TOKEN";

                    if(onListFrame != null) {
                        // Keeps the old index so that both the old and the new row are rebound,
                        // which moves the marker.
                        int preSelect = positionSelect;
                        positionSelect = position;
                        // The activity receives the 1-based frame number, matching the numbering
                        // PhotoFrames uses.
                        onListFrame.OnItemFrameClick(link_frame, position +1);

                        notifyItemChanged(preSelect);
                        notifyItemChanged(positionSelect);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count comes straight from PhotoFrames, so frame numbers run from 1 to
            // getTotalImage().
            return photoFrames.getTotalImage();
        }

    }



}
