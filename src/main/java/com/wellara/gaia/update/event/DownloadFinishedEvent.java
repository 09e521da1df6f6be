package com.wellara.gaia.update.event;

import com.wellara.gaia.update.entity.UpdateModel;
import com.quavatro.ingkee.network.download.DownloadInfo;

/**
 * 静默升级的安装包已下载完成并通过md5校验
 */
public class DownloadFinishedEvent {

    public final UpdateModel updateModel;
    public final DownloadInfo downloadInfo;

    public DownloadFinishedEvent(UpdateModel updateModel, DownloadInfo downloadInfo) {
        this.updateModel = updateModel;
        this.downloadInfo = downloadInfo;
    }

    public String getApkPath() {
        return downloadInfo.getFilePath();
    }
}
