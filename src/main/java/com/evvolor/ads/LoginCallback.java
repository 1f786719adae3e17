/*
 * Callback that receives the login outcome with user fields, plus a second hook, loginMi.
 */
package com.evvolor.ads;

public interface LoginCallback {
    void callback(boolean success, boolean hasUser, String userName, String userToken, String userId, String userYear);

    void loginMi();
}
