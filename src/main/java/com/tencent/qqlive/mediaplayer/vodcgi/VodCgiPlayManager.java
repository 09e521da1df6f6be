package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.httpproxy.LocalPlayManager;

/**
 * The play manager FactoryManager hands out while the play service is not bound (or its engine
 * is the default one): the same manager as the service's, in this process.
 */
public class VodCgiPlayManager extends LocalPlayManager {
}
