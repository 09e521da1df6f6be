package com.quavatro.ingkee.base.utils.file;

import java.io.File;

public class FileUtils {

    /**
     * Size in bytes of a file, or of all files under a directory; 0 if it does not exist.
     */
    public static long getSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getSize(child);
                }
            }
            return size;
        }
        return file.exists() ? file.length() : 0;
    }

    /**
     * Deletes a file or a directory with its contents; a missing file is ignored.
     */
    public static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
