/*
 * Callback contract for a login flow; onLoginSuccess forwards to onLogin by default.
 */
package com.sina.anime.sharesdk.account;

public interface LoginListener {
    void onLogin();

    void onLoginResult(boolean result);

    default void onLoginSuccess() {
        onLogin();
    }
}
