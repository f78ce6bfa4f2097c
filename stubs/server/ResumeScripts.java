package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: each user's resumes, and the deliveries of a resume to a job. A resume that is
 * saved is under review (arcrank 1) for its first REVIEW_SECONDS, then passes review (arcrank 0),
 * as the backend's review would.
 */
class ResumeScripts {
    private static final String[] FIELDS = {"title", "name", "sex", "phone", "email", "birthday", "birthplace", "education", "school",
            "profess", "personcontent", "faceurl", "paperpdf", "paperpdfname"};

    private static final long REVIEW_SECONDS = 3;

    private final StandInServer server;
    final List<Map<String, Object>> resumes = new ArrayList<>();
    final List<Map<String, Object>> deliveries = new ArrayList<>();

    ResumeScripts(StandInServer server) {
        this.server = server;
        server.resumes = this;
    }

    private Map<String, Object> resume(Object userid, String aid) {
        for (Map<String, Object> resume : resumes) {
            if (String.valueOf(resume.get("aid")).equals(aid) && userid.equals(resume.get("userid"))) {
                return resume;
            }
        }
        return null;
    }

    private static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    private List<Map<String, Object>> mine(List<Map<String, Object>> records, Object userid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (record.containsKey("arcrank")) {
                record.put("arcrank", seconds() - (Long) record.get("senddate") < REVIEW_SECONDS ? 1 : 0);
            }
            if (userid.equals(record.get("userid"))) {
                Map<String, Object> row = new LinkedHashMap<>(record);
                row.remove("userid");
                mine.add(row);
            }
        }
        return mine;
    }

    void register() {
        server.on("/appapi/findpaperlist_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            return user == null ? Accounts.notLoggedIn() : StandInServer.reply("1", StandInServer.page(mine(resumes, user.get("userid")), p, 15));
        });
        server.on("/appapi/addpaper_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            if (user == null) {
                return Accounts.notLoggedIn();
            }
            if (p.get("title") == null || p.get("title").trim().isEmpty()) {
                return StandInServer.reply("0", "请输入简历名称");
            }
            Map<String, Object> resume = new LinkedHashMap<>();
            resume.put("aid", Integer.parseInt(server.newId()));
            resume.put("userid", user.get("userid"));
            resume.put("arcrank", 1);
            resume.put("senddate", seconds());
            for (String field : FIELDS) {
                resume.put(field, p.get(field) == null ? "" : p.get(field));
            }
            resumes.add(0, resume);
            return StandInServer.reply("1", "保存成功");
        });
        server.on("/appapi/editpaper_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            Map<String, Object> resume = user == null ? null : resume(user.get("userid"), p.get("aid"));
            if (resume == null) {
                return StandInServer.reply("0", "简历不存在");
            }
            for (String field : FIELDS) {
                if (p.containsKey(field)) {
                    resume.put(field, p.get(field));
                }
            }
            resume.put("senddate", seconds());
            return StandInServer.reply("1", "保存成功");
        });
        server.on("/appapi/delpaper_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            Map<String, Object> resume = user == null ? null : resume(user.get("userid"), p.get("aid"));
            if (resume == null) {
                return StandInServer.reply("0", "删除失败");
            }
            resumes.remove(resume);
            return StandInServer.reply("1", "删除成功");
        });
        // Sends a resume to a job, once per job.
        server.on("/appapi/apply_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            if (user == null) {
                return Accounts.notLoggedIn();
            }
            Map<String, Object> resume = resume(user.get("userid"), p.get("pid"));
            Map<String, Object> job = server.jobs.job(p.get("jobid"));
            if (resume == null || job == null) {
                return StandInServer.reply("0", "简历或职位不存在");
            }
            for (Map<String, Object> delivery : deliveries) {
                if (user.get("userid").equals(delivery.get("userid")) && job.get("aid").equals(delivery.get("jobid"))) {
                    return StandInServer.reply("0", "已投递过该职位");
                }
            }
            Map<String, Object> delivery = new LinkedHashMap<>();
            delivery.put("aid", Integer.parseInt(server.newId()));
            delivery.put("userid", user.get("userid"));
            delivery.put("jobid", job.get("aid"));
            delivery.put("resumeid", resume.get("aid"));
            delivery.put("jobtitle", job.get("title"));
            delivery.put("city", job.get("city"));
            delivery.put("area", job.get("area"));
            delivery.put("education", job.get("education"));
            delivery.put("compensation", job.get("compensation"));
            delivery.put("isok", 1);
            delivery.put("senddate", seconds());
            deliveries.add(0, delivery);
            return StandInServer.reply("1", "投递成功");
        });
        server.on("/appapi/findapplylist_ajax.php", p -> {
            Map<String, Object> user = server.accounts.user(p);
            return user == null ? Accounts.notLoggedIn() : StandInServer.reply("1", StandInServer.page(mine(deliveries, user.get("userid")), p, 10));
        });
    }
}
