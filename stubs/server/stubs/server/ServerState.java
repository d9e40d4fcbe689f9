/*
 * Stands in for the app's server (test code, not part of the app): everything the stand-in keeps,
 * in memory. StandInServer handles one request at a time while holding this object's lock; a
 * test reads it through StandInServer.
 */
package stubs.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonObject;

final class ServerState {

    /** A signed-up account: its sign-in, its profile (the fields the app reads) and settings. */
    static final class Account {
        final long id;
        String email;
        /** As the app sent it, decrypted. */
        String password;
        final JsonObject profile = new JsonObject();
        String locale = "";
        String areaCode = "";
        long currentUserId;

        Account(long id) {
            this.id = id;
        }
    }

    /** A measurement: the app's fields, with "id"; times in server milliseconds. */
    static final class Measurement {
        final long accountId;
        final JsonObject data;
        final long createdAt;
        long updatedAt;

        Measurement(long accountId, JsonObject data, long createdAt) {
            this.accountId = accountId;
            this.data = data;
            this.createdAt = createdAt;
            this.updatedAt = createdAt;
        }
    }

    static final class Deletion {
        final long accountId;
        final long id;
        final long at;

        Deletion(long accountId, long id, long at) {
            this.accountId = accountId;
            this.id = id;
            this.at = at;
        }
    }

    /** A message to an account; data holds the fields the app reads. */
    static final class Message {
        final long accountId;
        final JsonObject data;
        /** The account the message is about (a sharing request), or 0. */
        final long fromAccountId;
        final long createdAt;

        Message(long accountId, JsonObject data, long fromAccountId, long createdAt) {
            this.accountId = accountId;
            this.data = data;
            this.fromAccountId = fromAccountId;
            this.createdAt = createdAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    private long lastMillis;

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    /** Session key to account id. */
    final Map<String, Long> sessions = new HashMap<>();
    /** Email to the last verification code sent to it. */
    final Map<String, String> codes = new HashMap<>();
    /** The id a checked code answered, to the email it proves. */
    final Map<String, String> verifiedIds = new HashMap<>();
    final List<JsonObject> agreements = new ArrayList<>();

    final Map<Long, Measurement> measurements = new LinkedHashMap<>();
    final List<Deletion> deletions = new ArrayList<>();
    /** Measurements no user was found for (a Wi-Fi scale's), by id: {id, weight, timestamp}. */
    final Map<Long, Measurement> unassigned = new LinkedHashMap<>();

    /** Account id to its bound devices, by MAC. */
    final Map<Long, Map<String, JsonObject>> bindings = new HashMap<>();
    /** Devices the server knows by MAC before anyone binds them. */
    final Map<String, JsonObject> knownDevices = new LinkedHashMap<>();
    /** Scale models by internal_model. */
    final Map<String, JsonObject> deviceModels = new LinkedHashMap<>();
    int deviceCatalogueVersion = 0;

    final List<JsonObject> feedback = new ArrayList<>();
    final Map<Long, Message> messages = new LinkedHashMap<>();

    final List<JsonObject> productTypes = new ArrayList<>();
    /** Products, each with product_type_id and area_code beside the fields the app reads. */
    final List<JsonObject> products = new ArrayList<>();

    /** The newest app release: revision, message, download_url, force; null before one is set. */
    JsonObject appRelease;
    int debugFlag = 0;
    final Map<String, Integer> areaMethods = new HashMap<>();
    int defaultAreaMethod = 0;
    final Map<String, String> privacyPolicies = new HashMap<>();

    final List<String> uploadTokens = new ArrayList<>();
    final List<JsonObject> errorReports = new ArrayList<>();
    /** The notice server's notices by the domain they are for: status and notice. */
    final Map<String, JsonObject> notices = new HashMap<>();
    /** The files uploaded to the image upload host, by key; each is served at uploadHost + key. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** The upload host's address: this server's base URL while it runs. */
    String uploadHost = "";

    /** Wristband day records, each with its "server_row_id". */
    final Map<Long, JsonObject> wristbandRecords = new LinkedHashMap<>();
    /** Wristband firmware releases: brand_name, internal_model, revision, ... */
    final List<JsonObject> wristbandFirmware = new ArrayList<>();

    final List<ApiRequest> requests = new ArrayList<>();

    long newId() {
        return nextId++;
    }

    /** The time now in milliseconds, strictly later than the last one handed out. */
    long now() {
        long millis = Math.max(System.currentTimeMillis(), lastMillis + 1);
        lastMillis = millis;
        return millis;
    }

    String newKey() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b & 0xff));
        }
        return key.toString();
    }

    /** Four digits: the app's forgot-password screen checks the code once four are typed. */
    String newCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    Account accountByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    Account accountByName(String name) {
        if (name == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (account.profile.has("account_name") && name.equals(account.profile.get("account_name").getAsString())) {
                return account;
            }
        }
        return null;
    }

    Map<String, JsonObject> bindingsOf(long accountId) {
        Map<String, JsonObject> devices = bindings.get(accountId);
        if (devices == null) {
            devices = new LinkedHashMap<>();
            bindings.put(accountId, devices);
        }
        return devices;
    }

    /** Forgets the account, its sessions and everything it owns. */
    void removeAccount(long accountId) {
        accounts.remove(accountId);
        sessions.values().removeIf(id -> id == accountId);
        measurements.values().removeIf(m -> m.accountId == accountId);
        unassigned.values().removeIf(m -> m.accountId == accountId);
        deletions.removeIf(d -> d.accountId == accountId);
        bindings.remove(accountId);
        messages.values().removeIf(m -> m.accountId == accountId);
        wristbandRecords.values().removeIf(r -> r.has("account_id") && r.get("account_id").getAsLong() == accountId);
    }
}
