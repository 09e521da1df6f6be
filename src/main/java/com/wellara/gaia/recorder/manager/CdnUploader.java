/*
 * Uploads one file entity to the address the server assigned it. uploadFile copies the entity's
 * local path into its address model and hands that model to doUpload. doUpload builds an upload
 * request from the model's URL, method and headers and returns the library's upload observable.
 * Progress and completion reach the caller through the given listener, while the returned
 * observable carries the result or an error. One shared instance is created lazily through a
 * holder class.
 */
package com.wellara.gaia.recorder.manager;

import com.wellara.gaia.recorder.entity.UploadFileEntity;
import com.wellara.gaia.recorder.model.UploadAddressModel;
import com.quavatro.ingkee.network.http.response.HttpResult;
import com.quavatro.ingkee.network.upload.FileUploader;
import com.quavatro.ingkee.network.upload.UploadListener;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import java.io.File;
import java.util.LinkedHashMap;

import rx.Observable;
import rx.functions.Func1;

public final class CdnUploader {

    /**
     * The JVM loads the holder on the first getInstance call, so the instance is built once
     * without locking.
     */
    private static final class CdnUploaderHolder {
        private static final CdnUploader INSTANCE = new CdnUploader();
    }

    private CdnUploader() {

    }

    public static CdnUploader getInstance() {
        return CdnUploaderHolder.INSTANCE;
    }

    /**
     * 将上传地址信息绑定到文件实体后上传文件
     *
     * @param listener 上传回调
     * @param entity   待上传的文件实体
     */
    public Observable<HttpResult> uploadFile(final UploadListener listener, UploadFileEntity entity) {
        return Observable.just(entity)
                .map(new Func1<UploadFileEntity, UploadAddressModel>() {
                    @Override
                    public UploadAddressModel call(UploadFileEntity uploadFileEntity) {
                        // Writes into the entity's own address model, which must already be set. A
                        // null model makes this step throw, and the observable then ends with an
                        // error.
                        uploadFileEntity.uploadAddressModel.fileLocalPath = uploadFileEntity.filePath;
                        return uploadFileEntity.uploadAddressModel;
                    }
                })
                .flatMap(new Func1<UploadAddressModel, Observable<? extends HttpResult>>() {
                    @Override
                    public Observable<? extends HttpResult> call(UploadAddressModel uploadAddressModel) {
                        return doUpload(uploadAddressModel, listener);
                    }
                });
    }


    static Observable<HttpResult> doUpload(UploadAddressModel uploadAddressModel, final UploadListener listener) {
        return Observable.just(uploadAddressModel)
                .concatMap(new Func1<UploadAddressModel, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(UploadAddressModel addressModel) {
                        ReqUploadParam reqUploadParam = new ReqUploadParam(addressModel.url, new File(addressModel.fileLocalPath));
                        reqUploadParam.method = addressModel.method;
                        // Copies the header map, so the request holds its own LinkedHashMap
                        // instead of sharing the model's.
                        reqUploadParam.headers(new LinkedHashMap<String, String>(addressModel.headers.map));
                        return FileUploader.upload(listener, reqUploadParam);
                    }
                });
    }
}
