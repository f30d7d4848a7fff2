// Part of the settings that point the app at the server stand-in, for what the app fetches through java.net.URL
// (outside okhttputils): https goes, as plain http, through the same proxy (http.proxyHost) as the rest, since the
// JDK cannot tunnel TLS to this server and the app's hosts do not resolve here; and each connection gives its
// header fields by name whatever the case, as Android's HttpURLConnection does and the JDK's does not (Aria looks
// up "Content-Length", which this server can only spell "Content-length").
package com.tallaro.webappmall.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class UrlConnections {
    private UrlConnections() {
    }

    /** Once per JVM; later calls (another test sandbox) keep the handler already set. */
    public static void install() {
        try {
            URL jdkHttp = new URL("http://localhost/"); // made before the factory: keeps the JDK's http handler
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) && !"https".equals(protocol) ? null
                    : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new Connection(u, (HttpURLConnection) plain(u).openConnection());
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                    return new Connection(u, (HttpURLConnection) plain(u).openConnection(p));
                }

                private URL plain(URL u) throws IOException {
                    int port = "https".equals(u.getProtocol()) && u.getPort() == 443 ? -1 : u.getPort();
                    return new URL(jdkHttp, "http://" + u.getHost() + (port < 0 ? "" : ":" + port) + u.getFile());
                }
            });
        } catch (Error | IOException alreadySet) {
            // the factory of an earlier sandbox stays: it reads the proxy settings per connection
        }
    }

    private static final class Connection extends HttpURLConnection {
        private final HttpURLConnection c;

        Connection(URL url, HttpURLConnection c) {
            super(url);
            this.c = c;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            Map<String, List<String>> fields = new TreeMap<>(Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
            fields.putAll(c.getHeaderFields());
            return fields;
        }

        @Override public void connect() throws IOException { c.connect(); }
        @Override public void disconnect() { c.disconnect(); }
        @Override public boolean usingProxy() { return c.usingProxy(); }
        @Override public InputStream getInputStream() throws IOException { return c.getInputStream(); }
        @Override public OutputStream getOutputStream() throws IOException { return c.getOutputStream(); }
        @Override public InputStream getErrorStream() { return c.getErrorStream(); }
        @Override public int getResponseCode() throws IOException { return c.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return c.getResponseMessage(); }
        @Override public String getHeaderField(String name) { return c.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return c.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return c.getHeaderFieldKey(n); }
        @Override public long getHeaderFieldDate(String name, long fallback) { return c.getHeaderFieldDate(name, fallback); }
        @Override public void setRequestMethod(String method) throws ProtocolException { c.setRequestMethod(method); }
        @Override public String getRequestMethod() { return c.getRequestMethod(); }
        @Override public void setRequestProperty(String key, String value) { c.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { c.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return c.getRequestProperty(key); }
        @Override public Map<String, List<String>> getRequestProperties() { return c.getRequestProperties(); }
        @Override public void setDoInput(boolean v) { c.setDoInput(v); }
        @Override public boolean getDoInput() { return c.getDoInput(); }
        @Override public void setDoOutput(boolean v) { c.setDoOutput(v); }
        @Override public boolean getDoOutput() { return c.getDoOutput(); }
        @Override public void setUseCaches(boolean v) { c.setUseCaches(v); }
        @Override public boolean getUseCaches() { return c.getUseCaches(); }
        @Override public void setIfModifiedSince(long v) { c.setIfModifiedSince(v); }
        @Override public void setConnectTimeout(int ms) { c.setConnectTimeout(ms); }
        @Override public int getConnectTimeout() { return c.getConnectTimeout(); }
        @Override public void setReadTimeout(int ms) { c.setReadTimeout(ms); }
        @Override public int getReadTimeout() { return c.getReadTimeout(); }
        @Override public void setInstanceFollowRedirects(boolean v) { c.setInstanceFollowRedirects(v); }
        @Override public boolean getInstanceFollowRedirects() { return c.getInstanceFollowRedirects(); }
        @Override public void setFixedLengthStreamingMode(long length) { c.setFixedLengthStreamingMode(length); }
        @Override public void setFixedLengthStreamingMode(int length) { c.setFixedLengthStreamingMode(length); }

        // Android ignores streaming modes on requests without a body; the JDK then refuses to read
        @Override
        public void setChunkedStreamingMode(int chunk) {
            if (c.getDoOutput()) c.setChunkedStreamingMode(chunk);
        }
    }
}
