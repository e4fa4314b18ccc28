/*
 * Stand-in for ShareSDK (Mob) cn.sharesdk.framework.PlatformDb: the ShareSDK service cannot run
 * here, so no sign-in ever stores an account; the values read back are empty until removeAccount
 * clears them again.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String token;
    private long expiresTime;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /** Forgets the stored account. */
    public void removeAccount() {
        userId = null;
        token = null;
        expiresTime = 0;
    }
}
