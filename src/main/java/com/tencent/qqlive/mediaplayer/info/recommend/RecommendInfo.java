package com.tencent.qqlive.mediaplayer.info.recommend;

import java.util.List;

/**
 * The videos recommended after a video (requestVid): their covers, in order, and the kind of list.
 */
public class RecommendInfo {

    public static class CoverItem {
        private final String coverId;
        private final String title;
        private final String imageUrl;
        private final boolean vip;

        public CoverItem(String coverId, String title, String imageUrl, boolean vip) {
            this.coverId = coverId;
            this.title = title;
            this.imageUrl = imageUrl;
            this.vip = vip;
        }

        public String getCoverId() {
            return coverId;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isVip() {
            return vip;
        }
    }

    private final String requestVid;
    private final String rtype;
    private final List<CoverItem> coverItemsList;

    public RecommendInfo(String requestVid, String rtype, List<CoverItem> coverItemsList) {
        this.requestVid = requestVid;
        this.rtype = rtype;
        this.coverItemsList = coverItemsList;
    }

    public String getRequestVid() {
        return requestVid;
    }

    public String getRtype() {
        return rtype;
    }

    public List<CoverItem> getCoverItemsList() {
        return coverItemsList;
    }
}
