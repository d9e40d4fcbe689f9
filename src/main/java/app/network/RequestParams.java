package app.network;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The parameters of one request, in the order they were put. Numbers are sent as their decimal
 * text; a null value leaves the key out (a form can't carry null). A later put of the same key
 * replaces the earlier value.
 * <p>
 * A GET carries them in the query ({@link #appendTo}); a POST or PUT as a form body, or as a
 * multipart body when a file was put ({@link #toRequestBody()}).
 */
public class RequestParams {

    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();
    private final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    public void putString(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void putInt(String key, int value) {
        values.put(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    public void putFloat(String key, float value) {
        values.put(key, String.valueOf(value));
    }

    /**
     * Makes the body multipart, with the file under key.
     */
    public void putFile(String key, File file) {
        if (file == null) {
            files.remove(key);
        } else {
            files.put(key, file);
        }
    }

    /** @return the text values, in order; unmodifiable */
    public Map<String, String> values() {
        return Collections.unmodifiableMap(values);
    }

    public boolean has(String key) {
        return values.containsKey(key) || files.containsKey(key);
    }

    /**
     * @return url with the text values added to its query
     */
    public HttpUrl appendTo(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /**
     * @return a form body of the text values, or a multipart body of the values and files when a
     * file was put
     */
    public RequestBody toRequestBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : values.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : values.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            File file = e.getValue();
            multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(file, OCTET_STREAM));
        }
        return multipart.build();
    }

    @Override
    public String toString() {
        return values.toString() + (files.isEmpty() ? "" : " files=" + files.keySet());
    }
}
