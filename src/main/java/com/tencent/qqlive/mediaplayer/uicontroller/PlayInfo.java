/*
 * Plain holder for what the player UI shows about one video: text fields, the episode list with
 * its paging numbers, and the user and video info handed to the player. Setters store what they
 * are given and getters return it. Only getPlayType and getCategoryLabel do more: the first reads
 * through the stored video info, and the second maps the stored category code to a display word.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.List;

/**
 * 播放信息
 */
public class PlayInfo {
    private String title;       //标题
    private String coverUrl;    //封面
    private String subtitle;    //副标题
    /**
     * Stored as a code string and turned into a label by getCategoryLabel; null means no label.
     */
    private String category = null;    //分类(推荐、往期、剧集、看点)
    private int duration;       //时长

    private EpisodeInfo currentEpisode;     //当前选集
    private List<EpisodeInfo> episodes; //选集列表
    private int total;          //总数
    private int pageSize;
    private int offset;         //起始序号

    /**
     * LimitPlayView compares this value with 8 to pick its banner text.
     */
    private int maxCount;

    private TVK_UserInfo userInfo = null;   //用户登录信息
    private TVK_PlayerVideoInfo videoInfo = null;   //播放信息

    /** the play type of the video info */
    public int getPlayType() {
        // Reads the play type straight from the stored video info, so setVideoInfo must have been
        // called with a non-null value first.
        return videoInfo.getPlayType();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Codes "1" to "4" each map to their own label. Null gives null, and any other code, say "7",
     * falls back to the same label as "2". The comparison uses equals on the stored string, so it
     * is exact and case sensitive.
     */
    public String getCategoryLabel() {
        if (category == null) {
            return null;
        } else if (category.equals("1")) {
            return "推荐";
        } else if (category.equals("2")) {
            return "剧集";
        } else if (category.equals("3")) {
            return "往期";
        } else if (category.equals("4")) {
            return "看点";
        } else {
            return "剧集";
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public EpisodeInfo getCurrentEpisode() {
        return currentEpisode;
    }

    public void setCurrentEpisode(EpisodeInfo episode) {
        this.currentEpisode = episode;
    }

    public List<EpisodeInfo> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<EpisodeInfo> episodes) {
        this.episodes = episodes;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public TVK_UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(TVK_UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public TVK_PlayerVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(TVK_PlayerVideoInfo _videoInfo) {
        videoInfo = _videoInfo;
    }
}
