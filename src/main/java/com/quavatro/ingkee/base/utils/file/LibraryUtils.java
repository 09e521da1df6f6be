package com.quavatro.ingkee.base.utils.file;

import com.quavatro.ingkee.base.utils.GlobalContext;

import java.io.File;

public class LibraryUtils {

    /**
     * Whether lib&lt;name&gt;.so is present in the app's native library directory.
     */
    public static boolean hasLibrary(String name) {
        String dir = GlobalContext.getAppContext().getApplicationInfo().nativeLibraryDir;
        return dir != null && new File(dir, "lib" + name + ".so").exists();
    }
}
