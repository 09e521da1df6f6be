package com.tencent.qqlive.mediaplayer.config;

/**
 * The player controller's settings, set by the host before it builds a UIControllerView.
 */
public class UIconfig {

    public enum SCHEME {
        COMMON_STYLE, RECOMMAND_STYLE, LIMIT_STYPE
    }

    /** what the user clicked, as the controller tells the host */
    public enum RESPANSESTATE {
        FEEDBACK_CLICK, BACK_CLICK, ATTATION_CLICK, CACHE_CLICK
    }

    public static class Options {
        public boolean showControllerUI = true;
        public boolean useRecommendPanel;
        public boolean showHeadInPortrait;
        public boolean showHeadInLandscape;
    }

    public static class Settings {
        /** recommendation cells keep their 5dp gap below rather than above */
        public boolean alignBottom;
    }

    /** the volume/brightness panel's buttons: f 关注, g 缓存 */
    public static class a {
        public boolean f;
        public boolean g;
    }

    public static Options options = new Options();
    public static SCHEME scheme = SCHEME.COMMON_STYLE;
    public static boolean vipStyle;
    public static Settings settings = new Settings();
    /** where the trial overlay downloads the full player app's APK from */
    public static String apkUrl;
}
