// Part of the settings that point the app at the server stand-in: what the app fetches over https outside
// okhttputils (the video download) goes, as plain http, through the same proxy (http.proxyHost) as the rest.
// The JDK cannot tunnel TLS to this server, and the app's hosts do not resolve here.
package com.tallaro.webappmall.server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class HttpsRoute {
    private HttpsRoute() {
    }

    /** Once per JVM; later calls (another test sandbox) keep the handler already set. */
    public static void install() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http", u.getHost(), u.getPort() == 443 ? -1 : u.getPort(), u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // the factory of an earlier sandbox stays: it only rewrites the URL, the proxy is read per connection
        }
    }
}
