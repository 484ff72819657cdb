package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.date;
import static standin.StandInServer.err;
import static standin.StandInServer.fmt;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * The store visit that a beat check-in opens, and the store screens around it: marking the store
 * visited, the Echo status check, the store's tickets, its leads per ARE, its walk-ins, its
 * performance, capturing a store's location and the store's trade promotions (TPR). A visit is
 * known by its beat's unique_tran_id; walk-ins land in "store_walkins", Echo checks in
 * "echo_status_checks", captured locations in "store_locations" (and on the store).
 */
class StoreVisitEndpoints {

    static void register(final StandInServer s) {

        // {uniquecode, store_id, unique_tran_id}: the store of a checked-in beat is visited.
        // Other bodies (a beat plan's {pjp_txn}) go to the handler registered before this one.
        final StandInServer.Handler earlier = s.handler("/api/asm/beatplan/beat-done");
        s.handle("/api/asm/beatplan/beat-done", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                if (!request.has("store_id") && earlier != null) return earlier.handle(request);
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject beat = beat(s, user, str(request, "unique_tran_id"));
                if (beat == null || !str(beat, "retailer_code").equals(str(request, "store_id")))
                    return err("No such beat in your plan");
                String name = str(s.retailer(str(beat, "retailer_code")), "name");
                if (str(beat, "status").equals("Done")) return err(name + " is already marked as visited");
                if (where(s.list("beat_checkins"), "unique_tran_id", str(beat, "unique_tran_id")).isEmpty())
                    return err("Check in at " + name + " first");
                beat.addProperty("status", "Done");
                return ok(name + " marked as visited");
            }
        });

        // {store_id, uniquecode}: "1" while the store takes the Echo status check and has none today
        s.handle("/api/asm/beatplan/echo-status-check-only", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                if (s.user(str(request, "uniquecode")) == null) return err("Unknown user");
                String refusal = echoRefusal(s, str(request, "store_id"));
                return refusal == null ? ok("Echo status check due") : err(refusal);
            }
        });

        // {uniquecode, type_of_fixture, third_side, received_stock, received_demo, demo_fixture,
        // wake_word, required_skills, store_id, unique_tran_id}: the answers of a visit's check
        s.handle("/api/asm/beatplan/echo-status-check", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject beat = beat(s, user, str(request, "unique_tran_id"));
                if (beat == null || !str(beat, "retailer_code").equals(str(request, "store_id")))
                    return err("No such beat in your plan");
                String refusal = echoRefusal(s, str(request, "store_id"));
                if (refusal != null) return err(refusal);
                if (str(request, "type_of_fixture").equals("")) return err("Answer the fixture question");
                JsonObject check = new JsonObject();
                check.addProperty("uniquecode", str(user, "uniquecode"));
                check.addProperty("retailer_code", str(beat, "retailer_code"));
                check.addProperty("unique_tran_id", str(beat, "unique_tran_id"));
                for (String key : new String[]{"type_of_fixture", "third_side", "received_stock", "received_demo",
                        "demo_fixture", "wake_word", "required_skills"})
                    check.addProperty(key, str(request, key));
                check.addProperty("date", StandInServer.today().toString());
                check.addProperty("time", StandInServer.now("HH:mm:ss"));
                s.list("echo_status_checks").add(check);
                JsonObject reply = reply("2", "Saved");
                reply.addProperty("data", "Echo status check saved for " + str(s.retailer(str(beat, "retailer_code")), "name"));
                return reply;
            }
        });

        // {uniquecode, store_id, unique_tran_id}: the store's tickets, newest first
        s.handle("/api/asm/beatplan/beat-plan-ticket", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonArray data = new JsonArray();
                JsonObject reply = s.user(str(request, "uniquecode")) == null ? err("Unknown user") : ok("Store tickets");
                reply.add("data", data);
                if (s.user(str(request, "uniquecode")) == null) return reply;
                List<JsonObject> tickets = where(s.list("tickets"), "retailer_code", str(request, "store_id"));
                Collections.sort(tickets, HomeEndpoints.newestFirst("dt", ""));
                for (JsonObject ticket : tickets) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"dt", "ticket_id", "subject", "status", "ticket_related", "description", "image_url", "remarks"})
                        row.addProperty(key, str(ticket, key));
                    data.add(row);
                }
                return reply;
            }
        });

        // {uniquecode, are_code, unique_tran_id}: the ARE's leads at the visit's store, per date
        // and product, newest first
        s.handle("/api/asm/beatplan/beat-plan-lead", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonObject beat = user == null ? null : beat(s, user, str(request, "unique_tran_id"));
                JsonArray rows = new JsonArray();
                JsonObject data = new JsonObject();
                data.add("lead_arewise", rows);
                JsonObject reply = beat == null ? err("No such beat in your plan") : ok("Leads");
                reply.add("data", data);
                if (beat == null) return reply;
                Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
                List<JsonObject> leads = where(s.list("store_leads"), "are_code", str(request, "are_code"));
                Collections.sort(leads, HomeEndpoints.newestFirst("date", "lead_id"));
                for (JsonObject lead : leads) {
                    if (!str(lead, "retailer_code").equals(str(beat, "retailer_code"))) continue;
                    JsonObject[] device = s.device(str(lead, "asin"));
                    String product = device == null ? "" : str(device[1], "sub_category");
                    JsonObject row = groups.get(str(lead, "date") + "|" + product);
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("date", str(lead, "date"));
                        for (String status : new String[]{"hot", "warm", "cold"}) row.addProperty(status, "0");
                        row.addProperty("product", product);
                        groups.put(str(lead, "date") + "|" + product, row);
                    }
                    String status = str(lead, "status").toLowerCase();
                    if (row.has(status)) row.addProperty(status, fmt(num(row, status) + 1));
                }
                for (JsonObject row : groups.values()) rows.add(row);
                return reply;
            }
        });

        // {uniquecode, store_id, unique_tran_id}: the store's walk-ins, newest first
        s.handle("/api/asm/beatplan/beat-walkin", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonArray data = new JsonArray();
                JsonObject reply = s.user(str(request, "uniquecode")) == null ? err("Unknown user") : ok("Walk-ins");
                reply.add("data", data);
                if (s.user(str(request, "uniquecode")) == null) return reply;
                List<JsonObject> walkins = where(s.list("store_walkins"), "retailer_code", str(request, "store_id"));
                Collections.sort(walkins, HomeEndpoints.newestFirst("date", "walkin_id"));
                for (JsonObject walkin : walkins) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"date", "walkin", "walkin_id"}) row.addProperty(key, str(walkin, key));
                    data.add(row);
                }
                return reply;
            }
        });

        // {uniquecode, unique_tran_id, walkin_id, walkin}: a new count for a walk-in of the
        // visit's store
        s.handle("/api/asm/beatplan/beat-edit-walkin", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonObject beat = user == null ? null : beat(s, user, str(request, "unique_tran_id"));
                if (beat == null) return flagged("No such beat in your plan");
                JsonObject walkin = null;
                for (JsonObject w : where(s.list("store_walkins"), "walkin_id", str(request, "walkin_id"))) {
                    if (str(w, "retailer_code").equals(str(beat, "retailer_code"))) walkin = w;
                }
                if (walkin == null) return flagged("No such walk-in at this store");
                String count = str(request, "walkin").trim();
                if (!count.matches("\\d+")) return flagged("Enter the number of walk-ins");
                walkin.addProperty("walkin", String.valueOf(Integer.parseInt(count)));
                JsonObject reply = new JsonObject();
                reply.addProperty("errorflag", "false");
                reply.addProperty("message", "Updated");
                reply.addProperty("data", "Walk-ins of " + str(walkin, "date") + " updated to " + str(walkin, "walkin"));
                return reply;
            }
        });

        // {uniquecode, selecteddate, walkin, retailer_code, unique_tran_id}: "1" kept, "0" that
        // day is already there, "2" refused
        s.handle("/api/asm/beatplan/walkin-form", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonObject beat = user == null ? null : beat(s, user, str(request, "unique_tran_id"));
                if (beat == null || !str(beat, "retailer_code").equals(str(request, "retailer_code")))
                    return reply("2", "No such beat in your plan");
                LocalDate day;
                try {
                    day = LocalDate.parse(str(request, "selecteddate"));
                } catch (DateTimeParseException e) {
                    return reply("2", "Choose a date");
                }
                if (day.isAfter(StandInServer.today())) return reply("2", "A future date can't have walk-ins");
                String count = str(request, "walkin").trim();
                if (!count.matches("\\d+")) return reply("2", "Enter the number of walk-ins");
                for (JsonObject w : where(s.list("store_walkins"), "retailer_code", str(beat, "retailer_code"))) {
                    if (str(w, "date").equals(day.toString())) return reply("0", "Walk-ins of " + day + " are already there");
                }
                JsonObject walkin = new JsonObject();
                walkin.addProperty("walkin_id", String.format("WK%04d", s.list("store_walkins").size() + 1));
                walkin.addProperty("retailer_code", str(beat, "retailer_code"));
                walkin.addProperty("date", day.toString());
                walkin.addProperty("walkin", String.valueOf(Integer.parseInt(count)));
                walkin.addProperty("uniquecode", str(user, "uniquecode"));
                walkin.addProperty("unique_tran_id", str(beat, "unique_tran_id"));
                s.list("store_walkins").add(walkin);
                return ok("Walk-ins submitted");
            }
        });

        // {uniquecode, retailer_code, sub_category, sku, unique_tran_id}: the store's sales of the
        // product per period against the store's monthly target, and each of its people's MTD
        s.handle("/api/asm/beatplan/beat-plan-performance", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                if (s.user(str(request, "uniquecode")) == null) return err("Unknown user");
                String store = str(request, "retailer_code"), product = str(request, "sub_category"), category = str(request, "sku");
                LocalDate today = StandInServer.today();
                JsonObject target = new JsonObject();
                for (String period : new String[]{"ftd", "wtd", "mtd", "qtd"}) {
                    target.addProperty(period, fmt(sold(s, store, null, product, category, period, false)));
                    target.addProperty("acc_" + period, fmt(sold(s, store, null, product, category, period, true)));
                }
                double monthly = 0;
                for (JsonObject t : where(s.list("store_targets"), "retailer_code", store)) {
                    if (str(t, "sub_category").equals(product) && str(t, "month").equals(today.toString().substring(0, 7)))
                        monthly = num(t, "target");
                }
                target.addProperty("total_target", fmt(monthly));
                target.addProperty("achievement", (monthly == 0 ? "0" : fmt(Math.floor(num(target, "mtd") * 100 / monthly))) + "%");
                JsonArray people = new JsonArray();
                for (JsonObject member : where(s.list("team"), "retailer_code", store)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("are_name", str(member, "name"));
                    row.addProperty("role", str(member, "role"));
                    row.addProperty("are_code", str(member, "uniquecode"));
                    row.addProperty("MTD", fmt(sold(s, store, str(member, "uniquecode"), product, category, "mtd", false)));
                    people.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("target", target);
                data.add("are_sale", people);
                return withData(ok("Store performance"), data);
            }
        });

        // {uniquecode}: the user's stores whose location was never captured
        s.handle("/api/asm/get-data/capture-location-retailer-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonArray data = new JsonArray();
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user != null) {
                    for (JsonObject store : where(s.list("stores"), "asm", str(user, "uniquecode"))) {
                        if (!str(store, "latitude").equals("") && !str(store, "longitude").equals("")) continue;
                        JsonObject row = new JsonObject();
                        row.addProperty("retailer_code", str(store, "retailer_code"));
                        row.addProperty("retailer_name", str(store, "name"));
                        data.add(row);
                    }
                }
                return withData(user == null ? err("Unknown user") : ok(data.size() == 0 ? "No store found" : "Stores"), data);
            }
        });

        // {retailer_code, lat, long, uniquecode}: the user's position becomes the store's location
        s.handle("/api/asm/update-data/update-retailer-lat-long", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return flagged("Unknown user");
                JsonObject store = s.retailer(str(request, "retailer_code"));
                if (store == null || !str(store, "asm").equals(str(user, "uniquecode"))) return flagged("Store not found");
                double lat = num(request, "lat"), lng = num(request, "long");
                if (lat == 0 || lng == 0 || Math.abs(lat) > 90 || Math.abs(lng) > 180) return flagged("Location not valid");
                store.addProperty("latitude", str(request, "lat"));
                store.addProperty("longitude", str(request, "long"));
                JsonObject capture = new JsonObject();
                capture.addProperty("retailer_code", str(store, "retailer_code"));
                capture.addProperty("uniquecode", str(user, "uniquecode"));
                capture.addProperty("latitude", str(request, "lat"));
                capture.addProperty("longitude", str(request, "long"));
                capture.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("store_locations").add(capture);
                JsonObject reply = new JsonObject();
                reply.addProperty("errorflag", "false");
                reply.addProperty("message", "Location updated");
                reply.addProperty("data", "Location captured for " + str(store, "name"));
                return reply;
            }
        });

        // {store_id, uniquecode}: the trade promotions running at the store today
        s.handle("/api/asm/get-data/tpr-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return reply("-1", "Please log in again");
                JsonObject store = s.retailer(str(request, "store_id"));
                if (store == null || !str(store, "asm").equals(str(user, "uniquecode"))) return err("Store not found");
                JsonArray data = new JsonArray();
                for (JsonObject tpr : running(s, str(store, "retailer_code"))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"promo_title", "master_txn", "start_date", "end_date", "launch_date"})
                        row.addProperty(key, str(tpr, key));
                    data.add(row);
                }
                if (data.size() == 0) {
                    JsonObject reply = reply("2", "No TPR");
                    reply.addProperty("data", "No TPR running at " + str(store, "name"));
                    return reply;
                }
                return withData(ok("TPR list"), data);
            }
        });

        // {store_id, tpr_id}: the models of a promotion running at the store
        s.handle("/api/asm/get-data/tpr-detail", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject tpr = null;
                for (JsonObject t : running(s, str(request, "store_id"))) {
                    if (str(t, "master_txn").equals(str(request, "tpr_id"))) tpr = t;
                }
                if (tpr == null) return reply("2", "This TPR is not running at the store");
                JsonArray data = new JsonArray();
                for (JsonElement e : tpr.getAsJsonArray("models")) {
                    JsonObject model = e.getAsJsonObject();
                    JsonObject[] device = s.device(str(model, "asin"));
                    JsonObject row = new JsonObject();
                    row.addProperty("model", device == null ? str(model, "asin") : str(device[2], "description"));
                    row.addProperty("asin", str(model, "asin"));
                    row.addProperty("trp", str(model, "trp"));
                    row.addProperty("discount", str(model, "discount"));
                    data.add(row);
                }
                return withData(ok("TPR models"), data);
            }
        });
    }

    /** The user's beat with this transaction id, or null. */
    private static JsonObject beat(StandInServer s, JsonObject user, String transactionId) {
        for (JsonObject b : where(s.list("beats"), "unique_tran_id", transactionId)) {
            if (str(b, "uniquecode").equals(str(user, "uniquecode"))) return b;
        }
        return null;
    }

    /** Why the store takes no Echo status check now, or null when it is due. */
    private static String echoRefusal(StandInServer s, String retailerCode) {
        JsonObject store = s.retailer(retailerCode);
        boolean listed = false;
        for (JsonElement e : s.list("echo_status_stores")) listed |= e.getAsString().equals(retailerCode);
        if (store == null || !listed) return "This store takes no Echo status check";
        for (JsonObject check : where(s.list("echo_status_checks"), "retailer_code", retailerCode)) {
            if (date(check).equals(StandInServer.today())) return "Echo status of " + str(store, "name") + " is already checked today";
        }
        return null;
    }

    /** {"errorflag": "true", "message": message} */
    private static JsonObject flagged(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorflag", "true");
        reply.addProperty("message", message);
        reply.addProperty("data", "");
        return reply;
    }

    /** Units of the product sold at the store (by one person, if given) in the period up to today. */
    private static double sold(StandInServer s, String store, String person, String product, String category, String period, boolean accessories) {
        List<JsonObject> sales = new ArrayList<JsonObject>();
        for (JsonObject sale : where(s.list("sales"), "retailer_code", store)) {
            if (person == null || str(sale, "uniquecode").equals(person)) sales.add(sale);
        }
        return HomeEndpoints.sold(s, sales, product, category, period, accessories);
    }

    /** The promotions that include the store and run today, in their order. */
    private static List<JsonObject> running(StandInServer s, String retailerCode) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        LocalDate today = StandInServer.today();
        for (JsonElement e : s.list("tprs")) {
            JsonObject tpr = e.getAsJsonObject();
            boolean here = false;
            for (JsonElement code : tpr.getAsJsonArray("stores")) here |= code.getAsString().equals(retailerCode);
            if (!here || today.isBefore(LocalDate.parse(str(tpr, "start_date"))) || today.isAfter(LocalDate.parse(str(tpr, "end_date")))) continue;
            out.add(tpr);
        }
        return out;
    }
}
