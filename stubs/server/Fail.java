/*
 * Part of the replacement for the app's API server, which cannot be had here (stubs/server).
 * Fail ends a request with a code other than 1 (and optionally data). Codes the app handles: 2 (already
 * done: followed, bought, checked in; or refused), 3 (the thing is gone; chapter purchase: balance
 * short; verification code: sent less than a minute ago), 10 (no valid session). 4 = the request is
 * refused (a missing or wrong value), 5 = a paid chapter not bought.
 */
package server;

import com.google.gson.JsonElement;

final class Fail extends RuntimeException {
    final int code;
    final JsonElement data;

    Fail(int code, String message) {
        this(code, message, null);
    }

    Fail(int code, String message, JsonElement data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
