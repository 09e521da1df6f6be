// Stand-in for the Pangle (ByteDance openadsdk) ad image, which no registry serves.
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private final int width;
    private final int height;
    private final String imageUrl;

    public TTImage(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.imageUrl = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
