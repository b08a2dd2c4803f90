package com.ixdatro.base.http.core;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The parts of a multipart upload (a retrofit @PartMap Map&lt;String, Object&gt;). A file is
 * sent with its file name, so the server can store it as an upload; other values as plain text.
 */
public class RequestParams {

    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");
    private static final MediaType OCTET = MediaType.get("application/octet-stream");

    private final Map<String, Object> parts = new LinkedHashMap<>();

    public void put(String key, String value) {
        parts.put(key, RequestBody.create(TEXT, value == null ? "" : value));
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        // A @PartMap key goes into the part's header as name="key"; the closing quote and
        // filename added here make it name="key"; filename="photo.jpg".
        parts.put(key + "\"; filename=\"" + file.getName(), fileBody(file));
    }

    public Map<String, Object> build() {
        return new LinkedHashMap<>(parts);
    }

    static RequestBody fileBody(File file) {
        String name = file.getName().toLowerCase();
        MediaType type = OCTET;
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            type = MediaType.get("image/jpeg");
        } else if (name.endsWith(".png")) {
            type = MediaType.get("image/png");
        }
        return RequestBody.create(type, file);
    }
}
