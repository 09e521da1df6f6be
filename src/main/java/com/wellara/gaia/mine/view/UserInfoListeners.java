/*
 * Declares two callback contracts for loading a user's profile: a listener that receives progress,
 * bind-info and user-entity updates, and a requester that fetches data for one uid, node and
 * progress step and reports back through a ModelCallback.
 */
package com.wellara.gaia.mine.view;

import com.wellara.gaia.mine.model.ModelCallback;
import com.wellara.gaia.mine.model.model.UserInfoProgress;
import com.wellara.gaia.network.BaseModel;
import com.wellara.gaia.user.model.UserBindInfoModel;
import com.wellara.gaia.user.model.UserEntity;

/**
 * 用户个人信息请求相关回调
 */

public class UserInfoListeners {

    public interface UserInfoListener {
        void onProgress(UserInfoProgress progress);

        void onBindInfo(UserBindInfoModel model);

        void onUserEntity(UserEntity entity);
    }

    public interface UserInfoRequester {
        void request(String uid, String node, int progress, ModelCallback<BaseModel> callback);
    }
}
