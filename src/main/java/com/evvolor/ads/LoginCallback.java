package com.evvolor.ads;

/** The host's callback for AdLoader.fetchOtherConfig: the login data of the other config. */
public interface LoginCallback {
    void callback(boolean success, boolean hasUser, String userName, String userToken, String userId, String userYear);

    void loginMi();
}
