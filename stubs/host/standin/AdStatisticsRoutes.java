/*
 * Stand-in for the ad statistics server (http://203.0.113.10:8701 in the code, reached through the proxy
 * setting): form posts with access_token and data; it checks the token and keeps each record in memory.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public final class AdStatisticsRoutes {

    static final String HOST = "203.0.113.10:8701";
    static final String APP_ID = "YOUR_APP_ID";
    static final String APP_SECRET = "YOUR_APP_SECRET";

    /** The decoded data of each accepted post, as "path data". */
    public static final List<String> records = new ArrayList<>();

    void register(StandInServer server) {
        server.route(HOST, "/api/", request -> {
            Map<String, String> form = request.form();
            String data = form.getOrDefault("data", "");
            if (!(APP_ID + StandInServer.md5(APP_SECRET + data)).equals(form.get("access_token"))) {
                return StandInServer.Reply.json("{\"code\":1,\"msg\":\"bad access_token\"}");
            }
            String decoded = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
            synchronized (records) {
                records.add(request.path + " " + decoded);
            }
            return StandInServer.Reply.json("{\"code\":0,\"msg\":\"ok " + request.path + "\"}");
        });
    }
}
