package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;

import java.io.File;

/**
 * The SDK's folders in the app's cache.
 */
public class CacheDirUtils {

    /**
     * The folder, made if missing; null if it can't be.
     */
    public static File getCacheDir(Context context, String folder) {
        File dir = new File(context.getCacheDir(), folder);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * The file name in the folder subDir (made if missing; the file itself may not exist).
     */
    public static File getCacheFile(Context context, String subDir, String name) {
        File dir = getCacheDir(context, subDir);
        return new File(dir == null ? new File(context.getCacheDir(), subDir) : dir, name);
    }
}
