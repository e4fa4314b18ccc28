/*
 * Makes an OkHttp Cookie serializable by writing its fields one by one through custom writeObject
 * and readObject methods. When an object is read back, it rebuilds a new Cookie into
 * clientCookies, because the transient final field cookies stays null after deserialization.
 * getCookies returns the rebuilt cookie when it exists, and the original otherwise.
 */
package sources.retrofit2.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {

    /**
     * Set only by the constructor. Both fields are transient because Cookie itself is not
     * Serializable, and writeObject stores its parts instead.
     */
    private final transient Cookie cookies;
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(final Cookie cookies) {
        this.cookies = cookies;
    }

    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        // After deserialization this branch is taken, because only clientCookies holds a value
        // then.
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }

        return bestCookies;
    }

    /**
     * The order of writes here is the stream format, and readObject must read the values back in
     * exactly this order and with the same types.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        final String name = (String)in.readObject();
        final String value = (String)in.readObject();
        final long expiresAt = in.readLong();
        final String domain = (String)in.readObject();
        final String path = (String)in.readObject();
        final boolean secure = in.readBoolean();
        final boolean httpOnly = in.readBoolean();
        final boolean hostOnly = in.readBoolean();
        // The persistent flag is read only to keep the stream in step with writeObject, and its
        // value is ignored.
        in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder().name(name).value(value).expiresAt(expiresAt);

        // hostOnlyDomain brings back the host-only setting, which domainMatch in CookieHelper
        // checks before allowing a suffix match on subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        if (secure) {
            builder = builder.secure();
        }
        if (httpOnly) {
            builder = builder.httpOnly();
        }

        clientCookies = builder.build();
    }
}
