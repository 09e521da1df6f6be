package com.wellara.gaia.update.util;

import com.wellara.gaia.R;

/**
 * 通知栏图标
 */
public class NotificationIcon {

    public static int getSmallIcon() {
        return R.drawable.ic_launcher;
    }
}
