// Stand-in for Umeng share's platform enum (com.umeng.umsdk:share-core is not served by any
// registry): only the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SMS,
    SINA
}
