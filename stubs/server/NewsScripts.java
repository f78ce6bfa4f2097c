package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: news with their view counts and comments, the inn entries, and each user's
 * comments and favourites.
 */
class NewsScripts {
    private final StandInServer server;
    private final List<Map<String, Object>> news;
    private final List<Map<String, Object>> inn;

    NewsScripts(StandInServer server) {
        this.server = server;
        this.news = server.records("news");
        this.inn = server.records("kz");
    }

    private static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : String.valueOf(value);
    }

    private Map<String, Object> find(List<Map<String, Object>> list, String key, String id) {
        for (Map<String, Object> record : list) {
            if (text(record.get(key)).equals(id)) {
                return record;
            }
        }
        return null;
    }

    private Map<String, Object> absolute(Map<String, Object> article) {
        Map<String, Object> copy = new LinkedHashMap<>(article);
        copy.put("link", server.baseUrl + article.get("link"));
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("source", server.baseUrl + ((Map<?, ?>) article.get("featured_image")).get("source"));
        copy.put("featured_image", image);
        copy.put("ID", ((Number) article.get("ID")).intValue());
        copy.put("post_meta_views", ((Number) article.get("post_meta_views")).intValue());
        return copy;
    }

    void register() {
        server.on("/appapi/indexlist_ajax.php", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> article : StandInServer.page(news, p, 15)) {
                rows.add(absolute(article));
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("newslist", rows);
            return reply;
        });
        server.on("/appapi/newsview_ajax.php", p -> {
            Map<String, Object> article = find(news, "ID", p.get("id"));
            return article == null ? new LinkedHashMap<>() : absolute(article);
        });
        // Counts a view and gives the share and source lines.
        server.on("/appapi/newsviewclicks_ajax.php", p -> {
            Map<String, Object> article = find(news, "ID", p.get("id"));
            if (article == null) {
                return StandInServer.reply(0, null);
            }
            article.put("post_meta_views", ((Number) article.get("post_meta_views")).intValue() + 1);
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("arc_views", text(article.get("post_meta_views")));
            msg.put("shareURL", server.baseUrl + article.get("link"));
            msg.put("shareimage", server.baseUrl + ((Map<?, ?>) article.get("featured_image")).get("source"));
            msg.put("article_writer", article.get("article_writer"));
            msg.put("article_source", article.get("article_source"));
            return StandInServer.reply(1, msg);
        });
        server.on("/appapi/feedback_zxmsg.php", p -> {
            Map<String, Object> article = find(news, "ID", p.get("itemid"));
            return server.jobs.comments(p, "2", article == null ? null : text(article.get("title")));
        });
        server.on("/appapi/kzlist_ajax.php", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> entry : StandInServer.page(inn, p, 15)) {
                Map<String, Object> row = new LinkedHashMap<>(entry);
                row.remove("body");
                row.put("litpic", server.baseUrl + entry.get("litpic"));
                rows.add(row);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("newslist", rows);
            return reply;
        });
        server.on("/appapi/kzview_ajax.php", p -> {
            Map<String, Object> entry = find(inn, "aid", p.get("aid"));
            if (entry == null) {
                return StandInServer.reply(0, null);
            }
            entry.put("views", String.valueOf(StandInServer.number(text(entry.get("views")), 0) + 1));
            return StandInServer.reply(1, entry);
        });
        // The user's comments on jobs, courses (fbtype 1) and news (2), newest first.
        server.on("/appapi/mymsg_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            if (user == null) {
                return Accounts.notLoggedIn();
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> comment : server.jobs.comments) {
                if (user.get("userid").equals(comment.get("userid"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("aid", StandInServer.number(text(comment.get("itemid")), 0));
                    row.put("id", comment.get("aid"));
                    row.put("fbtype", comment.get("fbtype"));
                    row.put("title", comment.get("title"));
                    row.put("msg", comment.get("msg"));
                    row.put("nameit", user.get("uname"));
                    row.put("uface", text(user.get("face")).isEmpty() ? "" : server.baseUrl + user.get("face"));
                    row.put("senddate", comment.get("senddate"));
                    mine.add(row);
                }
            }
            return StandInServer.reply("1", StandInServer.page(mine, p, 10));
        });
        // Nothing in the app adds favourites, so the count is always 0.
        server.on("/appapi/mystow_ajax.php", p -> server.accounts.user(p) == null
                ? Accounts.notLoggedIn() : StandInServer.reply("1", "0"));
    }
}
