package com.wellara.gaia.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.GlobalContext;
import com.wellara.gaia.login.model.LoginResultEntity;
import com.wellara.gaia.user.model.UserEntity;

/**
 * The current user, as the login keeps it in the preferences "user": the uid under "uid", 0 when
 * no one is logged in, and the session under "session".
 */
public class UserManager {

    private static final String PREFS = "user";
    private static final String KEY_UID = "uid";
    private static final String KEY_SESSION = "session";

    private static final UserManager INSTANCE = new UserManager();

    private UserEntity user;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static UserManager ins() {
        return INSTANCE;
    }

    public int getUid() {
        return preferences().getInt(KEY_UID, 0);
    }

    public String getSession() {
        return preferences().getString(KEY_SESSION, "");
    }

    /**
     * Logged in while a login's uid is kept.
     */
    public boolean isLogin() {
        return getUid() != 0;
    }

    /**
     * The profile of the user the last login in this process saved; null before that.
     */
    public UserEntity getUser() {
        return user;
    }

    /**
     * Keeps a login's result: its uid and session in the preferences, the user's profile in
     * memory.
     */
    public void saveLoginResult(LoginResultEntity result) {
        user = result.getUser();
        preferences().edit()
                .putInt(KEY_UID, result.getUid())
                .putString(KEY_SESSION, result.getSession())
                .apply();
    }

    private static SharedPreferences preferences() {
        return GlobalContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
