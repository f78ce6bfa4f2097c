/*
 * Answers the job scripts from the jobs list that the constructor loads, and sets itself as the
 * server's jobs. The job list filters, sorts by time text and then numeric aid, reverses that
 * order, and turns a page of ten into rows. The one detail handler, mapped to two paths, adds the
 * job to a set keyed by viewer and date, so cishu counts the distinct jobs that viewer opened that
 * day. Publishing adds a job with a new server id, and only its publisher can look up or edit it;
 * fill() maps form names to record keys and splits hardware on ASCII or full-width bars. A delete
 * removes the caller's own job, and only when none is found does it try a delivery in the server's
 * resumes. Comments sit newest first in one list, filtered by fbtype and itemid, and a share image
 * is a 240 by 360 PNG coloured from the title's hash, stored in the server's files.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in server: jobs. The data file's jobs and the ones users publish; their lists, details
 * (with each viewer's count of jobs looked at today, and VIP gating), share images, comments (the same
 * script serves course comments: jobs and courses share one id space), and the publisher's own
 * list, edit and delete.
 */
class JobScripts {
    private static final String[] FORM = {"title", "zhaopincontact", "compensation", "location", "yearjob", "education", "personnumber",
            "city", "area", "companynature", "companypersonnumber", "field", "hardware", "companyname", "msgcontent", "joblogo"};

    private final StandInServer server;
    final List<Map<String, Object>> jobs;
    final List<Map<String, Object>> comments = new ArrayList<>();
    /** Each viewer's (user id or install id) jobs looked at, per day. */
    private final Map<String, Set<String>> viewed = new HashMap<>();

    JobScripts(StandInServer server) {
        this.server = server;
        this.jobs = server.records("jobs");
        server.jobs = this;
    }

    Map<String, Object> job(String aid) {
        for (Map<String, Object> job : jobs) {
            if (job.get("aid").equals(aid)) {
                return job;
            }
        }
        return null;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** A job as the job list shows it. */
    private Map<String, Object> row(Map<String, Object> job) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"aid", "title", "compensation", "city", "area", "year", "education", "time", "hardware",
                "cat", "companyNature", "companyPersonNumber", "field"}) {
            row.put(key, job.get(key));
        }
        row.put("joblogo", server.url(job.get("joblogo")));
        row.put("hot", ((Number) job.get("hot")).intValue());
        return row;
    }

    void register() {
        server.on("/appapi/jobscat_ajax.php", p -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 1);
            reply.put("jobscat", server.records("jobscat"));
            return reply;
        });
        // action "typeid" with catid filters a category, flag "c" keeps the recommended ones,
        // keyword matches titles; newest first (the later published first within a minute).
        server.on("/appapi/jobslist_ajax.php", p -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> job : jobs) {
                if ("typeid".equals(p.get("action")) && !text(job.get("typeid")).equals(p.get("catid"))) {
                    continue;
                }
                if ("c".equals(p.get("flag")) && ((Number) job.get("commend")).intValue() != 1) {
                    continue;
                }
                if (p.get("keyword") != null && !text(job.get("title")).contains(p.get("keyword"))) {
                    continue;
                }
                found.add(job);
            }
            found.sort(Comparator.comparing((Map<String, Object> j) -> text(j.get("time")))
                    .thenComparing(j -> StandInServer.number(text(j.get("aid")), 0)).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> job : StandInServer.page(found, p, 10)) {
                rows.add(row(job));
            }
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("newslist", rows);
            return StandInServer.reply(1, msg);
        });
        StandInServer.Handler detail = p -> {
            Map<String, Object> job = job(p.get("id"));
            if (job == null) {
                return StandInServer.reply(-1, null);
            }
            Map<String, Object> user = server.accounts.user(p);
            String viewer = (user != null ? (String) user.get("userid") : "ust:" + p.get("ustid")) + "@" + StandInServer.now("yyyy-MM-dd");
            Set<String> seen = viewed.computeIfAbsent(viewer, k -> new HashSet<>());
            seen.add(text(job.get("aid")));
            Map<String, Object> publisher = server.accounts.users.get(text(job.get("publisher")));
            Map<String, Object> chat = new LinkedHashMap<>();
            chat.put("chatid", job.get("publisher"));
            chat.put("uname", publisher == null ? job.get("companyName") : publisher.get("uname"));
            Map<String, Object> msg = new LinkedHashMap<>();
            for (String key : new String[]{"aid", "title", "compensation", "year", "education", "personNumber", "location", "content",
                    "companyName", "companyPersonNumber", "contact"}) {
                msg.put(key, job.get(key));
            }
            msg.put("shareURL", server.baseUrl + "/job/" + job.get("aid") + ".html");
            msg.put("shareimage", server.baseUrl + text(job.get("joblogo")));
            msg.put("cishu", String.valueOf(seen.size()));
            msg.put("jobvip", user != null && ((Number) user.get("isvip")).intValue() == 1 ? 1 : 0);
            msg.put("isgovip", ((Number) job.get("isgovip")).intValue());
            msg.put("tips", user == null ? "" : "已查看" + seen.size() + "个职位");
            msg.put("chatuser", chat);
            return StandInServer.reply(1, msg);
        };
        server.on("/appapi/zhaopinview_ajax.php", detail);
        server.on("/appapi/zhaopinviewdetail_ajax.php", detail);
        // Makes the job's share picture and gives its address.
        server.on("/appapi/createshareimg_ajax.php", p -> {
            Map<String, Object> job = job(p.get("id"));
            if (job == null) {
                return StandInServer.reply(-1, null);
            }
            String path = "/share/" + job.get("aid") + ".png";
            server.files.put(path, picture(text(job.get("title")).hashCode()));
            return StandInServer.reply(1, server.baseUrl + path);
        });
        server.on("/appapi/feedback_msg.php", p -> comments(p, "1", job(p.get("itemid")) == null ? null : text(job(p.get("itemid")).get("title"))));
        server.on("/appapi/zhaopinpublish_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            if (user == null) {
                return Accounts.notLoggedIn();
            }
            if (text(p.get("title")).trim().isEmpty() || text(p.get("companyname")).trim().isEmpty()) {
                return StandInServer.reply("0", "请填写招聘标题和公司名称");
            }
            Map<String, Object> job = new LinkedHashMap<>();
            job.put("aid", server.newId());
            job.put("typeid", "");
            job.put("hot", 0);
            job.put("commend", 0);
            job.put("isgovip", 0);
            job.put("publisher", user.get("userid"));
            job.put("time", StandInServer.now("yyyy-MM-dd HH:mm"));
            fill(job, p);
            jobs.add(job);
            return StandInServer.reply("1", "发布成功");
        });
        server.on("/appapi/myzhaopin_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            if (user == null) {
                return Accounts.notLoggedIn();
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> job : jobs) {
                if (user.get("userid").equals(job.get("publisher"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (String key : new String[]{"aid", "title", "compensation", "time"}) {
                        row.put(key, job.get(key));
                    }
                    row.put("joblogo", server.url(job.get("joblogo")));
                    row.put("shareURL", server.baseUrl + "/job/" + job.get("aid") + ".html");
                    mine.add(row);
                }
            }
            return StandInServer.reply(1, StandInServer.page(mine, p, 10));
        });
        // The publisher's job in the publish form's fields.
        server.on("/appapi/zhaopinlook_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            Map<String, Object> job = job(p.get("aid"));
            if (user == null || job == null || !user.get("userid").equals(job.get("publisher"))) {
                return StandInServer.reply(0, "无权查看该职位");
            }
            Map<String, Object> form = new LinkedHashMap<>();
            form.put("title", job.get("title"));
            form.put("body", job.get("content"));
            form.put("compensation", job.get("compensation"));
            form.put("personnumber", job.get("personNumber"));
            form.put("education", job.get("education"));
            form.put("yearjob", job.get("year"));
            form.put("city", job.get("city"));
            form.put("area", job.get("area"));
            form.put("location", job.get("location"));
            form.put("hardware", String.join("|", hardware(job)));
            form.put("companyname", job.get("companyName"));
            form.put("companynature", job.get("companyNature"));
            form.put("companypersonnumber", job.get("companyPersonNumber"));
            form.put("field", job.get("field"));
            form.put("joblogo", job.get("joblogo"));
            form.put("zhaopincontact", job.get("contact"));
            return StandInServer.reply(1, form);
        });
        server.on("/appapi/zhaopinedit_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            Map<String, Object> job = job(p.get("aid"));
            if (user == null || job == null || !user.get("userid").equals(job.get("publisher"))) {
                return StandInServer.reply("0", "无权修改");
            }
            fill(job, p);
            return StandInServer.reply("1", "保存成功");
        });
        // Deletes the user's own record: a published job or a delivery (delArc), or a comment (delmsg).
        server.on("/appapi/archives_do.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            if (user == null) {
                return Accounts.notLoggedIn();
            }
            Object me = user.get("userid");
            String aid = p.get("aid");
            boolean removed;
            if ("delmsg".equals(p.get("dopost"))) {
                removed = comments.removeIf(c -> c.get("aid").equals(aid) && me.equals(c.get("userid")));
            } else {
                removed = jobs.removeIf(j -> j.get("aid").equals(aid) && me.equals(j.get("publisher")))
                        || server.resumes.deliveries.removeIf(d -> String.valueOf(d.get("aid")).equals(aid) && me.equals(d.get("userid")));
            }
            return removed ? StandInServer.reply("1", "删除成功") : StandInServer.reply("0", "删除失败");
        });
    }

    @SuppressWarnings("unchecked")
    private static List<String> hardware(Map<String, Object> job) {
        Object value = job.get("hardware");
        return value instanceof List ? (List<String>) value : new ArrayList<String>();
    }

    private static void fill(Map<String, Object> job, Map<String, String> p) {
        job.put("title", p.get("title"));
        job.put("contact", p.get("zhaopincontact"));
        job.put("compensation", p.get("compensation"));
        job.put("location", p.get("location"));
        job.put("year", p.get("yearjob"));
        job.put("education", p.get("education"));
        job.put("personNumber", p.get("personnumber"));
        job.put("city", p.get("city"));
        job.put("area", p.get("area"));
        job.put("companyNature", p.get("companynature"));
        job.put("companyPersonNumber", p.get("companypersonnumber"));
        job.put("field", p.get("field"));
        String hardware = text(p.get("hardware")).trim();
        job.put("hardware", hardware.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(hardware.split("\\s*[|｜]+\\s*"))));
        job.put("companyName", p.get("companyname"));
        job.put("cat", p.get("companyname"));
        job.put("content", p.get("msgcontent"));
        job.put("joblogo", text(p.get("joblogo")));
    }

    /**
     * A comment script: "getlist" gives a page of an item's comments, newest first; "send" adds
     * the logged-in user's comment.
     */
    Object comments(Map<String, String> p, String fbtype, String title) {
        if ("send".equals(p.get("dopost"))) {
            Map<String, Object> user = server.accounts.user(p);
            if (user == null) {
                return StandInServer.reply(0, "请登录");
            }
            if (text(p.get("msgcontent")).trim().isEmpty()) {
                return StandInServer.reply(0, "评论内容不能为空");
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("aid", server.newId());
            comment.put("fbtype", fbtype);
            comment.put("itemid", p.get("itemid"));
            comment.put("title", title);
            comment.put("userid", user.get("userid"));
            comment.put("msg", p.get("msgcontent"));
            comment.put("senddate", StandInServer.now("yyyy-MM-dd HH:mm"));
            comments.add(0, comment);
            return StandInServer.reply(1, "评论成功");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> comment : comments) {
            if (fbtype.equals(comment.get("fbtype")) && comment.get("itemid").equals(p.get("itemid"))) {
                Map<String, Object> author = server.accounts.users.get(text(comment.get("userid")));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uname", author == null ? "" : author.get("uname"));
                row.put("face", author == null || text(author.get("face")).isEmpty() ? "" : server.baseUrl + author.get("face"));
                row.put("msg", comment.get("msg"));
                row.put("senddate", comment.get("senddate"));
                list.add(row);
            }
        }
        return StandInServer.reply(1, StandInServer.page(list, p, 10));
    }

    /** A plain picture of one colour, made from a seed. */
    static byte[] picture(int seed) {
        BufferedImage image = new BufferedImage(240, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E88E5 ^ (seed & 0x3F3F3F)));
        g.fillRect(0, 0, 240, 360);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
