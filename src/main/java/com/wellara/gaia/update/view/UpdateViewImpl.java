package com.wellara.gaia.update.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;

import com.wellara.gaia.R;
import com.wellara.gaia.update.UpdateService;
import com.wellara.gaia.update.dialog.ConfirmDialog;
import com.wellara.gaia.update.dialog.DialogUtils;
import com.wellara.gaia.update.entity.UpdateModel;
import com.wellara.gaia.update.event.DownloadFinishedEvent;
import com.wellara.gaia.update.util.TextUtil;
import com.quavatro.ingkee.base.utils.GlobalContext;

import java.io.File;
import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

/**
 * 升级弹窗。普通升级：询问后由UpdateService下载、校验并安装；静默升级：下载完成
 * (DownloadFinishedEvent) 后询问是否安装。没有安装权限时向用户申请 (10001)，结果由
 * MainActivity 交回 installApk。
 */
public class UpdateViewImpl implements UpdateView {

    /**
     * 静默下载完成的安装包
     */
    public DownloadFinishedEvent downloadInfo;

    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    /**
     * Registers for the silent download's finish.
     */
    public void init() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void showUpdateDialog(final Activity activity, final UpdateModel model) {
        activityRef = new WeakReference<>(activity);
        DialogUtils.showButtonDialog(activity,
                activity.getString(R.string.update_dialog_title, model.version),
                TextUtil.isEmpty(model.content) ? "" : model.content,
                activity.getString(R.string.update_later), activity.getString(R.string.update_now),
                new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                        startDownload(activity, model);
                    }
                });
    }

    @Override
    public void startDownload(Activity activity, UpdateModel model) {
        activityRef = new WeakReference<>(activity);
        Intent intent = new Intent(activity, UpdateService.class);
        intent.putExtra("UPDATE_INFO", model);
        intent.putExtra("DOWNLOAD_URL", model.url);
        activity.startService(intent);
    }

    public void onEventMainThread(final DownloadFinishedEvent event) {
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        downloadInfo = event;
        DialogUtils.showButtonDialog(activity,
                activity.getString(R.string.update_install_title),
                activity.getString(R.string.update_install_content, event.updateModel.version),
                activity.getString(R.string.update_later), activity.getString(R.string.update_install_now),
                new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                        install(activity);
                    }
                });
    }

    /**
     * From Android 8 on, installing needs the user's consent to unknown sources.
     */
    private void install(Activity activity) {
        if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 10001);
            return;
        }
        installApk(downloadInfo.getApkPath());
    }

    /**
     * Hands the APK to the package installer, through the app's FileProvider from Android 7 on.
     */
    public void installApk(String path) {
        Context context = GlobalContext.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
