// Stand-in for the Pangle (ByteDance openadsdk) ad request of the real SDK, which no registry
// serves: the slot an ad load asks for, with only the builder calls the app makes.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private int adCount = 1;
    private boolean supportDeepLink;
    private String userID;
    private int orientation;
    private String mediaExtra;

    private AdSlot() {
    }

    public String getCodeId() {
        return codeId;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
