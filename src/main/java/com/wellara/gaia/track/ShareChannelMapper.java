/*
 * Converts a SHARE_MEDIA value into the lowercase channel code used in tracking events, through a
 * single static switch with no state.
 */
package com.wellara.gaia.track;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 将分享平台转换为埋点用的分享渠道码, 若映射不到则返回 "weixin"
 */
public class ShareChannelMapper {

    public static String shareMediaName(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "weixin";
            case WEIXIN_CIRCLE:
                // WEIXIN_CIRCLE gets its own code, so moments shares stay apart from WEIXIN chat
                // shares, which share their code with the default branch.
                return "moments";
            case QQ:
                return "qq";
            case QZONE:
                return "qzone";
            case SINA:
                return "weibo";
            case SMS:
                return "sms";
            default:
                return "weixin";
        }
    }

}
