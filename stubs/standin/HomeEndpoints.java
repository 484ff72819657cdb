package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static standin.StandInServer.err;
import static standin.StandInServer.fmt;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.date;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * The hub's home: the summary and the ASM dashboard (both on /api/asm/dashboard, told apart by
 * the body), the lead and won-lead tabs, and the notification list.
 */
class HomeEndpoints {

    static final int PAGE_SIZE = 10;
    static final String WON = "Won - 100%";

    static void register(final StandInServer s) {

        // {uniquecode} -> home summary; {sub_category, sku, uniquecode} -> dashboard screen
        s.handle("/api/asm/dashboard", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject reply = ok("Dashboard");
                if (request.has("sub_category") || request.has("sku"))
                    reply.add("data", dashboard(s, user, str(request, "sub_category"), str(request, "sku")));
                else
                    reply.add("data", summary(s, user));
                return reply;
            }
        });

        // {uniquecode, page}
        s.handle("/api/asm/dashboard/lead_list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return leadPage(s, request, false);
            }
        });

        // {uniquecode, page}
        s.handle("/api/asm/dashboard/won_lead_list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return leadPage(s, request, true);
            }
        });

        // {uniquecode}: the user's notifications, newest first; they count as read afterwards
        s.handle("/api/get-data/notification", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String code = str(request, "uniquecode");
                JsonArray data = new JsonArray();
                if (s.user(code) == null) return withData(err("Unknown user"), data);
                List<JsonObject> mine = where(s.list("notifications"), "uniquecode", code);
                Collections.sort(mine, newestFirst("date", "time"));
                for (JsonObject n : mine) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"title", "message", "date", "time"}) row.addProperty(key, str(n, key));
                    data.add(row);
                    n.addProperty("read", true);
                }
                return withData(ok(data.size() == 0 ? "There is no Notification" : "Notifications"), data);
            }
        });
    }

    /** How many of the user's notifications are unread. */
    static int unread(StandInServer s, String uniquecode) {
        int n = 0;
        for (JsonObject o : where(s.list("notifications"), "uniquecode", uniquecode)) {
            if (!o.has("read") || !o.get("read").getAsBoolean()) n++;
        }
        return n;
    }

    // ---- home summary (DashBoardNewModel) ----

    private static JsonObject summary(StandInServer s, JsonObject user) {
        String code = str(user, "uniquecode");
        List<JsonObject> leads = where(s.list("leads"), "asm_code", code);
        double confidence = 0, amount = 0;
        JsonArray won = new JsonArray();
        for (JsonObject lead : leads) {
            confidence += num(lead, "lead_confidence");
            amount += num(lead, "support_amount");
            if (str(lead, "current_funnel_stage").equals(WON)) won.add(leadRow(s, user, lead));
        }
        LocalDate today = StandInServer.today();
        int beats = 0;
        for (JsonObject beat : where(s.list("beats"), "uniquecode", code)) {
            if (date(beat).getYear() == today.getYear() && date(beat).getMonth() == today.getMonth()) beats++;
        }
        JsonArray targets = new JsonArray();
        for (JsonObject t : where(s.list("targets"), "uniquecode", code)) {
            if (str(t, "month").equals(today.toString().substring(0, 7))) targets.add(str(t, "sub_category"));
        }
        JsonArray customers = new JsonArray();
        JsonArray pending = new JsonArray();
        for (JsonObject c : where(s.list("end_customers"), "asm_code", code)) {
            JsonObject row = c.deepCopy();
            row.addProperty("asm_name", str(user, "name"));
            if (str(c, "status").equals("Pending")) pending.add(row);
            else customers.add(row);
        }

        JsonObject data = new JsonObject();
        data.addProperty("overall_lead_confidence", leads.isEmpty() ? "0" : fmt(confidence / leads.size()));
        data.addProperty("won_leads", String.valueOf(won.size()));
        data.addProperty("total_beat", String.valueOf(beats));
        data.addProperty("total_leads", String.valueOf(leads.size()));
        data.addProperty("total_amount", fmt(amount));
        data.addProperty("target_available", targets.size() > 0 ? "1" : "0");
        data.add("targets", targets);
        data.add("won_lead_list", won);
        data.add("end_customer_list", customers);
        data.add("end_customer_approval_pending", pending);
        return data;
    }

    // ---- lead tabs (LeadListModel) ----

    private static JsonObject leadPage(StandInServer s, JsonObject request, boolean wonOnly) {
        JsonObject user = s.user(str(request, "uniquecode"));
        JsonArray data = new JsonArray();
        JsonObject reply;
        if (user == null) {
            reply = err("Unknown user");
        } else {
            List<JsonObject> leads = new ArrayList<JsonObject>();
            for (JsonObject lead : where(s.list("leads"), "asm_code", str(user, "uniquecode"))) {
                if (str(lead, "current_funnel_stage").equals(WON) == wonOnly) leads.add(lead);
            }
            Collections.sort(leads, newestFirst("date", "timestamp"));
            int page = Math.max(1, (int) num(request, "page"));
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(leads.size(), page * PAGE_SIZE); i++) {
                data.add(leadRow(s, user, leads.get(i)));
            }
            if (data.size() > 0) reply = ok("Leads");
            else reply = err(page == 1 ? "No leads found" : "No more leads");
        }
        reply.add("data", data);
        return reply;
    }

    /** A lead as the app reads it: the stored lead plus its product's details and the ASM's name. */
    private static JsonObject leadRow(StandInServer s, JsonObject user, JsonObject lead) {
        JsonObject row = lead.deepCopy();
        row.addProperty("asm_name", str(user, "name"));
        JsonObject[] device = s.device(str(lead, "asin"));
        if (device != null) {
            row.addProperty("category", str(device[0], "category"));
            row.addProperty("product_description", str(device[2], "description"));
            row.addProperty("mrp", str(device[2], "mrp"));
        }
        return row;
    }

    // ---- dashboard screen (DashboardModel) ----

    private static JsonObject dashboard(StandInServer s, JsonObject user, String subCategory, String category) {
        String code = str(user, "uniquecode");
        LocalDate today = StandInServer.today();
        List<JsonObject> team = where(s.list("team"), "asm", code);

        // attendance of the user's AREs today; no record counts as absent
        JsonArray present = new JsonArray(), absent = new JsonArray(), weekOff = new JsonArray(), leave = new JsonArray();
        JsonArray salesTarget = new JsonArray();
        int totalAre = 0;
        for (JsonObject member : team) {
            if (!str(member, "role").equals("are")) continue;
            totalAre++;
            JsonObject record = null;
            for (JsonObject a : where(s.list("attendance"), "uniquecode", str(member, "uniquecode"))) {
                if (date(a).equals(today)) record = a;
            }
            JsonObject store = s.retailer(str(member, "retailer_code"));
            JsonObject row = new JsonObject();
            row.addProperty("name", str(member, "name"));
            row.addProperty("uniquecode", str(member, "uniquecode"));
            row.addProperty("role", str(member, "role"));
            row.addProperty("retailer_name", str(store, "name"));
            row.addProperty("retailer_code", str(member, "retailer_code"));
            row.addProperty("mapping", store == null ? "Unmapped" : "Mapped");
            String status = str(record, "status");
            if (status.equals("present")) {
                for (String key : new String[]{"in_time", "out_time", "remarks", "reason"}) row.addProperty(key, str(record, key));
                present.add(row);
            } else if (status.equals("week_off")) {
                weekOff.add(row);
            } else if (status.equals("leave")) {
                leave.add(row);
            } else {
                absent.add(row);
            }

            JsonObject sales = new JsonObject();
            sales.addProperty("name", str(member, "name"));
            sales.addProperty("uniquecode", str(member, "uniquecode"));
            sales.addProperty("role", str(member, "role"));
            sales.addProperty("MTD", fmt(sold(s, where(s.list("sales"), "uniquecode", str(member, "uniquecode")), subCategory, category, "mtd", false)));
            salesTarget.add(sales);
        }
        JsonObject attend = new JsonObject();
        attend.addProperty("total_are", String.valueOf(totalAre));
        attend.addProperty("are_present", String.valueOf(present.size()));
        attend.addProperty("are_absent", String.valueOf(absent.size()));
        attend.addProperty("are_week_off", String.valueOf(weekOff.size()));
        attend.addProperty("are_leave", String.valueOf(leave.size()));

        // the team's sales and every sale at the user's stores in this sub-category: devices and
        // accessories per period, against the user's monthly target
        JsonObject target = new JsonObject();
        List<JsonObject> userSales = PerformanceEndpoints.ofUser(s, user);
        for (String period : new String[]{"ftd", "wtd", "mtd", "qtd"}) {
            target.addProperty(period, fmt(sold(s, userSales, subCategory, category, period, false)));
            target.addProperty("acc_" + period, fmt(sold(s, userSales, subCategory, category, period, true)));
        }
        double monthly = 0;
        for (JsonObject t : where(s.list("targets"), "uniquecode", code)) {
            if (str(t, "sub_category").equals(subCategory) && str(t, "month").equals(today.toString().substring(0, 7)))
                monthly = num(t, "target");
        }
        target.addProperty("total_target", fmt(monthly));
        target.addProperty("achievement", (monthly == 0 ? "0" : fmt(Math.floor(num(target, "mtd") * 100 / monthly))) + "%");

        // tickets raised by the team: AREs' on one list, DAMs' on the other
        JsonArray areTickets = new JsonArray(), damTickets = new JsonArray();
        for (JsonElement e : s.list("tickets")) {
            JsonObject ticket = e.getAsJsonObject();
            JsonObject raiser = null;
            for (JsonObject member : team) {
                if (str(member, "uniquecode").equals(str(ticket, "uniquecode"))) raiser = member;
            }
            if (raiser == null) continue;
            JsonObject row = ticket.deepCopy();
            row.addProperty("role", str(raiser, "role"));
            row.addProperty("are_code", str(raiser, "uniquecode"));
            row.addProperty("are_name", str(raiser, "name"));
            row.addProperty("name", str(raiser, "name"));
            row.addProperty("retailer_name", str(s.retailer(str(ticket, "retailer_code")), "name"));
            if (str(raiser, "role").equals("dam")) damTickets.add(row);
            else areTickets.add(row);
        }

        JsonArray stores = new JsonArray();
        for (JsonObject store : where(s.list("stores"), "asm", code)) {
            JsonObject row = new JsonObject();
            row.addProperty("uniquecode", str(store, "retailer_code"));
            row.addProperty("username", str(store, "retailer_code"));
            for (String key : new String[]{"name", "city", "latitude", "longitude", "mobile", "email", "gst_no", "contact_person", "store_type"})
                row.addProperty(key, str(store, key));
            stores.add(row);
        }

        // today's beat plan
        JsonArray beats = new JsonArray();
        for (JsonObject beat : where(s.list("beats"), "uniquecode", code)) {
            if (!date(beat).equals(today)) continue;
            JsonObject store = s.retailer(str(beat, "retailer_code"));
            JsonObject row = new JsonObject();
            row.addProperty("retailer_code", str(beat, "retailer_code"));
            row.addProperty("store_name", str(store, "name"));
            row.addProperty("city", str(store, "city"));
            // a location never captured goes as null
            row.add("latitude", str(store, "latitude").equals("") ? JsonNull.INSTANCE : new JsonPrimitive(str(store, "latitude")));
            row.add("longitude", str(store, "longitude").equals("") ? JsonNull.INSTANCE : new JsonPrimitive(str(store, "longitude")));
            row.addProperty("status", str(beat, "status"));
            row.addProperty("unique_tran_id", str(beat, "unique_tran_id"));
            beats.add(row);
        }

        JsonObject data = new JsonObject();
        data.add("target", target);
        data.add("are_attend", attend);
        data.add("are_presenttable", present);
        data.add("are_absenttable", absent);
        data.add("are_week_off", weekOff);
        data.add("are_leave", leave);
        data.add("dash_ticket", areTickets);
        data.add("dam_ticket", damTickets);
        data.add("store_list", stores);
        data.add("beat_list", beats);
        data.add("are_sales_target", salesTarget);
        data.addProperty("errorflag", "false");
        data.addProperty("msg", "");
        String[][] flags = {{"errorflag_are_presenttable", "are_presenttable"}, {"errorflag_are_absentable", "are_absenttable"},
                {"errorflag_are_week_off", "are_week_off"}, {"errorflag_are_leave", "are_leave"}, {"errorflag_dash_ticket", "dash_ticket"},
                {"errorflag_store_list", "store_list"}, {"errorflag_beat_list", "beat_list"}, {"errorflag_are_sales_target", "are_sales_target"}};
        for (String[] flag : flags) data.addProperty(flag[0], data.getAsJsonArray(flag[1]).size() == 0 ? "true" : "false");
        return data;
    }

    /** Units of these sales in the sub-category (and category, if given) in the period up to today. */
    static double sold(StandInServer s, List<JsonObject> sales, String subCategory, String category, String period, boolean accessories) {
        double qty = 0;
        for (JsonObject sale : sales) {
            JsonObject[] device = s.device(str(sale, "asin"));
            if (device == null || !str(device[1], "sub_category").equals(subCategory)) continue;
            if (!category.equals("") && !str(device[0], "category").equals(category)) continue;
            if (str(device[2], "type").equals("Accessory") != accessories) continue;
            if (PerformanceEndpoints.inPeriod(date(sale), period)) qty += num(sale, "qty");
        }
        return qty;
    }

    static Comparator<JsonObject> newestFirst(final String dateKey, final String timeKey) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return (str(b, dateKey) + str(b, timeKey)).compareTo(str(a, dateKey) + str(a, timeKey));
            }
        };
    }
}
