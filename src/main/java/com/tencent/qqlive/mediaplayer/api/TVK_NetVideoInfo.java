package com.tencent.qqlive.mediaplayer.api;

import java.util.ArrayList;
import java.util.List;

/**
 * What the video-info server says of a video: its definitions (the current one and the list),
 * length, size and title, its preview and pay terms, and the server's error if any.
 */
public class TVK_NetVideoInfo {

    /**
     * A definition: its name ("hd"), its display name and whether it is for VIPs (1) or not (0).
     */
    public static class DefnInfo {

        private String mDefn;
        private String mDefnName;
        private int vip;

        public void setmDefn(String defn) {
            mDefn = defn;
        }

        public String getmDefn() {
            return mDefn;
        }

        public void setmDefnName(String defnName) {
            mDefnName = defnName;
        }

        public String getmDefnName() {
            return mDefnName;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int isVip() {
            return vip;
        }
    }

    private DefnInfo curDefinition;
    /** null until the first definition is added */
    private List<DefnInfo> definitionList;
    private int prePlayTime;
    private int danmuState;
    private int needPay;
    private int pay;
    private int prePlayCountPerDay;
    private int restPrePlayCount;
    private int retCode;
    private int subErrType;
    private String errInfo;
    /** s */
    private int duration;
    private long fileSize;
    private String mTitle;
    private int mExem;

    public void setCurDefinition(DefnInfo definition) {
        curDefinition = definition;
    }

    public DefnInfo getCurDefinition() {
        return curDefinition;
    }

    public List<DefnInfo> getDefinitionList() {
        return definitionList;
    }

    public void addDefinition(DefnInfo definition) {
        if (definitionList == null) {
            definitionList = new ArrayList<DefnInfo>();
        }
        definitionList.add(definition);
    }

    public void setPrePlayTime(int prePlayTime) {
        this.prePlayTime = prePlayTime;
    }

    public void setDanmuState(int danmuState) {
        this.danmuState = danmuState;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public void setPrePlayCountPerDay(int prePlayCountPerDay) {
        this.prePlayCountPerDay = prePlayCountPerDay;
    }

    public void setRestPrePlayCount(int restPrePlayCount) {
        this.restPrePlayCount = restPrePlayCount;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSubErrType(int subErrType) {
        this.subErrType = subErrType;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setmTitle(String title) {
        mTitle = title;
    }

    public void setmExem(int exem) {
        mExem = exem;
    }
}
