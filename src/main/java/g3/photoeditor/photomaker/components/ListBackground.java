/*
 * Runs the editor's background panel: a sideways list of remote background thumbnails, a sideways
 * list of preset colors, and buttons for plain white, a color picker, reload and close. The
 * constructor binds the views, sizes and wires both lists, then asks CollageClassicFactory for the
 * background catalog. The first catalog entry supplies the URL pieces and the row total for every
 * thumbnail and full-image link. Both adapters report clicks to onItemClicked, which hands either
 * a color string or a download path to PhotoEditorActivity. The highlighted background row and
 * color swatch are kept in static fields that both adapters share, so picking in one list clears
 * the mark in the other.
 */
package g3.photoeditor.photomaker.components;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.ViewAnimator;
import com.makeramen.roundedimageview.RoundedImageView;

import g3.photoeditor.photomaker.AppConst;
import g3.photoeditor.photomaker.R;
import g3.photoeditor.photomaker.activity.PhotoEditorActivity;
import g3.photoeditor.photomaker.utils.data.remote.CollageClassicFactory;
import g3.photoeditor.photomaker.utils.entities.DataListBackgroundClassic;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lib.managerstorage.ManagerStorage;
import lib.managerstorage.OnListAllListener;
import lib.mylibutils.model.Background;
import lib.mylibutils.model.ListPhotoBackground;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnRecyclerClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;
import net.margaritov.preference.colorpicker.MyBottomSheetFragment;

public class ListBackground implements OnRecyclerClickListener, OnCustomClickListener {

    private static final String TAG = "ListBackground";

    @BindView(R.id.image_bkg_cancel)
    ImageView backgroundCancel;
    @BindView(R.id.image_bkg_apply)
    LinearLayout backgroundApply;
    @BindView(R.id.recycle_list_bkg)
    RecyclerView mListBkg;
    @BindView(R.id.recycle_list_color)
    RecyclerView mListColor;

    @BindView(R.id.layout_background)
    RelativeLayout layoutBackground;

    @BindView(R.id.linear_container_bkg)
    LinearLayout linearContainer;
    @BindView(R.id.text_reload_bkg)
    TextView textReload;

    @BindView(R.id.progress_loading_bkg)
    ProgressBar progressLoading;

    @BindView(R.id.btn_blur_background)
    LinearLayout btn_blur_background;

    @BindView(R.id.btnChooseColor)
    ImageView btnChooseColor;

    private ColorPickerDialog mColorPickerDialog;

    private static final String FORMAT_URL = "%s%s%s";

    /**
     * Half of 16% of the screen height, in pixels. It is set in init and passed to both adapters
     * as their column width.
     */
    private int listViewHeight = 0;

    private PhotoEditorActivity photoEditorActivity;
    /**
     * Static so that ListColorAdapter, a static nested class, can redraw the background list after
     * a color pick. Each fillListBackground call replaces it.
     */
    public static ListBackgroundAdapter adapter;

    private static final float PERCENT_HEIGHT_LIST_BACKGROUND = 16;
    /**
     * Filled from the factory callback. Only entry 0 is read, for the link parts and the row
     * total, so the list needs at least one entry before any background row is counted, bound or
     * clicked.
     */
    private static ArrayList<DataListBackgroundClassic> listDataCollage = new ArrayList<>();
    /**
     * Index of the highlighted background row, or -1 for none; read and written by both adapters.
     */
    public static int positionSelect = -1;

    /**
     * Index of the highlighted color swatch, or -1 for none. Because it starts at 0, the first
     * preset color is marked until something else is chosen.
     */
    private static int checkColorPosition = 0;

    /**
     * Last color chosen in the picker sheet, used as the sheet's starting color the next time it
     * opens; it begins as black.
     */
    private int colorBackgroundCollage = Color.BLACK;

    /**
     * Set to true by a preset color pick; the next background pick passes it to downloadBackground
     * and clears it.
     */
    private boolean isClickColor = false;

    public ListBackground(PhotoEditorActivity photoEditorActivity) {
        this.photoEditorActivity = photoEditorActivity;
        // Binding has to come first because init and the loaders use the bound views. init has to
        // run before loadColor because it computes listViewHeight, which loadColor hands to the
        // color adapter.
        ButterKnife.bind(this, photoEditorActivity);

        init();
        loadColor();

        loadListBackground();
    }

    private void init() {
        showReload(false);
        // Touches on each of these five views go to OnCustomClick, which tells them apart by view
        // id.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(backgroundCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(backgroundApply, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(textReload, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btn_blur_background, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnChooseColor, this);

        // The cast truncates before the halving, which is integer division. A 2000 px screen gives
        // 2000 / 100 * 16 = 320, halved to 160. A 1999 px screen gives 319.84, truncated to 319,
        // halved to 159.
        listViewHeight = (int) (SCREEN.height / 100.0F * PERCENT_HEIGHT_LIST_BACKGROUND) / 2;

        LinearLayoutManager manager = new LinearLayoutManager(photoEditorActivity,
                LinearLayoutManager.HORIZONTAL, false);
        // setHasFixedSize tells RecyclerView that changes to the adapter's items do not change the
        // list's own size.
        mListColor.setHasFixedSize(true);
        mListColor.setLayoutManager(manager);


        LinearLayoutManager managerBkg = new LinearLayoutManager(photoEditorActivity,
                LinearLayoutManager.HORIZONTAL, false);
        mListBkg.setHasFixedSize(true);
        mListBkg.setLayoutManager(managerBkg);

    }

    private void loadColor() {
        // The color list needs no remote data, so it is filled at once, while the background list
        // waits for the factory callback.
        adapterColor = new ListColorAdapter(photoEditorActivity);
        adapterColor.setListener(this);
        adapterColor.setColumnWidth(listViewHeight);
        mListColor.setAdapter(adapterColor);
    }

    /**
     * Refills listDataCollage from the factory result before rebuilding the adapter, because the
     * adapter reads that list when binding and counting.
     */
    private void loadListBackground() {
        // The factory gets two key strings and the activity; checkCache starts the lookup, and the
        // callback runs with the resulting catalog.
        new CollageClassicFactory("FOLDER_CACHE_COLLAGE_CLASSIC_BG", "FOLDER_CACHE_COLLAGE_CLASSIC_BG_TIME", photoEditorActivity, new Function1<ArrayList<DataListBackgroundClassic>, Unit>() {
            @Override
            public Unit invoke(ArrayList<DataListBackgroundClassic> o) {
                // Once data arrives, this hides both the shared loading indicator and the panel's
                // own progress bar.
                UtilLib.getInstance().hideLoading();
                listDataCollage.clear();
                listDataCollage.addAll(o);
                fillListBackground();
                hideLoading();
                return null;
            }
        }).checkCache();
    }

    /**
     * Uses the stored background count when there is one. Without one, it fetches the count if the
     * device is online; otherwise it shows the reload text, with a toast only while the panel is
     * on screen.
     */
    private void loadDataFromCache() {
        if (ExtraUtils.isBlank(getBackgroundDataCached())) {
            if (UtilLib.getInstance().haveNetworkConnection(photoEditorActivity)) {
                requestListBackground();
            } else {
                if (layoutBackground.isShown()) {
                    T.show(R.string.message_not_connect_network);
                }
                showReload(true);
            }
        } else {
            L.d(TAG, "LOAD [PHOTO FRAMES] FROM CACHED");
            showLoading();
            fillListBackground();
            hideLoading();
        }
    }

    /**
     * Stores the background count as text. ListBackgroundAdapter reads the same key with
     * Integer.parseInt, so the stored value must stay numeric.
     */
    private void cacheBackgroundData(String url) {
        SharePrefUtils.putString("CACHE_LIST_BACKGROUND", url);
    }

    private String getBackgroundDataCached() {
        return SharePrefUtils.getString("CACHE_LIST_BACKGROUND", "");
    }

    private int getLastCached() {
        return SharePrefUtils.getInt("RELOAD_LIST_BACKGROUND", 1);
    }

    private void cachedReloadBackground(int isReload) {
        SharePrefUtils.putInt("RELOAD_LIST_BACKGROUND", isReload);
    }

    private void showLoading() {
        progressLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressLoading.setVisibility(View.GONE);
    }

    /**
     * Asks storage for the item count under the thumbnail folder, caches it and rebuilds the
     * background list. On failure it uses a cached count if one exists; otherwise it shows the
     * reload text.
     */
    private void requestListBackground() {
        L.d(TAG, "loadListBackground STARTING...");
        showLoading();

        ManagerStorage.getListALL("/background/thumb", new OnListAllListener() {
            @Override
            public void OnSuccessListener(int totalItem) {
                UtilLib.getInstance().hideLoading();
                L.d(TAG, "totalItem = " + totalItem);
                cacheBackgroundData(String.valueOf(totalItem));
                fillListBackground();
                hideLoading();
            }

            @Override
            public void OnFailListener() {
                if (!TextUtils.isEmpty(getBackgroundDataCached())) {
                    fillListBackground();
                } else {
                    showReload(true);
                    if (layoutBackground.isShown()) {
                        T.show(R.string.message_not_connect_network);
                    }
                }
                hideLoading();
            }
        });
    }

    /**
     * A fresh adapter is built on each call so it reads the current catalog, and the static
     * adapter reference moves to it for the color list's redraws.
     */
    private void fillListBackground() {
        new Background().setHeader(true);
        showReload(false);
        adapter = new ListBackgroundAdapter(photoEditorActivity);
        adapter.setListener(this);
        adapter.setColumnWidth(listViewHeight);
        mListBkg.setAdapter(adapter);
    }

    /**
     * INVISIBLE rather than GONE keeps the reload text's space in the layout, so hiding it does
     * not shift the views around it.
     */
    private void showReload(boolean isShow) {
        textReload.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Both adapters report here. ListColorAdapter passes the color as a String;
     * ListBackgroundAdapter passes null with a 1-based index. In either case the plain-white
     * button then loses its selected state.
     */
    @Override
    public void onItemClicked(int position, View view, Object data) {
        if (data instanceof String) {
            String color = (String) data;
            isClickColor = true;
            photoEditorActivity.setCollageBackgroundColor(color);
            L.d(TAG, "COLOR: " + color);

        } else {
            // The flag is read before it is cleared, so only the first background pick after a
            // color pick passes true.
            boolean isClick = isClickColor;
            isClickColor = false;
            // Full-image link, built without the thumbnail folder. Example: row 0 arrives as
            // position 1, giving startLink + root + prefix + "1." + format, the same file number
            // that row's thumbnail shows.
            String fullPath = listDataCollage.get(0).getStartLink() + listDataCollage.get(0).getRoot_folder() +  listDataCollage.get(0).getPrefix()
                    +  position
                    +  "." + listDataCollage.get(0).getFormat();
            photoEditorActivity.downloadBackground(fullPath, isClick);
            L.d(TAG, "Full path: " + fullPath);
        }

        unselectBtnNone();
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        switch (v.getId()) {
            // The plain-white choice clears both list highlights and sets white as the collage
            // background.
            case R.id.btn_blur_background:
                selectBtnNone();

                resetBgList();
                resetColorList();

                String color = "#FFFFFF";
                photoEditorActivity.setCollageBackgroundColor(color);
                break;

            case R.id.text_reload_bkg:
                loadListBackground();
                break;
            // Apply and close both hide the panel and bring back the top toolbar, since every pick
            // has already been sent to the activity when it was made.
            case R.id.image_bkg_cancel:
            case R.id.image_bkg_apply:
                backgroundCancel();
                break;
            case R.id.btnChooseColor:
                showDialogSelectColor();
                break;

        }
    }

    private void selectBtnNone() {
        btn_blur_background.setSelected(true);
    }

    private void unselectBtnNone() {
        btn_blur_background.setSelected(false);
    }


    private void backgroundCancel() {
        setVisibleLayout(View.GONE);
        photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
    }

    /**
     * The sheet opens on the last picked color. Each change updates colorBackgroundCollage and the
     * collage at once, so closing the sheet needs no further step.
     */
    private void showDialogSelectColor() {
        MyBottomSheetFragment bottomSheet = new MyBottomSheetFragment();
        bottomSheet.setColor(colorBackgroundCollage);
        bottomSheet.show(photoEditorActivity.getSupportFragmentManager(), "Blur");

        bottomSheet.setOnColorChangedListener(color -> {
                    colorBackgroundCollage = color;
            photoEditorActivity.setCollageBackgroundColor(colorBackgroundCollage);
        }
    );

    }

    /**
     * Clears the background highlight. The adapter is null until the catalog has arrived, hence
     * the check.
     */
    private void resetBgList() {
        positionSelect = -1;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * -1 matches no position, so no swatch is marked after the redraw.
     */
    private void resetColorList() {
        checkColorPosition = -1;
        adapterColor.notifyDataSetChanged();
    }


    /**
     * Returns true when the panel was open and has now been closed, telling the caller the back
     * press was used.
     */
    public boolean onBackPressed() {
        if (layoutBackground.isShown()) {
            backgroundCancel();
            return true;
        }

        return false;
    }

    public void setVisibleLayout(final int visible) {
        // Returns early when the panel is already in the wanted state, so repeated show calls do
        // not restart the fade-in. Hiding is immediate; only showing animates.
        if (layoutBackground.getVisibility() == visible) return;
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                layoutBackground.setVisibility(visible);
                if (visible == View.VISIBLE) {
                    Animation fadeIn = AnimationUtils.loadAnimation(photoEditorActivity,
                            R.anim.fade_in);
                    layoutBackground.startAnimation(fadeIn);
                }
            }
        });
    }

    //region ListBackgroundAdapter
    class ListBackgroundAdapter extends RecyclerView.Adapter<ListBackgroundAdapter.Holder> {

        private Context mContext;
        private OnRecyclerClickListener mListener;
        private int mColumnWidth = 0;
        private ListPhotoBackground listBkg;

        private Animation anim;

        private int totalBackground = 0;

        ListBackgroundAdapter(Context mContext) {
            this.mContext = mContext;
            // Parses the count stored by cacheBackgroundData. A missing value reads as 0; a
            // non-numeric one throws NumberFormatException here.
            this.totalBackground = Integer.parseInt(SharePrefUtils.getString("CACHE_LIST_BACKGROUND", "0"));

            anim = AnimationUtils.loadAnimation(this.mContext, R.anim.fade_in_lib_sticker);
        }

        void setColumnWidth(int columnWidth) {
            this.mColumnWidth = columnWidth;
        }

        void setListener(OnRecyclerClickListener listener) {
            this.mListener = listener;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View viewBk = LayoutInflater.from(mContext).inflate(R.layout.item_list_background,
                    viewGroup, false);

            return new Holder(viewBk);
        }

        /**
         * Each row gets its own listener that holds its position. The steps run in order: save the
         * old index, clear the color mark, store the new index before telling the activity, then
         * redraw the old and new rows so the old highlight goes and the new one shows.
         */
        private OnCustomClickListener getClick(final int position) {

            OnCustomClickListener customClick = new OnCustomClickListener() {
                @Override
                public void OnCustomClick(View v, MotionEvent event) {
                    if (mListener != null) {
                        int preSelect = positionSelect;
                        resetColorList();
                        positionSelect = position;
                        // Adds 1 because background files are numbered from 1 while rows start at
                        // 0.
                        mListener.onItemClicked(position + 1, v, null);
                        notifyItemChanged(preSelect);
                        notifyItemChanged(positionSelect);
                    }
                }
            };

            return customClick;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {

            // Thumbnail link for the row, one number above the row index: row 0 uses file 1, row 8
            // uses file 9.
            String bkgUrl = listDataCollage.get(0).getStartLink() + listDataCollage.get(0).getRoot_folder()
                    +(listDataCollage.get(0).getFolder_thumb() )
                    + listDataCollage.get(0).getPrefix() +
                    (position + 1)
                    + "." + listDataCollage.get(0).getFormat();

            Log.d("LINK_CLASSIC", "bkgUrl=" + bkgUrl);

            // The listener is set again on every bind because recycled holders are reused for
            // other positions.
            UtilLib.getInstance().setOnCustomTouchViewScale(holder.imgBackground, getClick(position));
            ExtraUtils.displayImage(mContext, holder.imgBackground, bkgUrl, R.drawable.no_image_list_background,
                    R.drawable.no_image_list_background);

            // The overlay marks only the row equal to positionSelect; -1 marks none.
            if (positionSelect == position) {
                holder.rlFrameState.setVisibility(View.VISIBLE);
            } else {
                holder.rlFrameState.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {


            // Gives total - 1 rows, numbered 1 to total - 1. Example: total 10 gives 9 rows, files
            // 1 to 9. It reads entry 0, so listDataCollage must not be empty.
            return listDataCollage.get(0).getTotal()-1;
        }

        class Holder extends RecyclerView.ViewHolder {

            @BindView(R.id.image_background)
            RoundedImageView imgBackground;

            @BindView(R.id.rlFrameState)
            RelativeLayout rlFrameState;

            Holder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }
    //endregion

    //region ListColorAdapter

    ListColorAdapter adapterColor;

    /**
     * Being static, this class reaches only the outer class's static fields: the shared adapter,
     * positionSelect and checkColorPosition.
     */
    static class ListColorAdapter extends RecyclerView.Adapter<ListColorAdapter.ViewHolder> {
        private Context mContext;
        private OnRecyclerClickListener mListener;
        private int mColumnWidth = 0;

        ListColorAdapter(Context mContext) {
            this.mContext = mContext;
        }

        void setListener(OnRecyclerClickListener listener) {
            this.mListener = listener;
        }

        void setColumnWidth(int columnWidth) {
            this.mColumnWidth = columnWidth;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_background_color,
                    viewGroup, false);

            return new ViewHolder(view);
        }

        /**
         * A color pick clears the background highlight by setting positionSelect to -1 and
         * redrawing the whole background list, then redraws the old and new swatches.
         */
        private OnCustomClickListener getClick(final int position, final Object data) {

            OnCustomClickListener customClick = new OnCustomClickListener() {
                @Override
                public void OnCustomClick(View v, MotionEvent event) {
                    if (mListener != null) {
                        int preSelect = checkColorPosition;
                        checkColorPosition = position;
                        positionSelect = -1;
                        mListener.onItemClicked(position, v, data);

                        notifyItemChanged(preSelect);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        notifyItemChanged(checkColorPosition);
                    }
                }
            };

            return customClick;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // The code adds a leading "#" to each preset entry so that Color.parseColor accepts
            // it; an entry it cannot parse throws IllegalArgumentException.
            String color = "#" + AppConst.COLLAGE_COLOR_BKG[position];
            holder.itemColorCollage.setColorFilter(Color.parseColor(color));
            // The same "#" string is passed on as the click data, which is how onItemClicked tells
            // a color pick from a background pick.
            UtilLib.getInstance().setOnCustomTouchViewScale(holder.viewColor, getClick(position, color));

            // The selected swatch grows from 1 to 1.2 over 50 ms. Every other swatch animates back
            // to normal size, so a recycled holder does not stay enlarged.
            if (position == checkColorPosition) {
                holder.viewColorSelect.setVisibility(View.VISIBLE);
                ViewAnimator.animate(holder.viewColor).scale(1f, 1.2f).duration(50).start();
            } else {
                holder.viewColorSelect.setVisibility(View.GONE);
                ViewAnimator.animate(holder.viewColor).scale(1f).duration(50).start();
            }
        }

        @Override
        public int getItemCount() {
            return AppConst.COLLAGE_COLOR_BKG.length;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.view_color)
            RelativeLayout viewColor;

            @BindView(R.id.viewColorSelect)
            ImageView viewColorSelect;

            @BindView(R.id.itemColorCollage)
            ImageView itemColorCollage;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
