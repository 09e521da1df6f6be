// Stand-in for the Pangle (ByteDance openadsdk) rewarded video ad interface, which no registry
// serves: the calls the app makes on a loaded ad and its interaction listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {

    void setShowDownLoadBar(boolean show);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
