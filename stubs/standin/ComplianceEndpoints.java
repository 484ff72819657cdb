package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static standin.StandInServer.err;
import static standin.StandInServer.fmt;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * Store checklists and compliance: the SOD checklist (form and dynamic form, both on one path),
 * the team's SOD/EOD checklist status for today, the ARE/ARS list and one person's attendance;
 * and the audits: the user's audits, the ARE audits of one, and the done/redo decision.
 */
class ComplianceEndpoints {

    static void register(final StandInServer s) {

        // multipart: all_data {skip "Yes"|"No", store_id, remarks, uniquecode, answers...} and
        // the fixture photo as the file part question3 (the dynamic form: each photo as the file
        // part of its question number); the files are kept in the entry
        s.handle("/api/asm/get-data/sod-check-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject store = s.retailer(str(request, "store_id"));
                if (store == null || !str(store, "asm").equals(str(user, "uniquecode"))) return err("Select a valid store");
                String skip = str(request, "skip");
                if (!skip.equals("Yes") && !skip.equals("No")) return err("Say whether the checklist is filled or skipped");
                if (skip.equals("No") && str(request, "remarks").trim().equals("")) return err("Enter reason to skip");

                JsonObject entry = request.deepCopy();
                entry.addProperty("type", "SOD");
                entry.addProperty("date", StandInServer.today().toString());
                entry.addProperty("time", StandInServer.now("HH:mm:ss"));
                s.list("checklists").add(entry);
                if (skip.equals("No")) return ok("Checklist skipped for " + str(store, "name"));
                return ok("Checklist submitted for " + str(store, "name"));
            }
        });

        // {uniquecode}: today's SOD and EOD checklist of each team member's store
        s.handle("/api/asm/get_data/sod_eod_compliance", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonArray data = new JsonArray(), damData = new JsonArray();
                JsonObject reply = user == null ? err("Unknown user") : ok("Checklist compliance");
                if (user != null) {
                    for (JsonObject member : where(s.list("team"), "asm", str(user, "uniquecode"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("name", str(member, "name"));
                        row.addProperty("sod", checklistStatus(s, str(member, "retailer_code"), "SOD"));
                        if (str(member, "role").equals("dam")) {
                            damData.add(row);
                        } else {
                            row.addProperty("eod", checklistStatus(s, str(member, "retailer_code"), "EOD"));
                            data.add(row);
                        }
                    }
                }
                reply.add("data", data);
                reply.add("dam_data", damData);
                return reply;
            }
        });

        // {uniquecode}: the user's AREs and ARSs
        s.handle("/api/asm/workforce/are_ars_data", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonArray data = new JsonArray();
                if (user != null) {
                    for (JsonObject member : where(s.list("team"), "asm", str(user, "uniquecode"))) {
                        if (str(member, "role").equals("dam")) continue;
                        JsonObject row = new JsonObject();
                        row.addProperty("name", str(member, "name"));
                        row.addProperty("uniquecode", str(member, "uniquecode"));
                        data.add(row);
                    }
                }
                return withData(user == null ? err("Unknown user") : data.size() == 0 ? err("No ARE or ARS") : ok("ARE/ARS list"), data);
            }
        });

        // {are_code}: that person's attendance, newest day first
        s.handle("/api/asm/workforce/are_ars_compliance", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                List<JsonObject> days = where(s.list("attendance"), "uniquecode", str(request, "are_code"));
                Collections.sort(days, HomeEndpoints.newestFirst("date", "in_time"));
                JsonArray data = new JsonArray();
                for (JsonObject day : days) {
                    JsonObject row = new JsonObject();
                    row.addProperty("date", str(day, "date"));
                    row.addProperty("in_time", str(day, "in_time"));
                    row.addProperty("out_time", str(day, "out_time"));
                    row.addProperty("working_hours", hours(str(day, "in_time"), str(day, "out_time")));
                    row.addProperty("status", label(str(day, "status")));
                    data.add(row);
                }
                return withData(data.size() == 0 ? err("No attendance") : ok("Attendance"), data);
            }
        });

        // {uniquecode}: the user's audits, each with the average score of its finished ARE audits
        s.handle("/api/asm/audit", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonArray data = new JsonArray();
                if (user != null) {
                    for (JsonObject audit : where(s.list("audits"), "asm", str(user, "uniquecode"))) {
                        double total = 0;
                        int done = 0;
                        for (JsonObject areAudit : where(s.list("are_audits"), "master_audit_id", str(audit, "master_audit_id"))) {
                            if (!str(areAudit, "am_status").equals("Done")) continue;
                            total += score(areAudit);
                            done++;
                        }
                        JsonObject row = new JsonObject();
                        row.addProperty("master_audit_id", str(audit, "master_audit_id"));
                        row.addProperty("start_date", str(audit, "start_date"));
                        row.addProperty("end_date", str(audit, "end_date"));
                        row.addProperty("score", done == 0 ? "0" : fmt(total / done));
                        data.add(row);
                    }
                }
                return withData(user == null ? err("Unknown user") : data.size() == 0 ? err("There is no audit") : ok("Audits"), data);
            }
        });

        // {master_audit_id, uniquecode}: the audits of the user's AREs under that audit
        s.handle("/api/asm/audit/audit-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonObject audit = user == null ? null : master(s, str(request, "master_audit_id"), user);
                JsonArray data = new JsonArray();
                if (audit != null) {
                    for (JsonObject areAudit : where(s.list("are_audits"), "master_audit_id", str(audit, "master_audit_id"))) {
                        JsonObject are = member(s, user, str(areAudit, "are_code"));
                        if (are == null) continue;
                        JsonObject row = new JsonObject();
                        row.addProperty("are_name", str(are, "name"));
                        row.addProperty("are_code", str(are, "uniquecode"));
                        row.addProperty("audit_id", str(areAudit, "audit_id"));
                        row.addProperty("ques_count", String.valueOf(areAudit.getAsJsonArray("are_ans_array").size()));
                        row.addProperty("am_status", str(areAudit, "am_status"));
                        row.addProperty("start_date", str(audit, "start_date"));
                        row.addProperty("end_date", str(audit, "end_date"));
                        row.addProperty("score", fmt(score(areAudit)));
                        row.add("ques_array", areAudit.get("ques_array").deepCopy());
                        row.add("are_ans_array", areAudit.get("are_ans_array").deepCopy());
                        row.add("response_array", areAudit.get("response_array").deepCopy());
                        data.add(row);
                    }
                }
                return withData(user == null ? err("Unknown user") : audit == null ? err("No such audit")
                        : data.size() == 0 ? err("No ARE has been audited yet") : ok("ARE audits"), data);
            }
        });

        // {uniquecode, type "done"|"redo", audit_id}: closes a pending ARE audit
        s.handle("/api/asm/audit/done", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return reply("-1", "Unknown user");
                JsonObject areAudit = null;
                for (JsonObject a : where(s.list("are_audits"), "audit_id", str(request, "audit_id"))) {
                    if (member(s, user, str(a, "are_code")) != null && master(s, str(a, "master_audit_id"), user) != null) areAudit = a;
                }
                if (areAudit == null) return err("No such audit");
                if (!str(areAudit, "am_status").equals("Pending")) return err("This audit is already " + str(areAudit, "am_status"));
                String type = str(request, "type");
                if (!type.equals("done") && !type.equals("redo")) return err("Choose done or redo");

                areAudit.addProperty("am_status", type.equals("done") ? "Done" : "Redo");
                JsonObject review = new JsonObject();
                review.addProperty("audit_id", str(areAudit, "audit_id"));
                review.addProperty("uniquecode", str(user, "uniquecode"));
                review.addProperty("type", type);
                review.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("audit_reviews").add(review);
                JsonObject reply = reply("2", "Audit updated");
                reply.addProperty("data", type.equals("done")
                        ? "Audit " + str(areAudit, "audit_id") + " approved"
                        : "Audit " + str(areAudit, "audit_id") + " sent back to the ARE");
                return reply;
            }
        });
    }

    /** "Done" or "Skipped" from the latest checklist of this type for the store today, else "Pending". */
    private static String checklistStatus(StandInServer s, String storeId, String type) {
        String status = "Pending";
        for (JsonObject c : where(s.list("checklists"), "store_id", storeId)) {
            if (!str(c, "type").equals(type) || !str(c, "date").equals(StandInServer.today().toString())) continue;
            status = str(c, "skip").equals("No") ? "Skipped" : "Done";
        }
        return status;
    }

    /** The team member with this code under the user, or null. */
    private static JsonObject member(StandInServer s, JsonObject user, String code) {
        for (JsonObject m : where(s.list("team"), "uniquecode", code)) {
            if (str(m, "asm").equals(str(user, "uniquecode"))) return m;
        }
        return null;
    }

    /** The user's audit with this id, or null. */
    private static JsonObject master(StandInServer s, String id, JsonObject user) {
        for (JsonObject a : where(s.list("audits"), "master_audit_id", id)) {
            if (str(a, "asm").equals(str(user, "uniquecode"))) return a;
        }
        return null;
    }

    /** The points of the ARE's answers. */
    private static double score(JsonObject areAudit) {
        double points = 0;
        for (JsonElement answer : areAudit.getAsJsonArray("are_ans_array")) points += num(answer.getAsJsonObject(), "points");
        return points;
    }

    /** "h:mm" between in and out (HH:mm), or "" while either is missing. */
    private static String hours(String in, String out) {
        if (in.equals("") || out.equals("")) return "";
        long minutes = Duration.between(LocalTime.parse(in), LocalTime.parse(out)).toMinutes();
        return String.format(java.util.Locale.ROOT, "%d:%02d", minutes / 60, minutes % 60);
    }

    /** "week_off" -> "Week Off". */
    private static String label(String status) {
        List<String> words = new ArrayList<String>();
        for (String w : status.split("_")) words.add(w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1));
        return String.join(" ", words);
    }
}
