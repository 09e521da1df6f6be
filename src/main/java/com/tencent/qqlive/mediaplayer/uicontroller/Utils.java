package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * The controller views' helpers. Their images are assets, one folder per DIRECTORY, drawn for a
 * density of 1 and scaled by the caller's factor; .9.png names are plain images here.
 */
public class Utils {

    public enum DIRECTORY {
        COMMON("tvk_common"), RECOMMOND("tvk_recommend"), CONTROLLERBASE("tvk_controller");

        final String folder;

        DIRECTORY(String folder) {
            this.folder = folder;
        }
    }

    public static float density = Resources.getSystem().getDisplayMetrics().density;
    /** the same as density */
    public static float c = density;

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The image scaled by scale, or null when the asset can't be read.
     */
    public static Drawable loadDrawable(String fileName, DIRECTORY dir, Context context, float scale) {
        Bitmap bitmap;
        try (InputStream in = context.getAssets().open(dir.folder + "/" + fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    /** the same as loadDrawable */
    public static Drawable a(String fileName, DIRECTORY dir, Context context, float scale) {
        return loadDrawable(fileName, dir, context, scale);
    }

    /**
     * Sets a field of target (declared by its class or a superclass, private too) and answers its
     * old value, null when there is no such field.
     */
    public static Object a(Object target, String fieldName, Object value) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object old = field.get(target);
                field.set(target, value);
                return old;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
