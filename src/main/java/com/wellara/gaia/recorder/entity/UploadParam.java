/*
 * Groups the file entities of one upload with a title, duration, source and the current user's id.
 * Two uploads count as equal when their first files carry the same base64 value.
 */
package com.wellara.gaia.recorder.entity;

import com.wellara.gaia.user.UserManager;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class UploadParam implements Serializable {
    public static final String FROM_LOCAL = "1";

    public String               title;
    public String               uid;
    public String               duration;
    public String               fileFrom;
    public List<UploadFileEntity> entityList;

    public UploadParam(String fileFrom) {
        this.fileFrom = fileFrom;

        // The user id is read once, when the object is built, so a later change of user does not
        // update it.
        this.uid = String.valueOf(UserManager.getInstance().getUid());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UploadParam that = (UploadParam) o;

        // With an empty list on either side, or a null base64 on this side, two distinct objects
        // never compare equal.
        if (CollectionUtils.isEmpty(entityList) || CollectionUtils.isEmpty(that.entityList) || entityList.get(0).base64 == null) {
            return false;
        }
        return entityList.get(0).base64.equals(that.entityList.get(0).base64);
    }

    @Override
    public int hashCode() {
        // Returns 0 whenever equals can only match by identity, so equal objects always get the
        // same hash.
        if (!CollectionUtils.isEmpty(entityList) && entityList.get(0).base64 != null) {
            return entityList.get(0).base64.hashCode();
        }
        return 0;
    }
}
