package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.StandInServer.date;
import static standin.StandInServer.err;
import static standin.StandInServer.fmt;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * Sales figures worked out from the sales the store holds (list "sales": uniquecode of the seller,
 * retailer_code, asin, qty, date; sell-outs recorded there count too): one ARE/ARS's sales this
 * month per model, and the sales history per ARE/ARS, store and DAM, by date and model.
 */
class SalesEndpoints {

    static void register(final StandInServer s) {

        // {uniquecode, are_code, sub_category, sku}: the ARE/ARS's sales this month per model, and
        // the store the ARE/ARS is mapped to
        s.handle("/api/asm/stock-data/am-are-sales", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonObject member = user == null ? null : member(s, user, str(request, "are_code"));
                JsonObject data = new JsonObject();
                data.add("are_sales_list", new JsonArray());
                data.addProperty("retailer_code", "");
                data.addProperty("retailer_name", "");
                if (user == null || member == null) return withData(err(user == null ? "Unknown user" : "No such ARE/ARS in your team"), data);
                LocalDate today = StandInServer.today();
                List<JsonObject> sales = new ArrayList<JsonObject>();
                for (JsonObject sale : sales(s, str(request, "sku"), str(request, "sub_category"))) {
                    LocalDate d = date(sale);
                    if (str(sale, "uniquecode").equals(str(member, "uniquecode"))
                            && d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) sales.add(sale);
                }
                data.add("are_sales_list", perModel(s, sales));
                JsonObject store = s.retailer(str(member, "retailer_code"));
                if (store != null) {
                    data.addProperty("retailer_code", str(store, "retailer_code"));
                    data.addProperty("retailer_name", str(store, "name"));
                }
                return withData(ok("ARE/ARS sales"), data);
            }
        });

        // {list, uniquecode, sku, sub_category}: every ARE/ARS and DAM of the user's team and every
        // store of the user, each with its sales by date (newest first) and model
        s.handle("/api/asm/stock-data/sales-history", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                List<JsonObject> sales = sales(s, str(request, "sku"), str(request, "sub_category"));
                JsonArray are = new JsonArray(), dam = new JsonArray(), stores = new JsonArray();
                for (JsonObject member : where(s.list("team"), "asm", str(user, "uniquecode"))) {
                    JsonObject entry = entity(s, str(member, "uniquecode"), str(member, "name"), by(sales, "uniquecode", str(member, "uniquecode")));
                    if (str(member, "role").equals("dam")) dam.add(entry);
                    else are.add(entry);
                }
                for (JsonObject store : where(s.list("stores"), "asm", str(user, "uniquecode"))) {
                    String code = str(store, "retailer_code");
                    stores.add(entity(s, code, str(store, "name"), by(sales, "retailer_code", code)));
                }
                JsonObject data = new JsonObject();
                data.add("are_data", are);
                data.add("retailer_data", stores);
                data.add("dam_data", dam);
                return withData(ok("Sales history"), data);
            }
        });
    }

    /** The sales whose {@code key} is {@code value}. */
    private static List<JsonObject> by(List<JsonObject> sales, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject sale : sales) {
            if (str(sale, key).equals(value)) out.add(sale);
        }
        return out;
    }

    /** The member of the user's team with this uniquecode, or null. */
    private static JsonObject member(StandInServer s, JsonObject user, String code) {
        for (JsonObject m : where(s.list("team"), "asm", str(user, "uniquecode"))) {
            if (str(m, "uniquecode").equals(code)) return m;
        }
        return null;
    }

    /** Sales up to today of the catalogue's category {@code category} and sub-category {@code subCategory}. */
    private static List<JsonObject> sales(StandInServer s, String category, String subCategory) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        LocalDate today = StandInServer.today();
        for (JsonElement e : s.list("sales")) {
            JsonObject sale = e.getAsJsonObject();
            JsonObject[] device = s.device(str(sale, "asin"));
            if (device == null || date(sale).isAfter(today)) continue;
            if (!str(device[0], "category").equals(category) || !str(device[1], "sub_category").equals(subCategory)) continue;
            out.add(sale);
        }
        return out;
    }

    /** [{model, qty}] summed per model, in the order the models first sold. */
    private static JsonArray perModel(StandInServer s, List<JsonObject> sales) {
        Map<String, Double> qty = new LinkedHashMap<String, Double>();
        for (JsonObject sale : sales) {
            String model = str(s.device(str(sale, "asin"))[2], "description");
            qty.put(model, (qty.containsKey(model) ? qty.get(model) : 0) + num(sale, "qty"));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Double> m : qty.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("model", m.getKey());
            row.addProperty("qty", fmt(m.getValue()));
            out.add(row);
        }
        return out;
    }

    /** {uniquecode, name, date_wise:[{date, model_data}]} of a team member or store. */
    private static JsonObject entity(StandInServer s, String code, String name, List<JsonObject> sales) {
        TreeMap<String, List<JsonObject>> byDate = new TreeMap<String, List<JsonObject>>(Collections.<String>reverseOrder());
        for (JsonObject sale : sales) {
            String day = date(sale).toString();
            if (!byDate.containsKey(day)) byDate.put(day, new ArrayList<JsonObject>());
            byDate.get(day).add(sale);
        }
        JsonArray dates = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> day : byDate.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("date", day.getKey());
            row.add("model_data", perModel(s, day.getValue()));
            dates.add(row);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("uniquecode", code);
        entry.addProperty("name", name);
        entry.add("date_wise", dates);
        return entry;
    }
}
