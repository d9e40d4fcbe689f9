/*
 * Stands in for the app's server (test code, not part of the app): a small HTTP server on the
 * loopback interface that answers the app's requests from what it keeps in memory. Point the app
 * at it with the system properties calnoto.baseUrl (the base URL, read once by app.network.AppConfig)
 * and calnoto.publicKey (its password key, read by app.crypto.PasswordEncryptor, which also has
 * setPublicKey), both set before the app's classes are first used.
 *
 *   StandInServer server = new StandInServer();
 *   String url = server.start(0);                      // http://127.0.0.1:<port>/
 *   System.setProperty(StandInServer.BASE_URL_PROPERTY, url);
 *   System.setProperty(StandInServer.PUBLIC_KEY_PROPERTY, server.publicKey());
 *   ... server.account("a@b.c"), server.measurements("a@b.c"), server.requests() ...
 *   server.stop();
 *
 * It also stands in for Fitbit's web API (FitbitEndpoints): set calnoto.fitbitUrl
 * (FITBIT_URL_PROPERTY) to the same base URL, and read what the app logged with
 * fitbitWeightLogs / fitbitFatLogs. It stands in for the notice server and the image upload host
 * too (HostEndpoints): set calnoto.noticeUrl and calnoto.uploadUrl to the same base URL.
 *
 * Answers are JSON objects with status_code (20000: success; the others are in Reply) and
 * status_message beside their fields; the wristband answers carry theirs under "data". A kept
 * upload's key as the path gets the file. An unknown path gets HTTP 404 with status_code 40400.
 */
package stubs.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {

    /** The system property app.network.AppConfig reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "calnoto.baseUrl";
    /** The system property app.crypto.PasswordEncryptor reads the server's public key from. */
    public static final String PUBLIC_KEY_PROPERTY = "calnoto.publicKey";
    /** The system property app.network.AppConfig reads Fitbit's web API root from. */
    public static final String FITBIT_URL_PROPERTY = "calnoto.fitbitUrl";
    /** The system property app.network.AppConfig reads the notice server's root from. */
    public static final String NOTICE_URL_PROPERTY = "calnoto.noticeUrl";
    /** The system property app.network.AppConfig reads the image upload host from. */
    public static final String UPLOAD_URL_PROPERTY = "calnoto.uploadUrl";

    private final PasswordKeys keys = new PasswordKeys();
    private ServerState state = new ServerState();
    private Map<String, Endpoints.Handler> routes = routesFor(state);
    private FitbitEndpoints fitbit = new FitbitEndpoints();
    private HttpServer http;
    private ExecutorService executor;

    private Map<String, Endpoints.Handler> routesFor(ServerState s) {
        Map<String, Endpoints.Handler> map = new LinkedHashMap<>();
        new AccountEndpoints(s, keys).register(map);
        new MeasurementEndpoints(s, keys).register(map);
        new DeviceEndpoints(s, keys).register(map);
        new ContentEndpoints(s, keys).register(map);
        new WristbandEndpoints(s, keys).register(map);
        new HostEndpoints(s, keys).register(map);
        return map;
    }

    /**
     * Starts serving on 127.0.0.1.
     *
     * @param port the port, or 0 for a free one
     * @return the base URL, e.g. "http://127.0.0.1:41234/"
     */
    public synchronized String start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("Already started at " + baseUrl());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        state().uploadHost = baseUrl();
        return baseUrl();
    }

    /** Stops serving; what it keeps stays readable. */
    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
        }
    }

    public synchronized int port() {
        if (http == null) {
            throw new IllegalStateException("Not started");
        }
        return http.getAddress().getPort();
    }

    /** The URL to set as calnoto.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** This server's public key, Base64 of its X.509 DER: the value for calnoto.publicKey. */
    public String publicKey() {
        return keys.publicKeyBase64();
    }

    /** Forgets everything kept (the key pair stays). */
    public void reset() {
        ServerState fresh = new ServerState();
        fresh.uploadHost = state().uploadHost;
        Map<String, Endpoints.Handler> freshRoutes = routesFor(fresh);
        synchronized (this) {
            state = fresh;
            routes = freshRoutes;
            fitbit = new FitbitEndpoints();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            ApiRequest request = ApiRequest.read(exchange);
            JsonObject reply;
            int httpStatus = 200;
            ServerState s;
            Map<String, Endpoints.Handler> r;
            FitbitEndpoints f;
            synchronized (this) {
                s = state;
                r = routes;
                f = fitbit;
            }
            if (FitbitEndpoints.handles(request.path())) {
                synchronized (s) {
                    s.requests.add(request);
                }
                FitbitEndpoints.Answer answer = f.handle(request);
                httpStatus = answer.status;
                reply = answer.body;
            } else synchronized (s) {
                s.requests.add(request);
                Endpoints.Handler handler = r.get(request.path());
                byte[] upload = s.uploads.get(request.path().substring(1));
                if (handler == null && upload != null) {
                    // A kept upload, served at the upload host's address for its key.
                    exchange.sendResponseHeaders(200, upload.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(upload);
                    }
                    return;
                }
                if (handler == null) {
                    httpStatus = 404;
                    reply = Reply.error(Reply.NOT_FOUND, "No such path: " + request.path());
                } else {
                    reply = handler.handle(request);
                    if (reply.has(Endpoints.HTTP_STATUS)) {
                        httpStatus = reply.remove(Endpoints.HTTP_STATUS).getAsInt();
                    }
                }
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(httpStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            byte[] body = Reply.error(50000, "Stand-in server failed: " + e).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized ServerState state() {
        return state;
    }

    // ——— reading what it keeps (copies) ———

    /** Every request received since the start or the last reset, oldest first. */
    public List<ApiRequest> requests() {
        ServerState s = state();
        synchronized (s) {
            return new ArrayList<>(s.requests);
        }
    }

    /** The paths of the requests received, oldest first. */
    public List<String> requestPaths() {
        List<String> paths = new ArrayList<>();
        for (ApiRequest request : requests()) {
            paths.add(request.path());
        }
        return paths;
    }

    /**
     * The account with that email: its profile, id, email, password (decrypted), locale,
     * area_code and current_user_id; null when there is none.
     */
    public JsonObject account(String email) {
        ServerState s = state();
        synchronized (s) {
            ServerState.Account account = s.accountByEmail(email);
            if (account == null) {
                return null;
            }
            JsonObject json = AccountEndpoints.userJson(account);
            json.addProperty("password", account.password);
            return json;
        }
    }

    /** The session keys the account holds now. */
    public List<String> sessionKeys(String email) {
        ServerState s = state();
        synchronized (s) {
            List<String> keysOf = new ArrayList<>();
            ServerState.Account account = s.accountByEmail(email);
            for (Map.Entry<String, Long> e : s.sessions.entrySet()) {
                if (account != null && e.getValue() == account.id) {
                    keysOf.add(e.getKey());
                }
            }
            return keysOf;
        }
    }

    /** The last verification code sent to email and not used yet, or null. */
    public String lastCode(String email) {
        ServerState s = state();
        synchronized (s) {
            return s.codes.get(email.toLowerCase());
        }
    }

    /** The account's measurements, as the app sent them, each with its "id". */
    public List<JsonObject> measurements(String email) {
        ServerState s = state();
        synchronized (s) {
            List<JsonObject> list = new ArrayList<>();
            ServerState.Account account = s.accountByEmail(email);
            for (ServerState.Measurement m : s.measurements.values()) {
                if (account != null && m.accountId == account.id) {
                    list.add(m.data.deepCopy());
                }
            }
            return list;
        }
    }

    /** The account's measurements no user was found for: {id, weight, timestamp}. */
    public List<JsonObject> unassignedMeasurements(String email) {
        ServerState s = state();
        synchronized (s) {
            List<JsonObject> list = new ArrayList<>();
            ServerState.Account account = s.accountByEmail(email);
            for (ServerState.Measurement m : s.unassigned.values()) {
                if (account != null && m.accountId == account.id) {
                    list.add(m.data.deepCopy());
                }
            }
            return list;
        }
    }

    /** The devices the account has bound, as the app sent them. */
    public List<JsonObject> boundDevices(String email) {
        ServerState s = state();
        synchronized (s) {
            List<JsonObject> list = new ArrayList<>();
            ServerState.Account account = s.accountByEmail(email);
            if (account != null && s.bindings.containsKey(account.id)) {
                for (JsonObject device : s.bindings.get(account.id).values()) {
                    list.add(device.deepCopy());
                }
            }
            return list;
        }
    }

    /** All feedback sent: id, account_id, email, content, feedback_type, file_url, created_at, reply. */
    public List<JsonObject> feedback() {
        ServerState s = state();
        synchronized (s) {
            return copies(s.feedback);
        }
    }

    /** The account's messages, oldest first. */
    public List<JsonObject> messages(String email) {
        ServerState s = state();
        synchronized (s) {
            List<JsonObject> list = new ArrayList<>();
            ServerState.Account account = s.accountByEmail(email);
            for (ServerState.Message m : s.messages.values()) {
                if (account != null && m.accountId == account.id) {
                    list.add(m.data.deepCopy());
                }
            }
            return list;
        }
    }

    /** The terms agreements received: agree_flag, timestamp, user_id. */
    public List<JsonObject> agreements() {
        ServerState s = state();
        synchronized (s) {
            return copies(s.agreements);
        }
    }

    /** The account's wristband day records, each with its server_row_id. */
    public List<JsonObject> wristbandRecords(String email) {
        ServerState s = state();
        synchronized (s) {
            List<JsonObject> list = new ArrayList<>();
            ServerState.Account account = s.accountByEmail(email);
            for (JsonObject record : s.wristbandRecords.values()) {
                if (account != null && Endpoints.longOf(record, "account_id", 0) == account.id) {
                    list.add(record.deepCopy());
                }
            }
            return list;
        }
    }

    /** The file uploaded under key, or null. */
    public byte[] uploadedFile(String key) {
        ServerState s = state();
        synchronized (s) {
            byte[] file = s.uploads.get(key);
            return file == null ? null : file.clone();
        }
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : list) {
            out.add(item.deepCopy());
        }
        return out;
    }

    // ——— giving it things to serve ———

    /**
     * Adds a measurement no user was found for to the account.
     *
     * @return its id
     */
    public long addUnassignedMeasurement(String email, float weight, long timestampSeconds) {
        return addUnassignedMeasurement(email, weight, timestampSeconds, new JsonObject());
    }

    /** The same, with the scale's other fields (bodyfat, bmr, ...), which the server keeps and answers. */
    public long addUnassignedMeasurement(String email, float weight, long timestampSeconds, JsonObject fields) {
        ServerState s = state();
        synchronized (s) {
            ServerState.Account account = existing(s, email);
            long id = s.newId();
            JsonObject data = fields.deepCopy();
            data.addProperty("id", String.valueOf(id));
            data.addProperty("weight", weight);
            data.addProperty("timestamp", String.valueOf(timestampSeconds));
            s.unassigned.put(id, new ServerState.Measurement(account.id, data, s.now()));
            return id;
        }
    }

    /**
     * Adds or replaces a scale model (by its internal_model) in the catalogue; without
     * updated_stamp it gets now, in seconds. The catalogue's version goes up.
     */
    public void putDeviceModel(JsonObject model) {
        if (!model.has("internal_model")) {
            throw new IllegalArgumentException("A model needs internal_model");
        }
        ServerState s = state();
        synchronized (s) {
            JsonObject copy = model.deepCopy();
            if (!copy.has("updated_stamp")) {
                copy.addProperty("updated_stamp", s.now() / 1000);
            }
            s.deviceModels.put(copy.get("internal_model").getAsString(), copy);
            s.deviceCatalogueVersion++;
        }
    }

    /**
     * Makes the server know a device by its MAC before anyone binds it (scale_name,
     * internal_model, scale_type, hw_ble_version, hw_software_version, device_type, ...).
     */
    public void putKnownDevice(String mac, JsonObject device) {
        ServerState s = state();
        synchronized (s) {
            JsonObject copy = device.deepCopy();
            copy.addProperty("mac", mac);
            s.knownDevices.put(mac.toUpperCase(), copy);
        }
    }

    /**
     * Sends a message to the account.
     *
     * @param fromEmail the account it is about (e.g. one asking to share), or null
     * @return its id
     */
    public long addMessage(String toEmail, String fromEmail, String content, String hostName, String pathName,
                           int viewFlag, int operateFlag) {
        ServerState s = state();
        synchronized (s) {
            ServerState.Account to = existing(s, toEmail);
            ServerState.Account from = fromEmail == null ? null : existing(s, fromEmail);
            long id = s.newId();
            long now = s.now();
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("host_name", hostName);
            data.addProperty("path_name", pathName);
            data.addProperty("view_flag", viewFlag);
            data.addProperty("operate_flag", operateFlag);
            data.addProperty("operate_status", 0);
            data.addProperty("relation_id", from == null ? 0 : from.id);
            data.addProperty("content", content);
            data.addProperty("created_at", ServerState.dateTime(now));
            s.messages.put(id, new ServerState.Message(to.id, data, from == null ? 0 : from.id, now));
            return id;
        }
    }

    /** @return the new product type's id */
    public long addProductType(String name, String image, String jumpLink, String emptyImage, String emptyDescription) {
        ServerState s = state();
        synchronized (s) {
            long id = s.newId();
            JsonObject type = new JsonObject();
            type.addProperty("id", id);
            type.addProperty("name", name);
            type.addProperty("image", image);
            type.addProperty("jump_link", jumpLink);
            type.addProperty("empty_image", emptyImage);
            type.addProperty("empty_description", emptyDescription);
            s.productTypes.add(type);
            return id;
        }
    }

    /**
     * @param areaCode the area it is sold in, or "" for every area
     * @return the new product's id; later products have larger ids
     */
    public long addProduct(long typeId, String areaCode, String name, String description, String image, String url,
                           String tag) {
        ServerState s = state();
        synchronized (s) {
            long id = s.newId();
            JsonObject product = new JsonObject();
            product.addProperty("id", id);
            product.addProperty("product_type_id", typeId);
            product.addProperty("area_code", areaCode);
            product.addProperty("name", name);
            product.addProperty("description", description);
            product.addProperty("image", image);
            product.addProperty("url", url);
            product.addProperty("tag", tag);
            s.products.add(product);
            return id;
        }
    }

    /** Sets the newest app release (revision like "2.3.1"); force: it must be installed. */
    public void setLatestApp(String revision, String message, String downloadUrl, boolean force) {
        ServerState s = state();
        synchronized (s) {
            JsonObject release = new JsonObject();
            release.addProperty("revision", revision);
            release.addProperty("message", message);
            release.addProperty("download_url", downloadUrl);
            release.addProperty("force", force);
            s.appRelease = release;
        }
    }

    /** The method for areas without one of their own (0 at start). */
    public void setDefaultAreaMethod(int method) {
        ServerState s = state();
        synchronized (s) {
            s.defaultAreaMethod = method;
        }
    }

    /** Adds a wristband firmware release. */
    public void addWristbandFirmware(String brandName, String internalModel, int revision, int firmwareRevision,
                                     String downloadUrl, String prompt) {
        ServerState s = state();
        synchronized (s) {
            int previous = 0;
            for (JsonObject firmware : s.wristbandFirmware) {
                if (Endpoints.textOf(firmware, "brand_name").equalsIgnoreCase(brandName)
                        && Endpoints.textOf(firmware, "internal_model").equalsIgnoreCase(internalModel)) {
                    previous = Math.max(previous, (int) Endpoints.longOf(firmware, "revision", 0));
                }
            }
            JsonObject firmware = new JsonObject();
            firmware.addProperty("brand_name", brandName);
            firmware.addProperty("internal_model", internalModel);
            firmware.addProperty("revision", revision);
            firmware.addProperty("pre_revision", previous);
            firmware.addProperty("firmware_revision", firmwareRevision);
            firmware.addProperty("download_url", downloadUrl);
            firmware.addProperty("prompt", prompt);
            firmware.addProperty("created_at", (int) (s.now() / 1000));
            s.wristbandFirmware.add(firmware);
        }
    }

    /** Keeps the notice the notice server gives for domain (a server's host); status 0: none. */
    public void putNotice(String domain, int status, String notice) {
        ServerState s = state();
        synchronized (s) {
            JsonObject kept = new JsonObject();
            kept.addProperty("status", status);
            kept.addProperty("notice", notice);
            s.notices.put(domain, kept);
        }
    }

    // ——— Fitbit ———

    private synchronized FitbitEndpoints fitbit() {
        return fitbit;
    }

    /**
     * Plays Fitbit's sign-in page: the user userId allows the app, and the page sends this code to
     * the app's redirect URI (calnoto://fitbit.auth/callback?code=...). It works once.
     */
    public String fitbitAuthorizationCode(String userId) {
        return fitbit().newCode(userId);
    }

    /** Whether the Fitbit user has a sign-in from the app that is not revoked. */
    public boolean isFitbitLinked(String userId) {
        return fitbit().isLinked(userId);
    }

    private static ServerState.Account existing(ServerState s, String email) {
        ServerState.Account account = s.accountByEmail(email);
        if (account == null) {
            throw new IllegalArgumentException("No account " + email);
        }
        return account;
    }

    /**
     * Serves until the process ends. Prints the port on the first line, then the settings
     * that point the app here.
     *
     * @param args the port (none or 0: a free one)
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = new StandInServer();
        server.start(port);
        System.out.println(server.port());
        System.out.println(BASE_URL_PROPERTY + "=" + server.baseUrl());
        System.out.println(PUBLIC_KEY_PROPERTY + "=" + server.publicKey());
        System.out.println(FITBIT_URL_PROPERTY + "=" + server.baseUrl());
        System.out.println(NOTICE_URL_PROPERTY + "=" + server.baseUrl());
        System.out.println(UPLOAD_URL_PROPERTY + "=" + server.baseUrl());
        System.out.flush();
    }
}
