/*
 * Groups abstract adapter classes. Each one declares that it implements one TVK_IMediaPlayer
 * listener interface and adds no members, so a concrete subclass must still supply that
 * interface's abstract methods.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.common;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

/**
 * The adapters are inner, not static, classes, so creating an instance of a subclass needs an
 * enclosing PlayerListeners object.
 */
public class PlayerListeners {
    public abstract class PreAdAdapter implements TVK_IMediaPlayer.OnPreAdListener {}
    public abstract class MidAdListenerAdapter implements TVK_IMediaPlayer.OnMidAdListener {}
    public abstract class PostrollAdAdapter implements TVK_IMediaPlayer.OnPostrollAdListener {}
    public abstract class VideoPreparingAdapter implements TVK_IMediaPlayer.OnVideoPreparingListener {}
    public abstract class VideoPreparedAdapter implements TVK_IMediaPlayer.OnVideoPreparedListener {}
    public abstract class NetVideoInfoAdapter implements TVK_IMediaPlayer.OnNetVideoInfoListener {}
    /**
     * Implements the same OnMidAdListener interface as MidAdListenerAdapter, so either one can
     * serve for mid-roll ad callbacks.
     */
    public abstract class MidAdAdapter implements TVK_IMediaPlayer.OnMidAdListener {}
    public abstract class AdCustomCommandAdapter implements TVK_IMediaPlayer.OnAdCustonCommandListener {}

    public abstract class CompletionAdapter implements TVK_IMediaPlayer.OnCompletionListener {}
    public abstract class PermissionTimeoutAdapter implements TVK_IMediaPlayer.OnPermissionTimeoutListener {}
    public abstract class SeekCompleteAdapter implements TVK_IMediaPlayer.OnSeekCompleteListener {}
    public abstract class CaptureImageAdapter implements TVK_IMediaPlayer.OnCaptureImageListener {}
    public abstract class ErrorAdapter implements TVK_IMediaPlayer.OnErrorListener {}
    public abstract class InfoAdapter implements TVK_IMediaPlayer.OnInfoListener {}
    public abstract class AdClickedAdapter implements TVK_IMediaPlayer.OnAdClickedListener {}
    public abstract class LogoPositionAdapter implements TVK_IMediaPlayer.OnLogoPositonlistener {}
    public abstract class VideoSizeChangedAdapter implements TVK_IMediaPlayer.OnVideoSizeChangedListener {}
}
