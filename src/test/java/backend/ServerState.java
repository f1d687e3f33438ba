/*
 * Lets tests read a user's server-side list while server threads may be writing to it. It locks
 * server.state, looks the user up by phone and returns a deep copy, so later requests cannot
 * change what a test holds.
 */
package backend;

import com.google.gson.JsonArray;

/** Test access to the stand-in server's state: what a user's requests left there. */
public final class ServerState {
    private ServerState() {
    }

    /** The array the user with this phone keeps under key (cart, open_logs, invitations, ...). */
    public static JsonArray list(StandInServer server, String phone, String key) {
        synchronized (server.state) {
            return server.state.list(server.state.users.get(phone), key).deepCopy();
        }
    }
}
