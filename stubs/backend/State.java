package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in server: its in-memory state, seeded from seed.json and changed by the app's
 * requests. Tokens name the signed-in user.
 */
class State {
    final StandInServer server;
    /** phone -> user (phone, password, nick_name, ...). */
    final Map<String, JsonObject> users = new HashMap<>();
    /** token -> phone. */
    final Map<String, String> tokens = new HashMap<>();
    /** phone -> the last SMS code sent to it. */
    final Map<String, String> codes = new HashMap<>();
    /** order numbers that a test marked paid. */
    final Set<String> paid = new HashSet<>();
    /** path (img/upload/...) -> the bytes of an uploaded file, served back by Files. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** the version info the app's version check reads. */
    JsonObject version;
    /** home banner id -> the taps on it that api/index_access counted. */
    final Map<String, Integer> visits = new HashMap<>();
    int nextId = 1000;

    State(StandInServer server) {
        this.server = server;
        for (JsonElement u : server.seedArray("users")) {
            JsonObject user = u.getAsJsonObject();
            users.put(user.get("phone").getAsString(), user);
        }
        version = server.seed("version").getAsJsonObject();
    }

    /** The signed-in user of this call, or a refusal that sends the app to its login (code 8011). */
    JsonObject user(StandInServer.Call call) throws StandInServer.Refusal {
        String phone = call.token() == null ? null : tokens.get(call.token());
        if (phone == null) {
            throw new StandInServer.Refusal(8011, "请先登录");
        }
        return users.get(phone);
    }

    /** The array that the user keeps under key, made on first use. */
    JsonArray list(JsonObject user, String key) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    int newId() {
        return ++nextId;
    }
}
