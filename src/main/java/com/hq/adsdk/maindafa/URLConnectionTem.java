/*
 * Sends form POSTs to paths under a fixed base URL through one shared instance, and returns the
 * whole reply body as a string.
 */
package com.hq.adsdk.maindafa;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class URLConnectionTem {
    private static final String BASE_URL = "http://www.hqsdk.example/";
    private static final URLConnectionTem http = new URLConnectionTem();

    public static URLConnectionTem getHttp() {
        return http;
    }

    public String postRequset(String path, Map<String, String> map) throws IOException {
        StringBuilder form = new StringBuilder();
        // Each key and value is URL-encoded and followed by '&', so {a=1, b=x y} becomes
        // "a=1&b=x+y&". A null key or value makes URLEncoder throw.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        // With output on, HttpURLConnection sends the request as a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // body. An error status makes getInputStream throw IOException, and an empty body makes
        // next() throw NoSuchElementException.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
