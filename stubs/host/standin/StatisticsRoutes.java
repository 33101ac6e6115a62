/*
 * Stand-in for the statistics servers (http://ms.statistics.example:12000 and
 * http://mpush.statistics.example:12000, as assets/gameconfig.json names them, reached through the proxy
 * setting): form posts with access_token and data; it checks the token against the host's app id and
 * secret and keeps each accepted record in memory.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StatisticsRoutes {

    /** Each host's app id and secret, the ones assets/gameconfig.json gives the client. */
    static final Map<String, String[]> APPS = new LinkedHashMap<>();

    static {
        APPS.put("ms.statistics.example:12000", new String[] {"10001", "sts-secret-10001"});
        APPS.put("mpush.statistics.example:12000", new String[] {"20002", "volume-secret-20002"});
    }

    /** The decoded data of each accepted post, as "host/path data". */
    public static final List<String> records = new ArrayList<>();

    void register(StandInServer server) {
        for (Map.Entry<String, String[]> app : APPS.entrySet()) {
            server.route(app.getKey(), "/", request -> {
                Map<String, String> form = request.form();
                String data = form.getOrDefault("data", "");
                String token = (app.getValue()[0] + "_" + StandInServer.md5(app.getValue()[1] + data)).toLowerCase();
                if (!token.equals(form.get("access_token"))) {
                    return StandInServer.Reply.json("{\"errcode\":1,\"msg\":\"bad access_token\"}");
                }
                String decoded = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
                synchronized (records) {
                    records.add(request.host + request.path + " " + decoded);
                }
                return StandInServer.Reply.json("{\"errcode\":0,\"msg\":\"ok\"}");
            });
        }
    }
}
