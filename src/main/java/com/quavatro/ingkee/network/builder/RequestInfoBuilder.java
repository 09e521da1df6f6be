package com.quavatro.ingkee.network.builder;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.network.builder.annotation.HttpRequest;
import com.quavatro.ingkee.network.builder.annotation.RequestConfig;
import com.quavatro.ingkee.network.builder.annotation.RequestParam;
import com.quavatro.ingkee.network.builder.annotation.RequestUrl;
import com.quavatro.ingkee.network.builder.annotation.URLParam;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamByteEntity;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a request param object into a RequestInfo: the request annotation on its class gives the
 * url key and the builder that resolves it, and the object's own fields give the params.
 */
public class RequestInfoBuilder {

    private static final String TAG = "RequestInfoBuilder";

    private static final int REQ_TYPE_FORM = 0;
    private static final int REQ_TYPE_BYTES = 2;

    @SuppressWarnings("unchecked")
    public static RequestInfo build(IParamEntity param) {
        try {
            Object[] target = resolveUrl(param.getClass());
            String url = target == null ? null : (String) target[0];
            if (url == null || url.length() == 0) {
                Log.w(TAG, "no request url for " + param.getClass().getName());
                return RequestInfo.failed();
            }
            Map<String, Object> params = new LinkedHashMap<>();
            if (param instanceof ParamByteEntity) {
                byte[] bytes = ((ParamByteEntity) param).bytes;
                if (bytes != null) {
                    params.put("bytes", bytes);
                }
                return new RequestInfo(true, url, (Map<String, String>) target[1], params, REQ_TYPE_BYTES);
            }
            collectFields(param, params);
            return new RequestInfo(true, url, (Map<String, String>) target[1], params, REQ_TYPE_FORM);
        } catch (Exception e) {
            Log.w(TAG, "cannot read request " + param.getClass().getName() + ": " + e);
            return RequestInfo.failed();
        }
    }

    /**
     * The url and the builder's common params from the request annotation on the param's class,
     * or failing that on its nearest superclass that has one; null when there is none.
     */
    private static Object[] resolveUrl(Class<?> paramClass) throws Exception {
        for (Class<?> c = paramClass; c != null && c != ParamEntity.class && c != Object.class; c = c.getSuperclass()) {
            Object[] url = resolveUrlOf(c);
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    private static Object[] resolveUrlOf(Class<?> paramClass) throws Exception {
        String urlKey;
        Class<? extends IURLBuilder> builder;
        RequestConfig config = paramClass.getAnnotation(RequestConfig.class);
        HttpRequest httpRequest = paramClass.getAnnotation(HttpRequest.class);
        URLParam urlParam = paramClass.getAnnotation(URLParam.class);
        RequestParam requestParam = paramClass.getAnnotation(RequestParam.class);
        RequestUrl requestUrl = paramClass.getAnnotation(RequestUrl.class);
        BuilderAnnotations.Builder builderAnnotation = paramClass.getAnnotation(BuilderAnnotations.Builder.class);
        if (config != null) {
            urlKey = config.urlKey();
            builder = config.builder();
        } else if (httpRequest != null) {
            urlKey = httpRequest.urlKey();
            builder = httpRequest.builder();
        } else if (urlParam != null) {
            urlKey = urlParam.urlKey();
            builder = urlParam.builder();
        } else if (requestParam != null) {
            urlKey = requestParam.urlKey();
            builder = requestParam.builder();
        } else if (requestUrl != null) {
            urlKey = requestUrl.urlKey();
            builder = requestUrl.builder();
        } else if (builderAnnotation != null) {
            urlKey = builderAnnotation.urlKey();
            builder = builderAnnotation.builder();
        } else {
            return null;
        }
        Constructor<? extends IURLBuilder> constructor = builder.getDeclaredConstructor();
        constructor.setAccessible(true);
        IURLBuilder urlBuilder = constructor.newInstance();
        return new Object[]{urlBuilder.getUrl(urlKey), urlBuilder.getCommonParams()};
    }

    /**
     * Fields of the param's class and its superclasses below ParamEntity, superclass fields
     * first; a field's @SerializedName gives its name. Null values are left out.
     */
    private static void collectFields(IParamEntity param, Map<String, Object> params)
            throws IllegalAccessException {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = param.getClass();
             c != null && c != Object.class && c != ParamEntity.class && c != ParamByteEntity.class;
             c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(param);
                if (value == null) {
                    continue;
                }
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                String name = serializedName != null ? serializedName.value() : field.getName();
                params.put(name, value);
            }
        }
    }
}
