/*
 * Process-wide holder of one user data string, empty until set; the field is volatile so a write
 * is seen by other threads.
 */
package com.evvolor.ads;

public class UserInfoManager {
    public static final UserInfoManager INSTANCE = new UserInfoManager();
    public volatile String userData = "";

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
