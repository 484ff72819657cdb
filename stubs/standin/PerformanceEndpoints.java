package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.date;
import static standin.StandInServer.err;
import static standin.StandInServer.fmt;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * Performance and product mix, worked out from the sales the store holds (list "sales") made by
 * the user's team or at the user's stores: target against achievement for one product
 * (sub-category), the units sold per model, and the units per ARE/ARS, store and DAM for one
 * period (ftd, wtd, mtd, qtd), each with its own per-model mix. On the wire "sku" is the
 * catalogue's category and "sub_category" the product (sub-category).
 */
class PerformanceEndpoints {

    static final String[] PERIODS = {"ftd", "wtd", "mtd", "qtd"};

    static void register(final StandInServer s) {

        // {uniquecode, sub_category, sku}: the devices and accessories the team sold or that were
        // sold at the user's stores per period, against the user's target for this month
        s.handle("/api/asm/performance", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                String category = str(request, "sku"), product = str(request, "sub_category");
                if (!known(s, category, product)) return err("No such product");
                JsonObject target = new JsonObject();
                for (String period : PERIODS) {
                    target.addProperty(period, fmt(units(sales(s, user, category, product, period, "device"))));
                    target.addProperty("acc_" + period, fmt(units(sales(s, user, category, product, period, "accessory"))));
                }
                double monthly = 0;
                for (JsonObject t : where(s.list("targets"), "uniquecode", str(user, "uniquecode"))) {
                    if (str(t, "sub_category").equals(product) && str(t, "month").equals(StandInServer.today().toString().substring(0, 7)))
                        monthly = num(t, "target");
                }
                target.addProperty("total_target", fmt(monthly));
                target.addProperty("achievement", (monthly == 0 ? "0" : fmt(Math.floor(num(target, "mtd") * 100 / monthly))) + "%");
                JsonObject data = new JsonObject();
                data.add("target", target);
                return withData(ok("Performance"), data);
            }
        });

        // {uniquecode, list, sku, sub_category}: the units the team sold per model in the period
        s.handle("/api/asm/performance/product-mix", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                String period = str(request, "list");
                JsonArray rows = new JsonArray();
                JsonObject reply;
                if (user == null) reply = err("Unknown user");
                else if (!isPeriod(period)) reply = err("Unknown period");
                else {
                    rows = perModel(s, sales(s, user, str(request, "sku"), str(request, "sub_category"), period, ""));
                    reply = rows.size() == 0 ? err("No sales in this period") : ok("Product mix");
                }
                reply.add("data", rows);
                return reply;
            }
        });

        // {list, uniquecode, sub_category, sku, type: device|accessory}: the units sold in the
        // period by each ARE/ARS, at each store and by each DAM (those with sales, most first)
        s.handle("/api/asm/get-data/are-retailer-device-acc-wise-sell-data", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                String period = str(request, "list"), type = str(request, "type");
                if (!isPeriod(period)) return err("Unknown period");
                if (!type.equals("device") && !type.equals("accessory")) return err("Unknown type");
                List<JsonObject> sales = sales(s, user, str(request, "sku"), str(request, "sub_category"), period, type);
                List<JsonObject> are = new ArrayList<JsonObject>(), dam = new ArrayList<JsonObject>(), stores = new ArrayList<JsonObject>();
                for (JsonObject member : where(s.list("team"), "asm", str(user, "uniquecode"))) {
                    double count = units(by(sales, "uniquecode", str(member, "uniquecode")));
                    if (count == 0) continue;
                    JsonObject row = new JsonObject();
                    if (str(member, "role").equals("dam")) {
                        row.addProperty("dam_code", str(member, "uniquecode"));
                        row.addProperty("dam_name", str(member, "name"));
                        dam.add(row);
                    } else {
                        row.addProperty("are_code", str(member, "uniquecode"));
                        row.addProperty("are_name", str(member, "name"));
                        row.addProperty("role", str(member, "role"));
                        are.add(row);
                    }
                    row.addProperty("count", fmt(count));
                }
                for (JsonObject store : where(s.list("stores"), "asm", str(user, "uniquecode"))) {
                    double count = units(by(sales, "retailer_code", str(store, "retailer_code")));
                    if (count == 0) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("retailer_code", str(store, "retailer_code"));
                    row.addProperty("retailer_name", str(store, "name"));
                    row.addProperty("count", fmt(count));
                    stores.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("are_data", mostFirst(are, "count"));
                data.add("retailer_data", mostFirst(stores, "count"));
                data.add("dam_data", mostFirst(dam, "count"));
                return withData(ok("Sales by ARE/ARS, store and DAM"), data);
            }
        });

        // {uniquecode, sub_category, sku, are_id | retailer_code | dam_code, list, type}: the
        // units that one ARE/ARS, store or DAM sold per model in the period
        s.handle("/api/asm/performance/product-mix-store-all", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                String period = str(request, "list"), type = str(request, "type");
                JsonArray rows = new JsonArray();
                JsonObject reply;
                String key = request.has("retailer_code") ? "retailer_code" : "uniquecode";
                String code = str(request, request.has("retailer_code") ? "retailer_code" : request.has("are_id") ? "are_id" : "dam_code");
                boolean mine = false;
                if (user != null && key.equals("retailer_code")) {
                    JsonObject store = s.retailer(code);
                    mine = store != null && str(store, "asm").equals(str(user, "uniquecode"));
                } else if (user != null) {
                    for (JsonObject member : where(s.list("team"), "asm", str(user, "uniquecode"))) {
                        if (str(member, "uniquecode").equals(code)) mine = true;
                    }
                }
                if (user == null) reply = err("Unknown user");
                else if (!mine) reply = err("Not in your team or stores");
                else if (!isPeriod(period)) reply = err("Unknown period");
                else if (!type.equals("device") && !type.equals("accessory")) reply = err("Unknown type");
                else {
                    rows = perModel(s, by(sales(s, user, str(request, "sku"), str(request, "sub_category"), period, type), key, code));
                    reply = ok("Product mix");
                }
                reply.add("data", rows);
                return reply;
            }
        });
    }

    static boolean isPeriod(String period) {
        for (String p : PERIODS) {
            if (p.equals(period)) return true;
        }
        return false;
    }

    /** Whether the catalogue has this category with this product (sub-category). */
    static boolean known(StandInServer s, String category, String product) {
        for (JsonElement c : s.list("products")) {
            if (!str(c.getAsJsonObject(), "category").equals(category)) continue;
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("product")) {
                if (str(p.getAsJsonObject(), "sub_category").equals(product)) return true;
            }
        }
        return false;
    }

    /** Whether the day falls in the period ending today (the week from Monday, the calendar quarter). */
    static boolean inPeriod(LocalDate d, String period) {
        LocalDate today = StandInServer.today();
        if (d.isAfter(today)) return false;
        if (period.equals("ftd")) return d.equals(today);
        if (period.equals("wtd")) return !d.isBefore(today.with(DayOfWeek.MONDAY));
        if (period.equals("mtd")) return d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
        return d.getYear() == today.getYear() && d.get(IsoFields.QUARTER_OF_YEAR) == today.get(IsoFields.QUARTER_OF_YEAR);
    }

    /** The sales made by the user's team, and every sale made at one of the user's stores. */
    static List<JsonObject> ofUser(StandInServer s, JsonObject user) {
        List<String> team = new ArrayList<String>();
        for (JsonObject member : where(s.list("team"), "asm", str(user, "uniquecode"))) team.add(str(member, "uniquecode"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("sales")) {
            JsonObject sale = e.getAsJsonObject(), store = s.retailer(str(sale, "retailer_code"));
            if (team.contains(str(sale, "uniquecode")) || store != null && str(store, "asm").equals(str(user, "uniquecode"))) out.add(sale);
        }
        return out;
    }

    /**
     * The user's sales ({@link #ofUser}) in the period of the category and product, devices or
     * accessories by {@code type} ("device", "accessory", or "" for both).
     */
    static List<JsonObject> sales(StandInServer s, JsonObject user, String category, String product, String period, String type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject sale : ofUser(s, user)) {
            JsonObject[] device = s.device(str(sale, "asin"));
            if (device == null) continue;
            if (!str(device[0], "category").equals(category) || !str(device[1], "sub_category").equals(product)) continue;
            boolean accessory = str(device[2], "type").equals("Accessory");
            if (type.equals("device") && accessory || type.equals("accessory") && !accessory) continue;
            if (inPeriod(date(sale), period)) out.add(sale);
        }
        return out;
    }

    static List<JsonObject> by(List<JsonObject> sales, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject sale : sales) {
            if (str(sale, key).equals(value)) out.add(sale);
        }
        return out;
    }

    static double units(List<JsonObject> sales) {
        double qty = 0;
        for (JsonObject sale : sales) qty += num(sale, "qty");
        return qty;
    }

    /** [{model, qty}] summed per model, most sold first (ties in the order they first sold). */
    static JsonArray perModel(StandInServer s, List<JsonObject> sales) {
        Map<String, Double> qty = new LinkedHashMap<String, Double>();
        for (JsonObject sale : sales) {
            String model = str(s.device(str(sale, "asin"))[2], "description");
            qty.put(model, (qty.containsKey(model) ? qty.get(model) : 0) + num(sale, "qty"));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Map.Entry<String, Double> m : qty.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("model", m.getKey());
            row.addProperty("qty", fmt(m.getValue()));
            rows.add(row);
        }
        return mostFirst(rows, "qty");
    }

    /** The rows by their {@code key}, highest first, ties in the order given. */
    static JsonArray mostFirst(List<JsonObject> rows, final String key) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(num(b, key), num(a, key));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row);
        return out;
    }
}
