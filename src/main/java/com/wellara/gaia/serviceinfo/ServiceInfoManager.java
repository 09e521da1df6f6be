package com.wellara.gaia.serviceinfo;

import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder;

/**
 * The server's table of page URLs and settings (GAIA_USER_AGREEMENT, GAIA_TASK_NEW_PAGE...): a key
 * names a page on the gaia server, resolved as GaiaDefaultURLBuilder resolves url keys, so
 * GAIA_TASK_NEW_PAGE is &lt;server&gt;/gaia/task/new/page.
 */
public class ServiceInfoManager {

    private static final ServiceInfoManager INSTANCE = new ServiceInfoManager();

    private final GaiaDefaultURLBuilder urlBuilder = new GaiaDefaultURLBuilder();

    private ServiceInfoManager() {
    }

    public static ServiceInfoManager getInstance() {
        return INSTANCE;
    }

    public String getValue(String key) {
        return urlBuilder.getUrl(key);
    }
}
