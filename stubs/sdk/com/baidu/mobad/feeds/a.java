// Stand-in for the Baidu mobads feed ad loader (BaiduNative, obfuscated to a, with its listener
// BaiduNativeNetworkListener obfuscated to a.a_2), which no registry serves: a plain ad service
// with no network. a(d) is makeRequest: it answers on the main thread with three ads for the ad
// place asked for, each with a title, a description, an icon and a picture (a small inline image);
// every other ad is an app download. A loader with no ad place id fails with LOAD_AD_FAILED.
// The ads report their impressions and clicks to the ad service, here the log (tag BaiduMobAds).
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class a {

    private static final String TAG = "BaiduMobAds";

    private static final int AD_COUNT = 3;

    /** a 16x9 red picture */
    private static final String IMAGE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAFElEQVR42mN4amlKEmIY1TAoNAAArO2+sSih1YcAAAAASUVORK5CYII=";

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final String adPlaceId;
    private final a_2 listener;

    public a(Context context, String adPlaceId, a_2 listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /** makeRequest */
    public void a(final d parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.a(NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                List<NativeResponse> responses = new ArrayList<>();
                for (int i = 0; i < AD_COUNT; i++) {
                    responses.add(new Response(adPlaceId, SEQUENCE.incrementAndGet()));
                }
                listener.a(responses);
            }
        });
    }

    /** BaiduNativeNetworkListener: a(List) is onNativeLoad, a(NativeErrorCode) onNativeFail */
    public interface a_2 {
        void a(List<NativeResponse> responses);

        void a(NativeErrorCode errorCode);
    }

    private static final class Response implements NativeResponse {

        private final String title;
        private final String desc;
        private final boolean downloadApp;

        Response(String adPlaceId, int sequence) {
            title = "百度广告 " + sequence;
            desc = "广告位 " + adPlaceId + " 的第 " + sequence + " 条信息流广告";
            downloadApp = sequence % 2 == 0;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public String getIconUrl() {
            return IMAGE;
        }

        @Override
        public String getImageUrl() {
            return IMAGE;
        }

        @Override
        public boolean e() {
            return downloadApp;
        }

        @Override
        public boolean a(Context context) {
            return true;
        }

        @Override
        public void recordImpression(View view) {
            Log.i(TAG, "impression: " + desc);
        }

        @Override
        public void handleClick(View view) {
            Log.i(TAG, "click: " + desc);
        }
    }
}
