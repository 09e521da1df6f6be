package com.tencent.httpproxy.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The folder dirName in the app's internal files folder, made if missing; null if it can't be.
     */
    public static File getInternalDir(Context context, String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
