// Stand-in for the Pangle (ByteDance openadsdk) SDK itself, which no registry serves: the factory
// the SDK's manager comes from, and behind it a plain ad service with no network. A feed-ad load
// answers on the main thread with as many ads as the slot asks for, each with a title, a
// description, an icon and one image (a small inline picture, given the accepted size); the views
// handed over with registerViewForInteraction report the ad's impression once, and each click on
// them, to the listener and to the ad service, here the log (tag TTAdSdk). A rewarded video loads
// and is cached; shown, it plays through at once: show, complete, reward verified, close. A slot
// with no code id is not filled (error 20001); with no network connection a load fails (error -2).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class TTAdManagerFactory {

    private static final String TAG = "TTAdSdk";

    private static final int ERROR_NO_AD = 20001;

    private static final int ERROR_NETWORK = -2;

    /** a 16x9 blue picture */
    private static final String IMAGE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAFElEQVR42mOQ63hKEmIY1TAoNAAA/UPeMSDGzhcAAAAASUVORK5CYII=";

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private static TTAdManager manager;

    private TTAdManagerFactory() {
    }

    public static synchronized TTAdManager getInstance(Context context) {
        if (manager == null) {
            manager = new Manager();
        }
        return manager;
    }

    private static final class Manager implements TTAdManager {

        @Override
        public TTAdNative createAdNative(Context context) {
            return new AdNative(context.getApplicationContext());
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
            // the stand-in needs no permission
        }
    }

    private static final class AdNative implements TTAdNative {

        private final Context context;

        AdNative(Context context) {
            this.context = context;
        }

        private boolean offline() {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return network == null || !network.isConnected();
        }

        @Override
        public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (offline()) {
                        listener.onError(ERROR_NETWORK, "网络错误");
                        return;
                    }
                    if (TextUtils.isEmpty(adSlot.getCodeId())) {
                        listener.onError(ERROR_NO_AD, "no ad for an empty code id");
                        return;
                    }
                    List<TTFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < adSlot.getAdCount(); i++) {
                        ads.add(new FeedAd(adSlot, SEQUENCE.incrementAndGet()));
                    }
                    listener.onFeedAdLoad(ads);
                }
            });
        }

        @Override
        public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (offline()) {
                        listener.onError(ERROR_NETWORK, "网络错误");
                        return;
                    }
                    if (TextUtils.isEmpty(adSlot.getCodeId())) {
                        listener.onError(ERROR_NO_AD, "no ad for an empty code id");
                        return;
                    }
                    listener.onRewardVideoAdLoad(new RewardVideoAd());
                    listener.onRewardVideoCached();
                }
            });
        }
    }

    private static final class FeedAd implements TTFeedAd {

        private final String title;
        private final String description;
        private final TTImage icon;
        private final List<TTImage> images;
        // browser, landing page and download (2, 3, 4) in turn
        private final int interactionType;
        private boolean shown;

        FeedAd(AdSlot adSlot, int sequence) {
            title = "穿山甲广告 " + sequence;
            description = "代码位 " + adSlot.getCodeId() + " 的第 " + sequence + " 条信息流广告";
            icon = new TTImage(16, 9, IMAGE);
            images = Collections.singletonList(new TTImage(adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight(), IMAGE));
            interactionType = 2 + sequence % 3;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public TTImage getIcon() {
            return icon;
        }

        @Override
        public List<TTImage> getImageList() {
            return images;
        }

        @Override
        public int getInteractionType() {
            return interactionType;
        }

        @Override
        public int getImageMode() {
            // a large picture
            return 3;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
            registerViewForInteraction(container, Collections.singletonList(clickView), null, listener);
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               final AdInteractionListener listener) {
            if (clickViews != null) {
                for (View view : clickViews) {
                    if (view == null) {
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "click: " + description);
                            listener.onAdClicked(v, FeedAd.this);
                        }
                    });
                }
            }
            if (creativeViews != null) {
                for (View view : creativeViews) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAdCreativeClick(v, FeedAd.this);
                        }
                    });
                }
            }
            if (!shown) {
                shown = true;
                Log.i(TAG, "impression: " + description);
                listener.onAdShow(this);
            }
        }
    }

    private static final class RewardVideoAd implements TTRewardVideoAd {

        private RewardAdInteractionListener listener;

        @Override
        public void setShowDownLoadBar(boolean show) {
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onAdShow();
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 1, "奖励");
                    listener.onAdClose();
                }
            });
        }
    }
}
