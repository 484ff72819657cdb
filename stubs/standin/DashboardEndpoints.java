package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import static standin.StandInServer.date;
import static standin.StandInServer.err;
import static standin.StandInServer.fmt;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * The ASM dashboard's own calls besides /api/asm/dashboard (in HomeEndpoints): the target chart,
 * leave for an absent ARE, the store check-in of a beat; and the profile: photo upload and
 * password change.
 */
class DashboardEndpoints {

    static void register(final StandInServer s) {

        // {retailer_code, uniquecode, token, device}: this month's target per product
        // (sub-category) and the devices the team sold or that were sold at the user's stores in
        // it, both in the targets' order; only the given store's sales when retailer_code is set
        s.handle("/api/asm/get-data/targets", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                if (!str(request, "token").equals(str(user, "token"))) return err("Session expired, log in again");
                String month = StandInServer.today().toString().substring(0, 7);
                String store = str(request, "retailer_code");
                JsonArray targets = new JsonArray(), achievements = new JsonArray();
                List<JsonObject> userSales = PerformanceEndpoints.ofUser(s, user);
                for (JsonObject t : where(s.list("targets"), "uniquecode", str(user, "uniquecode"))) {
                    if (!str(t, "month").equals(month)) continue;
                    double sold = 0;
                    for (JsonObject sale : userSales) {
                        JsonObject[] device = s.device(str(sale, "asin"));
                        if (device == null || !str(device[1], "sub_category").equals(str(t, "sub_category"))) continue;
                        if (!str(device[2], "type").equals("Device")) continue;
                        if (!store.equals("") && !str(sale, "retailer_code").equals(store)) continue;
                        if (str(sale, "date").startsWith(month) && !date(sale).isAfter(StandInServer.today())) sold += num(sale, "qty");
                    }
                    JsonObject target = new JsonObject();
                    target.addProperty("target", str(t, "target"));
                    target.addProperty("product_category", str(t, "sub_category"));
                    targets.add(target);
                    JsonObject achievement = new JsonObject();
                    achievement.addProperty("achive", fmt(sold));
                    achievement.addProperty("product_category", str(t, "sub_category"));
                    achievements.add(achievement);
                }
                JsonObject data = new JsonObject();
                data.add("target", targets);
                data.add("achievement", achievements);
                return withData(ok(targets.size() == 0 ? "No targets this month" : "Targets"), data);
            }
        });

        // {are_code, type, remarks, uniquecode[, time]}: leave for today for an ARE of the
        // user's team who has not marked attendance; today's attendance becomes "leave"
        s.handle("/api/asm/workforce/apply-leave-for-are", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject member = null;
                for (JsonObject m : where(s.list("team"), "asm", str(user, "uniquecode"))) {
                    if (str(m, "uniquecode").equals(str(request, "are_code"))) member = m;
                }
                if (member == null) return err("This ARE is not in your team");
                if (str(request, "type").trim().equals("")) return err("Select a reason");
                if (str(request, "remarks").trim().equals("")) return err("Enter remarks");
                LocalDate today = StandInServer.today();
                JsonObject record = null;
                for (JsonObject a : where(s.list("attendance"), "uniquecode", str(member, "uniquecode"))) {
                    if (date(a).equals(today)) record = a;
                }
                if (record != null && str(record, "status").equals("present"))
                    return err(str(member, "name") + " has marked attendance today");
                if (record != null && str(record, "status").equals("leave"))
                    return err("Leave is already applied for " + str(member, "name") + " today");

                JsonObject leave = new JsonObject();
                leave.addProperty("are_code", str(member, "uniquecode"));
                leave.addProperty("asm", str(user, "uniquecode"));
                leave.addProperty("date", today.toString());
                leave.addProperty("type", str(request, "type"));
                leave.addProperty("remarks", str(request, "remarks"));
                leave.addProperty("time", str(request, "time"));
                s.list("are_leaves").add(leave);
                if (record == null) {
                    record = new JsonObject();
                    record.addProperty("uniquecode", str(member, "uniquecode"));
                    record.addProperty("date", today.toString());
                    record.addProperty("in_time", "");
                    record.addProperty("out_time", "");
                    s.list("attendance").add(record);
                }
                record.addProperty("status", "leave");
                record.addProperty("reason", str(request, "type"));
                record.addProperty("remarks", str(request, "remarks"));
                return ok("Leave applied for " + str(member, "name"));
            }
        });

        // multipart: all_data {uniquecode, retailer_code, unique_tran_id, longitude, latitude,
        // devi, device, retry, aboutphoto}, image: the check-in at a store of today's beat plan;
        // answers the store's people for the visit screens. A retry of a check-in already kept
        // is not kept twice.
        s.handle("/api/asm/beatplan/mom-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return checkIn(s, request);
            }
        });

        // multipart: all_data {} (plus uniquecode if sent), image: the new profile photo
        s.handle("/api/asm/get_data/update_profile", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject image = request.has("image") && request.get("image").isJsonObject() ? request.getAsJsonObject("image") : null;
                if (image == null || num(image, "size") == 0) return err("Select a photo");
                String path = "/uploads/profile/" + str(image, "file_name");
                JsonObject user = s.caller(request);
                JsonObject photo = new JsonObject();
                photo.addProperty("uniquecode", user == null ? "" : str(user, "uniquecode"));
                photo.addProperty("file_name", str(image, "file_name"));
                photo.addProperty("size", str(image, "size"));
                photo.addProperty("image", path);
                photo.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("profile_photos").add(photo);
                if (user != null) user.addProperty("image", path);
                JsonObject reply = ok("Profile picture updated");
                reply.addProperty("image", path);
                return reply;
            }
        });

        // {uniquecode, old_password, new_password}
        s.handle("/api/login/change-password", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                String next = str(request, "new_password");
                if (!str(request, "old_password").equals(str(user, "password"))) return err("Current password is incorrect");
                if (next.trim().equals("")) return err("Please enter new password");
                if (next.equals(str(user, "password"))) return err("New password must differ from the current password");
                user.addProperty("password", next);
                JsonObject change = new JsonObject();
                change.addProperty("uniquecode", str(user, "uniquecode"));
                change.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("password_changes").add(change);
                return ok("Password changed successfully");
            }
        });
    }

    /** The beat check-in (multipart, with retailer_code and unique_tran_id). */
    static JsonObject checkIn(StandInServer s, JsonObject request) {
        JsonObject user = s.user(str(request, "uniquecode"));
        if (user == null) return err("Unknown user");
        JsonObject beat = null;
        for (JsonObject b : where(s.list("beats"), "unique_tran_id", str(request, "unique_tran_id"))) {
            if (str(b, "uniquecode").equals(str(user, "uniquecode")) && str(b, "retailer_code").equals(str(request, "retailer_code"))) beat = b;
        }
        if (beat == null) return err("No such beat in your plan");
        if (!date(beat).equals(StandInServer.today())) return err("This beat is not planned for today");
        JsonObject image = request.has("image") && request.get("image").isJsonObject() ? request.getAsJsonObject("image") : null;
        boolean noPhoto = str(request, "aboutphoto").equals("nophoto");
        if (!noPhoto && (image == null || num(image, "size") == 0)) return err("Take a photo at the store");
        JsonObject store = s.retailer(str(beat, "retailer_code"));

        JsonObject kept = null;
        for (JsonObject c : where(s.list("beat_checkins"), "unique_tran_id", str(beat, "unique_tran_id"))) kept = c;
        if (kept == null || !str(request, "retry").equals("true")) {
            JsonObject checkin = new JsonObject();
            checkin.addProperty("uniquecode", str(user, "uniquecode"));
            checkin.addProperty("retailer_code", str(beat, "retailer_code"));
            checkin.addProperty("unique_tran_id", str(beat, "unique_tran_id"));
            checkin.addProperty("latitude", str(request, "latitude"));
            checkin.addProperty("longitude", str(request, "longitude"));
            checkin.addProperty("devi", str(request, "devi"));
            checkin.addProperty("device", str(request, "device"));
            checkin.addProperty("retry", str(request, "retry"));
            checkin.addProperty("photo", noPhoto || image == null ? "" : str(image, "file_name"));
            checkin.addProperty("photo_size", noPhoto || image == null ? "0" : str(image, "size"));
            checkin.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
            s.list("beat_checkins").add(checkin);
        }

        JsonArray people = new JsonArray();
        for (JsonElement e : s.list("team")) {
            JsonObject member = e.getAsJsonObject();
            if (!str(member, "retailer_code").equals(str(beat, "retailer_code"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("uniquecode", str(member, "uniquecode"));
            row.addProperty("name", str(member, "name"));
            people.add(row);
        }
        return withData(ok("Checked in at " + str(store, "name")), people);
    }
}
