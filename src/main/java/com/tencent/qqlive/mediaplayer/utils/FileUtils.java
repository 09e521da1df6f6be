package com.tencent.qqlive.mediaplayer.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Makes the file's folders and the file (empty) if they are missing; false if they can't be.
     */
    public static boolean prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.isFile() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
