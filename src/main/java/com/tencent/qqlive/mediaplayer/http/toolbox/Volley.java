package com.tencent.qqlive.mediaplayer.http.toolbox;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.http.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
