/*
 * Answers whether the running process is the app's main process by comparing the current process
 * name with the main process name from GlobalContext; RecorderLogger.log uses it to drop entries
 * written from other processes.
 */
package com.quavatro.ingkee.base.utils.log.recorder;

import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.base.utils.ObjectUtils;
import com.quavatro.ingkee.base.utils.android.Processes;
import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

public class MainProcessChecker {

    /**
     * The check is passed through Suppliers.a and Suppliers.b, and isMainProcess reads the result
     * only through this field.
     */
    private static Supplier<Boolean> mainProcessSupplier =
            Suppliers.b(Suppliers.a(new Supplier<Boolean>() {
                private Boolean checkMainProcess() {
                    String mainProcessName = GlobalContext.getMainProcessName();
                    return ObjectUtils.equal(Processes.getProcessName(), mainProcessName);
                }

                @Override
                public Boolean get() {
                    return checkMainProcess();
                }
            }));

    static boolean isMainProcess() {
        return mainProcessSupplier.get();
    }
}
