package com.quavatro.ingkee.h5container.api;

import com.quavatro.ingkee.h5container.impl.InKeH5ServiceImpl;

/**
 * Entry point of the H5 container: one process-wide instance holding the H5 service.
 */
public class InKeService {

    private static volatile InKeService sInstance;

    private final InKeH5Service mInKeH5Service = new InKeH5ServiceImpl();

    private InKeService() {
    }

    public static InKeService getInstance() {
        if (sInstance == null) {
            synchronized (InKeService.class) {
                if (sInstance == null) {
                    sInstance = new InKeService();
                }
            }
        }
        return sInstance;
    }

    /**
     * The service is an InKeH5ServiceImpl, which looks up InKeJsApiManager anew on every call.
     */
    public InKeH5Service getInKeH5Service() {
        return mInKeH5Service;
    }
}
