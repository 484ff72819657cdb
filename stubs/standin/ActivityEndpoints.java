/*
 * Registers the ASM activity endpoints on the StandInServer; each handler takes the request's JSON
 * object, resolves the user by uniquecode and the activity that user owns, and answers from the
 * server's shared in-memory lists. The lead, walk-in and sell-out handlers also append to those
 * lists or edit their rows in place. The lead and sell-out writes are refused unless status()
 * finds the activity Active, comparing today with its start and end dates. Sell-out checks every
 * entered unit before it changes anything. It then removes sold devices from store_stock or lowers
 * an accessory's qty, and adds one sales row per unit under one shared tran_id.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.err;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * Promotional activities of an ASM ("activities": {activity_code, activity_name,
 * activity_description, start_date, end_date, asm, stores}), their status worked out from today:
 * Upcoming before start_date, Active up to end_date, Expired after. For each activity: its leads
 * ("activity_leads"), the walk-ins counted per person and day ("activity_walkins"), the stock at
 * its stores (StockEndpoints' store_stock / accessory_stock) and its sell-out: each unit sold goes
 * into "sales" ({uniquecode, retailer_code, asin, qty, date} plus activity_id, dsn and the
 * customer's details) and leaves the store's stock.
 */
class ActivityEndpoints {

    static final List<String> LEAD_STATUSES = Arrays.asList("Hot", "Warm", "Cold", "Converted", "Lost");
    static final List<String> NEW_LEAD_STATUSES = Arrays.asList("Hot", "Cold", "Warm");

    static void register(final StandInServer s) {

        // {uniquecode}: the user's activities, newest first
        s.handle("/api/asm/activity/activity-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return reply("-1", "Session expired, log in again");
                List<JsonObject> mine = where(s.list("activities"), "asm", str(user, "uniquecode"));
                Collections.sort(mine, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return str(b, "start_date").compareTo(str(a, "start_date"));
                    }
                });
                JsonArray data = new JsonArray();
                for (JsonObject a : mine) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"activity_name", "activity_description", "start_date", "end_date", "activity_code"})
                        row.addProperty(key, str(a, key));
                    row.addProperty("activity_status", status(a));
                    data.add(row);
                }
                return withData(ok(data.size() == 0 ? "There is no Activity" : "Activities"), data);
            }
        });

        // {activity_id, uniquecode, sub_category, sku}: the activity's leads, newest first, with
        // the hot / warm / cold counts and the statuses a lead can be given
        s.handle("/api/asm/activity/view-lead", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject activity = activity(s, request);
                if (activity == null) return noActivity(s, request);
                List<JsonObject> leads = where(s.list("activity_leads"), "activity_id", str(activity, "activity_code"));
                Collections.sort(leads, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int byDate = str(b, "date").compareTo(str(a, "date"));
                        return byDate != 0 ? byDate : str(b, "lead_id").compareTo(str(a, "lead_id"));
                    }
                });
                JsonArray rows = new JsonArray();
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (String st : NEW_LEAD_STATUSES) counts.put(st, 0);
                for (JsonObject lead : leads) {
                    JsonObject by = person(s, str(lead, "uniquecode"));
                    JsonObject row = new JsonObject();
                    row.addProperty("lead_id", str(lead, "lead_id"));
                    row.addProperty("lead_by_name", str(by, "name"));
                    row.addProperty("role", str(by, "role").toUpperCase());
                    for (String key : new String[]{"customer_name", "customer_email", "customer_mobile", "date_of_call",
                            "time_of_call", "status", "date", "model"})
                        row.addProperty(key, str(lead, key));
                    rows.add(row);
                    if (counts.containsKey(str(lead, "status"))) counts.put(str(lead, "status"), counts.get(str(lead, "status")) + 1);
                }
                JsonObject data = new JsonObject();
                data.addProperty("hot", String.valueOf(counts.get("Hot")));
                data.addProperty("warm", String.valueOf(counts.get("Warm")));
                data.addProperty("cold", String.valueOf(counts.get("Cold")));
                data.add("leads", rows);
                JsonArray statuses = new JsonArray();
                for (String st : LEAD_STATUSES) statuses.add(st);
                data.add("status", statuses);
                return withData(ok(rows.size() == 0 ? "There is no lead" : "Leads"), data);
            }
        });

        // {uniquecode, lead_id, status}: a lead of one of the user's activities gets a new status
        s.handle("/api/asm/activity/update-lead", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return reply("-1", "Session expired, log in again");
                List<JsonObject> found = where(s.list("activity_leads"), "lead_id", str(request, "lead_id"));
                JsonObject activity = found.isEmpty() ? null : activity(s, user, str(found.get(0), "activity_id"));
                if (activity == null) return err("Unknown lead " + str(request, "lead_id"));
                if (!status(activity).equals("Active")) return err("This Activity has been expired.");
                if (!LEAD_STATUSES.contains(str(request, "status"))) return err("Unknown status " + str(request, "status"));
                JsonObject lead = found.get(0);
                lead.addProperty("status", str(request, "status"));
                JsonObject reply = reply("2", "Lead updated");
                reply.addProperty("data", "Lead of " + str(lead, "customer_name") + " is now " + str(request, "status"));
                return reply;
            }
        });

        // {uniquecode, activity_id, customer_name, customer_email, customer_mobile, date_of_call,
        // time_of_call, remarks, model_id, model, sku, sub_category, status}: a new lead
        s.handle("/api/asm/activity/create-lead", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject activity = activity(s, request);
                if (activity == null) return noActivity(s, request);
                if (!status(activity).equals("Active")) return err("This Activity has been expired.");
                String name = str(request, "customer_name").trim();
                String email = str(request, "customer_email").trim();
                String mobile = str(request, "customer_mobile").trim();
                if (name.equals("")) return err("Please Enter name of customer");
                if (email.equals("") && mobile.equals("")) return err("Please enter either email or phone number");
                if (!email.equals("") && !email.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))
                    return err("Enter a valid email");
                if (!mobile.equals("") && !mobile.matches("[0-9]{10}")) return err("Enter a 10 digit mobile number");
                LocalDate call = day(str(request, "date_of_call"));
                if (call == null) return err("Enter date");
                if (call.isBefore(StandInServer.today())) return err("You can not select past date.");
                if (!str(request, "time_of_call").matches("(1[0-2]|[1-9]):[0-5][0-9] (AM|PM)")) return err("Enter time");
                if (!NEW_LEAD_STATUSES.contains(str(request, "status"))) return err("Unknown status " + str(request, "status"));
                JsonObject[] product = StockEndpoints.product(s, request);
                if (product == null) return err("Unknown product " + str(request, "sub_category"));
                String modelId = str(request, "model_id");
                if (!modelId.equals("")) {
                    JsonObject[] device = s.device(modelId);
                    if (device == null || device[1] != product[1]) return err("Model " + modelId + " is not a " + str(product[1], "sub_category"));
                }
                JsonObject lead = new JsonObject();
                lead.addProperty("lead_id", "AL" + String.format("%04d", s.list("activity_leads").size() + 1));
                lead.addProperty("activity_id", str(activity, "activity_code"));
                lead.addProperty("uniquecode", str(request, "uniquecode"));
                lead.addProperty("customer_name", name);
                lead.addProperty("customer_email", email);
                lead.addProperty("customer_mobile", mobile);
                lead.addProperty("date_of_call", call.toString());
                lead.addProperty("time_of_call", str(request, "time_of_call"));
                lead.addProperty("remarks", str(request, "remarks"));
                lead.addProperty("model_id", modelId);
                lead.addProperty("model", str(request, "model"));
                lead.addProperty("sku", str(product[0], "category"));
                lead.addProperty("sub_category", str(product[1], "sub_category"));
                lead.addProperty("status", str(request, "status"));
                lead.addProperty("date", StandInServer.today().toString());
                s.list("activity_leads").add(lead);
                JsonObject reply = reply("2", "Lead created");
                reply.addProperty("data", "Lead " + str(lead, "lead_id") + " created for " + name);
                return reply;
            }
        });

        // {uniquecode, activity_id}: the walk-ins counted in the activity, newest first
        s.handle("/api/asm/activity/walkin-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject activity = activity(s, user, str(request, "activity_id"));
                if (activity == null) return err("Unknown activity " + str(request, "activity_id"));
                List<JsonObject> walkins = where(s.list("activity_walkins"), "activity_id", str(activity, "activity_code"));
                Collections.sort(walkins, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return str(b, "on_date").compareTo(str(a, "on_date"));
                    }
                });
                JsonArray data = new JsonArray();
                for (JsonObject w : walkins) {
                    JsonObject by = person(s, str(w, "uniquecode"));
                    JsonObject row = new JsonObject();
                    row.addProperty("on_date", str(w, "on_date"));
                    row.addProperty("are_type", str(by, "role").toUpperCase());
                    row.addProperty("am_name", str(by, "name"));
                    row.addProperty("role", str(by, "role").toUpperCase());
                    row.addProperty("walkin", str(w, "walkin"));
                    data.add(row);
                }
                return withData(ok(data.size() == 0 ? "No walk-ins yet" : "Walk-ins"), data);
            }
        });

        // {activity_id, uniquecode, selecteddate, walkin, store_id, unique_tran_id}: the user's
        // walk-in count for one day of the activity: "1" kept, "2" refused, "3" that day is in
        s.handle("/api/asm/activity/walkin-form", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return reply("2", "Unknown user");
                JsonObject activity = activity(s, user, str(request, "activity_id"));
                if (activity == null) return reply("2", "Unknown activity " + str(request, "activity_id"));
                LocalDate on = day(str(request, "selecteddate"));
                if (on == null || on.isAfter(StandInServer.today()) || on.isBefore(day(str(activity, "start_date")))
                        || on.isAfter(day(str(activity, "end_date"))))
                    return reply("2", "Choose a day of the activity up to today");
                int count;
                try {
                    count = Integer.parseInt(str(request, "walkin").trim());
                } catch (NumberFormatException e) {
                    count = -1;
                }
                if (count < 0) return reply("2", "Enter number of walkIns");
                for (JsonObject w : where(s.list("activity_walkins"), "activity_id", str(activity, "activity_code"))) {
                    if (str(w, "uniquecode").equals(str(user, "uniquecode")) && str(w, "on_date").equals(on.toString()))
                        return reply("3", "You have already submitted");
                }
                JsonObject w = new JsonObject();
                w.addProperty("activity_id", str(activity, "activity_code"));
                w.addProperty("uniquecode", str(user, "uniquecode"));
                w.addProperty("on_date", on.toString());
                w.addProperty("walkin", String.valueOf(count));
                w.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("activity_walkins").add(w);
                return ok("WalkIns submitted successfully");
            }
        });

        // {sku, sub_category, activity_id, option: device|accessories, uniquecode}: the product's
        // models of that kind, each with the units in stock at the activity's stores
        s.handle("/api/asm/activity/dashboard", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject activity = activity(s, request);
                if (activity == null) return noActivity(s, request);
                JsonObject[] product = StockEndpoints.product(s, request);
                if (product == null) return err("Unknown product " + str(request, "sub_category"));
                boolean accessories = str(request, "option").equals("accessories");
                JsonArray data = new JsonArray();
                for (JsonElement e : product[1].getAsJsonArray("device")) {
                    JsonObject m = e.getAsJsonObject();
                    if (!str(m, "type").equals(accessories ? "Accessory" : "Device")) continue;
                    int qty = 0;
                    for (String store : stores(activity)) {
                        if (accessories) {
                            for (JsonObject held : where(s.list("accessory_stock"), "retailer_code", store))
                                if (str(held, "asin").equals(str(m, "asin"))) qty += Integer.parseInt(str(held, "qty"));
                        } else {
                            for (JsonObject unit : where(s.list("store_stock"), "retailer_code", store))
                                if (str(unit, "asin").equals(str(m, "asin"))) qty++;
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("qty", String.valueOf(qty));
                    row.addProperty("model", str(m, "asin"));
                    row.addProperty("internal_name", str(m, "internal_name"));
                    row.addProperty("description", str(m, "description"));
                    row.addProperty("upc", str(m, "upc"));
                    data.add(row);
                }
                return withData(ok("Activity stock"), data);
            }
        });

        // {activity_id, uniquecode, model_number, sku}: the model's units sold in the activity per
        // seller, ARE / AM (the ASM) / DAM
        s.handle("/api/asm/activity/sellout-data", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject activity = activity(s, request);
                Map<String, Integer> sold = new LinkedHashMap<String, Integer>();
                if (activity != null) {
                    for (JsonObject sale : activitySales(s, activity)) {
                        if (!str(sale, "asin").equals(str(request, "model_number"))) continue;
                        Integer n = sold.get(str(sale, "uniquecode"));
                        sold.put(str(sale, "uniquecode"), (n == null ? 0 : n) + Integer.parseInt(str(sale, "qty")));
                    }
                }
                JsonArray are = new JsonArray(), am = new JsonArray(), dam = new JsonArray();
                for (Map.Entry<String, Integer> e : sold.entrySet()) {
                    JsonObject by = person(s, e.getKey());
                    JsonObject row = new JsonObject();
                    row.addProperty("name", str(by, "name"));
                    row.addProperty("uniquecode", e.getKey());
                    row.addProperty("qty", String.valueOf(e.getValue()));
                    String role = str(by, "role");
                    (role.equals("are") ? are : role.equals("dam") ? dam : am).add(row);
                }
                JsonObject data = new JsonObject();
                data.add("are_sell_data", are);
                data.add("am_sell_data", am);
                data.add("dam_sell_data", dam);
                return withData(activity == null ? err("Unknown activity " + str(request, "activity_id")) : ok("Sell-out"), data);
            }
        });

        // {role, code, model_number, sub_category, sku, activity_id, uniquecode}: the DSNs of the
        // model that one seller sold in the activity
        s.handle("/api/asm/activity/sellout-dsn-wise-data", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject activity = activity(s, request);
                JsonArray data = new JsonArray();
                if (activity != null) {
                    for (JsonObject sale : activitySales(s, activity)) {
                        if (str(sale, "uniquecode").equals(str(request, "code")) && str(sale, "asin").equals(str(request, "model_number"))
                                && !str(sale, "dsn").equals("")) {
                            JsonObject row = new JsonObject();
                            row.addProperty("fsn", str(sale, "dsn"));
                            data.add(row);
                        }
                    }
                }
                return withData(activity == null ? err("Unknown activity " + str(request, "activity_id")) : ok(data.size() + " sold"), data);
            }
        });

        // multipart all_data {payment_mode, sale_date, sale_reason, uniquecode, dsn, invoice,
        // cus_name, cus_mob, option: device|accessories, email, price, activity_id, sub_category,
        // sku, asin, aboutphoto}, sale_proof: one device (by DSN) or accessory (by UPC) sold from
        // the stock of the activity's stores. "2" sold, "4" already sold, "0" refused.
        s.handle("/api/asm/activity/sellout", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return sellOut(s, request, false);
            }
        });

        // the same with dsn "D1,D2" and invoice_no: both units of a twin pack; a combo product's
        // pack answers "2" with data, a soft twin "1" with its tran_id
        s.handle("/api/asm/activity/echo_twin_pack_sellout", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return sellOut(s, request, true);
            }
        });
    }

    // ---- lookups ----

    /** "Upcoming", "Active" or "Expired", from the activity's dates and today. */
    static String status(JsonObject activity) {
        LocalDate today = StandInServer.today();
        if (today.isBefore(day(str(activity, "start_date")))) return "Upcoming";
        if (today.isAfter(day(str(activity, "end_date")))) return "Expired";
        return "Active";
    }

    /** The user's activity with this code, or null. */
    private static JsonObject activity(StandInServer s, JsonObject user, String code) {
        for (JsonObject a : where(s.list("activities"), "activity_code", code)) {
            if (str(a, "asm").equals(str(user, "uniquecode"))) return a;
        }
        return null;
    }

    /** The activity_id of the request's user (uniquecode), or null. */
    private static JsonObject activity(StandInServer s, JsonObject request) {
        JsonObject user = s.user(str(request, "uniquecode"));
        return user == null ? null : activity(s, user, str(request, "activity_id"));
    }

    /** The refusal when {@link #activity(StandInServer, JsonObject)} finds none: session expired, or unknown activity. */
    private static JsonObject noActivity(StandInServer s, JsonObject request) {
        if (s.user(str(request, "uniquecode")) == null) return reply("-1", "Session expired, log in again");
        return err("Unknown activity " + str(request, "activity_id"));
    }

    private static List<String> stores(JsonObject activity) {
        List<String> out = new ArrayList<String>();
        if (activity.has("stores")) for (JsonElement e : activity.getAsJsonArray("stores")) out.add(e.getAsString());
        return out;
    }

    /** A user or team member by uniquecode ({name, role}), or an empty object. */
    private static JsonObject person(StandInServer s, String uniquecode) {
        JsonObject user = s.user(uniquecode);
        if (user != null) return user;
        List<JsonObject> member = where(s.list("team"), "uniquecode", uniquecode);
        return member.isEmpty() ? new JsonObject() : member.get(0);
    }

    private static List<JsonObject> activitySales(StandInServer s, JsonObject activity) {
        return where(s.list("sales"), "activity_id", str(activity, "activity_code"));
    }

    /** yyyy-MM-dd, or null. */
    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---- sell-out ----

    private static JsonObject sellOut(StandInServer s, JsonObject request, boolean twin) {
        JsonObject activity = activity(s, request);
        if (activity == null) return noActivity(s, request);
        if (!status(activity).equals("Active")) return err("This Activity has been expired.");
        LocalDate on = day(str(request, "sale_date"));
        if (on == null || on.isAfter(StandInServer.today()) || on.isBefore(day(str(activity, "start_date")))
                || on.isAfter(day(str(activity, "end_date"))))
            return err("Select a valid date");
        String invoice = str(request, twin ? "invoice_no" : "invoice").trim();
        if (invoice.equals("")) return err("Please enter Invoice No.");
        if (str(request, "cus_name").trim().equals("")) return err("Enter customer name");
        if (str(request, "payment_mode").equals("")) return err("Select payment mode");
        JsonObject[] product = StockEndpoints.product(s, request);
        if (product == null) return err("Unknown product " + str(request, "sub_category"));

        List<JsonObject> units = new ArrayList<JsonObject>();
        JsonObject accessory = null, held = null;
        if (!twin && str(request, "option").equals("accessories")) {
            String upc = str(request, "dsn").trim();
            for (JsonElement e : product[1].getAsJsonArray("device")) {
                JsonObject m = e.getAsJsonObject();
                if (str(m, "type").equals("Accessory") && str(m, "upc").equals(upc)) accessory = m;
            }
            if (accessory == null) return err("UPC " + upc + " is not an accessory of " + str(product[1], "sub_category"));
            if (!str(request, "asin").equals("") && !str(request, "asin").equals(str(accessory, "asin")))
                return err("UPC " + upc + " is not ASIN " + str(request, "asin"));
            for (String store : stores(activity)) {
                for (JsonObject h : where(s.list("accessory_stock"), "retailer_code", store)) {
                    if (held == null && str(h, "asin").equals(str(accessory, "asin")) && Integer.parseInt(str(h, "qty")) > 0) held = h;
                }
            }
            if (held == null) return err("No " + str(accessory, "description") + " in stock at the activity's stores");
        } else {
            String[] dsns = str(request, "dsn").toUpperCase().split(",");
            if (dsns.length != (twin ? 2 : 1)) return err(twin ? "Enter both DSNs" : "Enter one DSN");
            for (String d : dsns) {
                String dsn = d.trim();
                if (dsn.length() != 16) return err("DSN must be 16 characters");
                List<JsonObject> serial = where(s.list("device_serials"), "dsn", dsn);
                if (serial.isEmpty()) return err("DSN " + dsn + " is not a known device");
                String asin = str(serial.get(0), "asin");
                JsonObject[] device = s.device(asin);
                if (device == null || device[1] != product[1]) return err("DSN " + dsn + " does not belong to " + str(product[1], "sub_category"));
                if (!twin && !str(request, "asin").equals("") && !str(request, "asin").equals(asin))
                    return err("DSN " + dsn + " is not " + str(request, "asin"));
                if (!where(s.list("sales"), "dsn", dsn).isEmpty()) return reply("4", "DSN " + dsn + " is already sold");
                JsonObject unit = null;
                for (JsonObject u : where(s.list("store_stock"), "dsn", dsn)) {
                    if (stores(activity).contains(str(u, "retailer_code"))) unit = u;
                }
                if (unit == null) return err("DSN " + dsn + " is not in stock at the activity's stores");
                if (units.contains(unit)) return err("DSN " + dsn + " is entered twice");
                units.add(unit);
            }
        }

        String tranId = "TRN" + String.format("%05d", s.list("sales").size() + 1);
        StringBuilder sold = new StringBuilder();
        if (accessory != null) {
            held.addProperty("qty", String.valueOf(Integer.parseInt(str(held, "qty")) - 1));
            s.list("sales").add(sale(request, activity, str(held, "retailer_code"), str(accessory, "asin"), "", invoice, tranId));
            sold.append(str(accessory, "description"));
        } else {
            for (JsonObject unit : units) {
                s.list("store_stock").remove(unit);
                s.list("sales").add(sale(request, activity, str(unit, "retailer_code"), str(unit, "asin"), str(unit, "dsn"), invoice, tranId));
                if (sold.length() > 0) sold.append(" + ");
                sold.append(str(s.device(str(unit, "asin"))[2], "description"));
            }
        }
        if (twin && Integer.parseInt(str(product[1], "no_of_fsn")) <= 1) {
            JsonObject reply = ok("Item sold : " + sold);
            reply.addProperty("tran_id", tranId);
            return reply;
        }
        JsonObject reply = reply("2", "Item sold");
        reply.addProperty("data", "Item sold : " + sold);
        return reply;
    }

    private static JsonObject sale(JsonObject request, JsonObject activity, String store, String asin,
                                   String dsn, String invoice, String tranId) {
        JsonObject sale = new JsonObject();
        sale.addProperty("uniquecode", str(request, "uniquecode"));
        sale.addProperty("retailer_code", store);
        sale.addProperty("asin", asin);
        sale.addProperty("qty", "1");
        sale.addProperty("date", str(request, "sale_date"));
        sale.addProperty("activity_id", str(activity, "activity_code"));
        sale.addProperty("dsn", dsn);
        sale.addProperty("tran_id", tranId);
        sale.addProperty("invoice", invoice);
        for (String key : new String[]{"cus_name", "cus_mob", "email", "price", "payment_mode", "sale_reason"})
            sale.addProperty(key, str(request, key));
        sale.add("sale_proof", request.has("sale_proof") ? request.get("sale_proof") : null);
        return sale;
    }
}
