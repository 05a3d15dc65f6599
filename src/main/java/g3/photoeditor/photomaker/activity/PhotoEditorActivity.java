/*
 * Runs one editing screen in four modes, chosen by the mode extra: single photo editing, photo
 * collage, photo frames and creative frame. onCreate builds the helper objects and binds views,
 * then runs the mode's setup as a background task; that task's completion creates the tool panels
 * and the sticker library, and in collage mode it also runs the ILoadingComplete callback. Tool
 * results from collageBeauty arrive as bitmaps and go to fileUtilsEditor.saveFileMain, whose
 * callback feeds nextSavePhoto. That method then reloads the main photo, the frame photo or one
 * collage cell, depending on typePhotoNeedEdit. Shared fields such as currentPhotoBitmap,
 * pathFilePhoto, pathList, positionCollage and bitmapCollage connect these paths, and each edit
 * clears isSave. Saving renders the sticker view or the collage views into one bitmap, writes it,
 * and opens the save screen after an interstitial.
 */
package g3.photoeditor.photomaker.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.collage.ManagerCollage;
import com.collage.collageinterface.ListenerManagerCollageForActivity;
import com.collage.customview.CollageItemContainer;
import com.collage.enums.TYPE_PHOTO_EDITOR;
import com.collage.enums.TYPE_ROTATE;
import com.collage.enums.TYPE_ZOOM;
import com.github.florent37.viewanimator.ViewAnimator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.xiaopo.flying.photo.OnZoomLayoutListener;
import com.xiaopo.flying.photo.ScaleImageView;
import com.xiaopo.flying.photo.ZoomLayout;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.Type;

import g3.crophoto.libsticker.myobject.ContinueWith;
import g3.crophoto.libsticker.ui.view.StickerViewV2Reskin;
import g3.module.dialogmagic.DiaLogBackApp;
import g3.module.libspiralmagic.ui.customview.FocusBodyAndSkyView;
import g3.module.libstickermagic.sticker.StickerLayoutCustomView;
import g3.module.libstickermagic.texton.CustomTextLayoutTextOn;
import g3.module.libstickermagic.ui.StickerViewLayout;
import g3.module.pichmanwithhuawei.ui.CutBackgroundHuaweiActivity;
import g3.moduleadsmanager.AdsManager;
import g3.moduleconnectlibwithads.InstanceConnectLibWithAds;
import g3.moduletextonphoto.event.TouchIntro;
import g3.moduletextonphoto.utils.UtilsViewText;
import g3.moduletextonphoto.view.MTInputText;
import g3.moduletextonphoto.view.MTManagerTextEditor2;
import g3.photoeditor.photomaker.AppConst;
import g3.photoeditor.photomaker.AppUtils;
import g3.photoeditor.photomaker.R;
import g3.photoeditor.photomaker.components.BorderLayout;
import g3.photoeditor.photomaker.components.FakeImageSimpleImageLoadingListener;
import g3.photoeditor.photomaker.components.ListBackground;
import g3.photoeditor.photomaker.components.ListFilter;
import g3.photoeditor.photomaker.components.ListFrame;
import g3.photoeditor.photomaker.components.ListLayout;
import g3.photoeditor.photomaker.components.MyImageLoader;
import g3.photoeditor.photomaker.components.ToolsBottom;
import g3.photoeditor.photomaker.components.ToolsMasterBottom;
import g3.photoeditor.photomaker.components.ToolsSticker;
import g3.photoeditor.photomaker.components.ToolsTop;
import g3.photoeditor.photomaker.components.blur.BlurBitmap;
import g3.photoeditor.photomaker.custom.FrameView;
import g3.photoeditor.photomaker.custom.TutPinchZoomOverlay;
import g3.photoeditor.photomaker.dialog.CommonDialog;
import g3.photoeditor.photomaker.dialog.DialogInputText;
import g3.photoeditor.photomaker.enums.BitmapTransform;
import g3.photoeditor.photomaker.enums.Download;
import g3.photoeditor.photomaker.enums.SaveFirst;
import g3.photoeditor.photomaker.enums.SortTabIcon;
import g3.photoeditor.photomaker.enums.TypePhotoEditor;
import g3.photoeditor.photomaker.enums.TypeTool;
import g3.photoeditor.photomaker.fragment.RemoveBackgroundSheetFragment;
import g3.photoeditor.photomaker.interfaces.IBitmap;
import g3.photoeditor.photomaker.interfaces.OnBorder;
import g3.photoeditor.photomaker.interfaces.OnLayoutTools;
import g3.photoeditor.photomaker.interfaces.OnListFilter;
import g3.photoeditor.photomaker.interfaces.OnListFrame;
import g3.photoeditor.photomaker.interfaces.OnListLayout;
import g3.photoeditor.photomaker.interfaces.OnLoadImageFromURL;
import g3.photoeditor.photomaker.interfaces.OnToolsMasterBottom;
import g3.photoeditor.photomaker.interfaces.OnToolsSticker;
import g3.photoeditor.photomaker.interfaces.OnToolsTop;
import g3.photoeditor.photomaker.magic.activity.SaveBeautyActivity;
import g3.photoeditor.photomaker.magic.vip.InApp;
import g3.photoeditor.photomaker.magic.vip.VipUtils;
import g3.photoeditor.photomaker.utils.photoeditor.CollageBeauty;
import g3.photoeditor.photomaker.utils.photoeditor.FileUtilsEditor;
import g3.photoeditor.photomaker.utils.photoeditor.LoadDataBitmap;
import g3.photoeditor.photomaker.utils.photoeditor.PhotoEditorUpdate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lib.admob.MyAdMob;
import lib.myfirebase.MyFirebase;
import lib.mylibutils.OnCustomClickListener;
import lib.mylibutils.UtilLibAnimKotlin;
import lib.mylibutils.UtilLibKotlin;
import lib.mylibutils.model.Define;
import lib.mylibutils.model.PhotoFrames;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The many listener interfaces let each tool panel and the collage manager call back into this
 * activity, so most public On... methods are entry points from other components rather than from
 * this class.
 */
public class PhotoEditorActivity extends BaseActivity
		implements OnToolsMasterBottom, OnLayoutTools, OnToolsSticker, OnToolsTop, OnListFilter, OnListLayout, OnBorder, ListenerManagerCollageForActivity, OnListFrame, ScaleImageView.ScaleImageListener, DialogInputText.InterFaceDialog {
	private static final String TAG = "PhotoEditorActivity";
	private static final int REQUEST_CODE_INTRO_EMOJI_BACKGROUND = 1998;
	/**
	 * Path of the photo that is current for editing; nextSavePhoto, the crop and border handlers
	 * and onItemImageSelect replace it, and savePhotoForSomething uses it as the BLUR source in
	 * collage mode.
	 */
	private String pathFilePhoto = "";
	private RelativeLayout rlViewPhotoMain, rlCloseWaterMarkS;

	private Boolean isCrop = false;

	/**
	 * widthDefault and heightDefault hold the size of stickerView from its first global layout,
	 * captured in setSizeDefault; requestView restores the editor containers to this size.
	 */
	private int widthDefault = 0;

	private int heightDefault = 0;

	/**
	 * Holds the beauty tools (filter, adjust, crop, sticker, text). The callbacks passed to its
	 * constructor show or hide the top bar, refresh tab colors, hide the collage detail bar, and
	 * highlight tab item 4.
	 */
	private CollageBeauty collageBeauty;

	@BindView(R.id.btnApplyTexOnReskin)
	ImageView btnApplyTexOnReskin;

	@BindView(R.id.btnCloseTexOnReskin)
	ImageView btnCloseTexOnReskin;

	@BindView(R.id.rlTopTextOnReskin)
	RelativeLayout rlTopTextOnReskin;

	@BindView(R.id.frameView)
	FrameView frameView;

	@BindView(R.id.imgArrowModeFrame)
	ImageView imgArrow;

	@BindView(R.id.ViewBGIntroText)
	RelativeLayout ViewBGIntroText;

	@BindView(R.id.root_layout_sticker_view)
	RelativeLayout layoutRootSticker;

	@BindView(R.id.mainView)
	FrameLayout mainView;

	private boolean isTextSticker = false; // check to select some action with text

	private ToolsSticker toolsSticker;

	@BindView(R.id.viewCreateFrame)
	FrameLayout viewCreateFrame;

	@BindView(R.id.layoutAds)
	LinearLayout layoutAds;

	ImageView imgViewCloseDetailCollage;

	@BindView(R.id.layout_zoom_photo)
	ZoomLayout layoutZoom;

	public FocusBodyAndSkyView mCollageFocusBodyAndSkyView;

	@BindView(R.id.seekBarOverlayFrame)
	SeekBar seekBarOverlayFrame;

	@BindView(R.id.txtSizeOverlay)
	TextView txtSizeOverlay;

	@BindView(R.id.photo_filter_overlay)
	ScaleImageView photoFilter;

	@BindView(R.id.sticker_view)
	StickerView stickerView;

	@BindView(R.id.photo_zoom_tutorial)
	TutPinchZoomOverlay photoTutZoom;

	@BindView(R.id.photoOverlayCreateFrame)
	ImageView photoOverlayCreateFrame;

	@BindView(R.id.photo_main)
	ScaleImageView photoMain;

	/**
	 * Both values stay at -1 until a mode sets them: the editor uses 0 and 1, the collage reads
	 * them from the bundle, and frames take them from the Define range that holds the selected
	 * frame position.
	 */
	private int indexDefineCollage = -1;

	private int totalCollageItemContainer = -1;

	private PhotoFrames mPhotoCategorySelected; // for photo frames
	private SortTabIcon firstTabIcon = SortTabIcon.TATTOO;

	@BindView(R.id.llViewTabOverlayFrame)
	LinearLayout llViewTabOverlayFrame;
	private LinearLayout layout_tool_sticker;
	private View layoutBottom;
	/**
	 * Set by setBitmapTransform when the bitmap in memory is flipped or rotated and no longer
	 * matches pathFileEditor. For the EFFECT case, savePhotoForSomething writes the bitmap first
	 * only while this is true, and each handler that loads a file result clears it.
	 */
	private boolean isBitmapPhotoMainChanged = false;

	private int ACTION_PICK_PHOTO = 0;
	private ImageView imgCloseWaterMark;
	private RelativeLayout rlWaterShow, rlSizeViewImage, rlViewWatermark;
	LinearLayout llViewEditCollage;
	private LinearLayout viewBottomCollage;

	// load resource
	private String urlItemFrameClick = "";

	/**
	 * Last background URL requested; downloadBackground repeats the same URL only when isRefresh
	 * is true.
	 */
	private String urlItemBackgroundClick = "";

	private RelativeLayout layoutListFrame;

	@BindView(R.id.viewBackgroundCollage)
	RelativeLayout viewBackgroundCollage;

	@BindView(R.id.text_title_main_editor)
	TextView text_title_main_editor;

	@BindView(R.id.text_title_sticker_tools_sticker)
	TextView text_title_sticker_tools_sticker;

	@BindView(R.id.managerCollage)
	ManagerCollage managerCollage;

	@BindView(R.id.viewSelectImage)
	View viewSelectImage;

	@BindView(R.id.root_collage)
	FrameLayout rootCollage;

	private PhotoEditorUpdate photoEditorUpdate;

	@BindView(R.id.layoutAllTabPhotoEditor)
	RelativeLayout layoutAllTabPhotoEditor;

	@BindView(R.id.seekBarAlphaStickerView)
	SeekBar seekBarAlphaForStickerView;
	private ListFilter listOverlay;
	private ListLayout listLayout;
	private FileUtilsEditor fileUtilsEditor;
	/**
	 * Bitmap of the selected collage cell, set in onItemImageSelect or after a cell is re-saved.
	 * The filter, adjust and crop tools start from it, and in creative-frame mode
	 * setBitmapTransform uses it as currentPhotoBitmap.
	 */
	private Bitmap bitmapCollage;
	private BorderLayout borderLayout;
	/**
	 * Snapshot of the collage border view, scaled and drawn onto bitmapRootCollage when a collage
	 * is saved.
	 */
	private Bitmap bitmapViewBorder;
	private Bitmap bitmapRootCollage;
	private FontsReload broadcast;
	/**
	 * The bitmap shown in photoMain in editor mode. loadPhotoBitmap and setBitmapTransform replace
	 * it, and its size sets the target for overlay scaling in resizeFilter and showPhotoFilter.
	 */
	private Bitmap currentPhotoBitmap;
	/**
	 * False while a download runs. Frame, background and filter clicks return early until it is
	 * true again, so only one download runs at a time.
	 */
	private boolean isDownloadResourceDone = true;
	/**
	 * Overlay target size in frame mode, set by changePhotoFrame to the size of the fitted frame.
	 */
	private int widthFilterTarget = 0, heightFilterTarget = 0;
	private int callFrom = ContinueWith.NONE.getValue();

	@BindView(R.id.loadingFrame)
	LinearLayout loadingFrame;

	private View icListFrameReskin;

	private boolean isSortTab;
	/**
	 * Cleared by each editing action and set again in initPhotoEditor and goSaveScreen.
	 */
	private boolean isSave = true;
	private boolean isSaveBitmap = false;

	private ToolsBottom toolsBottom;
	private ListBackground listBackground;
	private ListFrame listFrame;

	private ToolsTop toolsTop;

	private ToolsMasterBottom toolsMasterBottom;

	private View icSticker;

	private MTInputText mInputText;
	private MTManagerTextEditor2 mTManagerTextEditor2;
	private String pathFileEditor;
	private String pathFileFrame;
	/**
	 * Source paths of the collage cells, read from the bundle. When a cell is edited again, only
	 * the entry at positionCollage is replaced, and then the whole list is reloaded into
	 * managerCollage.
	 */
	private ArrayList<String> pathList;
	/**
	 * The editing mode. It defaults to PHOTO_EDITOR before the bundle is read, and most click
	 * handlers branch on it.
	 */
	private TypePhotoEditor typePhotoNeedEdit;
	private Bitmap bitmapCurrentPhotoFrame;
	private boolean isLoadCreative = false;
	/**
	 * Set when a sticker is deleted, so the back press posted after the delete ends in
	 * onBackPressed without opening the exit dialog.
	 */
	private boolean isBack;

	public StickerViewLayout stickerViewMagic;
	public CustomTextLayoutTextOn toCustomLayoutTextOn;
	public StickerLayoutCustomView mStickerLayoutCustomView;
	/**
	 * Blurred, downscaled copy of the only photo in a single-photo collage. OnLoadingClose sets it
	 * as the collage background, then drops the reference.
	 */
	private Bitmap bitmapBlurForBackground = null;
	/**
	 * Keeps collageClick from reopening the layout list while it is already open;
	 * hideToolStickerText, mainViewClick and the collage cell touch handler clear it.
	 */
	private boolean isCollageClick = false;

	private StickerViewV2Reskin stickerViewV2 = null;

	/**
	 * Base URL and query for the sticker list; createSticker passes them, together with the three
	 * cache folder names below, to createLibSticker.
	 */
	final String baseUrlStickerV2 = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/";
	final String parameterStickerV2 = "o/API%2FAllApp%2Fsticker_v2.json?alt=media&token=YOUR_STICKER_DOWNLOAD_TOKEN";
	final String folderCacheNameStickerV2 = "folderSticker";
	final String cacheTimeFolderStickerV2 = "folderStickerTime";
	final String cacheFolderLockedStickerV2 = "cacheFolderLocked";

	/**
	 * A ContinueWith value from the bundle. When it is anything other than NONE, the sticker
	 * library opens its page as soon as it is ready. CROWN, TATTOO, STICKER and TEXT also skip the
	 * zoom tutorial in editor mode.
	 */
	private int continueWith;
	/**
	 * Last sticker added or touched; OnStickerClick uses it to decide whether to open the image
	 * picker instead of the sticker library.
	 */
	private Sticker mSticker;
	/**
	 * The selected sticker; the text editor tools act on it after a text sticker is touched.
	 */
	private Sticker currentSticker;

	private final Boolean isColor = false;
	private Boolean isEdit = isColor;
	private boolean isTouchDown = false; // to check first click to deselect sticker, text

	@Override
	public void OnAddPhotoClick() {

	}

	@Override
	public void OnChangePhoto() {

	}

	@Override
	public void OnChangePhotoForImageViewCollage() {
	}

	@Override
	public void OnEffectClick() {
	}

	@Override
	public void OnFilterNewClick() {
	}

	@Override
	public void OnShowToolsSticker() {
	}

	@Override
	public void OnHideToolsSticker() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the fade-in and fade-out animations to the switch into this screen.
		overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
		setContentView(R.layout.activity_photo_editor);

		imgCloseWaterMark = findViewById(R.id.imgCloseWaterMark);
		rlSizeViewImage = findViewById(R.id.rlSizeViewImage);
		mStickerLayoutCustomView = findViewById(R.id.mStickerLayoutCustomView);
		toCustomLayoutTextOn = findViewById(R.id.toCustomLayoutTextOn);
		stickerViewMagic = findViewById(R.id.stickerViewMagic);

		rlWaterShow = findViewById(R.id.rlWaterShow);
		rlViewWatermark = findViewById(R.id.rlViewWatermark);
		llViewEditCollage = findViewById(R.id.llViewEditCollage);

		imgViewCloseDetailCollage = findViewById(R.id.imgViewCloseDetailCollage);
		layout_tool_sticker = findViewById(R.id.layout_tool_sticker);
		layoutBottom = findViewById(R.id.layoutBottom);
		viewBottomCollage = findViewById(R.id.viewBottomCollage);
		icListFrameReskin = findViewById(R.id.icListFrameReskin);
		layoutListFrame = findViewById(R.id.layoutListFrame);
		removeBackgroundSheetFragment = new RemoveBackgroundSheetFragment();
		mCollageFocusBodyAndSkyView = findViewById(R.id.collageFocusBodyAndSkyView);

		// Must run before findView, whose watermark touch listener calls vipUtils.showVip.
		initVip();
		// Collage Beauty
		collageBeauty = new CollageBeauty(PhotoEditorActivity.this, isShow -> {
			if (!isShow) {
				findViewById(R.id.topBar).setVisibility(View.GONE);
			} else {
				findViewById(R.id.topBar).setVisibility(View.VISIBLE);
			}
			return null;
		}, () -> {
			photoEditorUpdate.updateColorItem();
			return null;
		}, () -> {
			hideDetailCollage();
			return null;
		}, () -> {
			photoEditorUpdate.notifyItemPosition(4);
			return null;
		});
		collageBeauty.listenerSticker();
		// Creates fileUtilsEditor; every tool result passes through its saveFileMain, so the
		// listeners registered in listenerCollage depend on it.
		saveFiletoCache();

		// View binding has to come before any use of the @BindView fields, including photoMain
		// here and stickerView in setSizeDefault.
		ButterKnife.bind(this);
		photoMain.setCallback(this);

		// Reload Event
		registerReloadEvents();

		isSave = false;

		setSizeDefault();

		// Every background task is added to this list so that onDestroy can cancel it; the list
		// has to exist before the first doBackGround call.
		taskLoaderArrayList = new ArrayList<>();

		SharePrefUtils.putBoolean("isShowFullWhenActivityResult", true);
		typePhotoNeedEdit = TypePhotoEditor.PHOTO_EDITOR;

		listenerCollage();

		// Receive data from intent
		final Bundle bundle = getIntent().getExtras();
		// Without extras there is no mode to set up, so the activity closes at once.
		if (bundle != null) {
			continueWith = ContinueWith.NONE.getValue();
			// getInt returns 0 when the continue-with key is absent, which replaces the NONE value
			// written just above.
			typePhotoNeedEdit = (TypePhotoEditor) bundle.getSerializable("BUNDLE_KEY_TYPE_PHOTO_EDITOR");
			continueWith = bundle.getInt("BUNDLE_KEY_TYPE_CONTINUE_WITH");

			if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
				text_title_main_editor.setText(getString(R.string.photo_editor));
			} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
				text_title_main_editor.setText(getString(R.string.photo_collage));

			} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
				text_title_main_editor.setText(getString(R.string.photo_frame));

			} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_CREATIVE_FRAME) {
				text_title_main_editor.setText(getString(R.string.photo_Creative_frame));
			}
			// The loading dialog stays up until onCompleted has built the tool panels.
			UtilLib.getInstance().showLoading(this);
			// The mode setup runs in onDoBackGround, so the init methods it calls pass their view
			// changes through runOnUiThread or handlerDoWork. The panels and the sticker library
			// are created only in onCompleted.
			UtilLib.getInstance().doBackGround(new IDoBackGround() {
				@Override
				public void onDoBackGround(boolean isBackground) {

					// Get first tab icon name
					firstTabIcon = (SortTabIcon) bundle.getSerializable("BUNDLE_KEY_FIRST_TAB_NAME");
					isSortTab = bundle.getBoolean("IS_SORT_TAB", false);
					if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) { // PHOTO EDITOR
						initPhotoEditor(bundle);
					} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) { // PHOTO COLLAGE
						initPhotoCollage(bundle);
						showTutorial(false);
					} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) { // PHOTO FRAMES
						initPhotoFrames(bundle);
						showTutorial(false);
					} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_CREATIVE_FRAME) { // PHOTO CREATIVE FRAME
						runOnUiThread(() -> viewCreateFrame.setVisibility(View.VISIBLE));
						showTutorial(false);
					}
				}

				@Override
				public void onCompleted() {

					// The text editor is created here, before initViews attaches
					// onStickerListener, whose text callbacks use it.
					mTManagerTextEditor2 = new MTManagerTextEditor2(PhotoEditorActivity.this);
					mInputText = new MTInputText(PhotoEditorActivity.this, mTManagerTextEditor2);
					mTManagerTextEditor2.setStickerView(stickerView);

					initViews();

					createSticker();

					if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
						// Editor mode opens on the filter tab. findView first selects TAB_EDIT,
						// and this call overrides that choice.
						photoEditorUpdate.setTab(PhotoEditorUpdate.TabPhoto.TAB_FILTER);
					}

					// Only initPhotoCollage assigns ILoadingComplete, so the collage sizing and
					// background steps run only in collage mode.
					if (ILoadingComplete != null) {
						ILoadingComplete.OnLoadingClose();
					}

					UtilLib.getInstance().hideLoading();
				}
			}, asyncTaskLoader -> taskLoaderArrayList.add(asyncTaskLoader));

		} else {
			finish();
		}

		// Creates photoEditorUpdate, which onCompleted and the CollageBeauty callbacks use. It
		// runs right after the background task is started, on the calling thread.
		findView();

		listeners();

		// Loads a small native ad into layoutAds; checkShowAdsPayPremium later hides that
		// container for VIP users.
		InstanceConnectLibWithAds.loadAdsNative(layoutAds, InstanceConnectLibWithAds.nativeSmall);

		resizeText();
	}

	/**
	 * Registers the three collageBeauty result listeners. Each one waits behind an interstitial
	 * with a 90-second gate, then passes the edited bitmap to saveFileMain, which ends in
	 * nextSavePhoto through the callback set up in saveFiletoCache.
	 */
	private void listenerCollage() {
		listenerFilter();
		listenerAdjustment();
		listenerCrop();
	}

	private void listenerCrop() {
		collageBeauty.listenerCrop(bitmap -> {
			InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
				isBitmapFrame = true;
				fileUtilsEditor.saveFileMain(bitmap);
				return null;
			}, InstanceConnectLibWithAds.time90s);
			return null;
		});
	}

	private void listenerFilter() {
		collageBeauty.listenerBeautyFilter(bitmap -> {
			InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
				isBitmapFrame = true;
				fileUtilsEditor.saveFileMain(bitmap);
				return null;
			}, InstanceConnectLibWithAds.time90s);
			return null;
		});
	}

	private void listenerAdjustment() {
		collageBeauty.listenerAdjustMagic(bitmap -> {
			InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
				isBitmapFrame = true;
				fileUtilsEditor.saveFileMain(bitmap);
				return null;
			}, InstanceConnectLibWithAds.time90s);
			return null;
		});
	}

	/**
	 * Reads the display metrics and logs the width, which is held in a variable named height;
	 * nothing on screen changes.
	 */
	private void resizeText() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.widthPixels;

		Log.d("resizeText", "height=" + height);
	}

	/**
	 * Wires the fixed controls. The ad button shows an interstitial with a 30-second gate, a tap
	 * on the main view closes the panels, the touch handler of viewSelectImage does nothing, and
	 * both text-on buttons leave text mode the same way.
	 */
	private void listeners() {

		LinearLayout btnActionOpenAdsPhoto = findViewById(R.id.llAdsPhoto);
		if (btnActionOpenAdsPhoto != null) {
			btnActionOpenAdsPhoto.setOnClickListener(view -> {
				InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
					return null;
				}, InstanceConnectLibWithAds.time30s);
			});
		}

		mainView.setOnClickListener(view -> mainViewClick());
		UtilLibAnimKotlin.setOnCustomTouchViewScale(viewSelectImage, new OnCustomClickListener() {
			@Override
			public void OnCustomClick(View view, MotionEvent motionEvent) {

			}

		});

		UtilLibAnimKotlin.setOnCustomTouchViewScale(imgViewCloseDetailCollage, new OnCustomClickListener() {
			@Override
			public void OnCustomClick(View view, MotionEvent motionEvent) {
				hideDetailCollage();
			}
		});

		ViewBGIntroText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilsViewText.pushStatus();
				ViewBGIntroText.setVisibility(View.GONE);
			}
		});

		btnCloseTexOnReskin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeViewTextOn();
			}
		});

		btnApplyTexOnReskin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeViewTextOn();
			}
		});
	}

	/**
	 * Acts only after listLayout exists, which is only in collage mode. Passing -1 to
	 * notifyItemPosition clears the highlighted tab. onBackPressed also calls this method when
	 * collageBeauty's text view is open.
	 */
	public void mainViewClick() {
		if (listLayout != null) {
			isCollageClick = false;
			photoEditorUpdate.notifyItemPosition(-1);
			listLayout.setVisibleLayout(View.GONE);
			hideAllTabPhotoEditor();
			if (managerCollage != null) {
				managerCollage.showHideLayoutMaskBlack(false);
			}
			if (toolsBottom != null) {
				toolsBottom.hideLayoutToolsUnNotification();
			}
		}
	}

	private void hideDetailCollage() {
		llViewEditCollage.setVisibility(View.GONE);
	}

	/**
	 * Registration lasts only from onStart to onStop, so TouchIntro events posted while the screen
	 * is stopped are not delivered here.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs on the main thread because it changes view visibility.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(TouchIntro event) {
		ViewBGIntroText.setVisibility(View.GONE);
	}

	// type close text on
	private void closeViewTextOn() {
		// Restores the normal editor layout after text-on mode: it fades the top bar back in,
		// shows the bottom bar, closes the tabs, hides the sticker handles and shows the main
		// photo tools.
		rlTopTextOnReskin.setVisibility(View.GONE);
		showAlpha(findViewById(R.id.topBar));
		layoutBottom.setVisibility(View.VISIBLE);
		hideAllTabPhotoEditor();
		toolsMasterBottom.clearColorSelect();
		showStickerTools(false);
		showMainPhotoTools(true);
		photoEditorUpdate.updateColorItem();
	}

	/**
	 * The view is made visible first so that the fade from 0 to 1 can be seen.
	 */
	private void showAlpha(View view) {
		view.setVisibility(View.VISIBLE);
		ViewAnimator
				.animate(view)
				.alpha(0f, 1f)
				.duration(300)
				.start();
	}

	private void hideAlpha(View view) {
		ViewAnimator
				.animate(view)
				.alpha(1f, 0f)
				.duration(300)
				.start();
		// GONE is set 310 ms after the fade starts, just after the 300 ms animation ends, so the
		// view stays in place while it fades out.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.GONE);
			}
		}, 310);
	}

	/**
	 * Captures the sticker view size on its first global layout and hands it to photoMain. The
	 * listener then removes itself, so later size changes do not overwrite widthDefault and
	 * heightDefault.
	 */
	private void setSizeDefault() {
		ViewTreeObserver viewTreeObserver = stickerView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				widthDefault = stickerView.getWidth();
				heightDefault = stickerView.getHeight();

				photoMain.setSizeView(widthDefault, heightDefault);
				photoMain.setSizeViews(widthDefault, heightDefault);

				managerCollage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				ExtraUtils.removeGlobalOnLayoutListener(stickerView, this);
			}
		});
	}

	private void saveFiletoCache() {
		// The callback receives the path of each saved file. While isAdjustment is set and a
		// collage path list exists, the file replaces the selected cell and the flag is cleared;
		// otherwise the path goes to nextSavePhoto.
		fileUtilsEditor = new FileUtilsEditor(this, pathFilePhoto -> {
			if (isAdjustment) {
				if (pathList != null) {
					pathList.set(positionCollage, pathFilePhoto);
					managerCollage.loadPhotoFromList(pathList);
					this.pathFilePhoto = pathFilePhoto;
					isAdjustment = false;
				}
			} else {
				nextSavePhoto(pathFilePhoto);
			}
			return null;
		});
	}

	private void findView() {
		rlViewPhotoMain = findViewById(R.id.rlViewPhotoMain);
		rlCloseWaterMarkS = findViewById(vn.avengers.teamcoca.photoeditor.kawaii.R.id.rlCloseWaterMark);
		// createView receives the mode, so the tab list matches the editor type; initViewTabPhoto
		// and photoTabItemListener below need this instance.
		photoEditorUpdate = new PhotoEditorUpdate(this);
		photoEditorUpdate.createView(findViewById(R.id.rcItemPhoto), findViewById(R.id.rcDetailEdit), findViewById(R.id.llAdsPhoto), typePhotoNeedEdit);

		initViewTabPhoto();
		photoTabItemListener();

		// A touch on the watermark opens the VIP offer.
		UtilLibAnimKotlin.setOnCustomTouchViewAlphaNotOther(rlWaterShow, (view3, motionEvent) -> vipUtils.showVip());
	}

	private VipUtils vipUtils;

	private void initVip() {
		// The callback ignores its argument and runs checkShowAdsPayPremium again, so the
		// watermark and ads go away right after a purchase.
		vipUtils = new VipUtils(this, isShow -> {
			checkShowAdsPayPremium();
			return null;
		});
		vipUtils.creative(null);
	}

	private void photoTabItemListener() {
		// Maps each tab in the photo bar to an action. Most actions first call hideToolStickerText
		// so that only one panel is open; isCrop is set to true only by rotate and crop.
		photoEditorUpdate.setOnPhotoListener(new PhotoEditorUpdate.PhotoEditorListener() {
			@Override
			public void stickerClick() {
				isCrop = false;
				hideToolStickerText();
				onStickerClick();
			}

			@Override
			public void textClick() {
				hideToolStickerText();
				findViewById(R.id.topBar).setVisibility(View.GONE);
				collageBeauty.showTextOn();
			}

			@Override
			public void filterClick() {
				isCrop = false;
				collageBeauty.showBeautyFilter(bitmapCollage);
			}

			@Override
			public void onFocus() {
			}

			@Override
			public void backgroundClick() {
				hideToolStickerText();
				listLayout.setVisibleLayout(View.GONE);
				borderLayout.setVisibleBorder(View.GONE);
				listBackground.setVisibleLayout(View.VISIBLE);
				if (managerCollage != null) {
					managerCollage.showHideLayoutMaskBlack(false);
				}
				if (toolsBottom != null) {
					toolsBottom.hideLayoutToolsUnNotification();
				}
			}

			@Override
			public void changePhotoClick() {
				collageBeauty.pickImages();
			}

			@Override
			public void collageClick() {
				// hideToolStickerText resets isCollageClick to false, so the flag is set after
				// that call; a second tap while the layout list is open is then ignored.
				if (!isCollageClick) {
					hideToolStickerText();
					isCollageClick = true;
					borderLayout.setVisibleBorder(View.GONE);
					listBackground.setVisibleLayout(View.GONE);
					isCrop = false;
					onCollageClick();
					viewBottomCollage.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void flipHClick() {
				hideToolStickerText();
				isCrop = false;
				flipH();
			}

			@Override
			public void flipVClick() {
				hideToolStickerText();
				isCrop = false;
				flipV();
			}

			// Rotates through managerCollage whatever the mode, unlike the flip actions, which
			// transform the bitmap in editor mode.
			@Override
			public void rotateClick() {
				hideToolStickerText();
				isCrop = true;
				managerCollage.rotateL();
			}

			@Override
			public void cropImageClick() {
				hideToolStickerText();
				isCrop = true;
				cropClick();

			}

			@Override
			public void onAdjustment() {
				isCrop = false;
				collageBeauty.showAdjust(bitmapCollage);
			}

			@Override
			public void borderClick() {
				borderCollage();

			}
		});
	}

	/**
	 * Opens the image picker through photoEditorUpdate; OnStickerClick calls it when the last
	 * sticker came from the media or remove-background tabs.
	 */
	private void removePeople() {
		hideToolStickerText();
		isCrop = false;
		photoEditorUpdate.pickImages(this);
	}

	/**
	 * Closes every sticker, text, frame, layout, border and background panel, and refreshes the
	 * tab colors after each one. The null checks are needed because listLayout, borderLayout and
	 * listBackground are created only in some modes.
	 */
	private void hideToolStickerText() {
		isCollageClick = false;
		collageBeauty.hideFocusSticker();
		if (borderLayout != null) borderLayout.setVisibleBorder(View.GONE);
		collageBeauty.hideInputText();
		if (llViewTabOverlayFrame.getVisibility() == View.VISIBLE) {
			llViewTabOverlayFrame.setVisibility(View.GONE);
			photoEditorUpdate.updateColorItem();
		}

		if (mStickerLayoutCustomView.getVisibility() == View.VISIBLE) {
			mStickerLayoutCustomView.setVisibility(View.GONE);
		}

		if (findViewById(R.id.icSticker).getVisibility() == View.VISIBLE) {
			findViewById(R.id.icSticker).setVisibility(View.GONE);
			photoEditorUpdate.updateColorItem();
		}

		if (listLayout != null) {
			listLayout.setVisibleLayout(View.GONE);
			photoEditorUpdate.updateColorItem();
		}

		if (icListFrameReskin.getVisibility() == View.VISIBLE) {
			icListFrameReskin.setVisibility(View.GONE);
			photoEditorUpdate.updateColorItem();
		}

		if (borderLayout != null) {
			borderLayout.setVisibleBorder(View.GONE);
			photoEditorUpdate.updateColorItem();
		}

		if (listBackground != null) {
			listBackground.setVisibleLayout(View.GONE);
			photoEditorUpdate.updateColorItem();
		}

		showAlphaForSticker(false);
		hideViewAllTab();

		isTextSticker = false;
	}

	private void requestView() {
		// Only the editor and creative-frame modes size their containers to the stored default;
		// the layout pass on stickerView is posted 50 ms later.
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR || typePhotoNeedEdit == TypePhotoEditor.PHOTO_CREATIVE_FRAME) {
			stickerView.getLayoutParams().width = widthDefault;
			stickerView.getLayoutParams().height = heightDefault;
			rlViewPhotoMain.getLayoutParams().width = widthDefault;
			rlViewPhotoMain.getLayoutParams().height = heightDefault;
			photoMain.getLayoutParams().width = widthDefault;
			photoMain.getLayoutParams().height = heightDefault;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					stickerView.requestLayout();
				}
			}, 50);
		}
	}

	/**
	 * The layout list opens 50 ms after the other panels are hidden, and tab item 0 is then
	 * highlighted.
	 */
	private void onCollageClick() {
		hideAllTabPhotoEditor();
		if (managerCollage != null) {
			managerCollage.showHideLayoutMaskBlack(false);
		}
		if (toolsBottom != null) {
			toolsBottom.hideLayoutToolsUnNotification();
		}

		if (findViewById(R.id.layoutListLayout).getVisibility() == View.VISIBLE) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 45);
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listLayout.setVisible();
				photoEditorUpdate.notifyItemPosition(0);
			}
		}, 50);
	}

	/**
	 * After 40 ms, stops the repeating zoom runnable, recenters the zoom layout and stops any
	 * collage rotation or zoom that is still running.
	 */
	private void removeZoom() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mHandler.removeCallbacks(mRunnableZoom);
				centerView();
				managerCollage.rotateStop();
				managerCollage.zoomStop();
			}
		}, 40);

	}

	/**
	 * The editor and creative-frame modes flip the bitmap itself through setBitmapTransform;
	 * collage and frame modes flip the item inside managerCollage.
	 */
	private void flipV() {
		isSave = false;
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR || typePhotoNeedEdit == TypePhotoEditor.PHOTO_CREATIVE_FRAME) {
			setBitmapTransform(BitmapTransform.FLIP_V);
		} else {
			managerCollage.flipV();
		}
	}

	private void flipH() {
		isSave = false;
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR || typePhotoNeedEdit == TypePhotoEditor.PHOTO_CREATIVE_FRAME) {
			setBitmapTransform(BitmapTransform.FLIP_H);
		} else {
			managerCollage.flipH();
		}
	}

	private void onStickerClick() {
		collageBeauty.showSticker();
	}

	private void cropClick() {
		collageBeauty.showCropView(bitmapCollage);
	}

	@BindView(R.id.rlViewZoom)
	RelativeLayout rlViewZoom;

	/**
	 * Passes the container, label, icon and background views for the five photo tabs, each group
	 * in the same order, then selects the edit tab first.
	 */
	private void initViewTabPhoto() {
		photoEditorUpdate.listenerPhoto(findViewById(R.id.llEditorPhoto), findViewById(R.id.llAddPhoto),
				findViewById(R.id.llFilterPhoto), findViewById(R.id.llCreativePhoto), findViewById(R.id.llAdjustmentPhoto), findViewById(R.id.txtEditorPhoto), findViewById(R.id.txtAddPhoto), findViewById(R.id.txtFilterPhoto), findViewById(R.id.txtCreatePhoto), findViewById(R.id.txtAdjustmentPhoto), findViewById(R.id.imgEditorPhoto), findViewById(R.id.imgAddPhoto), findViewById(R.id.imgFilterPhoto), findViewById(R.id.txtImgPhoto), findViewById(R.id.imgAdjustmentPhoto),

				findViewById(R.id.llEditorBgPhoto), findViewById(R.id.llAddBgPhoto), findViewById(R.id.llFilterBgPhoto), findViewById(R.id.llCreativeBgPhoto), findViewById(R.id.llAdjustmentBgPhoto),

				findViewById(R.id.rlTabDetail));

		photoEditorUpdate.setTab(PhotoEditorUpdate.TabPhoto.TAB_EDIT);
	}

	private void checkShowAdsPayPremium() {
		// VIP users lose the watermark, its close button, the ads and the ad button, and
		// AdsManager is switched to premium. Other users get the watermark and ad container back,
		// and the close button and ad button keep their current visibility.
		if (InApp.Companion.isVip()) {
			rlCloseWaterMarkS.setVisibility(View.GONE);
			rlWaterShow.setVisibility(View.GONE);
			layoutAds.setVisibility(View.GONE);
			AdsManager.Companion.getInstance().setPremium(true);
			findViewById(R.id.llAdsPhoto).setVisibility(View.GONE);
		} else {
			rlWaterShow.setVisibility(View.VISIBLE);
			layoutAds.setVisibility(View.VISIBLE);
		}
	}

	private void createSticker() {
		icSticker = findViewById(R.id.icSticker);
		// The three callbacks handle closing the library, the library becoming ready, and a
		// finished rewarded video. The ready callback opens the page for continueWith and, for any
		// value other than NONE, opens the sticker panel; the video callback logs an event and
		// unlocks the sticker.
		stickerViewV2 = new StickerViewV2Reskin(this, () -> {
			hideAllTabPhotoEditor();
			icSticker.setVisibility(View.GONE);
			return null;
		}, () -> {
			stickerViewV2.showPage(continueWith);
			if (continueWith != ContinueWith.NONE.getValue()) {
				OnStickerClick(true);
				toolsMasterBottom.setColorSelectForButtonSticker(ToolsSticker.StickerType.STICKER);
			}
			return null;
		}, () -> {
			InstanceConnectLibWithAds.showVideo(() -> {
				MyFirebase.sendEvent(PhotoEditorActivity.this, "WATCH_VIDEO_COMPLETE");
				stickerViewV2.unLockSticker();
				return null;
			});
			return null;
		});
		stickerViewV2.createLibSticker(baseUrlStickerV2, parameterStickerV2, folderCacheNameStickerV2, cacheTimeFolderStickerV2, cacheFolderLockedStickerV2, findViewById(R.id.icLibSticker), findViewById(R.id.viewpagerSticker), findViewById(R.id.rlShowAds), findViewById(R.id.btnAds), findViewById(R.id.rlHideView), findViewById(R.id.rlTitleSticker));
		// A sticker chosen in the library is added at full opacity with the current tab type, and
		// the photo zoom is reset so the new sticker is not placed on a zoomed view.
		stickerViewV2.setOnSetStickerListener(bitmap -> {
			if (toolsSticker != null) {
				toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
			}
			loadSticker(bitmap, 255, false, photoEditorUpdate.getStateItem());
			unScalePhotoMain();
			hideAllTabPhotoEditor();
			icSticker.setVisibility(View.GONE);
			toolsMasterBottom.clearColorSelect();
			toolsMasterBottom.setColorSelectForButtonSticker(ToolsSticker.StickerType.STICKER);
			isSave = false;
		});
	}

	private void showTutorial(final boolean show) {
		// Called from the background mode setup, so the overlay is shown or hidden on the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (show) {
					photoTutZoom.show();
				} else {
					photoTutZoom.hide();
				}
			}
		});
	}

	@Override
	public void OnBorderLayoutClick() {
	}

	public void saveBitmapBorderLayout(final Bitmap bitmap) {
		// Frame mode puts the bitmap straight into the frame. The other modes write it to internal
		// storage as borderTmp.jpg and reload the main photo from that file; an empty returned
		// path shows the save-error toast.
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
			loadPhotoForFrameWithBitmap(bitmap, false);
		} else {
			UtilLib.getInstance().handlerDoWork(new IHandler() {
				@Override
				public void doWork() {
					String pathFile = UtilLibKotlin.saveToInternalStorage(
							PhotoEditorActivity.this, bitmap, "borderTmp.jpg", true
					);
					if (pathFile.length() > 0) {
						handlerBorderLayoutResult(pathFile);
					} else {
						T.show(R.string.error_save_image);
					}
				}
			});
		}
	}

	/**
	 * Makes the given file the current photo for both path fields and clears
	 * isBitmapPhotoMainChanged, because the bitmap shown is now loaded from that file. It also
	 * resets the zoom.
	 */
	private void handlerBorderLayoutResult(String pathFileEditor) {
		isSave = false;
		isBitmapPhotoMainChanged = false;
		this.pathFileEditor = pathFileEditor;
		pathFilePhoto = pathFileEditor;
		loadPhotoFromFile(pathFileEditor, false);
		unScalePhotoMain();
		L.d(TAG, "handlerBorderLayoutResult: " + this.pathFileEditor);
	}

	@Override
	public void updateSize(int width, int height) {
		stickerView.getLayoutParams().width = width;
		stickerView.getLayoutParams().height = height;
		rlViewPhotoMain.getLayoutParams().width = width;
		rlViewPhotoMain.getLayoutParams().height = height;
		rlViewWatermark.getLayoutParams().width = width;
		rlViewWatermark.getLayoutParams().height = height;

		// The close button for the watermark is 11.1% of the shorter side: for 1080x720, 720 *
		// 0.111 = 79.9, which is cast to 79 px.
		int sizeCloseWater = (int) (((width > height ? height : width) * 0.111));
		rlCloseWaterMarkS.getLayoutParams().width = sizeCloseWater;
		rlCloseWaterMarkS.getLayoutParams().height = sizeCloseWater;
	}

	@Override
	public void updateBack() {
		photoEditorUpdate.updateColorItem();
	}

	/**
	 * Leaves only the border panel open and hides collageBeauty's custom text and sticker views.
	 */
	private void borderCollage() {
		hideAllTabPhotoEditor();
		listBackground.setVisibleLayout(View.GONE);
		borderLayout.setVisibleBorder(View.VISIBLE);
		listLayout.setVisibleLayout(View.GONE);
		collageBeauty.hideViewCustomTextAndSticker();
		if (managerCollage != null) {
			managerCollage.showHideLayoutMaskBlack(false);
		}
		if (toolsBottom != null) {
			toolsBottom.hideLayoutToolsUnNotification();
		}
	}

	@Override
	public void OnBorderClick(boolean isShow) {
		hideAllTabPhotoEditor();
		if (isShow) {
			borderLayout.setVisibleBorder(View.VISIBLE);
		} else {
			borderLayout.setVisibleBorder(View.GONE);
		}
		if (managerCollage != null) {
			managerCollage.showHideLayoutMaskBlack(false);
		}
		if (toolsBottom != null) {
			toolsBottom.hideLayoutToolsUnNotification();
		}
	}

	@Override
	public void OnZoomIn(int action) {
		// An action of 1 means the finger was lifted. In editor mode a press starts the repeating
		// zoom runnable in the direction given by zoom, and a release stops it and recenters; the
		// other modes pass the press or release to managerCollage.
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
			zoom = 1;
			isSave = false;
			if (action == 1) {
				mHandler.removeCallbacks(mRunnableZoom);
				L.d("PhotoEditorActivity", "ZOOM IN >> TOUCH UP");
				centerView();
			} else {
				zoom();
			}
		} else {
			isSave = false;
			if (action == 1) {
				managerCollage.zoomStop();
			} else {
				managerCollage.zoomStart(TYPE_ZOOM.ZOOM_IN);
			}
		}
	}

	@Override
	public void OnZoomOut(int action) {
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
			// zoom = 0 makes mRunnableZoom shrink the view instead of enlarging it.
			zoom = 0;
			isSave = false;
			if (action == 1) {
				mHandler.removeCallbacks(mRunnableZoom);
				L.d("PhotoEditorActivity", "ZOOM OUT >> TOUCH UP");
				centerView();
			} else {
				zoom();
			}
		} else {
			isSave = false;
			if (action == 1) {
				managerCollage.zoomStop();
			} else {
				managerCollage.zoomStart(TYPE_ZOOM.ZOOM_OUT);
			}
		}
	}

	@Override
	public void OnRotateR(int action) {
		isSave = false;
		// Editor mode has no right rotation here. A collage turns one step when the button is
		// pressed and ignores the release, while frame mode keeps rotating until action 1 arrives.
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
			return;
		}
		if (action == 0 && typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
			managerCollage.rotateR();
			return;
		}

		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
			if (action == 1) {
				managerCollage.rotateStop();
			} else {
				managerCollage.rotateStart(TYPE_ROTATE.ROTATE_R);
			}
		}
	}

	@Override
	public void OnRotateL(int action) {
		isSave = false;
		// Same cases as OnRotateR, written as one nested check; in creative-frame mode only isSave
		// changes.
		if (typePhotoNeedEdit != TypePhotoEditor.PHOTO_EDITOR) {
			if (action == 0 && typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
				managerCollage.rotateL();
			}

			if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
				if (action == 1) {
					managerCollage.rotateStop();
				} else {
					managerCollage.rotateStart(TYPE_ROTATE.ROTATE_L);
				}
			}
		}
	}

	private final Handler mHandler = new Handler();
	/**
	 * scale keeps the last zoom factor, from scaleView or onScaleFinished, and setBitmapTransform
	 * resets the zoom when it is above 1. dx and dy keep the zoom layout offsets from the last
	 * pinch.
	 */
	private float dx = 0, dy = 0, scale = 0;
	/**
	 * 1 zooms in and 0 zooms out; OnZoomIn and OnZoomOut set it before the runnable starts.
	 */
	private int zoom = 1;
	float scaleFactor = 0.05f;
	/**
	 * Each run changes both scales by 0.05 and posts itself again 10 ms later through zoom(),
	 * until a touch-up removes the callback. Zooming in caps at 8: from 7.98 one step gives 8.03,
	 * and the next run sets X back to 8.0. Zooming out floors at 1 in the same way.
	 */
	private final Runnable mRunnableZoom = new Runnable() {

		@Override
		public void run() {
			{
				scaleFactor = zoom == 1 ? 0.05f : -0.05f;
				View view = child();
				float currentScaleX = view.getScaleX();
				float currentScaleY = view.getScaleY();

				L.i(TAG, "ZOOM X:" + currentScaleX);
				L.i(TAG, "ZOOM TYPE:" + zoom); // 1: zoom in, 0: zoom out

				if (zoom == 1) {
					if (currentScaleX > 8.0f) {
						scaleView(view, 8.0f, currentScaleY);
					} else if (currentScaleX < 8.0f) {
						scaleView(view, currentScaleX + scaleFactor, currentScaleY + scaleFactor);
					}
				} else {
					if (currentScaleX <= 1.0f) {
						scaleView(view, 1.0f, currentScaleY);
					} else if (currentScaleX > 1.0f) {
						scaleView(view, currentScaleX + scaleFactor, currentScaleY + scaleFactor);
					}
				}
			}

			zoom();
		}
	};

	/**
	 * layoutZoom is given the new scale so a following pinch continues from the button-zoom level.
	 */
	private void scaleView(View view, final float scale, float scaleY) {
		this.scale = scale;
		view.setScaleX(scale);
		view.setScaleY(scaleY);
		layoutZoom.setLastScale(scale);
	}

	private void zoom() {
		mHandler.postDelayed(mRunnableZoom, 10);
	}

	private View child() {
		return layoutZoom.child();
	}

	private void centerView() {
		layoutZoom.calculator();
	}

	private void updateSizeImage() {
	}

	/**
	 * Resets the zoom layout and tells stickerView its zoom scale is 1, so both agree on the
	 * unzoomed state.
	 */
	private void unScalePhotoMain() {
		layoutZoom.reset();
		stickerView.setZoomLayoutScale(1f);
	}

	@Override
	public void OnChangeAlphaLayoutFrame(float alpha) {
		if (frameView != null) {
			frameView.setAlpha(alpha);
		}
	}

	private void loadPhotoBitmap(final Bitmap bitmap) { // bitmap is main photo which is loaded
		// A null bitmap leaves the current photo in place. The field is set at once, but the view
		// updates go through handlerDoWork.
		if (bitmap == null) {
			return;
		}

		currentPhotoBitmap = bitmap;
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				// The ratio is width over height: a 4000x3000 photo gives 1.333. resizeFilter then
				// refits the overlay to the new photo size.
				photoMain.setRatio((float) currentPhotoBitmap.getWidth() / currentPhotoBitmap.getHeight());
				photoMain.setImageBitmap(currentPhotoBitmap);
				photoMain.requestLayout();
				photoMain.invalidate();

				resizeFilter();
			}
		});
	}

	private void updateSize(Bitmap bitmap) {
		// Sizes the main photo container to the bitmap's pixel size.
		rlViewPhotoMain.getLayoutParams().width = bitmap.getWidth();
		rlViewPhotoMain.getLayoutParams().height = bitmap.getHeight();
		rlViewPhotoMain.requestLayout();
	}

	public void resizeFilter() {
		// Does nothing until the overlay list exists and has a filter bitmap.
		if (listOverlay == null)
			return;
		Bitmap bitmapFilter = listOverlay.getPhotoFilter();
		if (bitmapFilter == null) {
			return;
		}
		int widthTarget = 0, heightTarget = 0;
		// In editor mode the target is the photo size. Other modes use SCREEN.width for both
		// sides, a square, and frame mode replaces that with the fitted frame size from
		// changePhotoFrame.
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && currentPhotoBitmap != null) {
			widthTarget = currentPhotoBitmap.getWidth();
		} else {
			widthTarget = SCREEN.width;
		}

		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && currentPhotoBitmap != null) {
			heightTarget = currentPhotoBitmap.getHeight();
		} else {
			heightTarget = SCREEN.width;
		}

		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
			widthTarget = widthFilterTarget;
			heightTarget = heightFilterTarget;
		}

		L.e(TAG, "bitmapFilter  [" + bitmapFilter.getWidth() + "][" + bitmapFilter.getHeight() + "]");

		// Cover-fit size the overlay is scaled to. Example: a 1000x500 overlay with a 1080x1080 target
		// gives newHeight 540, which is below 1080, so the size becomes 2160x1080. A zero or
		// negative result stops the method before any bitmap is created.
		float newWidth = widthTarget;
		float newHeight = newWidth * (float) bitmapFilter.getHeight() / bitmapFilter.getWidth();
		if (newHeight < heightTarget) {
			newHeight = heightTarget;
			newWidth = newHeight * (float) bitmapFilter.getWidth() / bitmapFilter.getHeight();
		}
		L.e(TAG, "new  [" + newWidth + "][" + newHeight + "]");

		if (newWidth <= 0 || newHeight <= 0)
			return;

		bitmapFilter = UtilLib.getInstance().getResizedBitmap(bitmapFilter, Math.round(newHeight), Math.round(newWidth));

		// Crops the middle of the enlarged overlay: for 2160x1080 against a 1080x1080 target, x =
		// 540 and y = 0, which keeps the central 1080x1080.
		float x = (bitmapFilter.getWidth() - widthTarget) / 2.0f;
		float y = (bitmapFilter.getHeight() - heightTarget) / 2.0f;

		L.e(TAG, "Position  [" + x + "][" + y + "]");
		bitmapFilter = Bitmap.createBitmap(bitmapFilter, (int) x, (int) y, widthTarget, heightTarget);
		L.e(TAG, "bitmapFilter final [" + bitmapFilter.getWidth() + "][" + bitmapFilter.getHeight() + "]");
		L.e(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n");
		photoFilter.setImageBitmap(bitmapFilter);
	}

	private void loadPhotoFromFile(final String pathInputFile, final boolean isCreateFile) {
		// With isCreateFile, the input is downscaled and saved as TEMP_PHOTO/photo_main.jpg at
		// quality 85, and that copy is loaded. Out of memory or an illegal argument falls through
		// to the direct decode below.
		if (isCreateFile) {
			String folder = AppConst.TEMP_PHOTO;
			ExtraUtils.createFolder(folder);
			pathFileEditor = folder + "photo_main.jpg";
			try {
				compressImage(pathInputFile, pathFileEditor, 85); // Image has been compressed and saved
				loadPhotoBitmap(BitmapFactory.decodeFile(pathFileEditor));
				L.d(TAG, "PHOTO IS REDUCE DONE");
				return;
			} catch (OutOfMemoryError outOfMemoryError) {
				outOfMemoryError.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Decodes the original file and turns it upright using its EXIF orientation.
		loadPhotoBitmap(ExtraUtils.autoRotateBitmap(BitmapFactory.decodeFile(pathInputFile), pathInputFile));
	}

	public void compressImage(final String pathInputFile, String pathFileOut, final int quality) throws OutOfMemoryError {
		// The first decode reads only the bounds, so the file size is known without allocating
		// pixels.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathInputFile, options);
		int bitmap_h = options.outHeight;
		int bitmap_w = options.outWidth;
		DisplayMetrics displayInfo = ExtraUtils.getDisplayInfo();
		float width_scale = displayInfo.widthPixels;
		float height_scale = displayInfo.heightPixels;
		// A zero image height or display width skips all of the work, and no output file is
		// written.
		if (bitmap_h != 0 && width_scale != 0) {
			float bitmap_f = bitmap_w / bitmap_h;
			float scale_f = height_scale / width_scale;

			// The target is fitted to the display only when the image is larger; the height is
			// compared with the display width and the width with the display height.
			if (bitmap_h > width_scale || bitmap_w > height_scale) {

				if (bitmap_f < scale_f) {
					int width = (int) ((width_scale / bitmap_h) * bitmap_w);
					bitmap_h = (int) width_scale;
					bitmap_w = width;

				} else if (bitmap_f > scale_f) {
					bitmap_h = (int) ((height_scale / bitmap_w) * bitmap_h);
					bitmap_w = (int) height_scale;
				} else {
					bitmap_h = (int) width_scale;
					bitmap_w = (int) height_scale;
				}

			}

			// Subsampling reduces the pixels decoded before the exact scaling into temp.
			options.inSampleSize = calculateInSampleSize(options, bitmap_w, bitmap_h);

			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// Gives the decoder a 16 KiB buffer to reuse.
			options.inTempStorage = new byte[16384];
			Bitmap bmp = BitmapFactory.decodeFile(pathInputFile, options);

			if (bmp == null) {
				return;
			}
			Bitmap temp = Bitmap.createBitmap(bitmap_w, bitmap_h, Bitmap.Config.ARGB_8888);
			// The ratios map the decoded size onto the target size: a decoded 1500x1000 image with
			// a 1200x800 target gives 0.8 on both axes. The image is scaled about the centre and
			// drawn centred, so it fills temp.
			float ratioX = bitmap_w / (float) options.outWidth;
			float ratioY = bitmap_h / (float) options.outHeight;
			float middleX = bitmap_w / 2.0f;
			float middleY = bitmap_h / 2.0f;
			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
			Canvas canvas = new Canvas(temp);
			canvas.setMatrix(scaleMatrix);
			canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
			try {
				ExifInterface exif = new ExifInterface(pathInputFile);
				// A missing tag reads as 0. Only values 6, 3 and 8 rotate the image, by 90, 180
				// and 270 degrees; any other value keeps the identity matrix.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
				L.d(TAG, "Exif: " + orientation);
				Matrix matrix = new Matrix();
				if (orientation == 6) {
					matrix.postRotate(90);
					L.d(TAG, "Exif: " + orientation);
				} else if (orientation == 3) {
					matrix.postRotate(180);
					L.d(TAG, "Exif: " + orientation);
				} else if (orientation == 8) {
					matrix.postRotate(270);
					L.d(TAG, "Exif: " + orientation);
				}

				temp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true); // rotating bitmap
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Try-with-resources closes the stream; a write error is logged and not rethrown.
			try (FileOutputStream out = new FileOutputStream(pathFileOut)) {
				temp.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} catch (IOException e) {
				Log.d(TAG, "compressImage IOException e = " + e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts from the smaller of the two rounded size ratios, then raises the factor until the
	 * decoded pixel count is at most twice the requested count. For 4000x3000 with a request of
	 * 1000x750, both ratios are 4, and 12,000,000 / 16 = 750,000 is under 1,500,000, so the result
	 * is 4.
	 */
	public int calculateInSampleSize(BitmapFactory.Options pOptions, final int pReqWidth, final int pReqHeight) {
		final int height = pOptions.outHeight;
		final int width = pOptions.outWidth;
		int inSampleSize = 1;
		if (height > pReqHeight || width > pReqWidth) {
			final int heightRatio = Math.round((float) height / (float) pReqHeight);
			final int widthRatio = Math.round((float) width / (float) pReqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		final float totalPixels = width * height;
		final float totalReqPixelsCap = pReqWidth * pReqHeight * 2;
		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}
		return inSampleSize;
	}

	private void resizeStickerContainer(int width, int height) {
		stickerView.getLayoutParams().width = width;
		stickerView.getLayoutParams().height = height;
	}

	private void loadSticker(Bitmap bitmap, int alpha, Boolean isText) {
		// Short form that only adds a drawable sticker with the given alpha; it sets no type, tab
		// or tool state.
		Drawable drawable = ExtraUtils.bitmapToDrawable(getResources(), bitmap);
		Sticker sticker = new DrawableSticker(drawable);
		sticker.setAlpha(alpha);
		stickerView.addSticker(sticker);
	}

	private void loadSticker(Bitmap bitmap, int alpha, boolean isText, String typeTab) {
		// Delegates with padding turned on.
		loadSticker(bitmap, alpha, isText, typeTab, true);
	}

	private void loadSticker(Bitmap bitmap, int alpha, boolean isText, String typeTab, boolean canPadding) {
		if (bitmap == null)
			return;
		// Non-text stickers get a transparent margin so their handles sit outside the artwork. A
		// 200x100 bitmap becomes 300x150 and is drawn at (50, 25).
		if (!isText && canPadding) {
			int width = (int) (bitmap.getWidth() * 1.5f);
			int height = (int) (bitmap.getHeight() * 1.5f);
			float centerX = width / 2.0f - bitmap.getWidth() / 2.0f;
			float centerY = height / 2.0f - bitmap.getHeight() / 2.0f;

			Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if (newBitmap != null) {
				Canvas canvas = new Canvas(newBitmap);
				canvas.drawBitmap(bitmap, centerX, centerY, null);
				bitmap = newBitmap;
			}
		}

		Drawable drawable = ExtraUtils.bitmapToDrawable(getResources(), bitmap);
		// Text bitmaps become TextSticker, which the double-tap and edit-text callbacks check for;
		// all others are DrawableSticker.
		Sticker sticker = isText ? new TextSticker(drawable) : new DrawableSticker(drawable);
		sticker.setAlpha(alpha);
		stickerView.addSticker(sticker);
		mSticker = sticker;

		showAlphaForSticker(true);
		if (isText) {
			if (sticker.toString().equals("")) {
				photoEditorUpdate.updateColorItem();
			}
			text_title_sticker_tools_sticker.setText(getString(R.string.text_tool_text));
			sticker.setType(Type.TEXT);
			toolsSticker.setStickerType(ToolsSticker.StickerType.TEXT);
		} else {
			sticker.setType(Type.CUSTOM);
			text_title_sticker_tools_sticker.setText(getString(R.string.text_tool_sticker));
			toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
		}

		// The tab strings are exact matches. Media and remove-background stickers also go into
		// arrStickerMedia, which OnStickerClick and onStickerTouchDown check later; an unmatched
		// tab leaves the tool tab unchanged.
		if (typeTab.equals("PHOTO_MEIDA")) {
			sticker.setTypeTab("PHOTO_MEIDA");
			arrStickerMedia.add(sticker);
			toolsSticker.setTypeTab(ToolsSticker.StickerType.MEDIA);
		}
		if (typeTab.equals("PHOTO_REMOVE_BG")) {
			sticker.setTypeTab("PHOTO_REMOVE_BG");
			arrStickerMedia.add(sticker);
			toolsSticker.setTypeTab(ToolsSticker.StickerType.REMOVE_BACKGROUND);
		}

		if (typeTab.equals("STICKER")) {
			toolsSticker.setTypeTab(ToolsSticker.StickerType.STICKER);
		}
		if (typeTab.equals("TEXT")) {
			toolsSticker.setTypeTab(ToolsSticker.StickerType.TEXT);
		}

		// The bottom sticker button takes the color for the type set above.
		toolsMasterBottom.setColorSelectForButtonSticker(toolsSticker.getStickerType());
	}

	private void showMainPhotoTools(final boolean isShow) {
		L.d(TAG, "showMainPhotoTools: " + isShow);
		// Posted to the UI thread because sticker callbacks and background tasks also call it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShow) {
					toolsBottom.showLayoutTools(TypeTool.FOR_PHOTO_EDITOR);
				} else {
					toolsBottom.hideLayoutTools();
				}
			}
		});
	}

	private void showAlphaForSticker(final boolean isShow) { // show alpha for sticker (if alpha bar is hidden, this func can be called on back press)
		showStickerTools(isShow);

		// The seek bar shows the selected sticker's opacity: KitKat and later read it from the
		// drawable, and older versions use the compat helper. A text sticker forces 255 and hides
		// the sticker tool panel.
		if (isShow) {
			int alpha = 255;
			Sticker sticker = stickerView.getCurrentSticker();
			if (sticker != null) {
				if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.KITKAT) {
					alpha = sticker.getDrawable().getAlpha();
				} else {
					alpha = AppUtils.getAlphaCompat(sticker.getDrawable());
				}
				seekBarAlphaForStickerView.setProgress(alpha);
			}
			if (isTextSticker) {
				seekBarAlphaForStickerView.setProgress(255);
				toolsSticker.setVisibleLayout(View.GONE);
				photoEditorUpdate.updateColorItem();
			} else {
				toolsSticker.setVisibleLayout(View.VISIBLE);
			}
			showToolOnTop(false);
		}

	}

	// show sticker view option tools

	private void showStickerTools(boolean isShow) {
		// Turns the selection border and corner icons of stickerView on or off; handles must be
		// off before the view is captured to a bitmap.
		stickerView.setShowIcons(isShow);
		stickerView.setShowBorder(isShow);
		stickerView.postInvalidate();
	}

	RemoveBackgroundSheetFragment removeBackgroundSheetFragment;
	private ArrayList<AsyncTaskLoader> taskLoaderArrayList;

	/**
	 * When set, the next saved file replaces the selected collage cell instead of going to
	 * nextSavePhoto; see saveFiletoCache.
	 */
	private boolean isAdjustment = false;

	private DialogInputText dialogInputText;

	public void showDialogAddText() {
		// The dialog is built once and reused, so FontsReload can refresh its font list. A
		// returned bitmap becomes a text sticker at full opacity.
		if (dialogInputText == null) {
			dialogInputText = new DialogInputText(PhotoEditorActivity.this, new IBitmap() {
				@Override
				public void onCompleted(Bitmap bitmap) {
					if (bitmap != null) {
						loadSticker(bitmap, 255, true, photoEditorUpdate.getStateItem());
						unScalePhotoMain();
						isSave = false;
					}
				}
			});
		}
		dialogInputText.setBackListener(this);
		dialogInputText.showDialog();
		toolsSticker.setStickerType(ToolsSticker.StickerType.TEXT);
	}

	/**
	 * Attached in initViews. Added, clicked and dragged stickers all open the alpha tools and hide
	 * the main photo tools.
	 */
	private final StickerView.OnStickerOperationListener onStickerListener = new StickerView.OnStickerOperationListener() {
		@Override
		public void onStickerAdded(Sticker sticker) {
			if (!stickerView.isNoneSticker()) {
				showStickerBar(true);

				if (listFrame != null) listFrame.setVisibleLayout(View.GONE);
				if (listLayout != null) listLayout.setVisibleLayout(View.GONE);
				currentSticker = sticker;
				showAlphaForSticker(true);

				showMainPhotoTools(false);

				if (toolsTop != null && toolsTop.isShow()) {
					showToolOnTop(false);
				}
			}
		}

		@Override
		public void onStickerClicked(Sticker sticker) {
			currentSticker = sticker;

			showAlphaForSticker(true);

			showMainPhotoTools(false);
			if (toolsTop != null && toolsTop.isShow()) {
				showToolOnTop(false);
			}
		}

		@Override
		public void onStickerDeleted(Sticker sticker) {
			// Both branches below end in hideToolStickerText; only the branch with stickers left
			// also turns off the handles through showAlphaForSticker(false).
			hideToolStickerText();
			photoEditorUpdate.updateColorItem();

			isBack = true;
			currentSticker = null;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onBackPressed();
				}
			}, 50);

			if (stickerView.isNoneSticker()) {
				showStickerBar(false);
				if (toolsTop != null && toolsTop.isShow()) {
					showToolOnTop(false);
				}
				hideToolStickerText();
			} else {
				showAlphaForSticker(false);
				hideToolStickerText();
			}

		}

		@Override
		public void onStickerDragFinished(Sticker sticker) {
			currentSticker = stickerView.getCurrentSticker();
			showAlphaForSticker(true);
			showMainPhotoTools(false); // to set visible = false
			if (toolsTop != null && toolsTop.isShow()) {
				showToolOnTop(false);
			}
		}

		@Override
		public void onStickerZoomFinished(Sticker sticker) {
		}

		@Override
		public void onStickerFlipped(Sticker sticker) {
			Log.d("LOC_VP_STICKER", "flip" + sticker);
		}

		@Override
		public void onStickerDoubleTapped(Sticker sticker) {
			if (sticker instanceof TextSticker) {
				mTManagerTextEditor2.showEditText();
			}
		}

		@Override
		public void onStickerTouchDown(Sticker sticker) {
			Log.d("SSSSSSAAA", "1");
			collageBeauty.hideViewCustomTextAndSticker();
			if (!stickerView.isNoneSticker()) {
				showStickerBar(true);
				if (listFrame != null) listFrame.setVisibleLayout(View.GONE);
				if (listLayout != null) listLayout.setVisibleLayout(View.GONE);
				if (sticker != null) {
					mSticker = sticker;
					currentSticker = sticker;
					if (sticker.getType() != null && sticker.getType() == Type.TEXT) {
						isTextSticker = true;
						text_title_sticker_tools_sticker.setText(getString(R.string.text_tool_text));
						toolsSticker.setStickerType(ToolsSticker.StickerType.TEXT);
						photoEditorUpdate.notifyItem("TEXT");

						// Text stickers switch to text-on mode: the editor tools are hidden now,
						// and 50 ms later they open for this sticker with the text-on bar faded in
						// and the top bar hidden.
						mTManagerTextEditor2.hideEditorTools();
						showAlphaForSticker(false);
						layoutBottom.setVisibility(View.GONE);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mTManagerTextEditor2.showEditorTools((TextSticker) currentSticker);
								findViewById(R.id.topBar).setVisibility(View.GONE);
								showAlpha(rlTopTextOnReskin);
							}
						}, 50);
					} else {
						// contains does not depend on i, so with a non-empty list the same tab is
						// notified once per element. With an empty list nothing is notified here,
						// and the CUSTOM check below highlights STICKER.
						for (int i = 0; i < arrStickerMedia.size(); i++) {
							if (arrStickerMedia.contains(sticker)) {
								photoEditorUpdate.notifyItem(sticker.getTypeTab());
							} else {
								photoEditorUpdate.notifyItem("STICKER");
							}
						}
						//close text on
						if (findViewById(R.id.topBar).getVisibility() == View.GONE) {
							rlTopTextOnReskin.setVisibility(View.GONE);
							findViewById(R.id.topBar).setVisibility(View.VISIBLE);
							layoutBottom.setVisibility(View.VISIBLE);
						}
						hideToolStickerText();
						isTextSticker = false;

						if (sticker.getType() == Type.CUSTOM) {
							photoEditorUpdate.notifyItem("STICKER");
						}
						text_title_sticker_tools_sticker.setText(getString(R.string.text_tool_sticker));
						toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
					}
				}
				hideAllTabPhotoEditor();
				showAlphaForSticker(true);

				toolsMasterBottom.setColorSelectForButtonSticker(toolsSticker.getStickerType());

				showMainPhotoTools(false);
				if (toolsTop != null && toolsTop.isShow()) {
					showToolOnTop(false);
				}
			}
		}

		@Override
		public void onStickerEditTextClick(Sticker sticker) {
			Log.d("LOC_VP", "onStickerEditTextClick");
			if (sticker instanceof TextSticker) {
				mTManagerTextEditor2.showEditText();
			}
		}
	};

	private boolean isBitmapFrame = false;

	/**
	 * managerCollage loads the file into the frame and returns the bitmap it used, which
	 * photoEditorUpdate checks; the frame list and the layout refresh run through handlerDoWork.
	 */
	private void loadPhotoForFrameWithPath(String pathFileFrame, final boolean isCreateFile) {
		this.pathFileFrame = pathFileFrame;
		pathFilePhoto = pathFileFrame;
		bitmapCurrentPhotoFrame = managerCollage.changePhoto(pathFileFrame, isCreateFile);
		photoEditorUpdate.checkBitmapFrame(bitmapCurrentPhotoFrame);
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				listFrame.setVisibleLayout(View.VISIBLE);
				managerCollage.requestLayout();
				managerCollage.invalidate();
				frameView.requestLayout();
				frameView.invalidate();
				layoutZoom.requestLayout();
				layoutZoom.invalidate();
			}
		});
	}

	private void loadPhotoForFrameWithBitmap(Bitmap bitmap, final boolean isCreateFile) {
		L.d("GIOI", "1");

		// A null bitmap leaves the frame photo unchanged.
		if (bitmap == null) {
			return;
		}

		this.bitmapCurrentPhotoFrame = bitmap;
		managerCollage.changePhoto(bitmapCurrentPhotoFrame, isCreateFile);
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				managerCollage.requestLayout();
				managerCollage.invalidate();
				frameView.requestLayout();
				frameView.invalidate();
				layoutZoom.requestLayout();
				layoutZoom.invalidate();
			}
		});
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	private Bitmap saveStickerToMainView() {
		return AppUtils.saveViewToBitmap(stickerView);
	}

	private Bitmap saveImageStickerView() {
		// Returns null when there are no stickers. Handles are turned off before the capture so
		// they do not appear in the bitmap.
		Bitmap bitmapSave = null;
		if (!stickerView.isNoneSticker()) {
			showStickerTools(false);
			bitmapSave = saveStickerToMainView();
		}
		return bitmapSave;
	}

	private void saveStickerToPhoto() {
		// The flattened image becomes the main photo, loaded inside a photoMain post. It is also
		// written to TEMP_PHOTO/.tmp_photo_sticker.jpg, and pathFileEditor points there whatever
		// the write result.
		final Bitmap newBitmap = saveImageStickerView();
		if (newBitmap == null)
			return;
		photoMain.post(new Runnable() {
			@Override
			public void run() {
				loadPhotoBitmap(newBitmap);
				removeAllStickers();
				showToolOnTop(true);
			}
		});

		String path = AppConst.TEMP_PHOTO + ".tmp_photo_sticker.jpg";
		pathFileEditor = path;
		boolean result = ExtraUtils.saveBitmapToJPG(newBitmap, path);

		if (result) {
			L.d("OnApplyToolsSticker", "pathFileEditor = " + pathFileEditor);
		}
	}

	@Override
	public void onBackPressed() {
		// Each check closes one layer and returns, in this order: collageBeauty text, custom
		// sticker layout, overlay tabs, frame list, text-on bar, sticker library, input text. Only
		// when none is open does the chain below ask each panel to handle the press.
		if (collageBeauty.isShowText()) {
			Log.d("LOC_VP_COLLAGE", "collageBeauty");
			mainViewClick();
			return;
		}
		if (mStickerLayoutCustomView.getVisibility() == View.VISIBLE) {
			mStickerLayoutCustomView.setVisibility(View.GONE);
			photoEditorUpdate.updateColorItem();
			return;
		}

		if (llViewTabOverlayFrame.getVisibility() == View.VISIBLE) {
			llViewTabOverlayFrame.setVisibility(View.GONE);
			photoEditorUpdate.updateColorItem();
			return;
		}

		if (icListFrameReskin.getVisibility() == View.VISIBLE) {
			icListFrameReskin.setVisibility(View.GONE);
			photoEditorUpdate.updateColorItem();
			return;
		}

		if (llViewTabOverlayFrame.getVisibility() == View.VISIBLE) {
			llViewTabOverlayFrame.setVisibility(View.GONE);
			return;
		}

		//close text on
		if (rlTopTextOnReskin.getVisibility() == View.VISIBLE) {
			closeViewTextOn();
			photoEditorUpdate.updateColorItem();
			return;
		}

		if (icSticker.getVisibility() == View.VISIBLE) {
			icSticker.setVisibility(View.GONE);
			hideAllTabPhotoEditor();
			photoEditorUpdate.notifyItemPosition(-1);
			photoEditorUpdate.updateColorItem();
			return;
		}

		photoEditorUpdate.updateColorItem();

		if (mInputText.isShow()) {
			mTManagerTextEditor2.hideEditorTools();
			mInputText.hideInputText();
			photoEditorUpdate.updateColorItem();
			return;
		}

		// While a video ad is loading, back does nothing.
		if (MyAdMob.isShowLoadingVideo()) {
			// Do nothing
		} else if (icSticker != null && icSticker.getVisibility() == View.VISIBLE) { // Check visibility of the favorite tab
			hideAllTabPhotoEditor();
			toolsMasterBottom.clearColorSelect();
			Log.e(TAG, "onBackPressed 1");
		} else if ((photoTutZoom != null && photoTutZoom.isShown())) {
			photoTutZoom.hideAndCache();
			Log.e(TAG, "onBackPressed 3");
		} else if (toolsSticker != null && toolsSticker.isShow() && toolsSticker.onBackPressed()) {
			showStickerTools(false);
			toolsMasterBottom.clearColorSelect();
			Log.e(TAG, "onBackPressed 4");
		} else if (listBackground != null && listBackground.onBackPressed()) {
			toolsMasterBottom.clearColorSelect();
			Log.e(TAG, "onBackPressed 5");
		} else if (borderLayout != null && borderLayout.onBackPressed()) {
			toolsMasterBottom.clearColorSelect();
			Log.e(TAG, "onBackPressed 6");
		} else if (listFrame != null && listFrame.onBackPressed()) {
			toolsMasterBottom.clearColorSelect();
		} else if (icListFrameReskin.getVisibility() == View.VISIBLE) {
			icListFrameReskin.setVisibility(View.GONE);
			return;
		} else if (listLayout != null && listLayout.onBackPressed()) {
			toolsMasterBottom.clearColorSelect();
			Log.e(TAG, "onBackPressed 9");
		} else if (listOverlay != null && listOverlay.onBackPressed()) {
			toolsMasterBottom.clearColorSelect();
			Log.e(TAG, "onBackPressed 10");
		} else {

			// isBack and isTouchDown mark back presses made by code: the delayed call after a
			// sticker is deleted, and onTouchDownMain. Such a press closes open panels but is
			// swallowed here instead of opening the exit dialog. Each flag is cleared after one
			// use.
			if (isBack) {
				isBack = false;
				return;
			}

			if (isTouchDown) {
				isTouchDown = false;
				return;
			}

			// Leaving the editor needs confirmation; only a positive answer finishes the activity.
			DiaLogBackApp diaLogBackApp = new DiaLogBackApp(this, isExit -> {
				if (isExit) {
					finish();
				}
				return null;
			});
			diaLogBackApp.show();
		}
	}

	private void showStickerBar(boolean isShown) {

	}

	public void gotoMenuScreen() {
		goToMenu();
	}

	private void goToMenu() {
		// CLEAR_TOP with SINGLE_TOP brings back an existing menu screen and removes the screens
		// above it; this editor then finishes.
		Intent intent = new Intent(this, MenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked again on each resume, so a purchase made on another screen takes effect here.
		checkShowAdsPayPremium();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results: 1110 only closes the tabs; 103, 109, 111 and 112 also reset
		// the sticker handles and selection and continue to the final super call; any other code
		// goes to super at once.
		if (resultCode != RESULT_OK) {
			photoEditorUpdate.updateColorItem();

			if (requestCode == 1110) {
				hideAllTabPhotoEditor();
				super.onActivityResult(requestCode, resultCode, data);
				return;
			} else if (requestCode == 103 || requestCode == 109
					|| requestCode == 111 || requestCode == 112) {
				showStickerTools(false);
				hideAllTabPhotoEditor();
				if (toolsMasterBottom != null) {
					toolsMasterBottom.clearColorSelect();
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}

		} else {
			switch (requestCode) {
				case 103: handlerBlurResult(data); break;
				case 109: {
					handlerStickerResult(data);
					break;
				}

				case 110: {
					// Only the first picked path is used; it replaces the selected cell, and the
					// whole collage is reloaded.
					String pathString = collageBeauty.getPathString(data).get(0);
					pathList.set(positionCollage, pathString);
					managerCollage.loadPhotoFromList(pathList);
					pathFilePhoto = pathString;
					break;
				}

				case 111: {
					collageBeauty.setPathForStickerImageOrBody(collageBeauty.getPathString(data).get(0));
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void nextSavePhoto(final String path) {
		// A null or empty path is ignored. Otherwise the bitmap is read asynchronously, and the
		// branch for the current mode runs in the callback.
		if (path == null || path.length() == 0) {
			return;
		}
		LoadDataBitmap loadDataBitmap = new LoadDataBitmap();
		loadDataBitmap.readBitmap(this, path, bitmap -> {
			pathFilePhoto = path;
			if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
				// In editor mode the file is made current first, then the bitmap is written again
				// as borderTmp.jpg through saveBitmapBorderLayout, which reloads it.
				handlerBorderLayoutResult(path);
				saveBitmapBorderLayout(bitmap);
			} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {

				loadPhotoForFrameWithBitmap(bitmap, false);
				pathFileFrame = pathFilePhoto;
			} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {

				// The collage branch deletes the incoming file and keeps its own copy in internal
				// storage under the session prefix plus count.
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				String name = fileNameCacheForCollage + count + ".png";
				UtilLibKotlin.saveToInternalStorage(this, bitmap, name, true);
				// count runs from 0 to 9, so a session keeps at most ten cache files: after the
				// file ending in 9.png, count returns to 0 and the next save overwrites the file
				// ending in 0.png.
				count++;
				if (count >= maxItemCollage) {
					count = 0;
				}
				String pathFile = UtilLibKotlin.getPathFile(this, name);
				pathFilePhoto = pathFile;
				pathList.set(positionCollage, pathFile);
				managerCollage.loadPhotoFromList(pathList);
				bitmapCollage = bitmap;
			}
			return null;
		});
	}

	private void handlerStickerResult(Intent data) {
		if (data != null) {
			String stickerPath = data.getStringExtra("BUNDLE_KEY_STICKER_PATH");
			L.d(TAG, "STICKER PATH >>" + stickerPath);
			int alpha = 255;
			// Paths containing Tattoo are added at alpha 125, about half opacity; all other
			// stickers are opaque.
			if (stickerPath.contains("Tattoo")) {
				alpha = 125;
			}
			L.d(TAG, "STICKER ALPHA >>" + alpha);
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(stickerPath);
				if (bitmap != null) { // Sticker Bitmap is not null
					if (toolsSticker != null) {
						toolsSticker.setStickerType(ToolsSticker.StickerType.STICKER);
					}
					String typeTab = photoEditorUpdate.getStateItem();
					loadSticker(bitmap, alpha, false, typeTab);
					unScalePhotoMain();
				}
			} catch (OutOfMemoryError outOfMemoryError) {
				outOfMemoryError.printStackTrace();
			}
			isSave = false;
		}
	}

	private void handlerBlurResult(Intent data) {
		// Any overlay filter is removed before the blurred file is loaded. Collage and frame modes
		// go through nextSavePhoto; the editor loads the file directly.
		isSave = false;
		isBitmapPhotoMainChanged = false;
		if (listOverlay != null) {
			listOverlay.removeFilter();
		}
		String pathDataExtra = data.getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR");
		this.pathFileEditor = pathDataExtra;
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE ||
				typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
			nextSavePhoto(pathDataExtra);
		} else {
			loadPhotoFromFile(pathDataExtra, false);
		}
		L.d(TAG, "PHOTO APPLIED BLUR: " + this.pathFileEditor);
		unScalePhotoMain();
	}

	private void handlerCropResult(Intent data) {
		// Collage and editor modes re-save the cropped bitmap through saveFileMain, so it reaches
		// nextSavePhoto. Frame mode loads it into the frame directly, and creative-frame mode
		// opens the cut-background screen with the crop file.
		isSave = false;
		isBitmapPhotoMainChanged = false;
		String pathDataExtra = data.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
		this.pathFileEditor = pathDataExtra;
		Bitmap bitmap = BitmapFactory.decodeFile(pathDataExtra);
		pathFilePhoto = pathFileEditor;
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
			fileUtilsEditor.saveFileMain(bitmap);
		} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_FRAME) {
			pathFileFrame = pathFilePhoto;
			loadPhotoForFrameWithBitmap(bitmap, false);
		} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
			fileUtilsEditor.saveFileMain(bitmap);
		} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_CREATIVE_FRAME) {
			isLoadCreative = true;
			CutBackgroundHuaweiActivity.Companion.startActivity(pathFileEditor, this);
		}
	}

	private void loadPhotoCreative(String pathString, boolean showDialog) {
		// Hides the image picker button and opens the cut-background screen for the chosen file.
		viewSelectImage.setVisibility(View.GONE);
		isLoadCreative = true;
		CutBackgroundHuaweiActivity.Companion.startActivity(pathString, this);
	}

	/**
	 * Prepares a file before opening another tool. Only BLUR opens a screen, with request code
	 * 103. With the filter overlay shown, the current photo is saved to internal storage;
	 * otherwise pathFileEditor is reused (in a collage, the selected cell's pathFilePhoto). An empty
	 * saved path counts as failure.
	 */
	private void savePhotoForSomething(SaveFirst saveFirstType, final String outFileName) {
		// The save decision runs in the background; only a successful BLUR save then opens the
		// blur screen in onCompleted.
		UtilLib.getInstance().showLoading(this);
		UtilLib.getInstance().doBackGround(new IDoBackGround() {
			private String pathFileSaved;
			private boolean isSaveSuccess = false;

			@Override
			public void onDoBackGround(boolean isBackground) {
				String folder = AppConst.TEMP_PHOTO;
				ExtraUtils.createFolder(folder);
				pathFileSaved = folder + outFileName;
				if (saveFirstType == SaveFirst.BLUR) {
					if (isFilterShow()) {
						saveStickerToMainView();
						pathFileSaved = fileUtilsEditor.saveInternal(currentPhotoBitmap);
						if (!pathFileSaved.isEmpty()) {
							isSaveSuccess = true;
						}
					} else {
						isSaveSuccess = true;
						pathFileSaved = typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE ? pathFilePhoto : pathFileEditor;
					}
				} else if (saveFirstType == SaveFirst.EFFECT) {
					if (isBitmapPhotoMainChanged) {
						pathFileSaved = fileUtilsEditor.saveInternal(currentPhotoBitmap);
						if (!pathFileSaved.isEmpty()) {
							isSaveSuccess = true;
						}
					} else {
						isSaveSuccess = true;
						pathFileSaved = pathFileEditor;
					}
				}
			}

			@Override
			public void onCompleted() {
				UtilLib.getInstance().hideLoading();
				if (isSaveSuccess) {
					if (saveFirstType == SaveFirst.BLUR) {
						BlurActivity.startBlurActivityForResult(PhotoEditorActivity.this, pathFileSaved, 103);
					}
				}
			}
		}, asyncTaskLoader -> taskLoaderArrayList.add(asyncTaskLoader));
	}

	private void savePhoto() {
		// The output name uses the current time in milliseconds, so each save gets a new file.
		String nameFile = "image" + System.currentTimeMillis() + ".jpg";
		String finalPath = AppConst.PATH_FILE_SAVE_PHOTO + nameFile;

		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR || typePhotoNeedEdit == TypePhotoEditor.PHOTO_CREATIVE_FRAME) {
			saveForPhotoEditor(finalPath);
		} else {
			try {
				saveForPhotoCollageAndPhotoFrames(finalPath);
			} catch (OutOfMemoryError outOfMemoryError) {
				outOfMemoryError.printStackTrace();
				T.show(R.string.error_save_image);
			} catch (Exception e) {
				e.printStackTrace();
				T.show(R.string.error_save_image);
			}
		}
	}

	/**
	 * Scale of the collage border view, saved around the snapshot so it can be restored and
	 * applied again to the border bitmap.
	 */
	private float saveScaleX, saveScaleY;

	private void saveForPhotoCollageAndPhotoFrames(final String finalPath) throws OutOfMemoryError, Exception {

		// The focused sticker is hidden first, and the work waits 100 ms so the capture runs after
		// that change is drawn.
		collageBeauty.hideFocusSticker();
		new Handler().postDelayed(() -> runOnUiThread(() -> {
			if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
				saveScaleX = managerCollage.getViewBorder().getScaleX();
				saveScaleY = managerCollage.getViewBorder().getScaleY();
				// Setting scaleX to 0 keeps the border view out of the root snapshot; it is
				// restored right after and captured on its own.
				managerCollage.getViewBorder().setScaleX(0f);
				bitmapRootCollage = AppUtils.saveViewToBitmap(rootCollage);
				managerCollage.getViewBorder().setScaleX(saveScaleX);
				bitmapViewBorder = AppUtils.saveViewToBitmap(managerCollage.getViewBorder());
			}

			UtilLib.getInstance().showLoading(this);
			UtilLib.getInstance().doBackGround(new IDoBackGround() {
				String pathAddGallery = finalPath;

				@Override
				public void onDoBackGround(boolean isBackground) {
					if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
						// The border snapshot is scaled by its saved view scale and by the collage
						// scale, then drawn centred on the root snapshot, with the sticker layer
						// drawn on top at the origin.
						Matrix matrix = new Matrix();
						matrix.postScale(saveScaleX, saveScaleY);
						float scaleCollage = managerCollage.getScaleX();
						bitmapViewBorder = Bitmap.createBitmap(
								bitmapViewBorder, 0, 0, bitmapViewBorder.getWidth(),
								bitmapViewBorder.getHeight(), matrix, true
						);
						// getResizedBitmap takes the height before the width, as in resizeFilter.
						bitmapViewBorder = UtilLib.getInstance().getResizedBitmap(bitmapViewBorder,
								(int) (bitmapViewBorder.getHeight() * scaleCollage),
								(int) (bitmapViewBorder.getWidth() * scaleCollage));
						Bitmap bitmapSticker = getViewBitmap(stickerView);

						Canvas canvas = new Canvas(bitmapRootCollage);
						Paint paint = new Paint();
						// Centring example: a 1080x1080 root with a 900x900 border gives x = y =
						// 90.
						float x = bitmapRootCollage.getWidth() / 2 - bitmapViewBorder.getWidth() / 2;
						float y = bitmapRootCollage.getHeight() / 2 - bitmapViewBorder.getHeight() / 2;
						canvas.drawBitmap(bitmapViewBorder, x, y, paint);
						canvas.drawBitmap(bitmapSticker, 0, 0, paint);
					} else {
						// Frame mode captures the whole zoom layout instead.
						bitmapRootCollage = AppUtils.saveViewToBitmap(layoutZoom);
					}
					// From Android Q the file is written through FileUtilsEditor.saveExternal,
					// whose callback supplies the gallery path; older versions write a JPEG to
					// finalPath.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						new FileUtilsEditor(PhotoEditorActivity.this, s -> null).saveExternal(
								bitmapRootCollage,
								System.currentTimeMillis() + "",
								".jpg",
								"image/jpeg",
								AppConst.FOLDER_SAVE_PHOTO,
								pathAddGallery -> {
									// Stored on the task so that onCompleted adds the path
									// returned by saveExternal to the gallery instead of
									// finalPath.
									this.pathAddGallery = pathAddGallery;
									showSaveWithAdsDialog(pathAddGallery);
									return null;
								});
					} else {
						if (ExtraUtils.saveBitmapToJPG(bitmapRootCollage, finalPath)) {
							showSaveWithAdsDialog(finalPath);
						}
					}
				}

				@Override
				public void onCompleted() {
					UtilLib.getInstance().hideLoading();
					AppUtils.addPhotoToGallery(PhotoEditorActivity.this, pathAddGallery);
				}
			}, asyncTaskLoader -> taskLoaderArrayList.add(asyncTaskLoader));
		}), 100);
	}

	private void saveForPhotoEditor(final String finalPath) {
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_CREATIVE_FRAME) {
			// Creative frame clears the photo and resizes the zoom layout to 3:4: a width of 1080
			// gives a height of 1440.
			photoMain.setImageBitmap(null);
			final int height = (int) (layoutZoom.getWidth() / 0.75f);
			resizeLayoutZoom(layoutZoom.getWidth(), height);
		}

		UtilLib.getInstance().showLoading(this);
		UtilLib.getInstance().doBackGround(new IDoBackGround() {
			@Override
			public void onDoBackGround(boolean isBackground) {
				// With the overlay shown, the sticker view is captured. Otherwise only
				// currentPhotoBitmap is written, so anything drawn only in stickerView is not part
				// of the file.
				if (isFilterShow()) {
					Bitmap bitmap = getViewBitmap(stickerView);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						fileUtilsEditor.saveExternal(
								bitmap,
								System.currentTimeMillis() + "",
								".jpg",
								"image/jpeg",
								AppConst.FOLDER_SAVE_PHOTO,
								pathAddGallery -> {
									showSaveWithAdsDialog(pathAddGallery);
									return null;
								});
					} else {
						if (ExtraUtils.saveBitmapToJPG(bitmap, finalPath)) {
							showSaveWithAdsDialog(finalPath);
						}
					}
				} else {
					if (ExtraUtils.saveBitmapToJPG(currentPhotoBitmap, finalPath)) {
						showSaveWithAdsDialog(finalPath);
					}
				}
			}

			@Override
			public void onCompleted() {
				UtilLib.getInstance().hideLoading();
				// The gallery is always given finalPath, even when saveExternal on Android Q and
				// later chose the file.
				AppUtils.addPhotoToGallery(PhotoEditorActivity.this, finalPath);
			}
		}, asyncTaskLoader -> taskLoaderArrayList.add(asyncTaskLoader));
	}

	private void showSaveWithAdsDialog(String pathFile) {
		// Called from background save work, so the interstitial and the screen change are handed
		// to handlerDoWork; the save screen opens after the ad, within a 30-second gate.
		UtilLib.getInstance().hideLoading();
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
					goSaveScreen(pathFile);
					return null;
				}, InstanceConnectLibWithAds.time30s);
			}
		});
	}

	public static Bitmap getViewBitmap(final View mView) {
		// Captures the view through its drawing cache with a transparent background. If the cache
		// background had a color, the old cache is destroyed first so it is rebuilt transparent;
		// all view settings are restored before returning. A cache that cannot be built gives
		// null.
		mView.clearFocus();
		mView.setPressed(false);

		boolean willNotCache = mView.willNotCacheDrawing();
		mView.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation

		int color = mView.getDrawingCacheBackgroundColor();
		mView.setDrawingCacheBackgroundColor(0);

		if (color != 0) {
			mView.destroyDrawingCache();
		}
		mView.buildDrawingCache();
		Bitmap cacheBitmap = mView.getDrawingCache();
		if (cacheBitmap == null) {
			Log.e(TAG, "failed getViewBitmap(" + mView + ")", new RuntimeException());
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		// Restore the view
		mView.destroyDrawingCache();
		mView.setWillNotCacheDrawing(willNotCache);
		mView.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}

	private void goneViewCollage() {
		viewBottomCollage.setVisibility(View.GONE);
	}

	@Override
	public void OnBackClick() {
		// The toolbar's back button goes through the same layered handling as the system back key.
		onBackPressed();
	}

	@Override
	public void OnSaveClick() {
		onSaveImage();
	}

	private void onSaveImage() {
		// VIP users save without a watermark; for other users the watermark close control is shown
		// during the capture. The 50 ms delay lets these visibility changes draw before savePhoto
		// captures the views.
		imgCloseWaterMark.setVisibility(View.GONE);
		updateSizeImage();
		if (InApp.Companion.isVip()) {
			rlCloseWaterMarkS.setVisibility(View.GONE);
			rlWaterShow.setVisibility(View.GONE);
			layoutAds.setVisibility(View.GONE);
			AdsManager.Companion.getInstance().setPremium(true);
		} else {
			rlCloseWaterMarkS.setVisibility(View.VISIBLE);
		}
		MyFirebase.sendEvent(this, "PHOTO_EDITOR_SAVE");
		if (managerCollage != null) managerCollage.showHideLayoutMaskBlack(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				savePhoto();
			}
		}, 50);
	}

	@Override
	public void OnTextClick() {
		// The text dialog opens after an interstitial with a 90-second gate.
		hideAllTabPhotoEditor();
		toolsMasterBottom.clearColorSelect();
		showStickerTools(false);
		InstanceConnectLibWithAds.showInterstitialWithTime(
				() -> {
					showDialogAddText();
					return null;
				}, InstanceConnectLibWithAds.time90s);
	}

	@Override
	public void OnColorClick(boolean isShow) {
		hideAllTabPhotoEditor();
		if (isShow) {
			listBackground.setVisibleLayout(View.VISIBLE);
		} else {
			listBackground.setVisibleLayout(View.GONE);
		}
		if (managerCollage != null) {
			managerCollage.showHideLayoutMaskBlack(false);
		}
		if (toolsBottom != null) {
			toolsBottom.hideLayoutToolsUnNotification();
		}
	}

	@Override
	public void OnBlurClick() {
		// Without storage permission the request uses code 103, the same code as the blur screen's
		// result.
		if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			savePhotoForSomething(SaveFirst.BLUR, ".tmp_photo_filter.jpg");
		} else {
			UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
		}
	}

	@Override
	public void OnCropClick() {
		showStickerTools(false);
		// After an interstitial with a 90-second gate, control goes to goCropPhotoScreen.
		InstanceConnectLibWithAds.showInterstitialWithTime(() -> {
			goCropPhotoScreen();
			return null;
		}, InstanceConnectLibWithAds.time90s);
	}

	@Override
	public void OnLayoutClick(boolean isShow) {
		// The layout, frame, color and border handlers share one pattern: close the other tabs,
		// show or hide their own list, then hide the collage mask and the bottom tools.
		hideAllTabPhotoEditor();
		if (isShow) {
			listLayout.setVisibleLayout(View.VISIBLE);
		} else {
			listLayout.setVisibleLayout(View.GONE);
		}
		if (managerCollage != null) {
			managerCollage.showHideLayoutMaskBlack(false);
		}
		if (toolsBottom != null) {
			toolsBottom.hideLayoutToolsUnNotification();
		}
	}

	@Override
	public void OnFrameClick(boolean isShow) {
		Log.d("LOC_VP_SIZE", "isSelect=" + isShow);
		hideAllTabPhotoEditor();
		if (isShow) {
			listFrame.setVisibleLayout(View.VISIBLE);
		} else {
			listFrame.setVisibleLayout(View.GONE);
		}
		if (managerCollage != null) {
			managerCollage.showHideLayoutMaskBlack(false);
		}
		if (toolsBottom != null) {
			toolsBottom.hideLayoutToolsUnNotification();
		}
	}

	@Override
	public void OnStickerClick(boolean isShow) {
		// Opening shows the sticker library. If the last sticker is not text and came from the
		// media or remove-background tab, the image picker opens instead; the loop acts like one
		// contains check.
		hideAllTabPhotoEditor();
		if (toolsBottom != null) {
			toolsBottom.hideLayoutToolsUnNotification();
		}

		if (isShow) {
			Log.d("LOC_VP", "sticker=" + arrStickerMedia.size());
			icSticker.setVisibility(View.VISIBLE);
			if (mSticker == null) return;
			if (mSticker.getType() != Type.TEXT) {
				for (int i = 0; i < arrStickerMedia.size(); i++) {
					if (mSticker != null) {
						if (arrStickerMedia.contains(mSticker)) {
							removePeople();
							break;
						} else {
							icSticker.setVisibility(View.VISIBLE);
						}
					} else {
						icSticker.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			icSticker.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnOverlayClick(boolean isShow) {
		// Only shows the overlay list; isShow false does not hide it.
		hideAllTabPhotoEditor();
		showStickerTools(false);
		unScalePhotoMain();

		if (listOverlay != null) {
			if (isShow) {
				listOverlay.setVisibleLayout(View.VISIBLE);
			}
		}
		if (managerCollage != null) {
			managerCollage.showHideLayoutMaskBlack(false);
		}
		if (toolsBottom != null) {
			toolsBottom.hideLayoutToolsUnNotification();
		}
	}

	@Override
	public void OnShareClick() {
		hideAllTabPhotoEditor();
		showStickerTools(false);
		savePhoto();
	}

	@Override
	public void OnItemLayoutClick(final int index) { // when change layout
		Log.d("LOC_VP_COLLAGE", "OnItemLayoutClick=" + index);

		UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
		UtilLib.getInstance().doBackGround(new IDoBackGround() {
			@Override
			public void onDoBackGround(boolean isBackground) {
				isSave = false;
				managerCollage.resizeAllViewItemCollage(index);
			}

			@Override
			public void onCompleted() {
				UtilLib.getInstance().hideLoading();
				managerCollage.postRequestLayoutAndInvalidateListCollage();
			}
		}, asyncTaskLoader -> taskLoaderArrayList.add(asyncTaskLoader));
	}

	@Override
	public void OnItemImageViewCollageTouch(boolean isAddIcon) {
		Log.d("LOC_VP_COLLAGE", "isIconAddShow=" + isAddIcon);

		L.d(TAG, "COLLAGE TOUCHED!=" + managerCollage.getIndexDefineCollage());
		goneViewCollage();
		isCollageClick = false;
		hideAllTabPhotoEditor();
		hideViewAllTab();

		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
			if (listOverlay != null) {
				listOverlay.setVisibleLayout(View.GONE);
			}
		} else if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
			hideAllTabPhotoEditor();
			toolsMasterBottom.clearColorSelect();
			photoEditorUpdate.updateColorItem();
			showStickerTools(false);
			toolsBottom.showLayoutTools(TypeTool.FOR_PHOTO_COLLAGE);
		} else {
			hideAllTabPhotoEditor();
			toolsMasterBottom.clearColorSelect();
			showStickerTools(false);
			toolsBottom.showLayoutTools(TypeTool.FOR_PHOTO_COLLAGE);
		}
	}

	public void showToolOnTop(boolean show) {
	}

	@Override
	public void OnItemFrameClick(final String urlPathClick, int frameNumber) {
		// Ignored while another download runs or when the same URL is tapped again.
		if (!isDownloadResourceDone) {
			return;
		}

		if (!urlItemFrameClick.equals(urlPathClick)) {
			urlItemFrameClick = urlPathClick;
			downloadResource(urlPathClick, Download.FRAME);
			// After the new position is stored, the Define lookup runs again, and managerCollage
			// is told only about the counts that changed.
			mPhotoCategorySelected.setPhotoFramePosition(frameNumber);
			int defineCollageBeforeChange = indexDefineCollage;
			int totalCollageItemContainerBeforeChange = totalCollageItemContainer;
			getTotalCollageItemContainerAndIndexDefineCollage();
			if (defineCollageBeforeChange != indexDefineCollage || totalCollageItemContainerBeforeChange != totalCollageItemContainer) {
				if (totalCollageItemContainerBeforeChange != totalCollageItemContainer) {
					managerCollage.totalCollageItemContainerChange(totalCollageItemContainer, indexDefineCollage);
				}
				if (defineCollageBeforeChange != indexDefineCollage) {
					managerCollage.indexDefineCollageChange(indexDefineCollage);
				}
			}
		}
	}

	private void getTotalCollageItemContainerAndIndexDefineCollage() {
		// Picks the first Define whose inclusive start-to-end range holds the position: position 4
		// with ranges 0–2 and 3–9 picks the second. With no match the activity finishes.
		int position = mPhotoCategorySelected.getPhotoFramePosition();
		Define defineSelect = null;
		for (Define define : mPhotoCategorySelected.getDefines()) {
			if (define.getStart() <= position && position <= define.getEnd()) {
				defineSelect = define;
				break;
			}
		}
		if (defineSelect != null) {
			totalCollageItemContainer = defineSelect.getTotalCollageItemContainer();
			indexDefineCollage = defineSelect.getIndexDefineCollage();
		} else {
			finish();
		}
	}

	@Override
	public void OnItemCreateFrameClick(String pathItemSelected) {
		loadingFrame.setVisibility(View.GONE);
	}

	@Override
	public void showLoading(boolean show) {
		// The argument is not read; the loading frame is always shown.
		loadingFrame.setVisibility(View.VISIBLE);
	}

	public void visibleViewLoading(boolean show) {
		if (show) {
			loadingFrame.setVisibility(View.VISIBLE);
		} else {
			loadingFrame.setVisibility(View.GONE);
		}
	}


	@Override
	public void onEditFrame() {
		llViewTabOverlayFrame.setVisibility(View.VISIBLE);
	}

	@Override
	public void OnSizeChange(int progress) {
		isSave = false;
		// The slider progress values are passed on unchanged to managerCollage.
		managerCollage.sizeChange(progress);
	}

	@Override
	public void OnCornerChange(int progress) {
		isSave = false;
		managerCollage.cornerChange(progress);
	}

	@Override
	public void OnSpaceChange(int progress) {
		isSave = false;
		managerCollage.spaceChange(progress);
	}

	public void setCollageBackgroundColor(String colorStr) {

		isSave = false;

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse; only this
		// overload clears isSave.
		int color = Color.parseColor(colorStr);
		setCollageBackgroundColor(color);
	}

	public void setCollageBackgroundColor(int color) {
		viewBackgroundCollage.setBackgroundColor(color);
		managerCollage.setBackgroundColorCollage(color);
	}

	private void setCollageBackgroundPhoto(Bitmap bitmap, boolean isCollage) {

		isSave = false;

		// A collage background is stretched to a square of screen width. Otherwise the bitmap is
		// tiled across the view and rendered once at the view's size for managerCollage, which
		// needs the view to have a non-zero laid-out size.
		if (isCollage) {
			bitmap = UtilLib.getInstance().getResizedBitmap(bitmap, SCREEN.width, SCREEN.width);

			managerCollage.setBackgroundBitmapCollage(bitmap);

			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			viewBackgroundCollage.setBackground(drawable);

			L.e(TAG, "Blur for background");

		} else {
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			((BitmapDrawable) drawable).setTileModeX(Shader.TileMode.REPEAT);
			((BitmapDrawable) drawable).setTileModeY(Shader.TileMode.REPEAT);
			viewBackgroundCollage.setBackground(drawable);

			int width = viewBackgroundCollage.getWidth();
			int height = viewBackgroundCollage.getHeight();

			Bitmap backgroundImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(backgroundImage);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);

			managerCollage.setBackgroundBitmapCollage(backgroundImage);
		}
	}

	private void resizeBackgroundCollage(int width, int height) {
		viewBackgroundCollage.getLayoutParams().width = width;
		viewBackgroundCollage.getLayoutParams().height = height;
		viewBackgroundCollage.setVisibility(View.VISIBLE);
	}

	public void downloadBackground(final String urlPathStr, boolean isRefresh) {
		if (!isDownloadResourceDone) {
			return;
		}

		// isRefresh forces the download again even when the URL matches the last one.
		if (isRefresh || !urlItemBackgroundClick.equals(urlPathStr)) {
			urlItemBackgroundClick = urlPathStr;
			downloadResource(urlPathStr, Download.BACKGROUND);
		}
	}

	public void setDefaultBackgroundCollage() {
		// Passing null clears the collage background bitmap.
		managerCollage.setBackgroundBitmapCollage(null);
	}

	public boolean isSortTab() {
		return isSortTab;
	}

	public TypePhotoEditor getTypePhotoNeedEdit() {
		return typePhotoNeedEdit;
	}

	public ToolsTop getToolsTop() {
		return toolsTop;
	}

	public ToolsSticker getToolsSticker() {
		return toolsSticker;
	}

	public void removeAllStickers() {
	}

	private void initPhotoFrames(final Bundle data) {
		// Frame mode disables touch zoom. If the PhotoFrames extra is missing or has no defines,
		// the screen closes.
		isSave = false;
		setOnZoomEnable(false);

		pathFileFrame = data.getString("BUNDLE_KEY_PATH_FILE_FRAME", ""); // path to frame
		pathFileEditor = data.getString("BUNDLE_KEY_PATH_FILE_EDITOR", ""); // path to photo
		mPhotoCategorySelected = (PhotoFrames) getIntent().getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The ratio is set from the frame file on the UI thread.
				Bitmap bitmap = BitmapFactory.decodeFile(pathFileFrame);
				photoMain.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
			}
		});

		if (mPhotoCategorySelected == null || mPhotoCategorySelected.getDefines() == null
				|| mPhotoCategorySelected.getDefines().size() == 0) {
			finish();
			return;
		}

		getTotalCollageItemContainerAndIndexDefineCollage();

		final Bitmap bitmap = BitmapFactory.decodeFile(pathFileFrame);

		managerCollage.init(this, SCREEN.width, pathList, totalCollageItemContainer, indexDefineCollage,
				TYPE_PHOTO_EDITOR.PHOTO_FRAME, PhotoEditorActivity.this);

		UtilLib.getInstance().handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				// The view work runs through handlerDoWork: it creates the frame list, fits the
				// frame, highlights tab 0 after 200 ms, and loads the user photo into the frame,
				// with a compressed copy, when a path was given.
				listFrame = new ListFrame(PhotoEditorActivity.this, mainView, mPhotoCategorySelected);
				changePhotoFrame(bitmap);

				icListFrameReskin.setVisibility(View.VISIBLE);
				if (listFrame != null) {
					listFrame.setVisibleLayout(View.VISIBLE);
				}


				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						photoEditorUpdate.notifyItemPosition(0);

					}
				}, 200);

				if (managerCollage != null) {
					managerCollage.showHideLayoutMaskBlack(false);
				}
				if (toolsBottom != null) {
					toolsBottom.hideLayoutToolsUnNotification();
				}

				if (pathFileEditor != null && !pathFileEditor.isEmpty()) {
					loadPhotoForFrameWithPath(pathFileEditor, true);
				}
			}
		});
	}

	/**
	 * Set only by initPhotoCollage; onCompleted in onCreate runs it after the panels exist.
	 */
	private ILoading ILoadingComplete;

	interface ILoading {
		void OnLoadingClose();
	}

	private void initPhotoCollage(final Bundle data) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The collage preview is square, so photoMain gets a ratio of 1.
				photoMain.setRatio(1f);
			}
		});

		isSave = false;
		setOnZoomEnable(false);

		totalCollageItemContainer = data.getInt("BUNDLE_KEY_GRID_STYLE");
		indexDefineCollage = data.getInt("BUNDLE_KEY_IMAGE_INDEX");
		pathList = data.getStringArrayList("BUNDLE_KEY_LIST_IMG_PICK");
		// The first picked photo becomes the current path and the manager's original bitmap.
		pathFilePhoto = pathList.get(0);
		final Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(0));

		listLayout = new ListLayout(this, mainView, totalCollageItemContainer);
		managerCollage.init(this, SCREEN.width, pathList, 0, 1, TYPE_PHOTO_EDITOR.PHOTO_COLLAGE, PhotoEditorActivity.this);
		managerCollage.setBitmapOrigin(bitmap);

		borderLayout = new BorderLayout(this, mainView);
		int maxProgressSpace;
		// A single-photo collage gets a blurred copy of itself, half screen width, as its
		// background and hides the border corner control; its space slider goes to 200 instead of
		// 100.
		if (pathList.size() == 1) {
			bitmapBlurForBackground = BitmapFactory.decodeFile(pathList.get(0));
			bitmapBlurForBackground = UtilLib.getInstance().getResizedBitmap(
					bitmapBlurForBackground, SCREEN.width / 2, SCREEN.width / 2);
			bitmapBlurForBackground = BlurBitmap.blurBitmap(bitmapBlurForBackground, 1, 50);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					borderLayout.goneLayoutBorderCorner();
				}
			});
			maxProgressSpace = 200;
		} else {
			maxProgressSpace = 100;
		}

		borderLayout.setProgress(managerCollage.getCorner(), managerCollage.getSpace(), 100);
		borderLayout.setMaxProgress(managerCollage.getMaxProgressCorner(), managerCollage.getMaxProgressSpace(), maxProgressSpace);

		ILoadingComplete = new ILoading() {
			@Override
			public void OnLoadingClose() {
				// The frame view is removed and set to null, so frame-only code must not run in
				// collage mode. The zoom layout, background, sticker layer and photo container are
				// then sized to a screen-width square.
				mainView.removeView(frameView);
				frameView = null;
				listBackground = new ListBackground(PhotoEditorActivity.this);

				L.e(TAG, "pathList = " + pathList.toString());
				resizeLayoutZoom(SCREEN.width, SCREEN.width);
				resizeBackgroundCollage(SCREEN.width, SCREEN.width);
				resizeStickerContainer(SCREEN.width, SCREEN.width);
				if (pathList.size() == 1) {
					setCollageBackgroundPhoto(bitmapBlurForBackground, true);
					bitmapBlurForBackground = null;
				} else {
					setCollageBackgroundColor(Color.WHITE);
				}
				rlViewPhotoMain.getLayoutParams().width = SCREEN.width;
				rlViewPhotoMain.getLayoutParams().height = SCREEN.width;
				stickerView.getLayoutParams().width = SCREEN.width;
				stickerView.getLayoutParams().height = SCREEN.width;
				photoEditorUpdate.setItemDefaultCollage();
			}
		};
	}

	private void initPhotoEditor(Bundle data) {
		// isSave starts true because nothing has been changed yet, and touch zoom is enabled only
		// in this mode.
		isSave = true;
		setOnZoomEnable(true);
		totalCollageItemContainer = 1;
		indexDefineCollage = 0;

		pathFileEditor = data.getString("BUNDLE_KEY_PATH_FILE_EDITOR", ""); // get path file
		pathFilePhoto = data.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");
		loadMainPhoto();
		// Users arriving to continue with a crown, tattoo, sticker or text skip the pinch-zoom
		// tutorial.
		if (continueWith != ContinueWith.CROWN.getValue()
				&& continueWith != ContinueWith.TATTOO.getValue()
				&& continueWith != ContinueWith.STICKER.getValue()
				&& continueWith != ContinueWith.TEXT.getValue()) {
			showTutorial(true); // Show tutorial
		} else {
			photoTutZoom.setVisibility(View.GONE);
		}
	}

	private void resizeLayoutZoom(int width, int height) {
		layoutZoom.getLayoutParams().width = width;
		layoutZoom.getLayoutParams().height = height;
		layoutZoom.requestLayout();
	}

	private void initViews() {
		toolsMasterBottom = new ToolsMasterBottom(this);
		toolsTop = new ToolsTop(this);
		toolsBottom = new ToolsBottom(this);
		toolsSticker = new ToolsSticker(this);
		stickerView.setOnStickerOperationListener(onStickerListener);
		// The overlay list is created in every mode; resizeFilter and isFilterShow return early
		// until it exists.
		listOverlay = new ListFilter(this, photoFilter, photoOverlayCreateFrame);
		if (isSortTab) {
			// With sorted tabs, the sticker button shows the first tab's icon instead.
			toolsMasterBottom.changeIconAndTextStickerToTattoo(firstTabIcon);
		}
	}

	@Override
	public void OnRefreshToolsBottom() {
		toolsBottom.animationRefresh();
	}

	private void changePhotoFrame(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}

		photoMain.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
		frameView.post(new Runnable() {
			@Override
			public void run() {
				frameView.setImageBitmap(bitmap);
			}
		});

		// The frame is fitted to the screen width, then limited by the frame view height. With
		// 1080 px and a 1000x1500 frame, h = 1620; if the frame view is 1400 tall, h = 1400 and w
		// = 1400 * 1000 / 1500 = 933, using integer division.
		int w = SCREEN.width;
		int h = w * bitmap.getHeight() / bitmap.getWidth();
		if (h > frameView.getHeightFrameView() && frameView.getHeightFrameView() != 0) {
			h = frameView.getHeightFrameView();
			w = h * bitmap.getWidth() / bitmap.getHeight();
		}
		rlViewPhotoMain.getLayoutParams().width = w;
		rlViewPhotoMain.getLayoutParams().height = h;
		stickerView.getLayoutParams().width = w;
		stickerView.getLayoutParams().height = h;

		resizeLayoutZoom(w, h);
		resizeStickerContainer(w, h);
		resizeBackgroundCollage(w, h);

		// The fitted size becomes the overlay target that resizeFilter uses in frame mode.
		widthFilterTarget = w;
		heightFilterTarget = h;
		resizeFilter();
		managerCollage.onLayoutChange(w, h);
	}

	private void loadMainPhoto() {

		// Touch-down on the photo closes the open panels only after initViews has created
		// toolsSticker. onZoomLayoutScale keeps the sticker layer in step with the photo zoom.
		layoutZoom.setListener(new OnZoomLayoutListener() {
			@Override
			public void onScale(float x) {
				L.d(TAG, "SCALE FACTOR X: " + x);
			}

			@Override
			public void onZoomLayoutScale(float x) {
				stickerView.setZoomLayoutScale(x);
			}

			@Override
			public void onTouchDown() {
				collageBeauty.hideFocusSticker();
				if (borderLayout != null) borderLayout.setVisibleBorder(View.GONE);
				if (toolsSticker != null) {
					onTouchDownMain();
				}
			}

			@Override
			public void onTouchUp() {
			}

			@Override
			public void onScaleFinished(float x) {
				dx = layoutZoom.getPrevDx();
				dy = layoutZoom.getPrevDy();
				scale = x;
			}
		});

		loadPhotoFromFile(pathFileEditor, false);
	}

	private void setOnZoomEnable(boolean isEnable) {
		layoutZoom.setEnableTouch(isEnable);
	}

	/**
	 * Starts false and is set true only in hideAllTabPhotoEditor when continueWith is CROWN,
	 * TATTOO or STICKER. Until then, hideAllTabPhotoEditor only hides the focused sticker and the
	 * border panel.
	 */
	private boolean isShowTutorial = false;

	/**
	 * isTouchDown is set before calling onBackPressed, so a touch on the photo closes whatever
	 * panel is open but never asks to leave the editor.
	 */
	private void onTouchDownMain() {
		hideAllTabPhotoEditor();
		toolsMasterBottom.clearColorSelect();
		showStickerTools(false);
		showMainPhotoTools(true);
		showAlphaForSticker(false);
		photoEditorUpdate.updateColorItem();
		hideToolStickerText();
		showAlphaForSticker(false);
		isTouchDown = true;
		isCollageClick = false;
		if (borderLayout != null) borderLayout.setVisibleBorder(View.GONE);
		onBackPressed();
	}

	private void hideViewAllTab() {
		// Hides every child of the tab container and refreshes tab colors after each one.
		int count = layoutAllTabPhotoEditor.getChildCount();

		for (int i = 0; i < count; i++) {
			View view = layoutAllTabPhotoEditor.getChildAt(i);

			if (view != null) {
				view.setVisibility(View.GONE);
				photoEditorUpdate.updateColorItem();
			}
		}
	}

	public void hideAllTabPhotoEditor() {
		collageBeauty.hideFocusSticker();
		if (borderLayout != null) borderLayout.setVisibleBorder(View.GONE);
		// Only after isShowTutorial is set does this close the sticker library, the frame list,
		// the layout and background lists and every tab child.
		if (isShowTutorial) {
			isCollageClick = false;
			if (layoutAllTabPhotoEditor == null) {
				return;
			}

			int count = layoutAllTabPhotoEditor.getChildCount();
			if (findViewById(R.id.icSticker).getVisibility() == View.VISIBLE) {
				findViewById(R.id.icSticker).setVisibility(View.GONE);
				photoEditorUpdate.updateColorItem();
			}

			icListFrameReskin.setVisibility(View.GONE);

			if (listLayout != null) {
				listLayout.setVisibleLayout(View.GONE);
			}

			if (listBackground != null) {
				listBackground.setVisibleLayout(View.GONE);
			}

			for (int i = 0; i < count; i++) {
				View view = layoutAllTabPhotoEditor.getChildAt(i);

				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
		} else {
			if (continueWith == ContinueWith.CROWN.getValue()
					|| continueWith == ContinueWith.TATTOO.getValue()
					|| continueWith == ContinueWith.STICKER.getValue()) {
				isShowTutorial = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The font receiver from registerReloadEvents is removed, every tracked background task is
		// cancelled, and the overlay and layout lists are released before super.onDestroy.
		if (broadcast != null) {
			unregisterReceiver(broadcast); // stop listen event reload fonts
		}

		if (taskLoaderArrayList != null) {
			for (AsyncTaskLoader asyncTaskLoader : taskLoaderArrayList) {
				if (asyncTaskLoader != null) {
					asyncTaskLoader.cancel(true);
				}
			}
			taskLoaderArrayList.clear();
		}

		if (listOverlay != null) {
			listOverlay.onDestroy();
		}

		if (listLayout != null) {
			listLayout.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * Reacts to a single action and reloads the fonts of the text dialog, but only after the
	 * dialog has been created.
	 */
	private class FontsReload extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null) {
				if (intent.getAction().equals("BAZOOKA_ACTION_RELOAD_FONTS")) {
					if (dialogInputText != null) {
						dialogInputText.reloadListTabFont();
					}
				}
			}
		}
	}

	private void registerReloadEvents() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BAZOOKA_ACTION_RELOAD_FONTS");

		broadcast = new FontsReload();
		registerReceiver(broadcast, intentFilter);
	}

	public boolean isFilterShow() {
		// False until initViews creates the overlay list.
		if (listOverlay == null) {
			return false;
		} else {
			return listOverlay.isShowFilter();
		}
	}

	private void downloadResource(String url, final Download type) {
		// The flag is cleared before the request, and both the success and failure paths set it
		// again. The bitmap goes to the overlay, the background or the frame according to type,
		// and a failure shows the network dialog on the UI thread.
		isDownloadResourceDone = false;
		executeDownload(url, new OnLoadImageFromURL() {
			@Override
			public void onStart(String url) {
				UtilLib.getInstance().showLoadingProgress(PhotoEditorActivity.this);
			}

			@Override
			public void onCompleted(Bitmap bitmap) {
				if (type == Download.FILTER) {
					loadFilter(bitmap);
					Log.d("downloadResource", "downloadResource");
				} else if (type == Download.BACKGROUND) {
					setCollageBackgroundPhoto(bitmap, false);
				} else if (type == Download.FRAME) {
					changePhotoFrame(bitmap);
				}
				UtilLib.getInstance().hideLoadingDownload();
				isDownloadResourceDone = true;
			}

			@Override
			public void onFail() {
				UtilLib.getInstance().hideLoadingDownload();
				isDownloadResourceDone = true;
				UtilLib.getInstance().handlerDoWork(new IHandler() {
					@Override
					public void doWork() {
						CommonDialog.netWorkNotConnect(PhotoEditorActivity.this);
					}
				});
			}

			@Override
			public void onDownloadProgress(int progress) {

				UtilLib.getInstance().updateDialogProgress(progress);
			}
		}, type);
	}

	private void loadFilter(Bitmap bitmap) {
		// The downloaded overlay is stored in the list, fitted by resizeFilter, then shown.
		if (listOverlay != null) {
			listOverlay.setCurrentPhotoFilter(bitmap);
		}

		photoFilter.setImageBitmap(bitmap);

		resizeFilter();
		try {
			showPhotoFilter(true);
		} catch (OutOfMemoryError outOfMemoryError) {
			outOfMemoryError.printStackTrace();
		}
	}

	public void showPhotoFilter(boolean isHidden) throws OutOfMemoryError {
		// With isHidden true the overlay is only made visible. With false, the list's mask, or a
		// default drawable, is scaled to the photo size in editor mode and to the zoom layout size
		// in the other modes.
		if (photoFilter == null || isHidden) {
			isSave = false;
			if (photoFilter != null) {
				photoFilter.setVisibility(View.VISIBLE);
			}
			return;
		}
		if (listOverlay == null) {
			isSave = false;
			photoFilter.setVisibility(View.VISIBLE);
			return;
		}
		Bitmap bitmapSrc = listOverlay.getMaskBitmap();

		if (bitmapSrc == null) {
			bitmapSrc = BitmapFactory.decodeResource(this.getResources(), R.drawable.mylibsutil_bg_null);
		}

		Bitmap bitmapDest;
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR && currentPhotoBitmap != null) {
			bitmapDest = Bitmap.createScaledBitmap(bitmapSrc, currentPhotoBitmap.getWidth(), currentPhotoBitmap.getHeight(), true);
		} else {
			bitmapDest = Bitmap.createScaledBitmap(bitmapSrc, layoutZoom.getLayoutParams().width, layoutZoom.getLayoutParams().height, true);
		}


		photoFilter.setImageBitmap(bitmapDest);
		photoFilter.setVisibility(View.VISIBLE);

	}

	private void executeDownload(String url, final OnLoadImageFromURL onLoadListener, Download type) {
		// A cancelled load starts the same download again with the same type.
		onLoadListener.onStart(url);
		MyImageLoader.download(this, url, new FakeImageSimpleImageLoadingListener(MyImageLoader.getSingleFakeImage(this, url)) {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				onLoadListener.onFail();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				onLoadListener.onCompleted(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				downloadResource(imageUri, type);
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(final String imageUri, View view, int current, int total) {
				// Progress is a whole percentage: 512 of 2048 bytes gives 25.
				onLoadListener.onDownloadProgress((int) ((((float) current / total) * 100)));
			}
		});
	}

	private void goSaveScreen(String pathFile) {
		// The save screen receives the saved path, and this editor finishes so that back does not
		// return to it.
		isSave = true;
		Intent intent = new Intent(this, SaveBeautyActivity.class);
		intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", pathFile);
		startActivity(intent);
		finish();
	}

	private void goCropPhotoScreen() {
	}

	private final int CODE_REQUEST_EMOJI_EDITOR = 1010;
	/**
	 * Holds stickers added from the media or remove-background tabs, so later touches can
	 * highlight the tab each came from.
	 */
	private final ArrayList<Sticker> arrStickerMedia = new ArrayList<>();
	/**
	 * count and maxItemCollage cycle the collage cache file index from 0 to 9; see nextSavePhoto.
	 */
	int count = 0;
	int maxItemCollage = 10;

	/**
	 * Time-based prefix set once per activity instance, so collage cache files from different
	 * sessions do not share names.
	 */
	String fileNameCacheForCollage = "" + System.currentTimeMillis();

	@Override
	public void onItemImageSelect(CollageItemContainer view, int position) {
		// The selected cell's path, position and bitmap are recorded for the filter, adjust, crop
		// and pick-result handlers, and the collage detail bar opens.
		pathFilePhoto = view.getPathFile();
		positionCollage = position;
		Log.d("AAAAAAAAAAAAS", "positionCollage=" + positionCollage);
		bitmapCollage = view.getBitmapCollage();
		llViewEditCollage.setVisibility(View.VISIBLE);
		collageBeauty.hideRootSticker();
	}

	private int positionCollage = 0;

	@Override
	public synchronized void OnFlipV() {
		isSave = false;
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR || typePhotoNeedEdit == TypePhotoEditor.PHOTO_CREATIVE_FRAME) {
			setBitmapTransform(BitmapTransform.FLIP_V);
		} else {
			managerCollage.flipV();
		}
	}

	@Override
	public synchronized void OnFlipH() {
		isSave = false;
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR || typePhotoNeedEdit == TypePhotoEditor.PHOTO_CREATIVE_FRAME) {
			setBitmapTransform(BitmapTransform.FLIP_H);
		} else {
			managerCollage.flipH();
		}
	}

	@Override
	public synchronized void OnRotate360(int action) {
		isSave = false;
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
			setBitmapTransform(BitmapTransform.ROTATE);
		}
	}

	@Override
	public synchronized void OnShowHideLayoutToolsBottom(int visibility) {
		L.d(TAG, " ======>> OnShowHideLayoutToolsBottom: " + visibility);
		// When the bottom tools close in collage mode, the selected cell is cleared and its mask
		// hidden.
		if (visibility == View.GONE) {
			if (managerCollage != null && typePhotoNeedEdit == TypePhotoEditor.PHOTO_COLLAGE) {
				managerCollage.showHideLayoutMaskBlack(false);
				managerCollage.setCollageItemContainerIsSelected(null);
			}
			showToolOnTop(!toolsSticker.isShow());
		} else {
			showToolOnTop(false);
		}
	}

	private void setBitmapTransform(final BitmapTransform transform) {
		// In creative-frame mode the collage bitmap is the one transformed. A zoomed view is reset
		// first, and the copy and transform run in the background.
		if (bitmapCollage != null
				&& typePhotoNeedEdit == TypePhotoEditor.PHOTO_CREATIVE_FRAME) {
			currentPhotoBitmap = bitmapCollage;
		}

		if (currentPhotoBitmap == null) {
			return;
		}
		isBitmapPhotoMainChanged = true;
		if (scale > 1) {
			unScalePhotoMain();
			scale = 0;
		}

		UtilLib.getInstance().doBackGround(new IDoBackGround() {
			private Bitmap newBm;

			@Override
			public void onDoBackGround(boolean isBackground) {
				// The transform works on a mutable copy. ROTATE turns by 90 degrees, so a
				// 4000x3000 photo becomes 3000x4000 with a ratio of 0.75; a flip scales one axis
				// by -1.
				Bitmap bitmap = currentPhotoBitmap.copy(currentPhotoBitmap.getConfig(), true);
				Matrix matrix = new Matrix();

				switch (transform) {
					case ROTATE:
						matrix.setRotate(90);
						break;

					case FLIP_H:
						matrix.postScale(-1, 1);
						break;

					case FLIP_V:
						matrix.postScale(1, -1);
						break;
				}
				if (bitmap != null) {
					newBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			}

			@Override
			public void onCompleted() {
				isCrop = false;
				// The new bitmap replaces the current photo, and the ratio is updated before it is
				// shown.
				currentPhotoBitmap = newBm;
				photoMain.setRatio((float) currentPhotoBitmap.getWidth() / currentPhotoBitmap.getHeight());
				photoMain.setImageBitmap(currentPhotoBitmap);
				hideAllTabPhotoEditor();
				if (toolsMasterBottom != null) {
					toolsMasterBottom.clearColorSelect();
				}
				showStickerBar(false);
			}
		}, new IGetAsyncTaskLoader() {
			@Override
			public void OnAsyncCallBackReady(AsyncTaskLoader asyncCallBack) {
				taskLoaderArrayList.add(asyncCallBack);
			}
		});
	}

	@Override
	public void OnApplyToolsSticker() {
		// In editor mode the stickers are flattened into the photo in the background and the
		// overlay is shown again. The other modes only turn off the sticker handles.
		if (typePhotoNeedEdit == TypePhotoEditor.PHOTO_EDITOR) {
			UtilLib.getInstance().handlerDoWork(new IHandler() {
				@Override
				public void doWork() {
					UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
					UtilLib.getInstance().doBackGround(new IDoBackGround() {
						@Override
						public void onDoBackGround(boolean isBackground) {

							saveStickerToPhoto();
						}

						@Override
						public void onCompleted() {
							showPhotoFilter(true);
							UtilLib.getInstance().hideLoading();
						}
					}, new IGetAsyncTaskLoader() {
						@Override
						public void OnAsyncCallBackReady(AsyncTaskLoader asyncCallBack) {
							taskLoaderArrayList.add(asyncCallBack);
						}
					});
				}
			});
			unScalePhotoMain();
		} else {
			showStickerTools(false);
		}
	}

	@Override
	public void OnCancelToolsSticker() {
		showStickerTools(false);
	}

	public void nextPortrait(String pathFile) {

	}

	@Override
	public void OnItemFilterClick(int index) {
		// Ignored while a download is running; otherwise the overlay URL is built with the index
		// in its file name and downloaded as a FILTER.
		if (!isDownloadResourceDone) {
			return;
		}

		String filter = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/filter%2Ffilter_" + index + ".png?alt=media&token=YOUR_FILTER_DOWNLOAD_TOKEN";

		downloadResource(filter, Download.FILTER);

		Log.d("OnItemFilterClick", "OnItemFilterClick");
	}
}
