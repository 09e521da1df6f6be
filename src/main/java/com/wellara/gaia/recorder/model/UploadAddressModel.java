package com.wellara.gaia.recorder.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 一个文件的上传地址：url，请求方法和请求头，及上传时填入的本地文件路径
 */
public class UploadAddressModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String method;
    public Headers headers;
    public String fileLocalPath;

    public static class Headers implements Serializable {
        private static final long serialVersionUID = 1L;

        public Map<String, String> map;
    }

    @Override
    public String toString() {
        return "UploadAddressModel{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", headers=" + (headers == null ? null : headers.map) +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                '}';
    }
}
