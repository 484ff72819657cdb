package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static standin.StandInServer.err;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * Field visits: the day's beat plan (PJP) per user, the check-in at a beat, the non-beat visit and
 * the office/market attendance (beat-visit), the minutes of meeting of a customer, reseller or lead,
 * and marking a beat done. Check-ins land in "beat_checkins", visits in "visits", minutes in "moms".
 * The visit screen's reseller picker is answered by LeadEndpoints' reseller list.
 */
class BeatEndpoints {

    static void register(final StandInServer s) {

        // {uniquecode}: today's plan of the user
        s.handle("/api/asm/beatplan/beat-plan", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonArray rows = new JsonArray();
                JsonObject reply;
                if (user == null) {
                    reply = err("Unknown user");
                } else {
                    int id = 0;
                    for (JsonObject beat : where(s.list("beat_plan"), "uniquecode", str(user, "uniquecode"))) {
                        if (!StandInServer.date(beat).equals(StandInServer.today())) continue;
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"pjp_txn", "date", "pjp_type", "reseller_code", "reseller_name",
                                "end_customer_code", "end_customer_name", "lead_id", "lead_name", "city", "latitude",
                                "longitude", "beat_done", "timestamp"}) {
                            row.addProperty(key, str(beat, key));
                        }
                        row.addProperty("id", String.valueOf(++id));
                        row.addProperty("asm_code", str(user, "uniquecode"));
                        row.addProperty("asm_name", str(user, "name"));
                        row.addProperty("status", str(beat, "beat_done").equals("1") ? "Visited" : "Pending");
                        rows.add(row);
                    }
                    reply = rows.size() > 0 ? ok("Beat plan") : err("No beat plan for today");
                }
                reply.add("beat_plan", rows);
                return reply;
            }
        });

        // multipart {uniquecode, pjp_txn, latitude, longitude, retry, aboutphoto} + image: check-in at a beat
        s.handle("/api/asm/beatplan/beat", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject beat = beat(s, str(request, "pjp_txn"));
                if (beat == null || !str(beat, "uniquecode").equals(str(user, "uniquecode"))) return err("Beat not found");
                if (!request.has("image") || !request.get("image").isJsonObject()) return err("Photo required");
                if (num(request, "latitude") == 0 && num(request, "longitude") == 0) return err("Location missing");
                JsonObject checkin = new JsonObject();
                checkin.addProperty("uniquecode", str(user, "uniquecode"));
                checkin.addProperty("pjp_txn", str(beat, "pjp_txn"));
                checkin.addProperty("latitude", str(request, "latitude"));
                checkin.addProperty("longitude", str(request, "longitude"));
                checkin.addProperty("retry", str(request, "retry"));
                checkin.addProperty("photo", str(request.getAsJsonObject("image"), "file_name"));
                checkin.addProperty("date", StandInServer.today().toString());
                checkin.addProperty("time", StandInServer.now("HH:mm:ss"));
                s.list("beat_checkins").add(checkin);
                return ok("Checked in at " + beatName(beat));
            }
        });

        // multipart {uniquecode, name, attendance_type, type, code, latitude, longitude} + image
        s.handle("/api/asm/beatplan/non-beat", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                if (str(request, "name").trim().equals("")) return err("Enter Name");
                JsonObject visit = visit(s, user, request);
                if (visit == null) return err(missing(request));
                String id = "NB" + StandInServer.now("yyyyMMdd") + String.format("%03d", s.list("visits").size() + 1);
                visit.addProperty("unique_tran_id", id);
                visit.addProperty("kind", "non-beat");
                for (String key : new String[]{"name", "type", "code"}) visit.addProperty(key, str(request, key));
                s.list("visits").add(visit);
                JsonObject reply = ok("Visit marked for " + str(request, "name"));
                reply.addProperty("unique_tran_id", id);
                return reply;
            }
        });

        // multipart {uniquecode, attendance_type, latitude, longitude} + image
        s.handle("/api/asm/beatplan/beat-visit", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject visit = visit(s, user, request);
                if (visit == null) return err(missing(request));
                visit.addProperty("kind", "beat-visit");
                s.list("visits").add(visit);
                return ok(str(request, "attendance_type") + " marked at " + str(visit, "time"));
            }
        });

        // {type, code, name, tran_id}: the minutes about one customer, reseller or lead, newest
        // first. The dashboard's store check-in posts to the same path (multipart, with
        // retailer_code): that goes to the handler registered for it before this one.
        final StandInServer.Handler checkin = s.handler("/api/asm/beatplan/mom-list");
        s.handle("/api/asm/beatplan/mom-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                if (request.has("retailer_code") && checkin != null) return checkin.handle(request);
                List<JsonObject> moms = where(s.list("moms"), "type", str(request, "type"));
                for (int i = moms.size() - 1; i >= 0; i--) {
                    JsonObject mom = moms.get(i);
                    boolean same = str(request, "code").equals("") ? str(mom, "name").equals(str(request, "name"))
                            : str(mom, "code").equals(str(request, "code"));
                    if (!same) moms.remove(i);
                }
                Collections.sort(moms, HomeEndpoints.newestFirst("date", "time"));
                JsonArray data = new JsonArray();
                for (JsonObject mom : moms) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", str(mom, "name"));
                    row.addProperty("date", str(mom, "date"));
                    row.addProperty("time", str(mom, "time"));
                    row.addProperty("mom", str(mom, "discussion"));
                    row.addProperty("place", str(mom, "place"));
                    row.addProperty("status", str(mom, "status"));
                    row.add("contact_data_json", mom.has("contact_data") ? mom.get("contact_data").deepCopy() : new JsonArray());
                    data.add(row);
                }
                return withData(data.size() > 0 ? ok("MOM list") : err("No MOM found"), data);
            }
        });

        // {type, code, beat_id, discussion, place, status, contact_data:[{name, number, designation, discuss, next, email}]}
        s.handle("/api/asm/beatplan/add-mom", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                if (str(request, "type").equals("")) return err("Unknown visit");
                if (str(request, "place").trim().equals("")) return err("Add place");
                if (str(request, "discussion").trim().equals("")) return err("Enter discussion");
                if (str(request, "status").equals("") || str(request, "status").startsWith("Select")) return err("Select Status");
                JsonArray contacts = request.has("contact_data") && request.get("contact_data").isJsonArray()
                        ? request.getAsJsonArray("contact_data") : new JsonArray();
                for (int i = 0; i < contacts.size(); i++) {
                    JsonObject contact = contacts.get(i).getAsJsonObject();
                    if (str(contact, "name").equals("")) return err("Add Name of person " + (i + 1));
                    if (str(contact, "number").equals("")) return err("Add Number of person " + (i + 1));
                }
                JsonObject mom = new JsonObject();
                for (String key : new String[]{"type", "code", "beat_id", "discussion", "place", "status"})
                    mom.addProperty(key, str(request, key));
                mom.addProperty("name", visitName(s, request));
                mom.addProperty("date", StandInServer.today().toString());
                mom.addProperty("time", StandInServer.now("HH:mm:ss"));
                mom.add("contact_data", contacts.deepCopy());
                s.list("moms").add(mom);
                return ok("MOM added");
            }
        });

        // {pjp_txn}: a planned beat (or a non-beat visit's transaction) is done
        s.handle("/api/asm/beatplan/beat-done", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String txn = str(request, "pjp_txn");
                JsonObject beat = beat(s, txn);
                if (beat != null) {
                    if (str(beat, "beat_done").equals("1")) return err("Beat already marked as done");
                    beat.addProperty("beat_done", "1");
                    return ok("Beat marked as done");
                }
                List<JsonObject> visits = where(s.list("visits"), "unique_tran_id", txn);
                if (txn.equals("") || visits.isEmpty()) return err("Beat not found");
                visits.get(0).addProperty("done", "1");
                return ok("Visit marked as done");
            }
        });
    }

    /** The planned beat with this transaction, or null. */
    private static JsonObject beat(StandInServer s, String txn) {
        if (txn.equals("")) return null;
        List<JsonObject> found = where(s.list("beat_plan"), "pjp_txn", txn);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Whom the beat is for: the customer, the lead or the reseller. */
    private static String beatName(JsonObject beat) {
        String type = str(beat, "pjp_type");
        if (type.equalsIgnoreCase("customer")) return str(beat, "end_customer_name");
        if (type.equalsIgnoreCase("lead")) return str(beat, "lead_name");
        return str(beat, "reseller_name");
    }

    /** A visit record from a photo and a location, or null when either is missing. */
    private static JsonObject visit(StandInServer s, JsonObject user, JsonObject request) {
        if (!request.has("image") || !request.get("image").isJsonObject()) return null;
        if (num(request, "latitude") == 0 && num(request, "longitude") == 0) return null;
        JsonObject visit = new JsonObject();
        visit.addProperty("uniquecode", str(user, "uniquecode"));
        visit.addProperty("attendance_type", str(request, "attendance_type"));
        visit.addProperty("latitude", str(request, "latitude"));
        visit.addProperty("longitude", str(request, "longitude"));
        visit.addProperty("photo", str(request.getAsJsonObject("image"), "file_name"));
        visit.addProperty("date", StandInServer.today().toString());
        visit.addProperty("time", StandInServer.now("HH:mm:ss"));
        return visit;
    }

    private static String missing(JsonObject request) {
        return !request.has("image") || !request.get("image").isJsonObject() ? "Photo required" : "Location missing";
    }

    /** The name the minutes are about: from the beat or visit they belong to, else the reseller's. */
    private static String visitName(StandInServer s, JsonObject request) {
        JsonObject beat = beat(s, str(request, "beat_id"));
        if (beat != null) return beatName(beat);
        List<JsonObject> visits = where(s.list("visits"), "unique_tran_id", str(request, "beat_id"));
        if (!str(request, "beat_id").equals("") && !visits.isEmpty()) return str(visits.get(0), "name");
        for (JsonElement e : s.list("resellers")) {
            if (str(e.getAsJsonObject(), "uniquecode").equals(str(request, "code"))) return str(e.getAsJsonObject(), "name");
        }
        return "";
    }
}
