/*
 * Error overlay for the player: a back icon pinned top-left and, centered, white text with the
 * error code and sub code plus an orange feedback link below it. The constructor builds every
 * child once, sizing padding and margins from Utils.density and text sizes from the current
 * orientation. Both taps are forwarded to the UIControllerListener passed in; the back tap reads
 * the orientation at tap time to choose between a back response and leaving full screen.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.config.UIconfig;

public class PlayerErrorView extends FrameLayout {

    /**
     * Only these two values are kept; they pick the message text and are appended to it.
     */
    private int errorCode, errorSubCode;
    private Context context;
    private UIControllerListener listener;

    public PlayerErrorView(Context context, int errorCode, int errorSubCode, int errorType,
            String errorMessage, Object errorData, UIControllerListener listener) {
        super(context);
        this.errorCode = errorCode;
        this.errorSubCode = errorSubCode;
        this.context = context;
        this.listener = listener;

        String showMsg;
        LinearLayout layout = new LinearLayout(this.context);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(this.context);
        tv.setTextColor(Color.WHITE);

        // 添加标题
        ImageView imageIconLayout = new ImageView(this.context);
        // Left padding is 16 dp and top padding 0.65 of that, truncated at each step; e.g. density
        // 1.5 gives 24 px left and 15 px top.
        float lx = Utils.density * 16.0f;
        int index = (int) lx;
        double ly = index * 0.65;
        int index2 = (int) ly;
        imageIconLayout.setPadding(index, index2, 0, 0);
        {
            imageIconLayout.setImageDrawable(loadStateDrawable("ic_back_bg_player.png",
                    "ic_back_bg_player_s.png", Utils.DIRECTORY.COMMON));
        }

        LinearLayout.LayoutParams fly = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fly.gravity = Gravity.TOP | Gravity.LEFT;
        imageIconLayout.setScaleType(ImageView.ScaleType.CENTER);
        addView(imageIconLayout, fly);
        boolean showHeadInfo;
        // The icon's visibility is fixed from the orientation at construction; this class does not
        // update it when the orientation later changes.
        if (Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            showHeadInfo = UIconfig.options.showHeadInPortrait;
        } else {
            showHeadInfo = UIconfig.options.showHeadInLandscape;
        }
        if (showHeadInfo) {
            imageIconLayout.setVisibility(View.VISIBLE);
        } else {
            imageIconLayout.setVisibility(View.GONE);
        }
        // backClickListener is an instance field initializer, so it is already assigned when this
        // constructor body runs after super().
        imageIconLayout.setOnClickListener(backClickListener);

        // 添加文字提示
        if (this.errorCode == 101) {
            showMsg = "视频加载失败,请稍后重试";
        } else if (this.errorCode == 102) {
            showMsg = "节目暂时不提供播放";
        } else {
            showMsg = "视频加载失败,请稍后重试";
        }
        // Code 102 gets the "programme temporarily not available" text and every other code the
        // "failed to load, try again later" text; e.g. code 101 with sub code 3 ends in "(101,3)".
        showMsg += "(" + this.errorCode + "," + this.errorSubCode + ")";
        tv.setText(showMsg);
        layout.addView(tv, layoutParam);

        // 添加 反馈问题按钮
        TextView btnFeedBackQuestion = new TextView(this.context);
        btnFeedBackQuestion.setTextColor(Color.rgb(0xff, 0x70, 0));
        btnFeedBackQuestion.setText("反馈问题");

        btnFeedBackQuestion.setOnClickListener(feedbackClickListener);
        // Portrait uses 14 dp for the link and 13 dp for the message, landscape 15 and 14, so the
        // link stays 1 dp larger either way.
        if (Utils.getOrientation(this.context) == Configuration.ORIENTATION_PORTRAIT) {
            btnFeedBackQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            btnFeedBackQuestion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        // A 5 dp top margin, truncated to whole pixels, separates the link from the message above
        // it.
        float marg = Utils.density * 5.0f;
        int marginTop = (int) marg;
        layoutParam.topMargin = marginTop;
        layout.addView(btnFeedBackQuestion, layoutParam);

        // 添加内容到PlayerErrorView
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(layout, layoutParams);
    }

    /**
     * 反馈问题按钮
     */
    View.OnClickListener feedbackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener the tap does nothing.
            if (listener != null) {
                listener.UIClickResponse(UIconfig.RESPANSESTATE.FEEDBACK_CLICK);
            }
        }
    };
    
    /**
     * 返回按钮
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Orientation is read when tapped, not when built: portrait sends BACK_CLICK,
            // landscape asks the listener to exit full screen.
            if (Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                if (listener != null) {
                    listener.UIClickResponse(UIconfig.RESPANSESTATE.BACK_CLICK);
                }
            } else {
                if (listener != null) {
                    listener.exitFullScreen();
                }
            }

        }
    };
    
    /**
     * Builds a state drawable from a normal and a pressed image, both loaded with an
     * orientation-dependent rate: density * 0.4 in portrait and density * 0.45 in landscape, e.g.
     * 0.8 and 0.9 at density 2.
     */
    public StateListDrawable loadStateDrawable(
            String normal, String pressed, Utils.DIRECTORY dir) {
        StateListDrawable sl = new StateListDrawable();
        float float_rate=1.0f;
                if (Utils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    float pix = Utils.density * 2.0f;
                    float_rate = pix / 5.0f;
                } else {
                    float pix = Utils.density * 9.0f;
                    float_rate = pix / 20.0f;
                }
        Drawable drawable = Utils.loadDrawable(normal, dir, context, float_rate);
        Drawable drawableP = Utils.loadDrawable(pressed, dir, context, float_rate);
        Drawable drawableF =Utils.loadDrawable(pressed, dir, context, float_rate);
        // StateListDrawable uses the first entry whose states all match, so pressed and focused
        // entries come before the plain enabled one, and EMPTY_STATE_SET last catches every
        // remaining state with the normal image.
        sl.addState(PRESSED_ENABLED_STATE_SET, drawableF);
        sl.addState(ENABLED_FOCUSED_STATE_SET, drawableP);
        sl.addState(ENABLED_STATE_SET, drawable);
        sl.addState(FOCUSED_STATE_SET, drawableP);
        sl.addState(EMPTY_STATE_SET, drawable);

        return sl;
    }

}
