/*
 * Opens a stream to a fixed URL with the app's headers and keeps the content length reported at
 * that point. Each open call builds a new URLConnection, and getSize reflects only the latest one.
 * It stays -1 before any open and when the server reports no length.
 */
package com.sydato.android.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Connection {

    private final String url;
    private int size = -1;

    public Connection(String url) {
        this.url = url;
    }

    public InputStream open() throws IOException {
        URLConnection c = openConnection();
        ApiUtils.setHeaders(c);
        size = c.getContentLength();
        return c.getInputStream();
    }

    public int getSize() {
        if (size < -1) {
            throw new RuntimeException("Connection must be opened before accessing size.");
        }
        return size;
    }

    private URLConnection openConnection() throws IOException {
        return getUrl().openConnection();
    }

    private URL getUrl() {
        try {
            return new URL(url);
        } catch(MalformedURLException e) {
            // A malformed URL surfaces as an unchecked exception when open is called, not in the
            // constructor.
            throw new RuntimeException("URL '" + url + "' is malformed.");
        }
    }

}
