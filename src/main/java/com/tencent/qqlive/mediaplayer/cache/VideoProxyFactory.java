/*
 * Finds the download proxy's PlayManager at run time by loading a class by name and invoking its
 * getPlayManager method, then keeps it in a static field. After one success the same manager is
 * reused. If a lookup fails, the error is logged, null is returned and the next call tries again.
 */
package com.tencent.qqlive.mediaplayer.cache;

import com.tencent.qqlive.mediaplayer.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VideoProxyFactory {
    
    /**
     * Null until a lookup succeeds.
     */
    private static PlayManager playManager = null;

    public static PlayManager getVideoProxy()
    {
        // A stored manager is returned without repeating the reflective lookup.
        if (playManager != null) return playManager;
        
        try {
            Class clazz = Class.forName("com.tencent.qqvideo.proxy.uniform.api.FactoryProxyManager");
            Method m = clazz.getMethod("getPlayManager");
            playManager = (PlayManager) m.invoke(clazz);
        } catch (IllegalAccessException e) {
            LogUtils.log("VideoProxyFactory", 0, 10, "MediaPlayerMgr", "createVideoProxy failed: "+e.toString() );
            
        } catch (IllegalArgumentException e) {
            LogUtils.log("VideoProxyFactory", 0, 10, "MediaPlayerMgr", "createVideoProxy failed: "+e.toString() );
        } catch (InvocationTargetException e) {
            LogUtils.log("VideoProxyFactory", 0, 10, "MediaPlayerMgr", "createVideoProxy failed: "+e.toString() );
        } catch (NoSuchMethodException e) {
            LogUtils.log("VideoProxyFactory", 0, 10, "MediaPlayerMgr", "createVideoProxy failed: "+e.toString() );
        } catch (ClassNotFoundException e) {
            LogUtils.log("VideoProxyFactory", 0, 10, "MediaPlayerMgr", "createVideoProxy failed: "+e.toString() );
        }
        
        // Null when the lookup failed. Callers in VideoCacheManager dereference it inside try
        // blocks, so a failure ends there as a caught exception.
        return playManager;
    }
}
