package com.wellara.gaia.update.view;

import android.app.Activity;

import com.wellara.gaia.update.entity.UpdateModel;

/**
 * 升级界面：检查到新版本后由UpdatePresenter调用，在主线程
 */
public interface UpdateView {

    /**
     * 询问用户是否升级，同意后下载
     */
    void showUpdateDialog(Activity activity, UpdateModel model);

    /**
     * 启动UpdateService下载安装包
     */
    void startDownload(Activity activity, UpdateModel model);
}
