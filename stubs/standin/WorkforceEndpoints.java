package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static standin.StandInServer.date;
import static standin.StandInServer.err;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * Workforce: the overview of the user's team (ARE allocations, ARE and DAM leaves, ARS store
 * mappings), ARE re-allocation and ARS store-mapping requests (kept as pending requests for the
 * SM), the store search, one ARE's attendance photos and the ASM's remarks on it, and leave
 * approval (whole leave or chosen days).
 */
class WorkforceEndpoints {

    static final String PENDING = "Pending";
    static final String ACTIVE = "Active";

    static void register(final StandInServer s) {

        // {uniquecode}
        s.handle("/api/asm/workforce/allocation", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonArray allocation = new JsonArray(), areLeave = new JsonArray(), damLeave = new JsonArray(), ars = new JsonArray();
                for (JsonObject member : team(s, user, "are")) {
                    JsonObject store = s.retailer(str(member, "retailer_code"));
                    JsonObject row = new JsonObject();
                    row.addProperty("are_name", str(member, "name"));
                    row.addProperty("are_code", str(member, "uniquecode"));
                    row.addProperty("retailer_code", str(member, "retailer_code"));
                    row.addProperty("retailer_name", str(store, "name"));
                    row.addProperty("location", str(store, "city"));
                    row.addProperty("status", pendingAre(s, str(member, "uniquecode")) != null ? PENDING : ACTIVE);
                    allocation.add(row);
                }
                List<JsonObject> leaves = new ArrayList<JsonObject>();
                for (JsonElement e : s.list("team_leaves")) leaves.add(e.getAsJsonObject());
                Collections.sort(leaves, HomeEndpoints.newestFirst("date_of_request", "leave_id"));
                for (JsonObject leave : leaves) {
                    JsonObject member = member(s, user, str(leave, "uniquecode"));
                    if (member == null) continue;
                    String role = str(member, "role");
                    if (!role.equals("are") && !role.equals("dam")) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("leave_id", str(leave, "leave_id"));
                    row.addProperty(role + "_name", str(member, "name"));
                    row.addProperty(role + "_code", str(member, "uniquecode"));
                    for (String key : new String[]{"leave_from", "leave_to", "status", "date_of_request"}) row.addProperty(key, str(leave, key));
                    (role.equals("are") ? areLeave : damLeave).add(row);
                }
                for (JsonObject member : team(s, user, "ars")) {
                    String code = str(member, "uniquecode");
                    JsonObject pending = pendingArs(s, code);
                    JsonObject row = new JsonObject();
                    row.addProperty("uniquecode", code);
                    row.addProperty("name", str(member, "name"));
                    row.addProperty("status", pending != null ? PENDING : ACTIVE);
                    row.addProperty("add_store_name", pending == null ? "" : str(pending, "add_retailer_name"));
                    row.addProperty("remove_store_name", pending == null ? "" : str(pending, "remove_retailer_name"));
                    JsonArray stores = new JsonArray();
                    for (String storeCode : arsStores(s, code)) {
                        JsonObject store = new JsonObject();
                        store.addProperty("retailer_name", str(s.retailer(storeCode), "name"));
                        store.addProperty("retailer_code", storeCode);
                        stores.add(store);
                    }
                    row.add("ars_stores", stores);
                    ars.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("are_allocation_data", allocation);
                data.add("are_leave", areLeave);
                data.add("dam_leave", damLeave);
                data.add("ars_allocation_data", ars);
                return withData(ok("Workforce"), data);
            }
        });

        // {uniquecode, are_code}: the user's stores, each with its AREs
        s.handle("/api/asm/workforce/allocation-data", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject are = member(s, user, str(request, "are_code"));
                if (are == null || !str(are, "role").equals("are")) return err("Unknown ARE");
                JsonArray stores = new JsonArray();
                for (JsonObject store : where(s.list("stores"), "asm", str(user, "uniquecode"))) {
                    JsonArray ares = new JsonArray();
                    for (JsonObject member : team(s, user, "are")) {
                        if (!str(member, "retailer_code").equals(str(store, "retailer_code"))) continue;
                        JsonObject row = new JsonObject();
                        row.addProperty("are_name", str(member, "name"));
                        row.addProperty("are_code", str(member, "uniquecode"));
                        ares.add(row);
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("retailer_name", str(store, "name"));
                    row.addProperty("retailer_code", str(store, "retailer_code"));
                    row.addProperty("store_type", str(store, "store_type"));
                    row.add("are_list", ares);
                    stores.add(row);
                }
                JsonObject current = new JsonObject();
                current.addProperty("retailer_name", str(s.retailer(str(are, "retailer_code")), "name"));
                current.addProperty("are_name", str(are, "name"));
                current.addProperty("retailer_code", str(are, "retailer_code"));
                JsonObject data = new JsonObject();
                data.add("allocation_data_retailer", stores);
                data.add("allocation_data_are", current);
                return withData(ok("Allocation data"), data);
            }
        });

        // {uniquecode, are_code, are_code_two, retailer_code_two, action: Add | Replace | Switch}
        s.handle("/api/asm/workforce/allocate-are", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return flag(true, "Unknown user");
                String action = str(request, "action");
                if (!Arrays.asList("Add", "Replace", "Switch").contains(action)) return flag(true, "Unknown action");
                JsonObject are = member(s, user, str(request, "are_code"));
                if (are == null || !str(are, "role").equals("are")) return flag(true, "Unknown ARE");
                String storeCode = str(request, "retailer_code_two");
                JsonObject store = s.retailer(storeCode);
                if (store == null || !str(store, "asm").equals(str(user, "uniquecode"))) return flag(true, "Unknown store");
                if (storeCode.equals(str(are, "retailer_code"))) return flag(true, "The ARE already works at this store");
                String otherCode = str(request, "are_code_two");
                if (!action.equals("Add")) {
                    JsonObject other = member(s, user, otherCode);
                    if (other == null || !str(other, "retailer_code").equals(storeCode)) return flag(true, "Select an ARE of this store");
                }
                if (pendingAre(s, str(are, "uniquecode")) != null || (!otherCode.equals("") && pendingAre(s, otherCode) != null))
                    return flag(true, "A request for this ARE is already pending");
                JsonObject entry = new JsonObject();
                entry.addProperty("asm", str(user, "uniquecode"));
                entry.addProperty("action", action);
                entry.addProperty("are_code", str(are, "uniquecode"));
                entry.addProperty("are_code_two", otherCode);
                entry.addProperty("retailer_code_two", storeCode);
                entry.addProperty("status", PENDING);
                entry.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("are_allocation_requests").add(entry);
                return flag(false, "Request sent to SM");
            }
        });

        // {uniquecode, retailer_name}: the user's stores whose name or code holds the text
        s.handle("/api/asm/get-data/search-store", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonArray data = new JsonArray();
                if (user == null) return withData(err("Unknown user"), data);
                String text = str(request, "retailer_name").trim().toLowerCase();
                for (JsonObject store : where(s.list("stores"), "asm", str(user, "uniquecode"))) {
                    if (text.equals("") || !(str(store, "name").toLowerCase().contains(text)
                            || str(store, "retailer_code").toLowerCase().contains(text))) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("uniquecode", str(store, "retailer_code"));
                    row.addProperty("name", str(store, "name"));
                    data.add(row);
                }
                return withData(data.size() > 0 ? ok("Stores") : err("No store found"), data);
            }
        });

        // {uniquecode, are_code: the ARS, action, add_retailer_code, remove_retailer_code (comma-joined), ...names}
        s.handle("/api/asm/workforce/allocate-ars", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return flag(true, "Unknown user");
                JsonObject ars = member(s, user, str(request, "are_code"));
                if (ars == null || !str(ars, "role").equals("ars")) return flag(true, "Unknown ARS");
                String code = str(ars, "uniquecode");
                if (pendingArs(s, code) != null) return flag(true, "A request for this ARS is already pending");
                List<String> add = codes(str(request, "add_retailer_code"));
                List<String> remove = codes(str(request, "remove_retailer_code"));
                if (add.isEmpty() && remove.isEmpty()) return flag(true, "Add or remove stores");
                List<String> mapped = arsStores(s, code);
                List<String> addNames = new ArrayList<String>(), removeNames = new ArrayList<String>();
                for (String storeCode : add) {
                    JsonObject store = s.retailer(storeCode);
                    if (store == null || !str(store, "asm").equals(str(user, "uniquecode"))) return flag(true, "Unknown store " + storeCode);
                    if (mapped.contains(storeCode)) return flag(true, str(store, "name") + " is already mapped to " + str(ars, "name"));
                    addNames.add(str(store, "name"));
                }
                for (String storeCode : remove) {
                    if (!mapped.contains(storeCode)) return flag(true, storeCode + " is not mapped to " + str(ars, "name"));
                    removeNames.add(str(s.retailer(storeCode), "name"));
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("asm", str(user, "uniquecode"));
                entry.addProperty("ars", code);
                entry.addProperty("add_retailer_code", join(add, ","));
                entry.addProperty("remove_retailer_code", join(remove, ","));
                entry.addProperty("add_retailer_name", join(addNames, ", "));
                entry.addProperty("remove_retailer_name", join(removeNames, ", "));
                entry.addProperty("status", PENDING);
                entry.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("ars_allocation_requests").add(entry);
                return flag(false, "Request for " + str(ars, "name") + " sent to SM");
            }
        });

        // {uniquecode, are_code}: today's in and out photos of the ARE
        s.handle("/api/asm/workforce/attendance-data", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonObject are = user == null ? null : member(s, user, str(request, "are_code"));
                JsonObject photos = null;
                if (are != null) {
                    for (JsonObject p : where(s.list("attendance_photos"), "uniquecode", str(are, "uniquecode"))) {
                        if (date(p).equals(StandInServer.today())) photos = p;
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("in_photo", str(photos, "in_photo"));
                data.addProperty("out_photo", str(photos, "out_photo"));
                return withData(user == null ? err("Unknown user") : are == null ? err("Unknown ARE")
                        : photos == null ? err("No attendance photos today") : ok("Attendance photos"), data);
            }
        });

        // {am_name, reason, remarks, uniquecode, are_code}: the ASM's remarks on today's attendance
        s.handle("/api/asm/beatplan/am-kre-remarks", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject are = member(s, user, str(request, "are_code"));
                if (are == null || !str(are, "role").equals("are")) return err("Unknown ARE");
                if (str(request, "remarks").trim().equals("")) return err("Enter remarks");
                JsonObject record = null;
                for (JsonObject a : where(s.list("attendance"), "uniquecode", str(are, "uniquecode"))) {
                    if (date(a).equals(StandInServer.today()) && str(a, "status").equals("present")) record = a;
                }
                if (record == null) return err("No attendance marked today");
                if (!str(record, "remarks").equals("") || !str(record, "reason").equals("")) return err("Remarks already recorded");
                record.addProperty("remarks", str(request, "remarks"));
                record.addProperty("reason", str(request, "reason"));
                record.addProperty("remarks_by", str(request, "am_name"));
                return ok("Remarks updated");
            }
        });

        // {uniquecode, leave_id}
        s.handle("/api/asm/workforce/leave-data", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject leave = leave(s, user, str(request, "leave_id"));
                if (leave == null) return err("Unknown leave");
                JsonObject member = member(s, user, str(leave, "uniquecode"));
                JsonObject store = s.retailer(str(member, "retailer_code"));
                JsonObject data = new JsonObject();
                for (String key : new String[]{"leave_from", "leave_to", "leave_type", "leave_time", "leave_subject", "reason", "status", "date_of_request"})
                    data.addProperty(key, str(leave, key));
                String role = str(member, "role");
                data.addProperty(role + "_code", str(member, "uniquecode"));
                data.addProperty(role + "_name", str(member, "name"));
                data.addProperty("retailer_code", str(member, "retailer_code"));
                data.addProperty("retailer_name", str(store, "name"));
                data.addProperty("cancel_leave", str(leave, "status").equals("Approved") ? "1" : "0");
                JsonObject reply = ok("Leave");
                reply.add("leave_array", leave.getAsJsonArray("days").deepCopy());
                reply.add("data", data);
                return reply;
            }
        });

        // {uniquecode, leaveid, are_code, dam_id, status: Approved | Reject}: the whole leave
        s.handle("/api/asm/workforce/change-leave-status", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return flag(true, "Unknown user");
                JsonObject leave = leave(s, user, str(request, "leaveid"));
                if (leave == null) return flag(true, "Unknown leave");
                String person = str(leave, "uniquecode");
                if (!person.equals(str(request, "are_code")) && !person.equals(str(request, "dam_id"))) return flag(true, "The leave is not of this person");
                String status = str(request, "status");
                if (!status.equals("Approved") && !status.equals("Reject")) return flag(true, "Unknown status");
                if (str(leave, "status").equals(status)) return flag(true, "Leave is already " + status);
                if (str(leave, "status").equals("Reject") || str(leave, "status").equals("Cancelled"))
                    return flag(true, "Leave is " + str(leave, "status"));
                for (JsonElement e : leave.getAsJsonArray("days")) {
                    JsonObject day = e.getAsJsonObject();
                    String was = str(day, "status");
                    if (!was.equals("Reject") && !was.equals("Cancelled")) day.addProperty("status", status);
                }
                leave.addProperty("status", status);
                return flag(false, "Leave " + str(leave, "leave_id") + " " + status);
            }
        });

        // {uniquecode, leaveid, leave_id, are_code, dam_id, date_array: [yyyy-MM-dd]}: reject those days
        s.handle("/api/asm/workforce/cancel-leave", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject leave = leave(s, user, str(request, "leave_id"));
                if (leave == null) return err("Unknown leave");
                String person = str(leave, "uniquecode");
                if (!person.equals(str(request, "are_code")) && !person.equals(str(request, "dam_id"))) return err("The leave is not of this person");
                JsonElement dates = request.get("date_array");
                if (dates == null || !dates.isJsonArray() || dates.getAsJsonArray().size() == 0) return err("Select days");
                List<JsonObject> days = new ArrayList<JsonObject>();
                for (JsonElement d : dates.getAsJsonArray()) {
                    JsonObject day = null;
                    for (JsonObject o : where(leave.getAsJsonArray("days"), "date", d.getAsString())) day = o;
                    if (day == null) return err(d.getAsString() + " is not a day of this leave");
                    if (str(day, "status").equals("Reject") || str(day, "status").equals("Cancelled")) return err(d.getAsString() + " is already " + str(day, "status"));
                    days.add(day);
                }
                for (JsonObject day : days) day.addProperty("status", "Reject");
                boolean left = false;
                for (JsonElement e : leave.getAsJsonArray("days")) {
                    String st = str(e.getAsJsonObject(), "status");
                    if (!st.equals("Reject") && !st.equals("Cancelled")) left = true;
                }
                if (!left) leave.addProperty("status", "Reject");
                JsonObject reply = reply("2", "Days rejected");
                reply.addProperty("data", days.size() + " day(s) of leave " + str(leave, "leave_id") + " rejected");
                return reply;
            }
        });
    }

    /** {"errorflag": "true"|"false", "msg": msg} */
    static JsonObject flag(boolean error, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorflag", error ? "true" : "false");
        o.addProperty("msg", msg);
        return o;
    }

    /** The user's team members with this role. */
    static List<JsonObject> team(StandInServer s, JsonObject user, String role) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : where(s.list("team"), "asm", str(user, "uniquecode"))) {
            if (str(m, "role").equals(role)) out.add(m);
        }
        return out;
    }

    /** The user's team member with this code, or null. */
    static JsonObject member(StandInServer s, JsonObject user, String code) {
        for (JsonObject m : where(s.list("team"), "uniquecode", code)) {
            if (str(m, "asm").equals(str(user, "uniquecode"))) return m;
        }
        return null;
    }

    /** A leave of the user's team, or null. */
    static JsonObject leave(StandInServer s, JsonObject user, String leaveId) {
        for (JsonObject l : where(s.list("team_leaves"), "leave_id", leaveId)) {
            if (member(s, user, str(l, "uniquecode")) != null) return l;
        }
        return null;
    }

    static JsonObject pendingAre(StandInServer s, String areCode) {
        for (JsonElement e : s.list("are_allocation_requests")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "status").equals(PENDING) && (str(r, "are_code").equals(areCode) || str(r, "are_code_two").equals(areCode))) return r;
        }
        return null;
    }

    static JsonObject pendingArs(StandInServer s, String arsCode) {
        for (JsonObject r : where(s.list("ars_allocation_requests"), "ars", arsCode)) {
            if (str(r, "status").equals(PENDING)) return r;
        }
        return null;
    }

    /** Codes of the stores mapped to the ARS. */
    static List<String> arsStores(StandInServer s, String arsCode) {
        List<String> out = new ArrayList<String>();
        for (JsonObject m : where(s.list("ars_stores"), "ars", arsCode)) out.add(str(m, "retailer_code"));
        return out;
    }

    static List<String> codes(String joined) {
        List<String> out = new ArrayList<String>();
        for (String c : joined.split(",")) {
            if (!c.trim().equals("") && !out.contains(c.trim())) out.add(c.trim());
        }
        return out;
    }

    static String join(List<String> parts, String sep) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) b.append(b.length() == 0 ? "" : sep).append(p);
        return b.toString();
    }
}
