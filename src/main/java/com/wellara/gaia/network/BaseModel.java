/*
 * Holds the error fields common to server replies, read by Gson through their serialized names,
 * and treats a zero dm_error as success.
 */
package com.wellara.gaia.network;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 服务器给的Model返回值
 */
public class BaseModel implements ProguardKeep {

    @SerializedName("error_msg")
    public String error_msg;

    @SerializedName("error_toast")
    public String error_toast = "服务正在维护，请稍后再试";

    @SerializedName("dm_error")
    public int dm_error;

    public boolean isSuccess() {
        return dm_error == 0;
    }
}
