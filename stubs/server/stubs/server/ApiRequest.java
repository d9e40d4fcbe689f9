/*
 * Stands in for the app's server (test code, not part of the app): one request as the stand-in
 * reads it. The app sends its parameters in the query (GET, and the app's own app_id,
 * app_revision, locale and terminal_user_session_key on every request) and as a form body (POST,
 * PUT); both are read here, the body's value winning. A multipart body's files are kept apart.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/** A request: its method, path and parameters. */
public final class ApiRequest {

    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final String authorization;
    private final Map<String, byte[]> files = new HashMap<>();

    ApiRequest(String method, String path, Map<String, String> params) {
        this(method, path, params, null);
    }

    ApiRequest(String method, String path, Map<String, String> params, String authorization) {
        this.method = method;
        this.path = path;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
        this.authorization = authorization;
    }

    static ApiRequest read(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0 && contentType != null
                && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, "UTF-8"), params);
        }
        Map<String, byte[]> files = new HashMap<>();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
        }
        ApiRequest request = new ApiRequest(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params,
                exchange.getRequestHeaders().getFirst("Authorization"));
        request.files.putAll(files);
        return request;
    }

    /** Puts each part's text into params, or its bytes into files when it carries a filename. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) {
        // ISO-8859-1 keeps one char per byte, so the parts' bytes come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("\r\n--" + java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] content = part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The Authorization header (Fitbit's Bearer or Basic), or null when there is none. */
    public String authorization() {
        return authorization;
    }

    /** Every parameter, query and body together. */
    public Map<String, String> params() {
        return params;
    }

    /** @return the bytes of the multipart body's file part, or null when absent */
    byte[] file(String name) {
        return files.get(name);
    }

    /** @return the parameter, or null when absent */
    public String param(String name) {
        return params.get(name);
    }

    /** @return the parameter, or "" when absent */
    String text(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    boolean has(String name) {
        String value = params.get(name);
        return value != null && !value.isEmpty();
    }

    /** @return the parameter as a number, or fallback when absent or not a number */
    long longParam(String name, long fallback) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return fallback;
            }
        }
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }
}
