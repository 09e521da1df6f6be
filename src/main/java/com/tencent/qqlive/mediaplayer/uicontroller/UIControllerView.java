/*
 * Root overlay that decides which control layer sits over the player: the full player controller,
 * the mini player, a recommendation panel or finish screen, a limit-play screen, an error view or
 * a DLNA view. The scheme is copied from UIconfig once in the constructor and routes each event to
 * a layer, while showControllerUI is read from UIconfig.options on each call, so many methods do
 * nothing when it is off. Many switches remove all children before attaching the new layer.
 * Missing recommendations are requested through the listener's recommend state, and showError
 * posts its view work to the UI thread.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.info.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.dlna.api.DlnaView;
import com.tencent.qqlive.mediaplayer.uicontroller.b.view.ViewFactory;
import com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController.api.LimitPlayController;
import com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController.api.LimitPlayControllerFactory;
import com.tencent.qqlive.mediaplayer.uicontroller.playerController.api.MiniPlayerController;
import com.tencent.qqlive.mediaplayer.uicontroller.playerController.api.PlayerController;
import com.tencent.qqlive.mediaplayer.uicontroller.playerController.api.PlayerControllerFactory;
import com.tencent.qqlive.mediaplayer.uicontroller.recommendController.api.ProgramFinishController;
import com.tencent.qqlive.mediaplayer.uicontroller.recommendController.api.RecommendControllerFactory;
import com.tencent.qqlive.mediaplayer.uicontroller.recommendController.api.RecommendPanelController;
import com.tencent.qqlive.mediaplayer.utils.ThreadUtils;

public class UIControllerView extends FrameLayout {

    private PlayerController playerController;
    private ProgramFinishController recommendController;
    private RecommendPanelController recommendPanel;
    private MiniPlayerController miniPlayerController;
    private LimitPlayController limitController;
    private PlayerErrorView errorView;
    private Context appContext;
    private UIconfig.Options uiConfig;
    private UIControllerListener listener;
    private UIconfig.SCHEME scheme;
    /**
     * Passed to startInit in refreshLayout and stays null until setViewContext is called, so that
     * call should come before refreshLayout.
     */
    private Context viewContext;
    /**
     * While true, startMiniPlayer and stopMiniPlayer return at once; set by showDlna and cleared
     * by hideDlna.
     */
    private Boolean dlnaActive = false;
    /**
     * Latest arguments to showError, read by its UI-thread runnable instead of being captured, so
     * if two calls are queued both runnables build the view from the later values.
     */
    private int errorCode, errorSubCode, errorType;
    private String errorMessage;
    private Object errorData;

    private DlnaView dlnaView;

    public UIControllerView(Context context, UIControllerListener listener) {
        super(context);
        this.appContext = context;
        this.uiConfig = UIconfig.options;
        this.scheme = UIconfig.scheme;
        this.listener = listener;
        // With the controller UI off nothing is created. COMMON_STYLE and RECOMMAND_STYLE create
        // and attach the player controller at once with the same flags; LIMIT_STYPE starts without
        // one until refreshLayout or showPlayerController creates it.
        if (UIconfig.options.showControllerUI) {
            if (this.scheme == UIconfig.SCHEME.COMMON_STYLE) {
                playerController = (PlayerController) PlayerControllerFactory
                        .createPlayerController(appContext, listener, false, true);
                if (playerController != null) {
                    playerController.addViewTo(UIControllerView.this);
                }
            }
            if (this.scheme == UIconfig.SCHEME.RECOMMAND_STYLE) {
                playerController = (PlayerController) PlayerControllerFactory
                        .createPlayerController(appContext, listener, false, true);
                if (playerController != null) {
                    playerController.addViewTo(UIControllerView.this);
                }
            }
            if (this.scheme == UIconfig.SCHEME.LIMIT_STYPE) {
                // do nothing
            }
        }
    }

    /**
     * Re-attaches the player layer after clearing all children. The two common schemes reuse the
     * existing controller; LIMIT_STYPE releases it and builds a new one with the opposite flag
     * pair.
     */
    public void refreshLayout() {
        if (this.scheme == UIconfig.SCHEME.COMMON_STYLE) {
            this.removeAllViews();
            if (playerController != null && UIconfig.options.showControllerUI) {
                playerController.addViewTo(UIControllerView.this);
                
                // The timer is started unless the listener reports play type 1; with no listener
                // or no video info it is started. startInit runs in either case.
                if (listener == null ||
                        listener.getVideoInfoUI() == null ||
                        listener.getVideoInfoUI().getPlayType() != 1) {
                playerController.playTimer();
                }
                playerController.startInit(viewContext);
            }
        }

        if (this.scheme == UIconfig.SCHEME.RECOMMAND_STYLE) {
            this.removeAllViews();
            if (playerController != null && UIconfig.options.showControllerUI) {
                playerController.addViewTo(UIControllerView.this);
                
                if (listener == null ||
                        listener.getVideoInfoUI() == null ||
                        listener.getVideoInfoUI().getPlayType() != 1) {
                    playerController.playTimer();
                }
                playerController.startInit(viewContext);
            }
        }
        // The old controller's timer is stopped and the controller released before the replacement
        // is created, so its timer does not keep running alongside the new one.
        if (this.scheme == UIconfig.SCHEME.LIMIT_STYPE) {
            this.removeAllViews();
            if (UIconfig.options.showControllerUI) {
                if (playerController != null) {
                    playerController.stopTimer();
                    playerController.release();
                }
                playerController = (PlayerController) PlayerControllerFactory
                        .createPlayerController(appContext, listener, true, false);
                if (playerController != null) {
                    playerController.addViewTo(UIControllerView.this);
                }
                if (listener == null ||
                        listener.getVideoInfoUI() == null ||
                        listener.getVideoInfoUI().getPlayType() != 1) {
                if(playerController != null){
                    playerController.playTimer();
                    }
                }
                if(playerController != null) {
                    playerController.startInit(viewContext);
                }
            }
        }

    }

    /**
     * isChange true only stops the timer (skipping play type 1) whatever the scheme. Otherwise
     * COMMON_STYLE only stops the timer, RECOMMAND_STYLE replaces the controller with
     * recommendations, and LIMIT_STYPE shows the limit screen when pauseState is true and
     * recommendations when it is false.
     */
    public void onVisibilityChange(boolean isChange, boolean pauseState) {
        if (isChange) {
            if (playerController != null && UIconfig.options.showControllerUI) {
                if (listener == null ||
                        listener.getVideoInfoUI() == null ||
                        listener.getVideoInfoUI().getPlayType() != 1) {
                if(playerController != null){
                    playerController.stopTimer();
                    }
                }
            }

        } else {
            if (this.scheme == UIconfig.SCHEME.COMMON_STYLE) {
                if (playerController != null && UIconfig.options.showControllerUI) {
                    if (listener == null ||
                            listener.getVideoInfoUI() == null ||
                            listener.getVideoInfoUI().getPlayType() != 1) {
                    if(playerController != null){
                        playerController.stopTimer();
                        }
                    }
                }
                return;
            }
            if (this.scheme == UIconfig.SCHEME.RECOMMAND_STYLE) {
                if (playerController != null && UIconfig.options.showControllerUI) {
                    // Here the timer is stopped regardless of play type, unlike the other
                    // branches.
                    playerController.stopTimer();
                    this.removeAllViews();
                }
                if (listener != null) {
                    // With info already loaded, useRecommendPanel picks the panel or the finish
                    // screen. Without it, NO_REQUEST starts preloading and records NEED_REQUEST,
                    // REQUESTING is marked JUST_NEED_SHOW, and any other state adds nothing.
                    RecommendInfo ri = listener.getRecommendInfo();
                    if (ri != null) {
                        if (UIconfig.options.useRecommendPanel) {
                            recommendPanel = (RecommendPanelController) RecommendControllerFactory
                                    .createRecommendPanel(appContext, ri, listener);
                            if (recommendPanel != null) {
                                recommendPanel.addViewTo(UIControllerView.this);
                            }
                        } else {
                            recommendController = (ProgramFinishController) RecommendControllerFactory
                                    .createProgramFinishController(appContext, ri, listener);
                            if (recommendController != null) {
                                recommendController.addViewTo(UIControllerView.this);
                            }
                        }
                    } else {
                        UIControllerListener.RECOMMANDSTATE recommandState = listener.getRecommandState();
                        if (recommandState == UIControllerListener.RECOMMANDSTATE.NO_REQUEST) {
                            listener.preLoading();
                            listener.setNeedShow(UIControllerListener.RECOMMANDSTATE.NEED_REQUEST);
                        } else if(recommandState == UIControllerListener.RECOMMANDSTATE.REQUESTING){
                            listener.setNeedShow(UIControllerListener.RECOMMANDSTATE.JUST_NEED_SHOW);
                        }
                    }
                }
                return;
            }
            if (this.scheme == UIconfig.SCHEME.LIMIT_STYPE) {
                // pauseState selects the limit screen, created with flag true as in
                // switchToLimitPlay.
                if (pauseState) {
                    if (playerController != null && UIconfig.options.showControllerUI) {
                        if (listener == null ||
                                listener.getVideoInfoUI() == null ||
                                listener.getVideoInfoUI().getPlayType() != 1) {
                        if(playerController != null){
                            playerController.stopTimer();
                            }
                        }
                        this.removeAllViews();
                    }

                    limitController = (LimitPlayController) LimitPlayControllerFactory
                            .create(appContext, listener, true);
                    if (limitController != null) {
                        limitController.attachTo(UIControllerView.this);
                    }
                } else {
                    if (playerController != null && UIconfig.options.showControllerUI) {
                        if (listener == null ||
                                listener.getVideoInfoUI() == null ||
                                listener.getVideoInfoUI().getPlayType() != 1) {
                        if(playerController != null){
                            playerController.stopTimer();
                            }
                        }
                        this.removeAllViews();
                    }

                    // 下线播放控制 展现推荐界面
                    if (listener != null) {
                        // Same recommendation flow as in the RECOMMAND_STYLE branch above.
                        RecommendInfo ri = listener.getRecommendInfo();
                        if (ri != null) {
                            if (UIconfig.options.useRecommendPanel) {
                                recommendPanel = (RecommendPanelController) RecommendControllerFactory.createRecommendPanel(
                                        appContext, ri, listener);
                                if (recommendPanel != null) {
                                    recommendPanel
                                            .addViewTo(UIControllerView.this);
                                }
                            } else {
                                recommendController = (ProgramFinishController) RecommendControllerFactory.createProgramFinishController(
                                        appContext, ri, listener);
                                if (recommendController != null) {
                                    recommendController.addViewTo(UIControllerView.this);
                                }
                            }
                        } else {
                            UIControllerListener.RECOMMANDSTATE recommandState = listener.getRecommandState();
                            if (recommandState == UIControllerListener.RECOMMANDSTATE.NO_REQUEST) {
                                listener.preLoading();
                                listener.setNeedShow(UIControllerListener.RECOMMANDSTATE.NEED_REQUEST);
                            }else if(recommandState == UIControllerListener.RECOMMANDSTATE.REQUESTING){
                                listener.setNeedShow(UIControllerListener.RECOMMANDSTATE.JUST_NEED_SHOW);
                            }
                        }
                    }

                }

            }
        }
    }

    /**
     * Stores the arguments first, then does all view work inside a runnable passed to
     * ThreadUtils.runOnUiThread; with showControllerUI off the runnable shows nothing, though the
     * fields are still updated.
     */
    public void showError(final int errorCode, final int errorSubCode, final int errorType,
            final String errorMessage, final Object errorData) {
        this.errorCode = errorCode;
        this.errorSubCode = errorSubCode;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.errorData = errorData;
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!UIconfig.options.showControllerUI) {
                    return;
                }
                if (playerController != null) {
                    playerController.stopTimer();
                }
                // The error view replaces every attached layer; the player controller's timer is
                // stopped before its view is removed.
                UIControllerView.this.removeAllViews();
                errorView = new PlayerErrorView(appContext, UIControllerView.this.errorCode,
                        UIControllerView.this.errorSubCode, UIControllerView.this.errorType,
                        UIControllerView.this.errorMessage, UIControllerView.this.errorData, listener);
                UIControllerView.this.addView(errorView);
            }
        });
    }

    /**
     * Expects a player controller to exist, since it hosts the DLNA view. The mini player is
     * hidden first, and dlnaActive then blocks start and stop calls on it until hideDlna.
     */
    public void showDlna(ViewGroup dlnaControlLayout) {
        dlnaActive = true;
        dlnaView = ViewFactory.createView(appContext, listener, dlnaControlLayout);
        if(miniPlayerController != null) {
            miniPlayerController.setViewVisibility(View.GONE);
        }
        playerController.addTheView((View) dlnaView);
        playerController.preparedDlna(true);
    }

    /**
     * Only clears the flag and informs the controller; dlnaView keeps its reference, so
     * setDlnaMode still reaches it.
     */
    public void hideDlna() {
        dlnaActive = false;
        playerController.preparedDlna(false);
    }

    /**
     * Defers to FrameLayout unchanged; dealTouch is the separate path that hands events to the
     * layers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 初始化并显示不允许播放框第一次初始化
     */
    public void showLimitPlay() {
        // 出现不许播放框
        limitController = (LimitPlayController) LimitPlayControllerFactory
                .create(appContext, listener, false);
        // The mini player is stopped (unless the UI flag is off or DLNA is active), then the limit
        // screen, built with flag false, is attached over the existing children without clearing
        // them, unlike switchToLimitPlay.
        stopMiniPlayer();
        if (limitController != null) {
            limitController.attachTo(UIControllerView.this);
        }
    }

    /**
     * 不允许播放框之间的切换 切换到不允许播放
     */
    public void switchToLimitPlay() {
        // Children are removed only when a controller exists and the UI flag is on; the limit
        // screen with flag true is attached in every case, even with showControllerUI off.
        if (playerController != null && UIconfig.options.showControllerUI) {
            if (listener == null ||
                    listener.getVideoInfoUI() == null ||
                    listener.getVideoInfoUI().getPlayType() != 1) {
            if(playerController != null){
                playerController.stopTimer();
                }
            }
            this.removeAllViews();
        }
        limitController = (LimitPlayController) LimitPlayControllerFactory
                .create(appContext, listener, true);
        // 出现不能播放的列表框
        if (limitController != null) {
            limitController.attachTo(UIControllerView.this);
        }
    }

    /**
     * 初始化并显示mini播放器界面
     */
    public void startMiniPlayer() {
        if (!UIconfig.options.showControllerUI) {
            return;
        }
        
        if (dlnaActive) {
            return;
        }
        
        // Created once and reused; removing before adding means repeated calls do not try to
        // attach the same view a second time.
        if(miniPlayerController == null){
            miniPlayerController = (MiniPlayerController) PlayerControllerFactory
                .createMiniController(appContext);
        }

        if (miniPlayerController != null) {
            miniPlayerController.removeViewFrom(UIControllerView.this);
            miniPlayerController.addViewTo(UIControllerView.this);
            miniPlayerController.setViewVisibility(View.VISIBLE);
            miniPlayerController.start();
        }
    }

    /**
     * 停用mini播放器
     */
    public void stopMiniPlayer() {
        if (!UIconfig.options.showControllerUI) {
            return;
        }
        
        if (dlnaActive) {
            return;
        }
        
        // The instance is kept, so a later startMiniPlayer reuses it.
        if (miniPlayerController != null) {
            miniPlayerController.setViewVisibility(View.GONE);
            miniPlayerController.stop();
            miniPlayerController.removeViewFrom(UIControllerView.this);
        }
    }

    /**
     * Detaches only the limit screen most recently assigned to limitController; the field keeps
     * its reference.
     */
    public void dismissLimitPlay() {
        if (limitController != null) {
            limitController.detachFrom(UIControllerView.this);
        }
    }

    /**
     * Hides without removing, so showPlayerController can make the same controller visible again.
     */
    public void hidePlayerController() {
        if (!UIconfig.options.showControllerUI) {
            return;
        }
        if (playerController != null) {
            playerController.setViewVisibility(View.GONE);
        }
    }

    public void showPlayerController(boolean isLimitStyle) {
        if (!UIconfig.options.showControllerUI) {
            return;
        }
        
        // The first call creates and attaches a controller with isLimitStyle; later calls pass
        // isLimitStyle to updateView instead, so this method never recreates it.
        if (playerController == null) {

            playerController = (PlayerController) PlayerControllerFactory
                    .createPlayerController(appContext, listener, false, isLimitStyle);
            if (playerController != null) {
                playerController.addViewTo(UIControllerView.this);
            }

        } else {
            playerController.updateView(isLimitStyle);
            playerController.setViewVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects a player controller to exist; the DLNA view gets the listener only once showDlna has
     * created it.
     */
    public void setListener(UIControllerListener listener){
        this.listener = listener;
        playerController.setListener(listener);
        if (dlnaView != null) {
            dlnaView.setListener(listener);
        }
    }

    /**
     * Valid only after showDlna has set dlnaView.
     */
    public void setDlnaMode(int mode) {
        dlnaView.setMode(mode);
    }

    /**
     * Expects a player controller and starts its timer without the play-type check used elsewhere.
     */
    public void startTimer() {
        playerController.playTimer();
    }

    public void setViewContext(Context context) {
        viewContext = context;
    }
    
    /**
     * Builds the same panel or finish screen as onVisibilityChange, but without clearing children
     * or checking the UI flag; null info does nothing.
     */
    public void showRecommend(RecommendInfo ri) {
        if (ri != null) {
            if (UIconfig.options.useRecommendPanel) {
                recommendPanel = (RecommendPanelController) RecommendControllerFactory.createRecommendPanel(
                        appContext, ri, listener);
                if (recommendPanel != null) {
                    recommendPanel.addViewTo(UIControllerView.this);
                }
            } else {
                recommendController = (ProgramFinishController) RecommendControllerFactory.createProgramFinishController(
                        appContext, ri, listener);
                if (recommendController != null) {
                    recommendController.addViewTo(UIControllerView.this);
                }
            }
        }
    }

    /**
     * Offers the event to the player controller first, then the recommendation panel, returning
     * true as soon as one consumes it; the finish screen, mini player and limit screen are not
     * asked.
     */
    public boolean dealTouch(MotionEvent event) {
        if (playerController != null && playerController.dealTouch(event)) {
            return true;
        }

        if (recommendPanel != null && recommendPanel.dealTouch(event)) {
            return true;
        }

        return false;
    }

    public void pausePlaying() {
        if (playerController != null) {
            playerController.pausePlaying();
        }
    }

    public void resumePlaying() {
        if (playerController != null) {
            playerController.resumePlaying();
        }
    }

    /**
     * Releases only the player controller; the other controllers and dlnaView are left as they
     * are.
     */
    public void release() {
        if (playerController != null) {
            playerController.release();
        }
        
    }
}
