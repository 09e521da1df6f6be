/*
 * Downloads an update package, shows its progress, checks its MD5 and then installs it or hands it
 * off. onStartCommand reads an UpdateModel and a URL from the intent, and startDownload runs the
 * transfer on an IO thread. The DownloadListener turns each callback into a Message whose what
 * code (1 start, 2 progress, 3 finish, 4 error) the handler processes on the thread that created
 * it. showNotification builds the notification manager, builder and pending intent on code 1, and
 * later codes and installApk reuse them under one id. For mode 4, onDownloadFinished posts a
 * DownloadFinishedEvent instead of notifying and installing.
 */
package com.wellara.gaia.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.wellara.gaia.R;
import com.wellara.gaia.mainpage.MainActivity;
import com.wellara.gaia.network.subscriber.ErrorLogSubscriber;
import com.wellara.gaia.update.entity.UpdateModel;
import com.wellara.gaia.update.event.DownloadFinishedEvent;
import com.wellara.gaia.update.util.FileMd5;
import com.wellara.gaia.update.util.NotificationIcon;
import com.wellara.gaia.update.util.TextUtil;
import com.wellara.gaia.update.util.UpdateFormatter;
import com.wellara.gaia.util.StorageUtils;
import com.quavatro.ingkee.network.download.DownloadInfo;
import com.quavatro.ingkee.network.download.DownloadListener;
import com.quavatro.ingkee.network.download.DownloadManager;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;

import de.greenrobot.event.EventBus;

import java.io.File;

import rx.schedulers.Schedulers;

public class UpdateService extends Service {
    public static String TAG = "UpdateService";

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the service, which for a Service is the main thread. This is how listener callbacks
     * from the download thread reach code that updates notifications. Once it is set to null,
     * sendDownloadMessage drops every message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The codes come from sendDownloadMessage in the listener: 1 for onStart, 2 for
            // onProgress, 3 for onFinish and 4 for onError.
            switch (msg.what) {
                case 1:
                    showNotification();
                    break;
                case 2:
                    // Both stay null until code 1 has run, and they stay null for mode 4 because
                    // showNotification returns early, so progress is then not shown.
                    if (notificationBuilder != null && notificationManager != null) {
                        if (msg.obj != null && msg.obj instanceof DownloadInfo) {
                            String downloadingStr = "";
                            DownloadInfo category = (DownloadInfo) msg.obj;
                            // Progress is scaled by 100 and formatted to two decimals, so 0.4567
                            // becomes "45.67%".
                            float percentF = category.getProgress() * 100;
                            downloadingStr = String.format("%.2f", percentF);
                            downloadingStr = downloadingStr + "%";

                            // onCreate sets notificationTitle; this refills it if it is empty.
                            if (TextUtil.isEmpty(notificationTitle)) {
                                notificationTitle = getResources().getString(R.string.download_doing);
                            }

                            notificationBuilder.setContentTitle(notificationTitle)
                                    .setContentText(downloadingStr)
                                    .setContentIntent(pendingIntent);
                            notificationManager.notify(notificationId, notificationBuilder.getNotification());
                        }
                    }
                    break;
                case 3:
                    if (msg.obj != null && msg.obj instanceof DownloadInfo) {
                        DownloadInfo category = (DownloadInfo) msg.obj;
                        onDownloadFinished(category);
                    }
                    break;
                // On error the progress text is replaced by a failure message under the same id,
                // and the service then stops even if no notification was ever shown.
                case 4:
                    if (notificationBuilder != null && notificationManager != null) {
                        notificationBuilder.setContentTitle(getResources().getString(R.string.inke_name))
                                .setContentText(getResources().getString(R.string.download_apk_fail))
                                .setContentIntent(pendingIntent);
                        notificationManager.notify(notificationId, notificationBuilder.getNotification());
                    }
                    stopSelf();
                    break;
                // Any other code stops the service.
                default:
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * Comes from the DOWNLOAD_URL extra unless the model carries its own non-empty url.
     */
    private String downloadUrl;
    private UpdateModel updateModel;

    private NotificationManager notificationManager = null;
    private Notification.Builder notificationBuilder = null;
    private Intent intent = null;
    private PendingIntent pendingIntent = null;
    /**
     * startDownload derives this from the file name, and every update of one download uses it, so
     * each notify replaces the previous notification instead of adding a new one.
     */
    private int notificationId = 0;
    private String notificationTitle;
    private int downloadStatus = -1;

    /**
     * Runs on code 3. It returns without doing anything when the path is empty, when the file does
     * not exist or when no model was received.
     */
    private void onDownloadFinished(DownloadInfo category) {
        String downloadFilePath = category.getFilePath();
        if (TextUtil.isEmpty(downloadFilePath)) {
            return;
        }
        File downloadFile = new File(downloadFilePath);
        if (downloadFile.exists() && updateModel != null) {
            // 下载完毕，进行md5 校验
            String md5 = FileMd5.computeMd5(downloadFile);
            // Counts as a mismatch when no hash could be computed or when the model's md5 differs,
            // compared case-insensitively so upper- and lower-case hex match.
            boolean md5Mismatch = TextUtil.isEmpty(md5) || !updateModel.md5.equalsIgnoreCase(md5);
            // Mode 4 never touches notifications: a bad file only stops the service, and a good
            // one is announced through EventBus for a subscriber to act on.
            if (updateModel.mode == 4) {
                if (md5Mismatch) {
                    stopSelf();
                    return;
                }
                // Clearing and dropping the handler before posting means any progress messages
                // still queued or arriving later are discarded rather than processed after the
                // event.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                EventBus.getDefault().post(new DownloadFinishedEvent(updateModel, category));
                stopSelf();
            } else {//普通升级
                // For any other mode a mismatch shows an update failure in the notification, if
                // one exists, instead of installing; in both cases the service stops.
                if (md5Mismatch) {
                    if (notificationBuilder != null && notificationManager != null) {
                        Notification notification = notificationBuilder.setContentTitle(getResources().getString(R.string.app_name))
                                .setContentText(getResources().getString(R.string.update_apk_fail))
                                .setContentIntent(pendingIntent).getNotification();
                        notificationManager.notify(notificationId, notification);
                    }
                } else {
                    // installApk also calls stopSelf, so the call that follows repeats it.
                    installApk(downloadFilePath);
                }
                stopSelf();
            }
        }
    }

    /**
     * Works only as a started service; binding returns no interface.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Default title used by the progress updates.
        notificationTitle = getResources().getString(R.string.download_doing);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages and nulling the handler makes sendDownloadMessage ignore
        // listener callbacks that arrive after the service is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Called on code 1. Creates the notification objects that the other handler cases and
     * installApk depend on, starting at "0%" with a tap action that opens MainActivity.
     */
    private void showNotification() {
        // A mode 4 download runs without a notification; leaving the fields null makes the later
        // updates skip themselves.
        if (updateModel != null && updateModel.mode == 4) {
            return;
        }

        String downloadingStr = "0%";
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this);
        intent = new Intent(this, MainActivity.class);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification notification = notificationBuilder.setSmallIcon(NotificationIcon.getSmallIcon())
                .setContentTitle(getResources().getString(R.string.inke_name))
                .setContentText(downloadingStr)
                .setContentIntent(pendingIntent).getNotification();
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without extras there is nothing to download, so the call only falls back to the default
        // Service behaviour.
        if (intent == null || intent.getExtras() == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        updateModel = intent.getParcelableExtra("UPDATE_INFO");
        downloadUrl = intent.getStringExtra("DOWNLOAD_URL");
        // A non-empty url in the model takes precedence over the DOWNLOAD_URL extra.
        if (updateModel != null && !TextUtil.isEmpty(updateModel.url)) {
            downloadUrl = updateModel.url;
        }
        DownloadInfo download = DownloadManager.getDownloadInfo(downloadUrl);
        // If DownloadManager already reports status 2 for this URL, no new download is started.
        if (download != null && download.getStatus() == 2) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A later onStartCommand for the same URL that passes the check above starts another
        // download with a new listener.
        startDownload(downloadUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Makes the file readable, opens the system installer and stops the service. A failure in the
     * permission step or the launch step is printed and does not prevent the other step or the
     * stop.
     */
    public void installApk(String path) {
        try {
            File downloadFile = new File(path);
            Runtime runtime;
            // chmod 755 on the parent and grandparent directories lets other users traverse them,
            // and chmod 644 on the file lets them read it; the catch below handles exec failures.
            if (downloadFile.getParentFile() != null) {
                String command = "chmod 755 " + downloadFile.getParentFile().getAbsolutePath();
                runtime = Runtime.getRuntime();
                runtime.exec(command);
                if (downloadFile.getParentFile().getParentFile() != null) {
                    command = "chmod 755 " + downloadFile.getParentFile().getParentFile().getAbsolutePath();
                    runtime = Runtime.getRuntime();
                    runtime.exec(command);
                }
            }
            String command = "chmod 644 " + path;
            runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Uri uri = Uri.fromFile((new File(path)));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileProvider", new File(path));
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            // Only when showNotification has run (not in mode 4) does the notification change to a
            // finished message whose tap opens the installer with the same intent.
            if (notificationManager != null && pendingIntent != null) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                notificationBuilder.setContentTitle(getResources().getString(R.string.inke_name));
                notificationBuilder.setContentText(getResources().getString(R.string.download_apk_finish));
                notificationBuilder.setContentIntent(pendingIntent);
                notificationManager.notify(notificationId, notificationBuilder.getNotification());
            }

            // The installer is also opened right away, independent of the notification.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopSelf();
    }

    /**
     * Builds the local file name from the URL's last path segment, inserting the model version
     * with its dots removed before the extension. For example, ".../app.apk" with version "1.2.3"
     * gives "app_123.apk". With no version the segment is used as it is, and with an empty URL the
     * name is the app name plus ".apk".
     */
    private String buildFileName(String url) {
        String fileName = getResources().getString(R.string.inke_name);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (!TextUtil.isEmpty(url)) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
                if (updateModel != null && !TextUtil.isEmpty(updateModel.version)) {
                    // When the segment has no dot, lastIndexOf returns -1 and substring throws;
                    // the catch below handles that case.
                    String name = fileName.substring(0, fileName.lastIndexOf(".")).trim();// 名称
                    String plug = fileName.substring(fileName.lastIndexOf(".")).trim();// 后缀
                    stringBuilder.append(name).append("_").append(updateModel.version.replace(".", "")).append(plug);
                } else {
                    stringBuilder.append(fileName);
                }
            } else {
                stringBuilder.append(fileName).append(".apk");
            }
        } catch (Exception e) {
            if (stringBuilder.length() > 0) {
                stringBuilder.delete(0, stringBuilder.length());
            }
            stringBuilder.append(fileName).append(".apk");
            e.printStackTrace();
        }
        // Spaces are stripped from the result, so "my app.apk" becomes "myapp.apk".
        return stringBuilder.toString().trim().replace(" ", "");
    }

    /**
     * Empty URLs are ignored. The listener only forwards download events to the handler; it does
     * no work itself.
     */
    private void startDownload(String url) {
        if (TextUtils.isEmpty(url))
            return;
        ReqDonwloadParam param = createDownloadParam(url);
        // Has to be set before any message arrives, because every notify call uses it.
        notificationId = UpdateFormatter.generateId(param.fileName);

        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onStart(String transcationId) {
                // A null transaction id produces no start message, so no notification is created.
                if (transcationId != null) {
                    sendDownloadMessage(1, null);
                }
            }

            @Override
            public void onProgress(DownloadInfo category) {
                if (category != null) {
                    sendDownloadMessage(2, category);
                }
            }

            @Override
            public void onFinish(DownloadInfo category) {
                if (category != null) {
                    sendDownloadMessage(3, category);
                }
            }

            @Override
            public void onError(DownloadInfo category, String uri, Exception e) {
                // Errors without a DownloadInfo are not forwarded, so for them the service shows
                // no failure and does not stop.
                if (category != null) {
                    sendDownloadMessage(4, category);
                }
            }
        };

        // subscribeOn(Schedulers.io()) keeps the transfer off the main thread, and
        // ErrorLogSubscriber receives the Observable's outcome.
        DownloadManager.startDownload(downloadListener, param)
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorLogSubscriber("UpdateService startDownLoad()"));
    }

    /**
     * The null check drops callbacks that arrive after onDestroy or after a mode 4 finish;
     * obtainMessage takes a Message from the shared pool.
     */
    private void sendDownloadMessage(int what, DownloadInfo category) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = category;
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    // 下载参数构建
    private ReqDonwloadParam createDownloadParam(String url) {
        // The file is saved under StorageUtils' download directory with the name from
        // buildFileName, and that same name is what seeds notificationId.
        ReqDonwloadParam param = new ReqDonwloadParam(url);
        param.folder = StorageUtils.getDownloadDir().getAbsolutePath();
        param.fileName = buildFileName(url);
        return param;
    }
}
