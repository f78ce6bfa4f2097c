package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: the scripts the app's start calls (review flag and app versions), answered
 * from the data file's "versions" list and "reviewVersionCode".
 */
class AppScripts {
    private final StandInServer server;

    AppScripts(StandInServer server) {
        this.server = server;
    }

    void register() {
        // The version code under review gets iskkpvop 0 (review version), any other 1.
        server.on("/appapi/version_ajax.php", new StandInServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                String reviewing = server.content.get("reviewVersionCode").getAsString();
                Map<String, Object> flag = new LinkedHashMap<>();
                flag.put("iskkpvop", reviewing.equals(params.get("versioncode")) ? 0 : 1);
                return StandInServer.reply(1, flag);
            }
        });
        // The versions for the asked system (ostype), newest first as the data file lists them.
        server.on("/appapi/appversion_ajax.php", new StandInServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonArray list = new JsonArray();
                for (JsonElement version : server.content.getAsJsonArray("versions")) {
                    JsonObject v = version.getAsJsonObject();
                    if (v.get("ostype").getAsString().equals(params.get("ostype"))) {
                        list.add(v);
                    }
                }
                Map<String, Object> msg = new LinkedHashMap<>();
                msg.put("newslist", list);
                return StandInServer.reply(list.size() == 0 ? 0 : 1, msg);
            }
        });
    }
}
