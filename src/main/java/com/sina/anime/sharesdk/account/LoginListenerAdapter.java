/*
 * Empty defaults for both LoginListener callbacks, so subclasses override only the ones they need.
 */
package com.sina.anime.sharesdk.account;

public abstract class LoginListenerAdapter implements LoginListener {

    @Override
    public void onLogin() {

    }

    @Override
    public void onLoginResult(boolean result) {

    }
}
