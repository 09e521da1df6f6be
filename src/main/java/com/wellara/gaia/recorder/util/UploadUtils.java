package com.wellara.gaia.recorder.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.wellara.gaia.recorder.entity.UploadFileEntity;
import com.wellara.gaia.recorder.model.UploadAddressModelList;
import com.wellara.gaia.update.util.FileMd5;
import com.quavatro.ingkee.base.utils.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

public class UploadUtils {

    /**
     * 申请上传地址的resource列表：每个文件一项
     */
    public static JSONArray toTokenJson(List<UploadFileEntity> entityList) {
        JSONArray array = new JSONArray();
        for (UploadFileEntity entity : entityList) {
            try {
                JSONObject item = new JSONObject();
                item.put("type", entity.type);
                item.put("md5", entity.realMd5);
                item.put("length", entity.length);
                item.put("task", entity.task);
                array.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * @return the addresses in the answer's text, null when it isn't one
     */
    public static UploadAddressModelList parseAddressList(String text) {
        try {
            return new Gson().fromJson(text, UploadAddressModelList.class);
        } catch (JsonParseException e) {
            Logger.logThrowable("UploadUtils parseAddressList", e);
            return null;
        }
    }

    /**
     * Fills the file's MD5: as hex (realMd5) and as the Base64 of its bytes (base64).
     */
    public static void fillFileInfo(UploadFileEntity entity, File file) {
        entity.realMd5 = FileMd5.computeMd5(file);
        if (entity.realMd5 == null) {
            return;
        }
        byte[] digest = new byte[entity.realMd5.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            digest[i] = (byte) Integer.parseInt(entity.realMd5.substring(2 * i, 2 * i + 2), 16);
        }
        entity.base64 = Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}
