/*
 * Wraps the download proxy returned by VideoProxyFactory in static calls. It starts the proxy's
 * cache and checks whether a video file or its VOD info result is cached. It opens download tasks
 * and turns them into local play URLs or a clip-list XML, and it passes priority, stop, state and
 * release calls on to the proxy. Every method shares three static fields: downloadInit,
 * cacheServiceType and cacheHandle, the last task handle. Each open call overwrites cacheHandle,
 * so getBufferPercent, setCachePriority and stopCache act only on the newest task. The cache must
 * be started first, through startCache, openByUrl or openCachedVideo, and most methods return
 * early while is_shouq is false.
 */
package com.tencent.qqlive.mediaplayer.cache;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.api.TVK_IDownloadMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.LogicHelper;
import com.tencent.qqlive.mediaplayer.logic.TimeCostStats;
import com.tencent.qqlive.mediaplayer.utils.CacheDirUtils;
import com.tencent.qqlive.mediaplayer.utils.LocalCacheManager;
import com.tencent.qqlive.mediaplayer.utils.LogUtils;
import com.tencent.qqlive.mediaplayer.utils.NetworkUtils;
import com.tencent.qqlive.mediaplayer.utils.UrlHashUtils;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;

import java.io.File;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCacheManager {
    public static boolean downloadInit = false;  // 下载SDK是否初始化成功标志
    /**
     * Handle of the most recently added proxy task. It starts at -1, every add-task call in this
     * class overwrites it, and stopCache sets it to 0.
     */
    private static int cacheHandle = -1;
    /**
     * The open methods compare this with a video's cache_servers_type, and a mismatch closes the
     * running cache and starts a new one.
     */
    public static int cacheServiceType = MediaPlayerConfig.PlayerConfig.cache_default_service_type; //当前下载SDK类型，用做判断下载SDK类型是否切换

   /**
    * Starts the proxy cache with the default service type in the preload download folder. Only
    * when initCache returns 0 are downloadInit and cacheServiceType set and the listener
    * registered, so a failed start leaves the flag false and a later open call tries again.
    * Exceptions, including a null proxy from VideoProxyFactory, are logged and swallowed.
    */
   public static void startCache(Context context,TVK_IDownloadMgr.ICallBackListener  mQCallBackListener )
   {
       if(!MediaPlayerConfig.PlayerConfig.is_shouq)
       {
           return ;
       }
       
       try
       {
           File cacheDir = CacheDirUtils.getCacheDir(context, MediaPlayerConfig.PlayerConfig.preload_download_folder);
           if (cacheDir != null) {
               if(0 == VideoProxyFactory.getVideoProxy().initCache(context,
                       MediaPlayerConfig.PlayerConfig.cache_default_service_type, cacheDir.getAbsolutePath()))
               {
                   downloadInit = true;
                   cacheServiceType = MediaPlayerConfig.PlayerConfig.cache_default_service_type;
                   VideoProxyFactory.getVideoProxy().setCacheListener(cacheServiceType, mQCallBackListener);
               }
           } else {
               LogUtils.log("VideoProxyFactory.java", 0, 10, "MediaPlayerMgr", "cacheDir error ,is null");
           }
       }
       catch(Exception e)
       {
           LogUtils.logError("MediaPlayerMgr", e);
       }
       
   }
   
   /**
    * Returns 2 when the file is fully cached and 1 when only part of it is (cached size above
    * zero). It returns 0 when the cache is not started, when no file name can be built, or when
    * the proxy throws.
    */
   public static int getCacheStatus(Context context,String videoUrl,TVK_UserInfo userInfo,TVK_PlayerVideoInfo videoInfo, String format)
   {
       LogUtils.log("VideoProxyFactory.java", 0, 40, "MediaPlayerMgr", "isVideoCached ");
       try
       {
           if (downloadInit) {
              String fileName = null;
              
              // The file name is the vid plus the format as extension, falling back to .msd, so
              // vid abc with an empty format gives abc.msd. Without a vid the name is the hash of
              // videoUrl, and an empty URL returns 0 at once.
              if(null != videoInfo && !TextUtils.isEmpty(videoInfo.getVid()))
              {
                  if(!TextUtils.isEmpty(format))
                  {
                      fileName = videoInfo.getVid()+"."+format;
                  }
                  else
                  {
                      fileName = videoInfo.getVid()+".msd";
                  }
              }
              else
              {
                  if(TextUtils.isEmpty(videoUrl))
                  {
                      return 0;
                  }
                  fileName = UrlHashUtils.getUrlHash(videoUrl);
              }
         
              // A null videoInfo uses the default service type. Otherwise the cache_servers_type
              // config value is parsed with the default as the fallback argument, even when the
              // name came from the URL hash.
              int serverType = (null == videoInfo) ? MediaPlayerConfig.PlayerConfig.cache_default_service_type : UrlHashUtils.parseInt(videoInfo
                      .getConfigMapValue("cache_servers_type", ""),
                      MediaPlayerConfig.PlayerConfig.cache_default_service_type); 
              // The full-cache test comes before the size test, so a complete file reports 2 and
              // not 1.
              if(VideoProxyFactory.getVideoProxy().isCached(serverType, fileName, 1))
              {
                  return 2;
              }
              if(VideoProxyFactory.getVideoProxy().getCachedSize(serverType, fileName, 1) > 0)
              {
                  return 1;
              }
           }
       }
       catch(Exception e)
       {
           LogUtils.log("VideoProxyFactory.java", 0, 10, "MediaPlayerMgr", e.toString());
       }

       return 0;
   }
   
   /**
    * Reports whether a VOD info result is held in LocalCacheManager under the key
    * Vod_<vid>_<format>, so vid abc with format mp4 looks up Vod_abc_mp4. The check runs only when
    * is_use_cgi_cache_for_vod is set. A null videoInfo throws inside the try, is logged, and
    * leaves false.
    */
   public static boolean isCgiCached(Context context,TVK_UserInfo userInfo,TVK_PlayerVideoInfo videoInfo, String format)
   {
       boolean result = false;
       if (MediaPlayerConfig.PlayerConfig.is_use_cgi_cache_for_vod) {
           try {
               
               // A cached object that is not a VideoInfo throws ClassCastException, which is
               // caught here and gives false.
               VideoInfo o = (VideoInfo) LocalCacheManager.getInstance(context).getCache("Vod_" + videoInfo.getVid() + "_" + format);
               if (o != null) {
                   LogUtils.log("VideoProxyFactory.java", 0, 40, "MediaPlayerMgr", "isCgiCached, have local cache ");
                   result = true;
               }
           } catch (Exception e) {
               LogUtils.log("VideoProxyFactory.java", 0, 40, "MediaPlayerMgr", "isCgiCached, local cache : "+e.toString());
           }
       }
       
       return result;
   }
   
   
   
   /**
    * Returns a local play URL for a video already in the cache, but only when playmode is
    * cache_video or cache_extend_video. It returns an empty string in every other case and on any
    * Throwable. Files are looked up under the default service type, not cacheServiceType, and
    * downloadInit is not checked.
    */
   public static String getCachedUrl(Context context,TVK_PlayerVideoInfo videoInfo, String format)
   {
       if(!MediaPlayerConfig.PlayerConfig.is_shouq)
       {
           return "";
       }
       
       try {
           if (videoInfo != null && ( (videoInfo.getConfigMapValue("playmode", "").equals("cache_video") || videoInfo.getConfigMapValue("playmode", "").equals("cache_extend_video") ))) // 判断是不是缓存播放模式
           {
               String fileName = null;
               if(!TextUtils.isEmpty(format))
               {
                   fileName =videoInfo.getVid()+"."+format;
               }
               else
               {
                   fileName = videoInfo.getVid()+".msd";
               }
               
               // A fully cached file gets a task built on preload_default_url. Its handle becomes
               // cacheHandle, so later buffer, priority and stop calls act on it.
               if(VideoProxyFactory.getVideoProxy().isCached(MediaPlayerConfig.PlayerConfig.cache_default_service_type, fileName, 1))
               {
                   cacheHandle = VideoProxyFactory.getVideoProxy().addTask(MediaPlayerConfig.PlayerConfig.cache_default_service_type,
                           MediaPlayerConfig.PlayerConfig.preload_default_url, 1, fileName, 0L, 0);
                   return VideoProxyFactory.getVideoProxy().getPlayUrl(cacheHandle);
               } 
               else if(!NetworkUtils.isWifi(context) && LogicHelper.getSuffixes() != null && LogicHelper.getSuffixes().size() > 0)
               {
                   for(int i=0;i<LogicHelper.getSuffixes().size();i++)
                   {
                       fileName = videoInfo.getVid()+"."+LogicHelper.getSuffixes().get(i);
                       if(VideoProxyFactory.getVideoProxy().isCached(MediaPlayerConfig.PlayerConfig.cache_default_service_type, fileName, 1))
                       {
                           cacheHandle = VideoProxyFactory.getVideoProxy().addTask(MediaPlayerConfig.PlayerConfig.cache_default_service_type,
                                   MediaPlayerConfig.PlayerConfig.preload_default_url, 1, fileName, 0L, 0);
                           return VideoProxyFactory.getVideoProxy().getPlayUrl(cacheHandle);
                       }
                   }
               }
               
               
           } 
       } catch (Throwable t) {
           LogUtils.logError("MediaPlayerMgr", t);
       } 
       return "";
   }

   /**
    * Computes the percent of the current task that has been downloaded, from the proxy's current
    * and total byte counts for cacheHandle. It applies only to playmode cache_extend_video
    * (case-insensitive), play type 4 and a started cache. A null videoInfo throws, is caught, and
    * gives 0.
    */
   public static int getBufferPercent(Context context,TVK_PlayerVideoInfo videoInfo)
   {
       if(!MediaPlayerConfig.PlayerConfig.is_shouq)
       {
           return 0;
       }
       
       try {
           if ("cache_extend_video".equalsIgnoreCase(videoInfo
                   .getConfigMapValue("playmode", ""))
                   && videoInfo.getPlayType() == 4 && downloadInit) {

               long current = VideoProxyFactory.getVideoProxy()
                       .getCurrentBytes(cacheHandle);
               long total = VideoProxyFactory.getVideoProxy().getTotalBytes(
                       cacheHandle);

               // A total of zero or less would divide by zero or give a meaningless ratio, so 0 is
               // returned.
               if (total <= 0) {
                   LogUtils.log("VideoProxyUtils.java", 0, 10,
                           "MediaPlayerMgr", "getBufferPercent, proxy error, current: "
                                   + current + " total:" + total);
                   return 0;
               }
               // The multiply is done in long before the divide, so 3,000,000 of 12,000,000 bytes
               // gives 300,000,000 / 12,000,000 = 25.
               int per = (int) (current * 100 / total);
               LogUtils
                       .log("VideoProxyUtils.java", 0, 40, "MediaPlayerMgr",
                               "getBufferPercent, mCachePercent:" + per + " current: "
                                       + current + " total:" + total);

               // A value outside 0..100, such as when current exceeds total, falls through to 0.
               if (per >= 0 && per <= 100) {
                   return per;
               }

           }
       } catch (Exception e) {
           LogUtils.log("VideoProxyUtils.java", 0, 40, "MediaPlayerMgr", e.toString());
       }
       return 0;
   }

   /**
    * Opens a download task for a remote URL and returns the proxy's local play URL. It returns an
    * empty string when the task is skipped, or when anything throws, in which case the exception
    * is dropped without logging. It starts or switches the cache as needed and overwrites
    * cacheHandle.
    */
   public static String openByUrl(Context context,TVK_PlayerVideoInfo videoInfo,String url,String[] backupUrls,
                           TVK_IDownloadMgr.ICallBackListener  mQCallBackListener) {
       if(!MediaPlayerConfig.PlayerConfig.is_shouq)
       {
           return "";
       }
       
       try {
           // Playmode yunbo, or a URL containing the loopback address, marks the source as
           // preload, and that skips caching entirely.
           boolean isFromPreload = false; 
           if (videoInfo != null
                   && videoInfo.getConfigMapValue("playmode", "").equals(
                           "yunbo")) {
               isFromPreload = true;
           }

           if (!TextUtils.isEmpty(url) && url.contains("127.0.0.1")) {
               isFromPreload = true;
           }
           // An empty info object stands in for null, so the config lookups and getVid calls below
           // have an object to call on.
           if (videoInfo == null) {
               videoInfo = new TVK_PlayerVideoInfo();
           }
           // Play types 4 and 1 and preload sources are never cached here, and the method then
           // returns an empty string.
           if (videoInfo != null
                   && 4 != videoInfo.getPlayType()
                   && 1 != videoInfo.getPlayType()
                   && !isFromPreload) {

               String cachefile = "";
               int serversType = MediaPlayerConfig.PlayerConfig.cache_default_service_type;
               // cachefile and the service type are read only when both cache_filedir and
               // cache_servers_type are non-empty. Otherwise cachefile stays empty and the default
               // type is used.
               if (videoInfo != null
                       && !TextUtils.isEmpty(videoInfo.getConfigMapValue(
                               "cache_filedir", ""))
                       && !TextUtils.isEmpty(videoInfo.getConfigMapValue(
                               "cache_servers_type", ""))) {
                   cachefile = videoInfo.getConfigMapValue("cache_filedir", "");
                   serversType = UrlHashUtils.parseInt(videoInfo
                           .getConfigMapValue("cache_servers_type", ""),
                           MediaPlayerConfig.PlayerConfig.cache_default_service_type);
               }

               LogUtils.log("VideoProxyUtils.java", 0, 40, "MediaPlayerMgr",
                       "OpenMediaPlayerByUrl:serversType = " + serversType
                               + ";cachefile==" + cachefile + ";current="
                               + cacheServiceType);
               // A different service type together with a cache directory closes the running cache
               // and starts the requested type with an empty path; cachefile is later handed to
               // addTaskWithVid when the playmode allows it. With an unchanged type or no
               // directory, the default cache is started in the preload folder, but only if none
               // is running.
               if (cacheServiceType != serversType
                       && !TextUtils.isEmpty(cachefile)) {
                   if (downloadInit) {
                       // downloadInit is cleared before the new start, so a failed initCache
                       // leaves the cache reported as down and not still bound to the closed type.
                       VideoProxyFactory.getVideoProxy().closeCache(cacheServiceType);
                       downloadInit = false;
                   }

                   LogUtils.log("VideoProxyUtils.java", 0, 40, "MediaPlayerMgr",
                           "OpenMediaPlayerByUrl:serversType = "
                                   + serversType + ";cachefile==" + cachefile);
                   if (0 == VideoProxyFactory.getVideoProxy().initCache(context,
                           serversType, "")) {
                       downloadInit = true;
                       cacheServiceType = serversType;
                       VideoProxyFactory.getVideoProxy().setCacheListener(cacheServiceType, mQCallBackListener);
                   }
               } else if(!downloadInit){

                   File cacheDir = CacheDirUtils.getCacheDir(context,MediaPlayerConfig.PlayerConfig.preload_download_folder);
                   if (cacheDir != null) {
                       if (0 == VideoProxyFactory.getVideoProxy().initCache(context,
                               MediaPlayerConfig.PlayerConfig.cache_default_service_type,
                               cacheDir.getAbsolutePath())) {
                           downloadInit = true;
                           cacheServiceType = MediaPlayerConfig.PlayerConfig.cache_default_service_type;
                           VideoProxyFactory.getVideoProxy().setCacheListener(cacheServiceType,mQCallBackListener);
                       }
                   }
               }
               LogUtils.log("VideoProxyUtils.java", 0, 40, "MediaPlayerMgr",
                       "OpenMediaPlayerByUrl vid = " + videoInfo.getVid()
                               + "isDownloadInit" + downloadInit);

               // The vid-based task needs a started cache, a cache directory, playmode
               // cache_extend_video and a vid. With a started cache but any other condition
               // missing, the file-based path below is used instead.
               if (downloadInit
                       && !TextUtils.isEmpty(cachefile)
                       && videoInfo.getConfigMapValue("playmode", "").equals(
                               "cache_extend_video")
                       && !TextUtils.isEmpty(videoInfo.getVid())) {
                   String vid = videoInfo.getVid();
                   String cdnString = url;
                   // Backup URLs from index 1 onward are appended with ';', so url u with backups
                   // [x, y, z] gives u;y;z. A null array leaves just url.
                   if (backupUrls != null) {
                       for (int i = 1; i < backupUrls.length; i++) {
                           cdnString = cdnString+";"+backupUrls[i];
                       }
                   }
                   LogUtils
                           .log("VideoProxyUtils.java", 0, 40, "MediaPlayerMgr",
                                   "OpenMediaPlayerByUrl:cdnString = "
                                           + cdnString + ";vid==" + vid);

                   
                   // Missing or unparsable duration and size config values become 0.
                   int duration =  UrlHashUtils.parseInt(
                           videoInfo.getConfigMapValue("cache_fileduration", ""), 0);
                   long filesize =  UrlHashUtils.parseLong(
                           videoInfo.getConfigMapValue("cache_filesize", ""), 0L);
                   
                   cacheHandle = VideoProxyFactory.getVideoProxy()
                            .addTaskWithVid(
                                    cacheServiceType
                                    ,cdnString
                                    ,vid
                                    ,filesize
                                    ,duration
                                    ,cachefile
                                    ,1);
                   // Every path in this class that sets a priority on a new task gives it 6.
                   VideoProxyFactory.getVideoProxy().setPriority(cacheServiceType, cacheHandle,6);

                   return VideoProxyFactory.getVideoProxy().getPlayUrl( cacheHandle);
               } else if (downloadInit) {
                   
                   // Here the name is always vid.msd whatever the format, or the hash of url when
                   // there is no vid.
                   String fileName = null;
                   if(null != videoInfo && !TextUtils.isEmpty(videoInfo.getVid()))
                   {
                       fileName = videoInfo.getVid()+".msd";
                   }
                   else
                   {
                       fileName = UrlHashUtils.getUrlHash(url);
                   }
                   
                   // The task is first created by file name. setTaskUrl then attaches the joined
                   // URL list as section 1 with the configured size and duration, and only after
                   // that is the play URL requested.
                   cacheHandle = VideoProxyFactory.getVideoProxy().addTaskByFile(
                           cacheServiceType, 1, fileName, true, 0);// 添加下载任务
                   VideoProxyFactory.getVideoProxy().setPriority(cacheServiceType, cacheHandle,6);
                   String cdnString = url;
                   if (backupUrls != null) {
                       for (int i = 1; i < backupUrls.length; i++) {
                           cdnString = cdnString+";"+backupUrls[i];
                       }
                   }
                   
                   int duration =  UrlHashUtils.parseInt(
                           videoInfo.getConfigMapValue("cache_fileduration", ""), 0);
                   long filesize =  UrlHashUtils.parseLong(
                           videoInfo.getConfigMapValue("cache_filesize", ""), 0L);
                   VideoProxyFactory.getVideoProxy().setTaskUrl(cacheHandle, 1, cdnString, filesize, duration);
                   
                   return VideoProxyFactory.getVideoProxy().getPlayUrl(cacheHandle);
               } else {
                   // No cache could be started, so only the URL is logged and the method returns
                   // an empty string.
                   LogUtils
                           .log("VideoProxyUtils.java", 0, 40, "MediaPlayerMgr",
                                   "OpenMediaPlayerByUrl: by original url == " + url);
               }
           }
       } catch (Exception e) {
       }
       return "";
       
   }
   
   /**
    * Stops the current task when videoInfo is non-null and either the cache is started or playmode
    * is cache_video, then sets cacheHandle to 0. Errors are logged.
    */
   public static void stopCache(TVK_PlayerVideoInfo videoInfo )
   {
       if(!MediaPlayerConfig.PlayerConfig.is_shouq)
       {
           return ;
       }
       
       if ((downloadInit && videoInfo != null)
               || (videoInfo != null && videoInfo.getConfigMapValue("playmode", "").equals(
                       "cache_video"))) {
           try {
               VideoProxyFactory.getVideoProxy().stopTask(cacheServiceType, cacheHandle);
               cacheHandle = 0;
           } catch (Throwable t) {
               LogUtils.logError("MediaPlayerMgr", t);
           } 
       }
   }
    
   /**
    * Changes the priority of the current task, but only for playmode cache_extend_video with a
    * started cache. Errors are ignored.
    */
   public static void setCachePriority(TVK_PlayerVideoInfo videoInfo , int cachePriority)
   {
       if(!MediaPlayerConfig.PlayerConfig.is_shouq)
       {
           return ;
       }
       try {
           if (videoInfo != null) {
               if (videoInfo.getConfigMapValue("playmode", "").equals(
                       "cache_extend_video")
                       && downloadInit) {
                   VideoProxyFactory.getVideoProxy().setPriority(cacheServiceType, cacheHandle,cachePriority);
               }
           }
       } catch (Exception e) {
       }
   }

   /**
    * Closes the cache of the current service type and clears downloadInit, so the next open call
    * starts it again. A cache that is not running is left alone.
    */
   public static void releaseCache()
   {
       if(!MediaPlayerConfig.PlayerConfig.is_shouq)
       {
           return ;
       }
       
       try {
           
           if (downloadInit) {
               VideoProxyFactory.getVideoProxy().closeCache(cacheServiceType);
               downloadInit = false;
           }
       } catch (Exception e) {
       }
   }
   
    /**
     * Sets up a task for a video whose info is already known and returns what the player should
     * open: a local play URL, a clip-list XML built from sections, or url itself. It starts or
     * switches the cache as openByUrl does. On a Throwable it logs and returns the result so far,
     * which starts as url.
     */
    public static String openCachedVideo(Context context,TVK_PlayerVideoInfo videoInfo, VideoInfo cacheVideoInfo,String url,
                          TVK_IDownloadMgr.ICallBackListener  mQCallBackListener) {

        if(!MediaPlayerConfig.PlayerConfig.is_shouq)
        {
            return "";
        }
        
        String result = url;
        try {
            
            String cachefile = "";
            int serversType = MediaPlayerConfig.PlayerConfig.cache_default_service_type;
            if (videoInfo != null
                    && !TextUtils.isEmpty(videoInfo.getConfigMapValue("cache_filedir", ""))
                    && !TextUtils.isEmpty(videoInfo.getConfigMapValue("cache_servers_type", ""))) {
                cachefile = videoInfo.getConfigMapValue("cache_filedir", "");
                serversType = UrlHashUtils.parseInt(videoInfo
                        .getConfigMapValue("cache_servers_type", ""),
                        MediaPlayerConfig.PlayerConfig.cache_default_service_type);
            }

            // Unlike openByUrl, any type mismatch restarts the cache even when cachefile is empty,
            // and that empty string is passed as the path.
            if (cacheServiceType != serversType
                    ) {
                if (downloadInit) {
                    VideoProxyFactory.getVideoProxy().closeCache(cacheServiceType);
                    downloadInit = false;
                }
                if (0 == VideoProxyFactory.getVideoProxy().initCache(context,
                        serversType, cachefile)) {
                    downloadInit = true;
                    cacheServiceType = serversType;
                    VideoProxyFactory.getVideoProxy().setCacheListener(cacheServiceType, mQCallBackListener);
                }
            } 
            else if(!downloadInit){

                File cacheDir = CacheDirUtils.getCacheDir(context, MediaPlayerConfig.PlayerConfig.preload_download_folder);
                if (cacheDir != null) {
                    if (0 == VideoProxyFactory.getVideoProxy().initCache(context,
                            MediaPlayerConfig.PlayerConfig.cache_default_service_type,
                            cacheDir.getAbsolutePath())) {
                        downloadInit = true;
                        cacheServiceType = MediaPlayerConfig.PlayerConfig.cache_default_service_type;
                        VideoProxyFactory.getVideoProxy().setCacheListener(cacheServiceType,mQCallBackListener);
                    }
                }
            }
            if (downloadInit ){
                String fileName = "";
                long fileSize= 0 ;
                int duration =0;
                
                // The name is vid.definition when the cached info has a current definition, else
                // vid.msd, so vid abc with definition d gives abc.d. With a null videoInfo the
                // name stays the bare definition or empty.
                if(null != cacheVideoInfo)
                {
                    // 先取清晰度作为文件后缀
                    if(null != cacheVideoInfo.getCurDefinition() &&  !TextUtils.isEmpty(cacheVideoInfo.getCurDefinition().getmDefn()))
                    {
                        fileName = cacheVideoInfo.getCurDefinition().getmDefn();
                    }
                    fileSize = cacheVideoInfo.getFileSize();
                    duration = cacheVideoInfo.getDuration();
                }
                
                if(null != videoInfo)
                {
                    if(!TextUtils.isEmpty(fileName))
                    {
                        fileName = videoInfo.getVid()+"."+fileName;
                    }
                    else
                    {
                        fileName = videoInfo.getVid()+".msd";
                    }
                }
                
                
                // Cache playmodes with a plain, non-XML url get a single-section task. The
                // keep_last_frame branch and the other branch make the same calls.
                if(videoInfo != null 
                        && (videoInfo.getConfigMapValue("playmode", "").equals("cache_video") || videoInfo.getConfigMapValue("playmode", "").equals("cache_extend_video"))
                        && !TextUtils.isEmpty(url)
                        && !url.contains("<?xml"))
                {

                    if (videoInfo != null && videoInfo.getConfigMapValue("keep_last_frame", "").equalsIgnoreCase("true")) {

                        cacheHandle = VideoProxyFactory.getVideoProxy().addTaskByFile(
                                cacheServiceType, 1, fileName, true, 0);// 添加下载任务
                        VideoProxyFactory.getVideoProxy().setPriority(cacheServiceType, cacheHandle,6);
                        
                        VideoProxyFactory.getVideoProxy().setTaskUrl(cacheHandle, 1, url, fileSize, duration);
                        
                        result = VideoProxyFactory.getVideoProxy().getPlayUrl(cacheHandle);

                    } else {
                        cacheHandle = VideoProxyFactory.getVideoProxy().addTaskByFile(
                                cacheServiceType, 1, fileName, true, 0);// 添加下载任务
                        VideoProxyFactory.getVideoProxy().setPriority(cacheServiceType, cacheHandle,6);
                        VideoProxyFactory.getVideoProxy().setTaskUrl(cacheHandle, 1, url, fileSize, duration);
                        
                        result = VideoProxyFactory.getVideoProxy().getPlayUrl(cacheHandle);
                    }
                    
                }
                else if(null != cacheVideoInfo && cacheVideoInfo.getSections() != null && cacheVideoInfo.getSections().size() > 0 )
                {
                    // With sections, one task gets every URL from getUrls as sections 1..n, each
                    // with its section's size and duration. getUrls and getSections are read by
                    // the same index, so their lengths must match.
                    cacheHandle = VideoProxyFactory.getVideoProxy().addTaskByFile(
                            cacheServiceType, 1, fileName, true, 0);// 添加下载任务
                    VideoProxyFactory.getVideoProxy().setPriority(cacheServiceType, cacheHandle,6);
                    for(int i=0;i < cacheVideoInfo.getUrls().length;i++)
                    {
                        VideoProxyFactory.getVideoProxy().setTaskUrl(cacheHandle, i+1, cacheVideoInfo.getUrls()[i], cacheVideoInfo.getSections().get(i).getSize(), (int)cacheVideoInfo.getSections().get(i).getDuration());
                    }
                    
                    // The result becomes an XML clip list whose URLs are the proxy's section URLs,
                    // not the remote ones.
                    StringBuffer  sb = new StringBuffer();
                    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                    sb.append("<CLIPMP4><VERSION>2</VERSION><CLIPSINFO>");
                    for(int i=0;i < cacheVideoInfo.getUrls().length;i++)
                    {
                        sb.append("<CLIPINFO>");
                        sb.append("<DURATION>");
                        // Each section duration is multiplied by 1,000,000 and truncated, so 12.5
                        // becomes 12500000.
                        sb.append(String.valueOf((long)(cacheVideoInfo.getSections().get(i).getDuration()*1000.0*1000.0)));
                        sb.append("</DURATION>");
                        
                        sb.append("<CLIPSIZE>");
                        sb.append(String.valueOf(cacheVideoInfo.getSections().get(i).getSize()));
                        sb.append("</CLIPSIZE>");
                        
                        sb.append("<URL>");
                        // Wrapping in CDATA keeps characters in the proxy URL, such as &, from
                        // breaking the XML.
                        sb.append("<![CDATA[").append(VideoProxyFactory.getVideoProxy().getSectionUrl(cacheHandle, i+1)).append("]]>");
                        sb.append("</URL>");
                        
                        sb.append("</CLIPINFO>");
                    }
                    sb.append("</CLIPSINFO></CLIPMP4>");
                    result = sb.toString();
                }
                else if(TextUtils.isEmpty(url) || !url.contains("<?xml"))
                {
                    // Outside the cache playmodes and without sections, an empty or non-XML url
                    // still gets a single-section task.
                    cacheHandle = VideoProxyFactory.getVideoProxy().addTaskByFile(
                            cacheServiceType, 1, fileName, true, 0);// 添加下载任务
                    VideoProxyFactory.getVideoProxy().setPriority(cacheServiceType, cacheHandle,6);
                    VideoProxyFactory.getVideoProxy().setTaskUrl(cacheHandle, 1, url, fileSize, duration);
                    
                    result = VideoProxyFactory.getVideoProxy().getPlayUrl(cacheHandle);
                }
                else
                {
                    // An XML url with no sections to rebuild from is returned unchanged.
                    return url;
                }
                
            }
        } catch (Throwable t) {
            LogUtils.logError("MediaPlayerMgr", t);
        }

        return result;

    }
    
    
    /**
     * 获取时延统计的参数
     */
    public static Properties getTimingStats(TimeCostStats mStatStatus ,String strTimeS ) {

        // Copies each timing key present in the JSON into mStatStatus, then returns seven of its
        // timing values as strings in a Properties. An empty string or malformed JSON skips the
        // copy, and the Properties are still built.
        Properties props = new Properties();

        try {
            if (!TextUtils.isEmpty(strTimeS)) {
                JSONObject obj = new JSONObject(strTimeS);
                // Each has test guards its opt call, so a missing key keeps the earlier value
                // instead of being overwritten with 0.
                if (obj.has("httpRedirectCostMs")) {
                    mStatStatus.setHttpRedirectCostMs(obj
                            .optLong("httpRedirectCostMs"));
                }
                if (obj.has("httpDNSCostMs")) {
                    mStatStatus.setHttpDnsCostMs(obj
                            .optLong("httpDNSCostMs"));
                }
                if (obj.has("httpFirstRecvCostMs")) {
                    mStatStatus.setHttpFirstRecvCostMs(obj
                            .optLong("httpFirstRecvCostMs"));
                }
                if (obj.has("errorCode")) {
                    mStatStatus.setErrorCode(obj
                            .optInt("errorCode"));
                }
                if (obj.has("httpConnectCostMs")) {
                    mStatStatus.setHttpConnectCostMs(obj
                            .optLong("httpConnectCostMs"));
                }
                if (obj.has("speedKBS")) {
                    mStatStatus.setSpeedKBS(obj.optInt("speedKBS"));
                }
            }
        } catch (JSONException e) {
            LogUtils.logError("MediaPlayerMgr", e);

        }

        // errorCode and speedKBS are stored on mStatStatus but are not included in the returned
        // Properties.
        props.put("vidtourlMS", String.valueOf(mStatStatus.getVidToUrlCost()));
        props.put("getmp4headerMS",
                String.valueOf(mStatStatus.getMp4HeaderCost()));
        props.put("cacheframeMS", String.valueOf(mStatStatus.getCacheFrameCost()));
        props.put("httpredirectMS",
                String.valueOf(mStatStatus.getHttpRedirectCost()));
        props.put("httpfirstrecvMS",
                String.valueOf(mStatStatus.getHttpFirstRecvCost()));
        props.put("httpconnectMS",
                String.valueOf(mStatStatus.getHttpConnectCost()));
        props.put("httpdnsMS", String.valueOf(mStatStatus.getHttpDnsCost()));
        return props;
    }
    
    /**
     * Passes a state value to the proxy only while the cache is started. Errors are ignored.
     */
    public static void setCacheState(int state)
    {
        if(downloadInit)
        {
            try {
                VideoProxyFactory.getVideoProxy().setState(state);
            } catch (Exception e) {
            }
        }
    }

}
