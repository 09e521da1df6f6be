package com.wellara.gaia.recorder.model;

import com.wellara.gaia.network.BaseModel;

import java.util.List;

/**
 * GAIA_UPLOAD_TOKEN的回答：每个待上传文件一个上传地址，顺序与请求的resource相同
 */
public class UploadAddressModelList extends BaseModel {

    public List<UploadAddressModel> response;
}
