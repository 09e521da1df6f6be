// Stand-in for Umeng share's image media (com.umeng.umsdk:share-core is not served by any
// registry): holds the image (a URL or a drawable id), its thumbnail and compression settings for
// ShareAction; nothing is downloaded or decoded.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final String url;
    private final int resId;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The image's URL, or "res:<id>" for a drawable. */
    String source() {
        return url != null ? url : "res:" + resId;
    }

    @Override
    public String toString() {
        return "image=" + source() + (thumb == null || thumb == this ? "" : ", thumb=" + thumb.source());
    }
}
