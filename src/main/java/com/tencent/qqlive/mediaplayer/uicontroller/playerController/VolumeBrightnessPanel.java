/*
 * Builds a floating control panel with two seek bars, both scaled to 0..1000. One sets the music
 * stream volume through AudioManager; the other sets screen brightness through the window
 * attributes and the system settings. The constructor reads the current volume, the maximum volume
 * and the brightness mode, then lays out icon, bar, icon rows inside a fixed-size container. Bar
 * releases, taps on the container and the two text buttons go through scheduleAutoHide, which
 * reposts message 8 on the supplied Handler five seconds out. Showing the panel, or calling
 * updateVolume while it is visible, re-reads the bars from the system.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.Utils;

public class VolumeBrightnessPanel extends LinearLayout {
	private LinearLayout container;
	private TextView cacheText;
	private TextView attentionText;
	private ImageView volumeUpIcon;
	private ImageView volumeDownIcon;
	private ImageView brightnessUpIcon;
	private ImageView brightnessDownIcon;
	private Context context;
	private SeekBar volumeSeekBar;
	private SeekBar brightnessSeekBar;

	/**
	 * Brightness mode as read from the system at construction; it stays 0 if the setting is
	 * missing. A value of 1 makes the brightness paths switch the system to manual mode before
	 * writing a level.
	 */
	private int brightnessMode;
	private int currentVolume;
	/**
	 * Maximum music stream volume, forced to 255 in the constructor when the system reports 0, so
	 * every progress computation that divides by it stays defined.
	 */
	private int maxVolume;
	private AudioManager audioManager;

	private Handler handler;
	private UIControllerListener listener;
	private UIconfig.a config;
	/**
	 * A tap anywhere on the container only restarts the auto-hide countdown.
	 */
	OnClickListener autoHideListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			scheduleAutoHide(8, 5000);
		}
	};
	/**
	 * Takes a 0..255 value. The window attribute is set before the system setting, so if the
	 * settings write throws SecurityException the current window still shows the new level; both
	 * seek bar paths catch that exception. Example: 127 gives screenBrightness 127/255, about
	 * 0.498.
	 */
	private void setBrightness(float brightness){
		Window window = ((Activity) context).getWindow();
		 WindowManager.LayoutParams lp = window.getAttributes();

		// In automatic mode (value 1) the system is switched to manual first, so the level written
		// below is the one the system uses.
		if(brightnessMode == 1){
			 Settings.System.putInt(context.getContentResolver(),
	                   Settings.System.SCREEN_BRIGHTNESS_MODE,
	                   Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
		lp.screenBrightness = brightness / 255.0f;
		window.setAttributes(lp);
		Settings.System.putInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, (int)brightness);
	}
	/**
	 * Removing queued copies first keeps at most one such message pending, so each interaction
	 * pushes the deadline out by the full delay instead of letting an earlier timer fire. With a
	 * null handler nothing is scheduled.
	 */
	private void scheduleAutoHide(int msg, long delay) {
		if (handler != null) {
			handler.removeMessages(msg);
			handler.sendEmptyMessageDelayed(msg, delay);
		}
	}
	/**
	 * Volume is applied only when a drag ends, not on each progress step.
	 */
	SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Converts 0..1000 progress back to a stream index with integer division, e.g.
			// progress 466 with maxVolume 15 gives 6990/1000 = 6. Flag 0 asks for no system volume
			// UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					seekBar.getProgress() * maxVolume / 1000, 0);
			volumeDownIcon.setBackgroundDrawable(Utils.a(
					"control_icon_voice_down.png", Utils.DIRECTORY.CONTROLLERBASE,
					context, Utils.c / 2.0f));
			scheduleAutoHide(8, 5000);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}
	};

	/**
	 * Unlike volume, brightness is applied live on every progress change and again on release.
	 */
	SeekBar.OnSeekBarChangeListener brightnessSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			try{
				// The inner test compares the mode with the platform constant for automatic mode,
				// which is also 1, so both conditions select the same case.
				if(brightnessMode == 1){
					if(brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
						Settings.System.putInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					}
				}
				// Progress 0 becomes brightness 1 (window value 1/255, about 0.0039) rather than
				// 0; otherwise, e.g., progress 500 gives 500*255/1000 = 127.
				if(seekBar.getProgress()<1){
					setBrightness(1f);
				}else{
					setBrightness(seekBar.getProgress() * 255 / 1000);
				}
			}catch(SecurityException e){
				
			}
			// Auto-hide is rescheduled even when the brightness write was refused.
			scheduleAutoHide(8, 5000);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			try{
			if(seekBar.getProgress()<1){
				setBrightness(1f);
			}else{
				setBrightness(seekBar.getProgress() * 255 / 1000);
			}
			}catch(SecurityException e){
				
			}
		}
	};
	/**
	 * Returns the system brightness setting, normally 0..255, or 0 if it cannot be read.
	 */
	private int getScreenBrightness() {
		int value = 0;
		ContentResolver cr = context.getContentResolver();
		try {
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * A null handler disables auto-hide scheduling; a null config skips every visibility rule
	 * below, leaving the buttons and divider lines in their default state.
	 */
	public VolumeBrightnessPanel(Context context,
			UIControllerListener listener, Handler handler ,UIconfig.a config) {
		super(context);
		this.listener = listener;
		this.handler = handler;
		this.context = context;
		this.config = config;

		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
		try {
			brightnessMode = android.provider.Settings.System.getInt(this.context.getContentResolver(), "screen_brightness_mode");
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
		}

		container = new LinearLayout(this.context);
		container.setGravity(Gravity.RIGHT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setOnClickListener(autoHideListener);

		LinearLayout volumeLayout = new LinearLayout(this.context);
		volumeLayout.setGravity(Gravity.CENTER);
		volumeLayout.setOrientation(LinearLayout.HORIZONTAL);

		volumeDownIcon = new ImageView(this.context);
		volumeDownIcon.setBackgroundDrawable(Utils.a("control_icon_voice_down.png", Utils.DIRECTORY.CONTROLLERBASE, this.context, Utils.c / 2.0f));
		volumeUpIcon = new ImageView(this.context);
		volumeUpIcon.setBackgroundDrawable(Utils.a("control_icon_voice_up.png", Utils.DIRECTORY.CONTROLLERBASE, this.context, Utils.c / 2.0f));

		// Guards the divisions by maxVolume here, in updateVolume and in onVisibilityChanged
		// against a zero maximum.
		if (maxVolume == 0) {
			maxVolume = 255;
		}
		// Initial progress is scaled to 0..1000, e.g. volume 7 of 15 gives 7000/15 = 466.
		try {
			volumeSeekBar = createSeekBar(volumeSeekListener, currentVolume * 1000
					/ maxVolume);
		} catch (OutOfMemoryError e2) {
			// If building the volume bar runs out of memory, the constructor returns before
			// anything is added, leaving the panel empty.
			return;
		}
		LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp1.leftMargin = (int) (5f * Utils.c);
		lp1.rightMargin = (int) (5f * Utils.c);

		volumeLayout.addView(volumeDownIcon, lp1);
		// Weight 0.5 lets the bar take the space left between the two fixed-margin icons.
		LayoutParams newSeekBarLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 0.5f);
		volumeLayout.addView(volumeSeekBar, newSeekBarLayoutParams);
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp2.leftMargin = (int) (5f * Utils.c);
		lp2.rightMargin = (int) (5f * Utils.c);
		volumeLayout.addView(volumeUpIcon, lp2);

		// Each control row spans the container width at a fixed height of 54 scaled units.
		LayoutParams seekBarlp = new LayoutParams(
				LayoutParams.FILL_PARENT, (int) (54f * Utils.c));
		seekBarlp.leftMargin =(int)(5f*Utils.c);
		seekBarlp.rightMargin =(int)(5f*Utils.c);
		container.addView(volumeLayout, seekBarlp);

		TextView line1 = new TextView(this.context);
		LayoutParams lineLp1 = new LayoutParams( LayoutParams.FILL_PARENT, (int) (2 * Utils.c));
		line1.setBackgroundDrawable(Utils.a("control_line_heng.png",Utils.DIRECTORY.CONTROLLERBASE, this.context, Utils.c));
		lineLp1.leftMargin = (int) (15f * Utils.c);
		lineLp1.rightMargin = (int) (15f * Utils.c);

		/******************************* 亮度调节 *****************************************/
		
		LinearLayout brightnessLayout = new LinearLayout(this.context);
		brightnessLayout.setGravity(Gravity.CENTER);
		brightnessLayout.setOrientation(LinearLayout.HORIZONTAL);

		brightnessDownIcon = new ImageView(this.context);
		brightnessDownIcon.setBackgroundDrawable(Utils.a("control_icon_light_down.png", Utils.DIRECTORY.CONTROLLERBASE, this.context, Utils.c / 2.0f));
		brightnessUpIcon = new ImageView(this.context);
		brightnessUpIcon.setBackgroundDrawable(Utils.a("control_icon_light_up.png", Utils.DIRECTORY.CONTROLLERBASE, this.context, Utils.c / 2.0f));
		try {
			// Initial progress is scaled from 0..255 to 0..1000, e.g. 128 gives 128000/255 = 501.
			brightnessSeekBar = createSeekBar(brightnessSeekListener, (int)(getScreenBrightness()*1000/255));
		} catch (OutOfMemoryError e2) {
			
		}
		LayoutParams mlp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mlp1.leftMargin = (int) (5f * Utils.c);
		mlp1.rightMargin = (int) (5f * Utils.c);

		brightnessLayout.addView(brightnessDownIcon, mlp1);
		LayoutParams mnewSeekBarLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 0.5f);
		brightnessLayout.addView(brightnessSeekBar, mnewSeekBarLp);
		LayoutParams mlp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mlp2.leftMargin = (int) (5f * Utils.c);
		mlp2.rightMargin = (int) (5f * Utils.c);
		brightnessLayout.addView(brightnessUpIcon, mlp2);

		LayoutParams mseekBarlp = new LayoutParams(LayoutParams.FILL_PARENT, (int) (54f * Utils.c));
		mseekBarlp.leftMargin =(int)(5f*Utils.c);
		mseekBarlp.rightMargin =(int)(5f*Utils.c);
		container.addView(brightnessLayout, mseekBarlp);

		TextView mline1 = new TextView(this.context);
		LayoutParams mlineLp1 = new LayoutParams( LayoutParams.FILL_PARENT, (int) (2 * Utils.c));
		mline1.setBackgroundDrawable(Utils.a("control_line_heng.png",Utils.DIRECTORY.CONTROLLERBASE, this.context, Utils.c));
		mlineLp1.leftMargin = (int) (15f * Utils.c);
		mlineLp1.rightMargin = (int) (15f * Utils.c);

		LinearLayout bottomLayout = new LinearLayout(this.context);
		bottomLayout.setVisibility(INVISIBLE);
		bottomLayout.setGravity(Gravity.CENTER);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

		LayoutParams favLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0.4f);
		favLp.gravity = Gravity.CENTER;
		attentionText = new TextView(this.context);
		attentionText.setCompoundDrawablesWithIntrinsicBounds(
				null,
				Utils.a("control_icon_faverate.png",
						Utils.DIRECTORY.CONTROLLERBASE, this.context, Utils.c / 2.0f),	
						null, 
						null
						);
		attentionText.setText("关注");
		attentionText.setTextColor(Color.WHITE);
		attentionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
		attentionText.setGravity(Gravity.CENTER);
		// The click is forwarded, and auto-hide restarted, only when a listener was supplied.
		attentionText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!=null)
					{
						listener.UIClickResponse(UIconfig.RESPANSESTATE.ATTATION_CLICK);
						scheduleAutoHide(8, 5000);
					}
					
				}
		});
		bottomLayout.addView(attentionText,favLp);
		// The attention button is removed from layout and made unclickable unless config.f is
		// true.
		if(config!= null){
			if(!config.f){
				attentionText.setVisibility(GONE);
				attentionText.setOnClickListener(null);
			}
		}


		TextView barLine = new TextView(this.context);
		LayoutParams barLineLp = new LayoutParams((int) (2 * Utils.c),LayoutParams.FILL_PARENT);
		barLine.setBackgroundDrawable(Utils.a("control_line_shu.png",
				Utils.DIRECTORY.CONTROLLERBASE, this.context, Utils.c));
		barLineLp.topMargin = (int) (5 * Utils.c);
		barLineLp.bottomMargin = (int) (5 * Utils.c);
		bottomLayout.addView(barLine, barLineLp);

		// The vertical divider is hidden unless both config.f and config.g are true, which is the
		// only case where both buttons remain.
		if(config != null){
			if (!config.g || !config.f)
				barLine.setVisibility(GONE);	
		}

		LayoutParams cacheLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0.4f);
		cacheText = new TextView(this.context);
		cacheText.setCompoundDrawablesWithIntrinsicBounds(
				null,
				Utils.a("control_icon_cache_n.png", Utils.DIRECTORY.CONTROLLERBASE, this.context, Utils.c / 2.0f),
				null, 
				null
				);
		cacheText.setText("缓存");
		cacheText.setTextColor(Color.WHITE);
		cacheText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
		cacheText.setGravity(Gravity.CENTER);
		cacheLp.gravity = Gravity.CENTER;
		cacheText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!= null){
					listener.UIClickResponse(UIconfig.RESPANSESTATE.CACHE_CLICK);
					scheduleAutoHide(8, 5000);
				}
				
			}
		});
		bottomLayout.addView(cacheText, cacheLp);
		// The cache button is removed from layout and made unclickable unless config.g is true.
		if(config!= null){
			if (!config.g){
				cacheText.setVisibility(GONE);
				cacheText.setOnClickListener(null);
			}
		}

		LayoutParams bottomLp = new LayoutParams(LayoutParams.FILL_PARENT,(int) (80f * Utils.c));
		
		TextView line = new TextView(this.context);
		LayoutParams lineLp = new LayoutParams( LayoutParams.FILL_PARENT, (int) (2 * Utils.c));
		line.setBackgroundDrawable(Utils.a("control_line_heng.png",Utils.DIRECTORY.CONTROLLERBASE, this.context, Utils.c));
		lineLp.leftMargin = (int) (15f * Utils.c);
		lineLp.rightMargin = (int) (15f * Utils.c);		
		container.addView(line, lineLp);
		
		
		// The container has a fixed size of 300 by 200 scaled units, centred in this panel.
		LayoutParams pLp = new LayoutParams((int) (300f * Utils.c),(int) (200f * Utils.c));
		setGravity(Gravity.CENTER);
		container.setGravity(Gravity.CENTER);
		addView(container, pLp);
		// When both buttons are disabled the horizontal line becomes invisible but still takes its
		// space.
		if(config!=null){
			if (!config.g && !config.f){
				line.setVisibility(INVISIBLE);		
			}			
		}
		
	}


	/**
	 * Builds a styled seek bar with a range of 0..1000.
	 * 
	 * @param listener
	 *            listener attached to the seek bar
	 * @param progress
	 *            initial progress
	 * @return the new seek bar
	 */
	private SeekBar createSeekBar(SeekBar.OnSeekBarChangeListener listener,
			int progress) {
		SeekBar seekBar = new SeekBar(context);
		seekBar.setPadding((int) (10f * Utils.c), 0, (int) (10f * Utils.c), 0);
		seekBar.setMinimumHeight((int) (3f * Utils.c));
		seekBar.setIndeterminate(false);
		// Rebuilds the default progress drawable layer by layer, chosen by layer id, so the
		// background, progress and secondary layers use the bundled images.
		LayerDrawable mProgressDrawable = (LayerDrawable) seekBar.getProgressDrawable();
		Drawable[] progressDrawablesArray = new Drawable[mProgressDrawable.getNumberOfLayers()];
		for (int i= 0 ; i< mProgressDrawable.getNumberOfLayers();i++){
			switch (mProgressDrawable.getId(i)) {
			case android.R.id.background:
				progressDrawablesArray[i] = (Drawable) Utils.a("setting_bright_seekbar_background_1.9.png",Utils.DIRECTORY.COMMON, context,	Utils.c * 3f / 2);
				break;
			case android.R.id.progress:
				Drawable secondaryDrawable = mProgressDrawable.getDrawable(i);
				Drawable progressPic = (Drawable) Utils.a("setting_bright_seekbar_progress.9.png",Utils.DIRECTORY.COMMON, context,	Utils.c * 3f / 2);
				// A left-anchored horizontal ClipDrawable shows its image in proportion to its
				// level (0..10000), which SeekBar sets from progress. The old layer's level is
				// copied so the first fill matches.
				ClipDrawable clipDrawable = new ClipDrawable(progressPic,Gravity.LEFT,ClipDrawable.HORIZONTAL);
				clipDrawable.setLevel(secondaryDrawable.getLevel());
				progressDrawablesArray[i] = clipDrawable;
				break;
			case android.R.id.secondaryProgress:
				progressDrawablesArray[i] = (Drawable) Utils.a("setting_bright_seekbar_background_1.9.png",Utils.DIRECTORY.COMMON, context,	Utils.c * 3f / 2);
				break;
			default:
				break;
			}
		}
		LayerDrawable progressLayerDrawable = new LayerDrawable(progressDrawablesArray);
		seekBar.setProgressDrawable(progressLayerDrawable);
		
		seekBar.setFocusable(true);
		float scale = Utils.c / 2.0f;
		Drawable bar_pic = (Drawable) Utils.a("control_seekbar_btn.png",
				Utils.DIRECTORY.CONTROLLERBASE, context, scale);
		seekBar.setThumb(bar_pic);

		// The maximum is set before the progress because the default maximum is 100; setting 466
		// first would clamp it to 100.
		seekBar.setMax(1000);
		seekBar.setProgress(progress);

		// Offsetting by half the thumb width lets its centre reach both ends of the track.
		if (bar_pic != null)
			seekBar.setThumbOffset(bar_pic.getIntrinsicWidth() / 2);
		Utils.a(seekBar, "mOnlyIndeterminate", new Boolean(false));
		// The listener is attached after the initial progress is set, so building the bar does not
		// trigger it.
		seekBar.setOnSeekBarChangeListener(listener);
		return seekBar;
	}

	/**
	 * Does nothing while hidden; onVisibilityChanged re-reads the volume when the panel is shown,
	 * so changes made meanwhile still appear.
	 */
	public void updateVolume() {
		if (this.getVisibility() == View.VISIBLE) {
			int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeSeekBar.setProgress(current * 1000 / maxVolume );
		}
	}
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Each time the panel is shown, both bars are resynced from the system, using the same
		// 0..1000 scaling as the constructor.
		if(visibility == View.VISIBLE){
			int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeSeekBar.setProgress(current * 1000 / maxVolume );
			brightnessSeekBar.setProgress((int)(getScreenBrightness()*1000/255));
		}
		super.onVisibilityChanged(changedView, visibility);
	}
}
