package com.quavatro.ingkee.h5container.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads an image URL into an ImageView: downloaded and decoded on a background thread, set on the
 * main thread. Failures leave the view as it was.
 */
public class ImageLoader {

    private static final int TIMEOUT_MS = 15000;

    private final Resources mResources;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        mResources = context.getResources();
    }

    public void loadImage(final String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        final WeakReference<ImageView> target = new WeakReference<>(imageView);
        ThreadPools.BACKGROUND.get().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView view = target.get();
                        if (view != null) {
                            view.setImageDrawable(new BitmapDrawable(mResources, bitmap));
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        URLConnection connection = null;
        try {
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            return null;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
