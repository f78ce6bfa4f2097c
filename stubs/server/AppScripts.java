package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: the app's own scripts (review flag, versions, banners, links), answered from
 * the data file.
 */
class AppScripts {
    private final StandInServer server;

    AppScripts(StandInServer server) {
        this.server = server;
    }

    void register() {
        // The version code under review gets iskkpvop 0 (review version), any other 1.
        server.on("/appapi/version_ajax.php", p -> {
            String reviewing = server.content.get("reviewVersionCode").getAsString();
            Map<String, Object> flag = new LinkedHashMap<>();
            flag.put("iskkpvop", reviewing.equals(p.get("versioncode")) ? 0 : 1);
            return StandInServer.reply(1, flag);
        });
        // The versions for the asked system (ostype), newest first as the data file lists them.
        server.on("/appapi/appversion_ajax.php", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement version : server.content.getAsJsonArray("versions")) {
                JsonObject v = version.getAsJsonObject().deepCopy();
                if (v.get("ostype").getAsString().equals(p.get("ostype"))) {
                    v.addProperty("resourceurl", server.baseUrl + v.get("resourceurl").getAsString());
                    list.add(v);
                }
            }
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("newslist", list);
            return StandInServer.reply(list.size() == 0 ? 0 : 1, msg);
        });
        // The slides of the banner asked by id, each opening its page at a full address.
        server.on("/appapi/swiperlist_ajax.php", p -> {
            JsonElement slides = server.content.getAsJsonObject("swipers").get(p.get("id") == null ? "" : p.get("id"));
            if (slides != null) {
                slides = slides.deepCopy();
                for (JsonElement slide : slides.getAsJsonArray()) {
                    JsonObject s = slide.getAsJsonObject();
                    s.addProperty("adsurl", server.baseUrl + s.get("adsurl").getAsString());
                }
            }
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("newslist", slides == null ? new JsonArray() : slides);
            return StandInServer.reply(slides == null ? 0 : 1, msg);
        });
        // The pages the "my" tab links to, made absolute.
        server.on("/appapi/otherlink_ajax.php", p -> {
            Map<String, Object> links = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> link : server.content.getAsJsonObject("otherlink").entrySet()) {
                links.put(link.getKey(), server.baseUrl + link.getValue().getAsString());
            }
            return StandInServer.reply(1, links);
        });
    }
}
