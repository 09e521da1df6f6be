package com.wellara.gaia.recorder.util;

/**
 * 申请上传地址时的一个文件：类型，md5，大小，所属任务 (UploadUtils.toTokenJson 写的键)
 */
public class ReqUploadTokenParamEntity {

    public String type;
    public String md5;
    public long length;
    public String task;
}
