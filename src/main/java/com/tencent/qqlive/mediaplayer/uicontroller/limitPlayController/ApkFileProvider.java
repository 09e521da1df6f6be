package com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController;

import android.support.v4.content.FileProvider;

/**
 * Hands the downloaded APK (Download/ of the external storage, res/xml/tvk_apk_paths) to the
 * package installer, as <package>.tvkFileProvider; a class of its own, beside the app's provider.
 */
public class ApkFileProvider extends FileProvider {
}
