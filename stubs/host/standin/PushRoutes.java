/*
 * Stand-in for the push servers (http://push.example:12000, http://mpush.example:12000 and
 * http://push-time.example:12006 in the code, reached through the proxy setting): it keeps each device's FCM
 * token, hands out the push config (its version, the device's user layer and its pushes), takes the reports to
 * the game server, tells the server's day and time, and serves the notifications' images.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class PushRoutes {

    /** Each device's FCM token, by mac. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The user layer the server gives each device, by mac (4, highly active, when none is set). */
    public static final Map<String, Integer> userLayers = new ConcurrentHashMap<>();
    /** The version of the push config the server hands out. */
    public static volatile String configVersion = "2";
    /** The pushes in the config the server hands out, and their texts (none unless set). */
    public static volatile org.json.JSONArray postTypes = new org.json.JSONArray(), languages = new org.json.JSONArray();
    /** Whether the images go out in chunks, with no length, as a server that streams them sends them. */
    public static volatile boolean chunkedImages;
    /** The reports to the game server, as "mac type". */
    public static final List<String> gameReports = new ArrayList<>();

    void register(StandInServer server) {
        server.route("push.example:12000", "/index/transtoken", request -> {
            JSONObject body = json(request);
            String mac = body.optString("mac"), token = body.optString("transToken");
            if (mac.isEmpty() || token.isEmpty()) return reply(400, "mac and transToken are needed");
            tokens.put(mac, token);
            return reply(200, "ok");
        });
        StandInServer.Route throughTrans = request -> {
            JSONObject body = json(request);
            String mac = body.optString("mac");
            if (mac.isEmpty()) return reply(400, "mac is needed");
            if (configVersion.equals(body.optString("version"))) return reply(304, "config unchanged");
            try {
                JSONObject config = new JSONObject().put("version", configVersion)
                        .put("userLayer", userLayers.getOrDefault(mac, 4))
                        .put("postTypes", postTypes).put("languages", languages);
                return reply(200, config.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        };
        server.route("push.example:12000", "/index/throughtrans", throughTrans);
        server.route("mpush.example:12000", "/index/throughtrans", throughTrans);
        server.route("push.example:12000", "/push", request -> {
            JSONObject body = json(request);
            synchronized (gameReports) {
                gameReports.add(body.optString("mac") + " " + body.optInt("type"));
            }
            return reply(200, "ok");
        });
        server.route("push-time.example:12006", "/api/index/nowtime", request -> {
            Date now = new Date();
            return StandInServer.Reply.json("{\"errcode\":0,\"msg\":\"ok\",\"data\":{\"day\":\""
                    + new SimpleDateFormat("yyyyMMdd").format(now) + "\",\"time\":\""
                    + new SimpleDateFormat("HH:mm:ss").format(now) + "\"}}");
        });
        server.route("push.example:12000", "/img/", request -> {
            BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x1E88E5 ^ (request.path.hashCode() & 0xFFFFFF);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            StandInServer.Reply served = new StandInServer.Reply(200, "image/png", png.toByteArray());
            served.chunked = chunkedImages;
            return served;
        });
    }

    private static JSONObject json(StandInServer.Request request) throws IOException {
        try {
            return new JSONObject(request.text().isEmpty() ? "{}" : request.text());
        } catch (JSONException e) {
            throw new IOException("not JSON: " + request.text(), e);
        }
    }

    private static StandInServer.Reply reply(int code, String msg) {
        return StandInServer.Reply.json("{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}");
    }
}
