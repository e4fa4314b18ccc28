/*
 * Part of the replacement for the app's API server, which cannot be had here (stubs/server).
 * Fail ends a request with a code other than 1 (and optionally data), e.g. 10 = login expired.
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
