package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.err;
import static standin.StandInServer.fmt;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;
import static standin.StandInServer.where;

/**
 * The customer leads the user's AREs log at their stores (list "are_leads": lead_id, are_code,
 * retailer_code, date, status Hot|Warm|Cold|Closed, customer_name, customer_email,
 * customer_mobile, asin, remarks, date_of_call, time_of_call, sales_loss, sales_loss_reason):
 * the count per ARE for a product, one ARE's counts per date, one ARE's leads on a date, and a
 * lead's new status. "sku" is the catalogue's category and "sub_category" the product; either
 * left empty does not filter.
 */
class AreLeadEndpoints {

    static final List<String> STATUSES = Arrays.asList("Hot", "Cold", "Warm", "Closed");
    static final List<String> LOSS_REASONS = Arrays.asList("No Stock available", "No offer available");

    static void register(final StandInServer s) {

        // {uniquecode, sku, sub_category}: per ARE of the team with leads for the product, its
        // hot and warm leads; no such ARE gives no data
        s.handle("/api/asm/lead/am", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonArray rows = new JsonArray();
                for (JsonObject member : where(s.list("team"), "asm", str(user, "uniquecode"))) {
                    List<JsonObject> leads = leads(s, str(member, "uniquecode"), str(request, "sku"), str(request, "sub_category"));
                    if (leads.isEmpty()) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("are_name", str(member, "name"));
                    row.addProperty("retailer_code", str(member, "retailer_code"));
                    row.addProperty("hot", fmt(count(leads, "Hot")));
                    row.addProperty("warm", fmt(count(leads, "Warm")));
                    row.addProperty("product", str(request, "sub_category"));
                    row.addProperty("are_code", str(member, "uniquecode"));
                    rows.add(row);
                }
                JsonObject reply = rows.size() == 0 ? err("No leads") : ok("Leads");
                reply.add("data", rows.size() == 0 ? JsonNull.INSTANCE : rows);
                return reply;
            }
        });

        // {uniquecode, are_code, sku, sub_category}: the ARE's hot, cold and warm leads per day
        // ("d MMM yy", newest first) and the ARE with its store
        s.handle("/api/asm/lead/are", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonObject member = user == null ? null : member(s, user, str(request, "are_code"));
                if (member == null) return err(user == null ? "Unknown user" : "No such ARE in your team");
                List<JsonObject> leads = leads(s, str(member, "uniquecode"), str(request, "sku"), str(request, "sub_category"));
                Collections.sort(leads, HomeEndpoints.newestFirst("date", "lead_id"));
                Map<String, List<JsonObject>> days = new LinkedHashMap<String, List<JsonObject>>();
                for (JsonObject lead : leads) {
                    if (!days.containsKey(str(lead, "date"))) days.put(str(lead, "date"), new ArrayList<JsonObject>());
                    days.get(str(lead, "date")).add(lead);
                }
                JsonArray rows = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("date", LocalDate.parse(day.getKey()).format(DateTimeFormatter.ofPattern("d MMM yy", Locale.ENGLISH)));
                    row.addProperty("hot", fmt(count(day.getValue(), "Hot")));
                    row.addProperty("cold", fmt(count(day.getValue(), "Cold")));
                    row.addProperty("warm", fmt(count(day.getValue(), "Warm")));
                    rows.add(row);
                }
                JsonObject store = s.retailer(str(member, "retailer_code"));
                JsonObject details = new JsonObject();
                details.addProperty("are_code", str(member, "uniquecode"));
                details.addProperty("are_name", str(member, "name"));
                details.addProperty("retailer_code", str(member, "retailer_code"));
                details.addProperty("retailer_name", str(store, "name"));
                JsonObject reply = ok("Leads");
                reply.add("data", rows);
                reply.add("are_details", details);
                return reply;
            }
        });

        // {uniquecode, are_code, date: yyyy-MM-dd, sku, sub_category}: the ARE's leads of that day
        s.handle("/api/asm/lead/are-date", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonObject member = user == null ? null : member(s, user, str(request, "are_code"));
                JsonArray rows = new JsonArray();
                JsonObject reply = member == null ? err(user == null ? "Unknown user" : "No such ARE in your team") : ok("Leads");
                reply.add("data", rows);
                if (member == null) return reply;
                for (JsonObject lead : leads(s, str(member, "uniquecode"), str(request, "sku"), str(request, "sub_category"))) {
                    if (!str(lead, "date").equals(str(request, "date"))) continue;
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"customer_name", "customer_email", "customer_mobile", "status", "lead_id", "remarks",
                            "date_of_call", "time_of_call", "sales_loss_reason", "sales_loss"})
                        row.addProperty(key, str(lead, key));
                    JsonObject[] device = s.device(str(lead, "asin"));
                    row.addProperty("model", device == null ? "" : str(device[2], "description"));
                    rows.add(row);
                }
                return reply;
            }
        });

        // {uniquecode, status, lead_id, sales_loss: Yes|No|"Sales loss", sales_loss_reason}: a
        // lead of the team takes the new status; a sales loss needs its reason
        s.handle("/api/asm/lead/are-status", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return flag(true, "Unknown user");
                JsonObject lead = null;
                for (JsonObject l : where(s.list("are_leads"), "lead_id", str(request, "lead_id"))) {
                    if (member(s, user, str(l, "are_code")) != null) lead = l;
                }
                if (lead == null) return flag(true, "No such lead in your team");
                String status = str(request, "status");
                if (!STATUSES.contains(status)) return flag(true, "Select a status");
                String loss = str(request, "sales_loss");
                loss = loss.equals("Yes") || loss.equals("No") ? loss : "";
                String reason = loss.equals("Yes") ? str(request, "sales_loss_reason") : "";
                if (loss.equals("Yes") && !LOSS_REASONS.contains(reason)) return flag(true, "Select the sales loss reason");

                JsonObject update = new JsonObject();
                update.addProperty("lead_id", str(lead, "lead_id"));
                update.addProperty("uniquecode", str(user, "uniquecode"));
                update.addProperty("from_status", str(lead, "status"));
                update.addProperty("status", status);
                update.addProperty("sales_loss", loss);
                update.addProperty("sales_loss_reason", reason);
                update.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("are_lead_updates").add(update);
                lead.addProperty("status", status);
                lead.addProperty("sales_loss", loss);
                lead.addProperty("sales_loss_reason", reason);
                return flag(false, "Lead status updated to " + status);
            }
        });
    }

    /** {errorflag: "true"|"false", msg} */
    static JsonObject flag(boolean error, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorflag", String.valueOf(error));
        o.addProperty("msg", msg);
        return o;
    }

    /** The member of the user's team with this uniquecode, or null. */
    static JsonObject member(StandInServer s, JsonObject user, String code) {
        for (JsonObject m : where(s.list("team"), "asm", str(user, "uniquecode"))) {
            if (str(m, "uniquecode").equals(code)) return m;
        }
        return null;
    }

    /** The ARE's leads for the category and product ("" matches any). */
    static List<JsonObject> leads(StandInServer s, String areCode, String category, String product) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject lead : where(s.list("are_leads"), "are_code", areCode)) {
            JsonObject[] device = s.device(str(lead, "asin"));
            if (!category.equals("") && (device == null || !str(device[0], "category").equals(category))) continue;
            if (!product.equals("") && (device == null || !str(device[1], "sub_category").equals(product))) continue;
            out.add(lead);
        }
        return out;
    }

    static double count(List<JsonObject> leads, String status) {
        double n = 0;
        for (JsonObject lead : leads) {
            if (str(lead, "status").equals(status)) n++;
        }
        return n;
    }
}
