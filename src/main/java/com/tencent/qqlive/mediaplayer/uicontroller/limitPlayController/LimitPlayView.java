/*
 * Overlay shown when a video's free viewing is limited. It holds a centred banner with a play or
 * replay button over a bar that leads to the full app, plus a top bar with a back button. The
 * bar's text, colour and click action follow bannerState, which updateInstallState derives from
 * whether the app package is installed and whether its APK file sits in the Download folder.
 * buildLayout rebuilds the banner; it is reached from onMeasure when a pending check finds a new
 * state, from handler message 1 after a size change, and from a bar click. A download runs on a
 * worker thread that sends progress as message 7 and, when done, sets pendingRefresh and requests
 * a layout so the next measure rebuilds for the result.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.uicontroller.ApkDownloader;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;
import com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController.view.ILimitPlayView;

import java.io.File;

public class LimitPlayView extends FrameLayout implements ILimitPlayView {

	private UIControllerListener listener;
	/**
	 * Set by the constructor and after a download. While it is set, onMeasure keeps re-reading the
	 * install state, and it is cleared only once the state has changed and the banner has been
	 * rebuilt.
	 */
	private boolean pendingRefresh;
	/**
	 * Set after the installer is started. Each measure pass then checks whether the package is
	 * installed, and the flag stays set until it is.
	 */
	private boolean pendingInstallCheck;

	private LinearLayout bannerLayout;
	/**
	 * Trial length in seconds, taken from the video info's duration. It stays 0 without a listener
	 * or video info, which gives the no-trial text.
	 */
	private int durationSeconds;
	/**
	 * Chooses the replay icon and text instead of the play ones. It is assigned from a boolean in
	 * the constructor, so it is not null when unboxed.
	 */
	private Boolean isReplay;
	private Context context;
	private LinearLayout topBar;
	private ImageView backIcon;
	private LinearLayout infoLayout;
	private TextView progressText;
	private ProgressBar progressBar;
	private LinearLayout.LayoutParams childParams;

	@SuppressLint("HandlerLeak")
	private Handler uiHandler;

	/**
	 * Mirrors whether the orientation is not 1, so onSizeChanged calls the listener only when that
	 * changes.
	 */
	private boolean fullScreen;

	public enum BannarState {
		NODOWNLOAD, DOWNLOADING, DOWNLOADED, INSTALLED
	}

	/**
	 * Starts as null, so the first comparison in onMeasure always finds a change and builds the
	 * banner.
	 */
	private BannarState bannerState;

	private BannarState lastBannerState; // 用于比较

	/**
	 * Returns 15 dip when Utils.getOrientation gives 1 and 20 dip otherwise; every text in the
	 * banner uses it.
	 */
	private int getTextSize() {
		int w = Utils.getOrientation(context);
		if (w == 1) {
			return 15;
		} else {
			return 20;
		}
	}

	View.OnClickListener playClickListener;
	View.OnClickListener infoClickListener;

	View.OnClickListener backClickListener;

	private void buildLayout() {
		// Both the banner and the top bar are removed before being recreated, so repeated calls
		// replace the views instead of stacking copies.
		removeView(bannerLayout);
		bannerLayout = new LinearLayout(this.context);
		bannerLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout playLayout = new LinearLayout(this.context);
		playLayout.setOrientation(LinearLayout.HORIZONTAL);
		playLayout.setGravity(Gravity.CENTER);
		GradientDrawable playDrawable = new GradientDrawable();
		playDrawable.setCornerRadius((int) (50 * Utils.density));
		playDrawable.setColor(Color.rgb(34, 35, 36));
		// Alpha 0.95 * 255 truncates to 242; every rounded background below uses the same value.
		playDrawable.setAlpha((int) (0.95 * 255));
		playLayout.setBackgroundDrawable(playDrawable);

		ImageView playIcon = new ImageView(this.context);
		// Icons load at two thirds of the density when the orientation is not 1 and at half of it
		// when it is 1.
		if (isReplay) {
			if (Utils.getOrientation(this.context) != 1) {
				playIcon.setImageDrawable(Utils.loadDrawable("icon_replay.png",
						Utils.DIRECTORY.RECOMMOND, this.context, 2 * Utils.density / 3));
			} else {
				playIcon.setImageDrawable(Utils.loadDrawable("icon_replay.png",
						Utils.DIRECTORY.RECOMMOND, this.context, Utils.density / 2));
			}
		} else {
			if (Utils.getOrientation(this.context) != 1) {
				playIcon.setImageDrawable(Utils.loadDrawable("icon_play.png",
						Utils.DIRECTORY.RECOMMOND, this.context, 2 * Utils.density / 3));
			} else {
				playIcon.setImageDrawable(Utils.loadDrawable("icon_play.png",
						Utils.DIRECTORY.RECOMMOND, this.context, Utils.density / 2));
			}
		}

		TextView playText = new TextView(this.context);
		if (isReplay) {
			playText.setText("重新播放");
		} else {
			// Splits the trial length into minutes and seconds and names only the non-zero parts.
			// 125 gives 2 and 5, so 试看2分5秒; 120 gives 试看2分; 45 gives 试看45秒; 0 keeps the no-trial
			// text.
			int minute = durationSeconds / 60;
			int second = durationSeconds % 60;
			String text = "暂不支持试看";
			if (minute == 0 && second != 0) {
				text = String.format("试看%d秒", second);
			} else if (minute != 0 && second == 0) {
				text = String.format("试看%d分", minute);
			} else if (minute != 0 && second != 0) {
				text = String.format("试看%d分%d秒", minute, second);
			}

			playText.setText(text);
		}
		playText.setTextColor(Color.WHITE);
		playText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());
		playText.setGravity(Gravity.CENTER);
		childParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		childParams.gravity = Gravity.CENTER;
		playLayout.addView(playIcon, childParams);
		playLayout.addView(playText, childParams);

		// The play row and the bar each get weight 0.45 and the empty text between them 0.10,
		// sharing the banner's fixed height.
		childParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.45);
		childParams.gravity = Gravity.CENTER_HORIZONTAL;
		
		playLayout.setOnClickListener(playClickListener);
		bannerLayout.addView(playLayout, childParams);

		childParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.10);
		TextView topInfoText2 = new TextView(this.context);
		bannerLayout.addView(topInfoText2, childParams);

		// 底部下条

		infoLayout = new LinearLayout(context);
		infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// While downloading, the bar holds a progress label and a progress bar. progressText and
		// progressBar are the fields that message 7 updates, so this branch must have run before
		// progress messages arrive.
		if (bannerState == BannarState.DOWNLOADING) {

			infoLayout.setOrientation(LinearLayout.VERTICAL);
			infoLayout.setGravity(Gravity.CENTER_VERTICAL);

			LinearLayout progressTextLayout = new LinearLayout(context);
			progressTextLayout.setOrientation(LinearLayout.HORIZONTAL);
			TextView text2 = new TextView(context);
			text2.setText("下载中...");
			text2.setTextColor(Color.WHITE);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());

			progressText = new TextView(context);
			progressText.setText("00%");
			progressText.setTextColor(Color.WHITE);
			progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize());
			progressTextLayout.addView(text2);
			progressTextLayout.addView(progressText);

			progressBar = new ProgressBar(context, null,
					android.R.attr.progressBarStyleHorizontal);
			progressBar.setIndeterminate(false);
			progressBar.setBackgroundDrawable(Utils.loadDrawable("progress_bg.9.png",
					Utils.DIRECTORY.RECOMMOND, context, Utils.density));
			progressBar.setMax(100);
			progressBar.setProgress(0);
			progressBar.setMinimumHeight(1);

			// Replaces each layer of the stock horizontal progress drawable, matched by layer id,
			// with the loaded images. The bar keeps its layer structure but gets the custom look.
			LayerDrawable layerDrawable = ((LayerDrawable) (progressBar
					.getProgressDrawable()));
			Drawable newProgressDrawable[] = new Drawable[layerDrawable
					.getNumberOfLayers()];
			for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
				int id = layerDrawable.getId(i);
				switch (id) {
				case android.R.id.background:
					newProgressDrawable[i] = Utils
							.loadDrawable("setting_bright_seekbar_background_1.9.png",
									Utils.DIRECTORY.COMMON, context,
									3 * Utils.density / 2);
					break;

				case android.R.id.secondaryProgress:
					newProgressDrawable[i] = Utils.loadDrawable(
							"setting_bright_seekbar_background_1.9.png",
							Utils.DIRECTORY.COMMON, context, 3 * Utils.density / 2);
					break;

				case android.R.id.progress:
					Drawable clip = layerDrawable.getDrawable(i);
					Drawable progress = Utils.loadDrawable(
							"setting_bright_seekbar_progress.9.png",
							Utils.DIRECTORY.COMMON, context, 3 * Utils.density / 2);
					// The progress image is wrapped in a left-anchored horizontal ClipDrawable, so
					// the drawable level reveals it from the left as progress grows. The old
					// layer's level is copied so the current progress shows at once.
					ClipDrawable clipdrawable = new ClipDrawable(progress,
							Gravity.LEFT, ClipDrawable.HORIZONTAL);
					clipdrawable.setLevel(clip.getLevel());
					newProgressDrawable[i] = clipdrawable;
					break;
				}
			}

			LayerDrawable newLayerDrawable = new LayerDrawable(
					newProgressDrawable);
			progressBar.setProgressDrawable(newLayerDrawable);

			childParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			childParams.gravity = Gravity.CENTER;
			childParams.bottomMargin = (int) (2 * Utils.density);
			infoLayout.addView(progressTextLayout, childParams);

			// Height 8 is in pixels, unlike the margins, which are scaled by density.
			childParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 8);
			childParams.gravity = Gravity.CENTER;
			childParams.leftMargin = (int) (30 * Utils.density);
			childParams.rightMargin = (int) (30 * Utils.density);
			childParams.topMargin = (int) (2 * Utils.density);
			infoLayout.addView(progressBar, childParams);

			GradientDrawable infoLayoutDrawable = new GradientDrawable();
			infoLayoutDrawable.setCornerRadius((int) (50 * Utils.density));
			infoLayoutDrawable.setColor(Color.rgb(255, 112, 0));
			infoLayoutDrawable.setAlpha((int) (0.95 * 255));
			infoLayout.setBackgroundDrawable(infoLayoutDrawable);
		} else {
			String liveString = "观看";
			// Built from the video info's total rather than its duration, with the same minute and
			// second split: a total of 90 gives 看1分30秒. Without a listener, without video info or
			// with a zero total it stays 观看.
			if (listener != null && listener.getVideoInfoUI() != null
					&& listener.getVideoInfoUI().getTotal() != 0) {
				int minute = listener.getVideoInfoUI().getTotal() / 60;
				int second = listener.getVideoInfoUI().getTotal() % 60;
				if (minute == 0 && second != 0) {
					liveString = String.format("看%d秒", second);
				} else if (minute != 0 && second == 0) {
					liveString = String.format("看%d分", minute);
				} else if (minute != 0 && second != 0) {
					liveString = String.format("看%d分%d秒", minute, second);
				}
			}

			String watchText;

			if (bannerState == BannarState.DOWNLOADED) {
				// Each remaining state picks a text and a background colour: downloaded is blue,
				// installed is green, and not downloaded is orange like the downloading bar. In
				// orientation 1 the text leaves out the viewing length, and a max count of 8
				// replaces it in any orientation.
				watchText = Utils.getOrientation(this.context) == 1 ? "观看完整版，安装腾讯视频"
						: (liveString + "完整版，安装腾讯视频");

				if (listener != null
						&& listener.getVideoInfoUI() != null
						&& listener.getVideoInfoUI().getMaxCount() == 8) {
					watchText = "安装腾讯视频，会员专享完整版";
				}

				GradientDrawable watchingTextDrawable = new GradientDrawable();
				watchingTextDrawable.setCornerRadius((int) (50 * Utils.density));
				watchingTextDrawable.setColor(Color.rgb(80, 177, 233));
				watchingTextDrawable.setAlpha((int) (0.95 * 255));
				infoLayout.setBackgroundDrawable(watchingTextDrawable);

			} else if (bannerState == BannarState.INSTALLED) {
				watchText = Utils.getOrientation(this.context) == 1 ? "观看完整版，打开腾讯视频"
						: (liveString + "完整版，打开腾讯视频");

				if (listener != null
						&& listener.getVideoInfoUI() != null
						&& listener.getVideoInfoUI().getMaxCount() == 8) {
					watchText = "打开腾讯视频，会员专享完整版";
				}

				GradientDrawable watchingTextDrawable = new GradientDrawable();
				watchingTextDrawable.setCornerRadius((int) (50 * Utils.density));
				watchingTextDrawable.setColor(Color.rgb(90, 186, 74));

				watchingTextDrawable.setAlpha((int) (0.95 * 255));
				infoLayout.setBackgroundDrawable(watchingTextDrawable);
			} else {
				watchText = Utils.getOrientation(this.context) == 1 ? "观看完整版，下载腾讯视频"
						: (liveString + "完整版，下载腾讯视频");

				if (listener != null
						&& listener.getVideoInfoUI() != null
						&& listener.getVideoInfoUI().getMaxCount() == 8) {
					watchText = "下载腾讯视频，会员专享完整版";
				}
				
				GradientDrawable watchingTextDrawable = new GradientDrawable();
				watchingTextDrawable.setCornerRadius((int) (50 * Utils.density));
				watchingTextDrawable.setColor(Color.rgb(255, 112, 0));

				watchingTextDrawable.setAlpha((int) (0.95 * 255));
				infoLayout.setBackgroundDrawable(watchingTextDrawable);
			}

			TextView watchingText = new TextView(this.context);
			watchingText.setGravity(Gravity.CENTER);
			watchingText.setText(watchText);
			watchingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					getTextSize());
			watchingText.setTextColor(Color.WHITE);

			childParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			childParams.gravity = Gravity.CENTER;
			infoLayout.addView(watchingText, childParams);
		}

		childParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.45);
		childParams.gravity = Gravity.CENTER;
		bannerLayout.addView(infoLayout, childParams);
		infoLayout.setOnClickListener(infoClickListener);
		// The banner is 250 by 100 density-scaled units when the orientation is 1 and 350 by 130
		// otherwise, centred in the overlay.
		LayoutParams bannerParams = new LayoutParams(
				(int) ((Utils.getOrientation(context) == 1 ? 250f : 350f) * Utils.density),
				(int) ((Utils.getOrientation(context) == 1 ? 100f : 130f) * Utils.density));
		bannerParams.gravity = Gravity.CENTER;
		addView(bannerLayout, bannerParams);

		// 顶部Bar
		removeView(topBar);
		topBar = new LinearLayout(context);
		topBar.setGravity(Gravity.TOP);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		topBar.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams topBarParams;
		backIcon = new ImageView(context);
		backIcon.setPadding((int) (16 * Utils.density), 0, 0, 0);
		backIcon.setImageDrawable(Utils.loadDrawable("ic_back_bg_player.png",
				Utils.DIRECTORY.COMMON, context, Utils.density / 2));
		LinearLayout.LayoutParams backIconParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		backIcon.setScaleType(ImageView.ScaleType.CENTER);
		topBar.addView(backIcon, backIconParams);

		backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(backClickListener);

		topBarParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (int) ((Utils
						.getOrientation(context) == 1 ? 40f : 52f) * Utils.density));
		topBarParams.gravity = Gravity.TOP;
		addView(topBar, topBarParams);

		// The top bar with its back button is hidden when the orientation is 1, the same case in
		// which fullScreen is false.
		if (Utils.getOrientation(context) == 1) {
			topBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Syncs fullScreen with the new orientation and tells the listener only on a change,
		// leaving or entering full screen.
		if (Utils.getOrientation(context) == 1 && fullScreen && listener != null) {
			fullScreen = false;
			listener.exitFullScreen();
		} else if (Utils.getOrientation(context) != 1 && !fullScreen && listener != null) {
			fullScreen = true;
			listener.fullScreenOnClick();
		}
		// The rebuild goes through the main-thread handler as message 1. It runs after this
		// callback returns, with sizes and texts picked for the new orientation.
		uiHandler.sendEmptyMessage(1);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Once the installer has been started, each measure checks for the package. When the
		// package is found, the downloaded APK is deleted and the banner is rebuilt for the
		// installed state.
		if (pendingInstallCheck) {
			updateInstallState();
			if (bannerState == BannarState.INSTALLED) {
				pendingInstallCheck = false;

				File file = new File(Environment.getExternalStorageDirectory()
						+ "/Download/TencentVideo.apk");
				if (file.exists()) {
					file.delete();
				}
				buildLayout();
			}
		}
		if (pendingRefresh) {
			// Remembers the previous state so that a rebuild happens only when updateInstallState
			// returns a different one; pendingRefresh stays set until then.
			lastBannerState = bannerState;
			updateInstallState();
			if (lastBannerState != bannerState) {
				buildLayout();
				pendingRefresh = false;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Sets bannerState from the device. An installed package wins over a file; otherwise an
	 * existing APK file means downloaded, and no file means not downloaded. It never yields
	 * DOWNLOADING, so a call made during a download replaces that state.
	 */
	private void updateInstallState() {
		// 判断存不存在
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo("com.tencent.qqlive", 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package throws NameNotFoundException, which is printed and leaves
			// packageInfo null, the not-installed case.
			e.printStackTrace();
		}
		if (packageInfo != null) {
			bannerState = BannarState.INSTALLED;
			return;
		}

		String filename = Environment.getExternalStorageDirectory()
				+ "/Download/TencentVideo.apk";
		File file = new File(filename);
		if (file.exists()) {
			bannerState = BannarState.DOWNLOADED;
		} else {
			bannerState = BannarState.NODOWNLOAD;
		}
	}

	@Override
	public void addToParent(ViewGroup mainLayout) {
		mainLayout.addView(this);
	}

	@Override
	public void removeFromParent(ViewGroup mainLayout) {
		mainLayout.removeView(this);
	}

	/**
	 * The banner is built at the first measure pass. The play button takes the overlay away; the
	 * bar downloads the full app (progress from ApkDownloader's message 7), then installs it, then
	 * opens it; the back button leaves full screen.
	 */
	public LimitPlayView(Context context, final UIControllerListener listener, boolean isReplay) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.isReplay = isReplay;
		if (listener != null && listener.getVideoInfoUI() != null) {
			durationSeconds = listener.getVideoInfoUI().getDuration();
		}
		// Orientation 1 is taken as not full screen, the same rule onSizeChanged applies.
		fullScreen = Utils.getOrientation(context) != 1;
		// Makes the first onMeasure read the install state and build the banner.
		pendingRefresh = true;
		uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message 1 rebuilds the whole banner. Message 7 carries a percentage in arg1,
				// formatted with two digits so that 5 shows 05%, and is ignored unless the bar is
				// in its downloading form.
				if (msg.what == 1) {
					buildLayout();
				} else if (msg.what == 7 && bannerState == BannarState.DOWNLOADING) {
					progressText.setText(String.format("%02d%%", msg.arg1));
					progressBar.setProgress(msg.arg1);
				}
			}
		};
		playClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playing removes the overlay from its current parent, uncovering the player.
				removeFromParent((ViewGroup) getParent());
			}
		};
		backClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.exitFullScreen();
			}
		};
		infoClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				File apk = new File(Environment.getExternalStorageDirectory() + "/Download/TencentVideo.apk");
				// A bar click advances by state. Not downloaded rebuilds into the downloading form
				// before starting the download, downloaded opens the package installer, and
				// installed launches the app; a click while downloading does nothing.
				if (bannerState == BannarState.NODOWNLOAD) {
					bannerState = BannarState.DOWNLOADING;
					buildLayout();
					downloadApk(apk);
				} else if (bannerState == BannarState.DOWNLOADED) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The APK is exposed through a FileProvider whose authority is this app's
					// package name plus .tvkFileProvider, with read permission granted to the
					// installer. NEW_TASK is added because the context need not be an activity.
					intent.setDataAndType(FileProvider.getUriForFile(LimitPlayView.this.context,
							LimitPlayView.this.context.getPackageName() + ".tvkFileProvider", apk),
							"application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					LimitPlayView.this.context.startActivity(intent);
					// The install outcome is not reported back here, so later measure passes poll
					// for the package.
					pendingInstallCheck = true;
				} else if (bannerState == BannarState.INSTALLED) {
					Intent launch = LimitPlayView.this.context.getPackageManager()
							.getLaunchIntentForPackage("com.tencent.qqlive");
					// getLaunchIntentForPackage returns null when the package has no launchable
					// entry, and then nothing happens.
					if (launch != null) {
						LimitPlayView.this.context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}
			}
		};
	}

	/**
	 * Downloads on its own thread; afterwards the banner follows the file (a part of one is
	 * deleted).
	 */
	private void downloadApk(final File apk) {
		new Thread("TVK_ApkDownloader") {
			@Override
			public void run() {
				// A download counts as successful only when ApkDownloader returns 0. It receives
				// uiHandler so that progress messages reach the main thread.
				final boolean ok = new ApkDownloader().download(context, UIconfig.apkUrl, uiHandler) == 0;
				// The result is handled on the main thread. After the file is dealt with,
				// pendingRefresh and requestLayout make the next measure switch from DOWNLOADING
				// to DOWNLOADED or NODOWNLOAD.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!ok) {
							apk.delete();
						}
						pendingRefresh = true;
						requestLayout();
					}
				});
			}
		}.start();
	}

}
