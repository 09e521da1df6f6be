package com.wellara.gaia.update.presenter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.wellara.gaia.network.RequestHelper;
import com.wellara.gaia.network.builder.GaiaDefaultURLBuilder;
import com.wellara.gaia.network.response.ApiResponse;
import com.wellara.gaia.update.entity.UpdateModel;
import com.wellara.gaia.update.util.TextUtil;
import com.wellara.gaia.update.view.UpdateView;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.network.builder.annotation.RequestConfig;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UpdatePresenter {

    private final UpdateView updateView;

    public UpdatePresenter(UpdateView updateView) {
        this.updateView = updateView;
    }

    /**
     * 检查新版本。服务器只在有更新的版本时回答安装包地址：静默升级(mode 4)直接在后台下载，
     * 其余弹窗询问用户。
     */
    public void checkUpdate(final Activity activity) {
        ReqCheckUpdateParam param = new ReqCheckUpdateParam();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            param.version = info.versionName;
            param.version_code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestHelper.requestModel(param, new ApiResponse<>(UpdateModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiResponse<UpdateModel>>() {
                    @Override
                    public void call(ApiResponse<UpdateModel> response) {
                        UpdateModel model = response.getData();
                        if (!response.isSuccess() || model == null || TextUtil.isEmpty(model.url)) {
                            Logger.log(true, "UpdatePresenter checkUpdate: no new version, %s", response.getMessage());
                            return;
                        }
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (model.mode == UpdateModel.MODE_SILENT) {
                            updateView.startDownload(activity, model);
                        } else {
                            updateView.showUpdateDialog(activity, model);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logThrowable("UpdatePresenter checkUpdate", throwable);
                    }
                });
    }

    @RequestConfig(urlKey = "GAIA_UPDATE_CHECK", builder = GaiaDefaultURLBuilder.class)
    private static class ReqCheckUpdateParam extends ParamEntity {
        String version;
        int version_code;
    }
}
