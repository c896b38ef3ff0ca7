/*
 * Lets an OkHttp Cookie pass through Java serialization. writeObject writes the cookie's fields
 * one by one in a fixed order, and readObject reads them back in that same order and builds a new
 * Cookie into clientCookies. getCookies returns that rebuilt cookie when one exists, otherwise the
 * cookie given to the constructor.
 */
package com.vallevan.freeplayer.http.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {

    //OkHttp的Cookie无法序列化，需要手动写入和读取各字段
    private final transient Cookie cookies;//transient：该变量不参与默认序列化
    /**
     * Set only by readObject. After deserialization the final cookies field is null, because it is
     * transient and nothing restores it.
     */
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            //通过readObject重构的Cookie
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    /**
     * The write order must match readObject exactly. The cookies field must not be null here, or
     * the first call throws NullPointerException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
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

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        //persistent由expiresAt决定，这里只读出不使用
        in.readBoolean();

        //根据读出的字段重建Cookie
        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        builder = builder.expiresAt(expiresAt);
        // A host-only cookie is rebuilt with hostOnlyDomain, so it again matches only the exact
        // host.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }
}
