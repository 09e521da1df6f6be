package com.wellara.gaia.update.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新版本信息：服务器检查更新的回答，也是UpdateService启动时带的"UPDATE_INFO"
 */
public class UpdateModel implements Parcelable {

    /**
     * 静默升级：后台下载，下载完成后再提示安装
     */
    public static final int MODE_SILENT = 4;

    public int mode;
    /**
     * 安装包的md5，下载完成后校验
     */
    public String md5;
    /**
     * 安装包的下载地址
     */
    public String url;
    public String version;
    /**
     * 更新说明，可以是html
     */
    public String content;

    public UpdateModel() {
    }

    protected UpdateModel(Parcel in) {
        mode = in.readInt();
        md5 = in.readString();
        url = in.readString();
        version = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeString(md5);
        dest.writeString(url);
        dest.writeString(version);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateModel> CREATOR = new Creator<UpdateModel>() {
        @Override
        public UpdateModel createFromParcel(Parcel in) {
            return new UpdateModel(in);
        }

        @Override
        public UpdateModel[] newArray(int size) {
            return new UpdateModel[size];
        }
    };
}
