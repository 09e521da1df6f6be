/*
 * Uploads the app's recorder log when the user shakes the device or uploadLogs is called directly.
 * The log is zipped, and then, on the main thread, one file entity is built and the server is
 * asked for upload addresses. Each entity is paired with an address by position and sent through
 * CdnUploader. Success copies the download URL to the clipboard and shows a toast, and failure
 * shows a toast. Shake listening is paused during an upload and restarted on failure. taskId,
 * logFile and uploadParam are shared fields that each new upload overwrites.
 */
package com.wellara.gaia.recorder.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wellara.gaia.network.subscriber.ErrorLogSubscriber;
import com.wellara.gaia.recorder.ShakeManager;
import com.wellara.gaia.recorder.entity.UploadFileEntity;
import com.wellara.gaia.recorder.entity.UploadParam;
import com.wellara.gaia.recorder.model.UploadAddressModelList;
import com.wellara.gaia.recorder.util.UploadUtils;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.base.utils.log.recorder.RecorderLogger;
import com.quavatro.ingkee.network.http.SafeFunc1;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.response.HttpResult;
import com.quavatro.ingkee.network.upload.UploadListener;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LogUploader {
    /**
     * Built from external storage when the singleton is created, and read only by
     * printLogDirectory.
     */
    private String logDirectory = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Gaia/recorder_log";
    private String taskId;
    private File logFile;

    private ShakeManager shakeManager;// 摇一摇管理

    private UploadParam uploadParam;

    /**
     * Bound to the main looper, so zip results posted here continue on the UI thread, where the
     * toasts and clipboard calls run.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final class LogUploaderHolder {
        private static final LogUploader INSTANCE = new LogUploader();
    }

    public static LogUploader getInstance() {
        return LogUploaderHolder.INSTANCE;
    }

    public void printLogDirectory() {
        Logger.log("GaiaRecorder", logDirectory);
    }

    /**
     * Holds the context weakly, so the shake callback does not keep it alive.
     */
    public void start(Context context) {
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        // Returns without listening when no context is given.
        if (contextRef.get() == null) {
            return;
        }
        shakeManager = new ShakeManager(contextRef.get());
        shakeManager.start();
        shakeManager.setOnShakeListener(new ShakeManager.ShakeListener() {
            @Override
            public void onShake() {
                if (contextRef.get() == null) {
                    return;
                }

                // Shakes while the activity is closing are ignored, so no upload or toast starts
                // for a finishing screen.
                if (contextRef.get() instanceof Activity && ((Activity) contextRef.get()).isFinishing()) {
                    return;
                }
                // Uses the current time in milliseconds as the task id, and passes showError true
                // so results show toasts. Any exception is caught so it cannot propagate out of
                // the shake callback.
                try {
                    uploadLogs(String.valueOf(System.currentTimeMillis()), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops the manager after stopping it, which also stops the failure paths from restarting
     * listening, since they check for null.
     */
    public void stop() {
        if (shakeManager != null) {
            shakeManager.stop();
            shakeManager = null;
        }
    }

    public void uploadLogs(String taskId, final boolean showError) {
        // Stored in a shared field that buildEntityList copies into the entity and reportResult
        // logs, so a second call made before the first finishes replaces it.
        this.taskId = taskId;
        Logger.zipRecorderLog(new RecorderLogger.ZipCallback() {
            @Override
            public void onZipped(File file) {
                // Kept in a field because uploadCurrentLog reads it later, through
                // buildEntityList, once the post runs.
                logFile = file;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadCurrentLog(showError);
                    }
                });
            }
        });
    }

    private void uploadCurrentLog(final boolean showError) {
        // Rebuilt on every upload. The callbacks below read this field rather than a local
        // variable, so they see the latest upload's list.
        uploadParam = createUploadParam();
        // An empty list means the zipped file does not exist; nothing is requested, and shake
        // listening is left as it was.
        if (uploadParam == null || CollectionUtils.isEmpty(uploadParam.entityList)) {
            if (showError) {
                ToastUtil.show("日志文件不存在！");
            }
            return;
        }
        // Paused so further shakes cannot start a second upload while this one runs; the failure
        // paths call start again.
        if (shakeManager != null) {
            shakeManager.stop();
        }
        // The callback argument is null, so the result is used only through the returned
        // observable.
        UploadUrlManager.requestUploadTokens(UploadUtils.toTokenJson(uploadParam.entityList), null)
                .filter(new Func1<HttpResponse<String>, Boolean>() {
                    @Override
                    public Boolean call(HttpResponse<String> response) {
                        // The filter both reports the failure and drops the item, so the later
                        // steps run only with a non-empty token response.
                        if (response == null || TextUtils.isEmpty(response.getResult())) {
                            Logger.info("LogUploader" + "getUploadToken error!!!");
                            uploadFailed(showError);
                        }
                        return response != null && !TextUtils.isEmpty(response.getResult());
                    }
                })
                .map(new Func1<HttpResponse<String>, UploadAddressModelList>() {
                    @Override
                    public UploadAddressModelList call(HttpResponse<String> response) {
                        Logger.info("LogUploader" + "resolveUploadJson");
                        // The raw response string becomes the address list; the next filter
                        // rejects a result that is null, unsuccessful or empty.
                        return UploadUtils.parseAddressList(response.getResult());
                    }
                })
                .filter(new Func1<UploadAddressModelList, Boolean>() {
                    @Override
                    public Boolean call(UploadAddressModelList result) {
                        if (result == null || !result.isSuccess() || CollectionUtils.isEmpty(result.response)) {
                            Logger.info("LogUploader" + "UploadAddressModelList error!!!");
                            uploadFailed(showError);
                        }
                        return result != null && result.isSuccess() && !CollectionUtils.isEmpty(result.response);
                    }
                })
                .doOnNext(new Action1<UploadAddressModelList>() {
                    @Override
                    public void call(UploadAddressModelList uploadResult) {
                        // Entities and addresses are paired by index, so the server list must hold
                        // at least as many addresses as there are entities; each entity's upload
                        // starts on its own.
                        for (int i = 0, size = uploadParam.entityList.size(); i < size; i++) {
                            UploadFileEntity entity = uploadParam.entityList.get(i);
                            entity.uploadAddressModel = uploadResult.response.get(i);
                            entity.uploadState = 0;
                            uploadEntity(entity, showError);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        uploadFailed(showError);
                    }
                })
                .subscribe(new ErrorLogSubscriber("UploadBusinessModel uploadCDNTask()"));
    }

    /**
     * No upload address (the server can't be reached or refused): the upload failed before it
     * began, so as after a failed upload the failure shows and shakes are listened for again.
     */
    private void uploadFailed(boolean showError) {
        if (shakeManager != null) {
            shakeManager.start();
        }
        if (showError) {
            // Status 1 makes reportResult show the failure toast; no URL is passed because none
            // was issued.
            reportResult(1, null);
        }
    }

    /**
     * Starts one CDN upload and routes its callbacks back to the matching entities by URL, because
     * the listener receives only the task or the response, not the entity.
     */
    private void uploadEntity(final UploadFileEntity entity, final boolean showError) {
        Logger.info("LogUploader" + "uploadCDNTask---type=" + entity.type + ", state=" + entity.uploadState + ", filePath=" + entity.filePath + ", length=" + entity.length + ", base64=" + entity.base64);
        final CdnUploader uploader = CdnUploader.getInstance();
        uploader.uploadFile(new UploadListener() {
            @Override
            public void onProgress(UploadTask optimizer) {
                // Progress is matched on the task URL: the first entity whose assigned address has
                // the same URL gets the report, and a task with no URL is ignored.
                if (uploadParam.entityList == null) {
                    return;
                }
                for (int i = 0, size = uploadParam.entityList.size(); i < size; i++) {
                    UploadFileEntity element = uploadParam.entityList.get(i);
                    if (element.uploadAddressModel == null
                        || optimizer.getUrl() == null
                        || !optimizer.getUrl().equals(element.uploadAddressModel.url)) {
                        continue;
                    }
                    reportProgress(element.type, optimizer.getProgress());
                    break;
                }
            }

            @Override
            public void onFinish(final HttpResult response) {
                // Picks the entities whose address URL equals the finished request's URL. Each is
                // marked 2 and reported at full progress, and with showError its URL is copied to
                // the clipboard. Unlike onError, this path does not restart shake listening.
                Observable.from(uploadParam.entityList)
                        .filter(new Func1<UploadFileEntity, Boolean>() {
                            @Override
                            public Boolean call(UploadFileEntity uploadFileEntity) {
                                return uploadFileEntity.uploadAddressModel != null
                                        && response.getRequest() != null
                                        && uploadFileEntity.uploadAddressModel.url.equals(response.getRequest().requestUrl);
                            }
                        })
                        .doOnNext(new Action1<UploadFileEntity>() {
                            @Override
                            public void call(UploadFileEntity uploadFileEntity) {
                                uploadFileEntity.uploadState = 2;
                                reportProgress(uploadFileEntity.type, 1f);
                                if (showError) {
                                    reportResult(0, response.getRequest().requestUrl);
                                }
                            }
                        })
                        .subscribe(new ErrorLogSubscriber("uploadCDNTask onFinish"));
            }

            @Override
            public void onError(final UploadTask request, String requestUrl, Exception e) {
                // The upload failed, so shakes are listened for again before the matching entities
                // are marked.
                if (shakeManager != null) {
                    shakeManager.start();
                }
                Observable.from(uploadParam.entityList)
                        .filter(new Func1<UploadFileEntity, Boolean>() {
                            @Override
                            public Boolean call(UploadFileEntity uploadFileEntity) {
                                return uploadFileEntity.uploadAddressModel != null
                                        && request != null
                                        && uploadFileEntity.uploadAddressModel.url.equals(request.getUrl());
                            }
                        })
                        .doOnNext(new Action1<UploadFileEntity>() {
                            @Override
                            public void call(UploadFileEntity uploadFileEntity) {
                                // State 3 marks the failed entity; with showError the failure
                                // toast shows once for each matching entity.
                                uploadFileEntity.uploadState = 3;
                                if (showError) {
                                    reportResult(1, uploadFileEntity.uploadAddressModel.url);
                                }
                            }
                        })
                        .subscribe(new ErrorLogSubscriber("uploadCDNTask onError"));
            }
        }, entity).onErrorReturn(new SafeFunc1<Throwable, HttpResult>() {
            // Errors raised in the observable itself, such as a missing address model, restart
            // shake listening and are sent to the crash reporter. They are then turned into a null
            // result, so the subscriber sees no error.
            @Override
            public HttpResult safeCall(Throwable throwable) {
                if (shakeManager != null) {
                    shakeManager.start();
                }
                CrashReport.postCatchedException(throwable);
                return null;
            }
        }).subscribe(new ErrorLogSubscriber("UploadBusinessModel handleGetUploadUrlResult()"));
    }

    private UploadParam createUploadParam() {
        // FROM_LOCAL marks the upload's source, and the constructor also records the current user
        // id.
        UploadParam param = new UploadParam(UploadParam.FROM_LOCAL);
        param.entityList = buildEntityList();
        return param;
    }

    /**
     * 创建UploadFileEntity列表
     *
     * @return List<UploadFileEntity>
     */
    private List<UploadFileEntity> buildEntityList() {
        List<UploadFileEntity> list = new ArrayList<>();
        //添加日志文件
        if (!logFile.exists()) {
            // A missing zip yields an empty list, which uploadCurrentLog treats as no log file.
            return list;
        }
        UploadFileEntity entity = new UploadFileEntity();
        entity.filePath = logFile.getAbsolutePath();
        entity.type = "log";
        entity.length = logFile.length();
        entity.task = taskId;
        UploadUtils.fillFileInfo(entity, logFile);
        list.add(entity);
        return list;
    }

    /**
     * Only logs. The percentage is truncated, so 0.456 becomes 45.
     */
    private synchronized void reportProgress(String type, float progress) {
        Logger.info("LogUploader" + "type=%s, progress=%s, uploadProgress=%s",
                type,
                progress,
                (int) (progress * 100));
    }

    private void reportResult(int status, String content) {
        Logger.info("LogUploader" + "uploadCDNTask report status:%s taskid:%s content:%s", status, taskId, content);
        // Status 0 is success, and content is the uploaded URL, copied to the clipboard as plain
        // text. Any other status shows the failure toast and ignores content.
        if (status == 0) {
            ClipboardManager clipboard = (ClipboardManager) GlobalContext.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", content);
            clipboard.setPrimaryClip(clip);
            ToastUtil.show("上传成功,下载地址已复制到剪贴板");
        } else {
            ToastUtil.show("上传失败");
        }
    }
}
