package com.tencent.qqlive.mediaplayer.config;

/**
 * The player's settings.
 */
public class MediaPlayerConfig {

    public static class PlayerConfig {

        /** the device's VOD capability level; 0 or less: measured by DeviceLevelUtils */
        public static int vod_device_level = 0;

        /** the host is mobile QQ, which carries the uniform cache proxy */
        public static boolean is_shouq = false;
        /** the cache service VideoCacheManager starts */
        public static int cache_default_service_type = 1;
        /** folder (in the app's cache) of the preload cache */
        public static String preload_download_folder = "preload";
        /** the URL a task for an already cached file is added with */
        public static String preload_default_url = "";
        public static boolean is_use_cgi_cache_for_vod = false;

        /** plays go through the download proxy */
        public static boolean use_proxy = true;
        public static boolean hls_keep_alive = false;
        public static boolean is_calculate_sample_diff = false;
        /** s */
        public static int max_play_timeout = 30;
        public static int max_retry_times = 3;
        /** s of buffer to start and to resume with */
        public static int min_buffering_time = 1;
        public static int max_buffering_time = 10;
        public static int primary_url_retry_times = 2;
        public static int bak_url_retry_times = 1;
        public static int max_retry_times_once = 1;
        /** bytes; 0: the engine's own */
        public static int least_buffer_size_for_seeking = 0;
        /** the ckey version the video-info requests are signed with */
        public static int encrypt_ver = 4;

        public static boolean enable_multi_decode_thread = true;
        /** frames skipped at most when decoding falls behind, and the interval (s) it is checked */
        public static int skip_max_frame = 0;
        public static int skip_internal_time = 0;
        public static boolean enable_ffmpeg_cache = false;
        public static long max_cache_size_byte = 10 * 1024 * 1024;
        public static boolean is_use_mediacodec = true;
        public static boolean mediacodec_set_input_buffer_size = false;
        /** "mediacodec": audio decoded by the system for every codec */
        public static String player_audio_decode_mode = "";
    }
}
