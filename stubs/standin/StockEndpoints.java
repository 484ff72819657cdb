package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.StandInServer.err;
import static standin.StandInServer.fmt;
import static standin.StandInServer.nextNumber;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * Stock: the stores' stock of one product (store-wise and model-wise), one store's stock, the
 * DSNs in stock, the product's model data, and stock-in of devices (by DSN), accessories (by UPC)
 * and combo bundles (N DSNs). Device units in stock are the list "store_stock" ({id,
 * retailer_code, asin, dsn, is_display_unit, bundle?, ...}), each DSN a unit known in
 * "device_serials" ({dsn, asin}); accessories are counted per store and ASIN in
 * "accessory_stock" ({retailer_code, asin, qty}); every stock-in is logged in "stock_in_log".
 * A product is the request's sub_category within its category, sent as "sku".
 */
class StockEndpoints {

    static void register(final StandInServer s) {

        // {sub_category, sku}: stores holding the product's devices, and its device models
        s.handle("/api/asm/stock-data/stock-form", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return stockForm(s, request, "device");
            }
        });

        // {sub_category, sku}: the same for its accessories
        s.handle("/api/asm/stock-data/stock-form-accessory", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return stockForm(s, request, "accessory");
            }
        });

        // {sub_category, sku[, retailer_code]}: stores holding bundles of a combo product; with a
        // store, also that store's bundled units per model (stock_list)
        s.handle("/api/asm/stock-data/echo-bundle-stock-form", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject reply = stockForm(s, request, "bundle");
                JsonObject[] product = product(s, request);
                if (product != null && !str(request, "retailer_code").equals("")) {
                    JsonObject store = s.retailer(str(request, "retailer_code"));
                    JsonArray own = new JsonArray();
                    for (JsonElement e : reply.getAsJsonObject("data").getAsJsonArray("store_list_stock")) {
                        if (str(e.getAsJsonObject(), "retailer_code").equals(str(request, "retailer_code"))) own.add(e);
                    }
                    reply.getAsJsonObject("data").add("store_list_stock", own);
                    reply.getAsJsonObject("data").add("stock_list", store == null ? new JsonArray() : deviceRows(s, product[1], store, true));
                }
                return reply;
            }
        });

        // {asin, type, sku, sub_category}: units of one device model per store
        s.handle("/api/asm/stock-data/stock-modelwise", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return modelWise(s, str(request, "asin"), false);
            }
        });

        // {model_id, type, sku, sub_category}: count of one accessory per store
        s.handle("/api/asm/stock-data/stock-modelwise-accessory", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return modelWise(s, str(request, "model_id"), true);
            }
        });

        // {uniquecode, retailer_code, type: device|accessories, unique_tran_id, sub_category, sku}:
        // one store's stock of the product, per model
        s.handle("/api/asm/beatplan/beat-stock-n-sell", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject data = new JsonObject();
                data.add("stock_list", new JsonArray());
                String problem = storeProblem(s, request);
                JsonObject reply = problem == null ? ok("Stock in hand") : err(problem);
                if (problem == null) {
                    JsonObject store = s.retailer(str(request, "retailer_code"));
                    JsonObject product = product(s, request)[1];
                    data.add("stock_list", str(request, "type").equals("accessories")
                            ? accessoryRows(s, product, store) : deviceRows(s, product, store, false));
                }
                reply.add("data", data);
                return reply;
            }
        });

        // as beat-stock-n-sell for devices, but only the units held in combo bundles
        s.handle("/api/asm/stock-data/echo-bundle-stock-in-hand", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String problem = storeProblem(s, request);
                JsonObject reply = problem == null ? ok("Bundle stock in hand") : err(problem);
                reply.add("data", problem == null ? deviceRows(s, product(s, request)[1], s.retailer(str(request, "retailer_code")), true) : new JsonArray());
                return reply;
            }
        });

        // {sku, sub_category, type, unique_tran_id, uniquecode, retailer_code, asin, device}: the
        // DSNs of one model in stock at the store
        s.handle("/api/asm/stock-data/stock-dsn", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return dsnList(s, request, false);
            }
        });

        // the same, only the units held in combo bundles
        s.handle("/api/asm/stock-data/echo-bundle-stock-dsn", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return dsnList(s, request, true);
            }
        });

        // {sub_category, sku}: the product's models of every type, and the category's types of
        // sale with the products, brands and variants a sale can be attached to
        // ({type_of_sale, product: [{product, brand: [{brand, variant: [{name}]}]}]})
        s.handle("/api/asm/get-data/model-data", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject[] product = product(s, request);
                JsonArray devices = new JsonArray();
                JsonArray typeList = new JsonArray();
                if (product != null) {
                    for (JsonElement e : product[1].getAsJsonArray("device")) {
                        JsonObject d = e.getAsJsonObject();
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"type", "description", "internal_name", "asin", "mrp", "upc"})
                            row.addProperty(key, str(d, key));
                        devices.add(row);
                    }
                    for (JsonObject t : where(s.list("type_of_sale"), "category", str(product[0], "category"))) {
                        JsonObject row = t.deepCopy();
                        row.remove("category");
                        typeList.add(row);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("device", devices);
                data.add("type", typeList);
                return withData(product == null ? err("Unknown product") : ok("Model data"), data);
            }
        });

        // {sku, sub_category, type, retailer_code, beat_plan_txn_id, uniquecode, dsn, msg, role}
        s.handle("/api/asm/beatplan-stock/stock-in", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String problem = storeProblem(s, request);
                String dsn = str(request, "dsn").trim().toUpperCase();
                if (problem == null) problem = dsnProblem(s, product(s, request)[1], dsn);
                if (problem != null) return err(problem);
                JsonObject store = s.retailer(str(request, "retailer_code"));
                JsonObject unit = addUnit(s, request, store, dsn, "");
                log(s, request, "device", str(unit, "asin"), dsn, 1, str(request, "msg"), str(request, "beat_plan_txn_id"));
                JsonObject reply = reply("2", "Stock in successfully");
                reply.add("data", unit.deepCopy());
                return reply;
            }
        });

        // {sub_category, sku, retailer_code, unique_tran_id, retailer_name, quantity, dsn: UPC,
        // asin, option, uniquecode, msg, role}
        s.handle("/api/asm/stock/accessory-stock-in", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String problem = storeProblem(s, request);
                if (problem != null) return err(problem);
                JsonObject[] product = product(s, request);
                String upc = str(request, "dsn").trim();
                JsonObject accessory = null;
                for (JsonElement e : product[1].getAsJsonArray("device")) {
                    JsonObject d = e.getAsJsonObject();
                    if (str(d, "type").equals("Accessory") && str(d, "upc").equals(upc)) accessory = d;
                }
                if (accessory == null) return err("UPC " + upc + " is not an accessory of " + str(product[1], "sub_category"));
                if (!str(accessory, "asin").equals(str(request, "asin"))) return err("UPC " + upc + " is not ASIN " + str(request, "asin"));
                int qty;
                try {
                    qty = Integer.parseInt(str(request, "quantity").trim());
                } catch (NumberFormatException e) {
                    qty = 0;
                }
                if (qty <= 0) return err("Quantity must be a whole number above 0");
                JsonObject store = s.retailer(str(request, "retailer_code"));
                JsonObject held = accessoryHeld(s, str(store, "retailer_code"), str(accessory, "asin"));
                if (held == null) {
                    held = new JsonObject();
                    held.addProperty("retailer_code", str(store, "retailer_code"));
                    held.addProperty("asin", str(accessory, "asin"));
                    held.addProperty("qty", "0");
                    s.list("accessory_stock").add(held);
                }
                held.addProperty("qty", String.valueOf(Integer.parseInt(str(held, "qty")) + qty));
                log(s, request, "accessory", str(accessory, "asin"), upc, qty, str(request, "msg"), str(request, "unique_tran_id"));
                return ok(qty + " x " + str(accessory, "description") + " stocked in at " + str(store, "name"));
            }
        });

        // {sku, sub_category, type, retailer_code, unique_tran_id, uniquecode, dsn1..dsnN,
        // remarks, role}: one bundle of N units, N the product's no_of_fsn
        s.handle("/api/asm/stock/echo-bundle-stock-in", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String problem = storeProblem(s, request);
                if (problem != null) return err(problem);
                JsonObject product = product(s, request)[1];
                int n = Math.max(1, Integer.parseInt(str(product, "no_of_fsn")));
                List<String> dsns = new ArrayList<String>();
                for (int i = 1; i <= n; i++) {
                    String dsn = str(request, "dsn" + i).trim().toUpperCase();
                    if (dsns.contains(dsn)) return err("DSN " + dsn + " is entered twice");
                    problem = dsnProblem(s, product, dsn);
                    if (problem != null) return err(problem);
                    dsns.add(dsn);
                }
                JsonObject store = s.retailer(str(request, "retailer_code"));
                String bundle = "BND" + String.format("%04d", nextNumber(s.list("store_stock"), "bundle", "BND"));
                for (String dsn : dsns) {
                    JsonObject unit = addUnit(s, request, store, dsn, bundle);
                    log(s, request, "bundle", str(unit, "asin"), dsn, 1, str(request, "remarks"), str(request, "unique_tran_id"));
                }
                JsonObject reply = reply("2", "Stock in successfully");
                reply.addProperty("data", "Bundle " + bundle + " stocked in at " + str(store, "name"));
                return reply;
            }
        });
    }

    // ---- lookups ----

    /** {category, product} of the request's sub_category within category "sku", or null. */
    static JsonObject[] product(StandInServer s, JsonObject request) {
        for (JsonElement c : s.list("products")) {
            if (!str(c.getAsJsonObject(), "category").equals(str(request, "sku"))) continue;
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("product")) {
                if (str(p.getAsJsonObject(), "sub_category").equals(str(request, "sub_category")))
                    return new JsonObject[]{c.getAsJsonObject(), p.getAsJsonObject()};
            }
        }
        return null;
    }

    /** Why the request's user, store or product is not known, or null when all three are. */
    private static String storeProblem(StandInServer s, JsonObject request) {
        if (s.user(str(request, "uniquecode")) == null) return "Unknown user";
        if (s.retailer(str(request, "retailer_code")) == null) return "Unknown store " + str(request, "retailer_code");
        if (product(s, request) == null) return "Unknown product " + str(request, "sub_category");
        return null;
    }

    /** Why this DSN can't be stocked in as a unit of the product, or null if it can. */
    private static String dsnProblem(StandInServer s, JsonObject product, String dsn) {
        if (dsn.length() != 16) return "DSN must be 16 characters";
        List<JsonObject> serial = where(s.list("device_serials"), "dsn", dsn);
        if (serial.isEmpty()) return "DSN " + dsn + " is not a known device";
        JsonObject model = model(product, str(serial.get(0), "asin"));
        if (model == null) return "DSN " + dsn + " does not belong to " + str(product, "sub_category");
        List<JsonObject> held = where(s.list("store_stock"), "dsn", dsn);
        if (!held.isEmpty())
            return "DSN " + dsn + " is already in stock at " + str(s.retailer(str(held.get(0), "retailer_code")), "name");
        return null;
    }

    /** The product's model with this ASIN, or null. */
    private static JsonObject model(JsonObject product, String asin) {
        for (JsonElement e : product.getAsJsonArray("device")) {
            if (str(e.getAsJsonObject(), "asin").equals(asin)) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> models(JsonObject product, String type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : product.getAsJsonArray("device")) {
            if (str(e.getAsJsonObject(), "type").equals(type)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The device units of this model at the store (only those in bundles, if asked). */
    private static List<JsonObject> units(StandInServer s, String retailerCode, String asin, boolean bundled) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject unit : where(s.list("store_stock"), "retailer_code", retailerCode)) {
            if (str(unit, "asin").equals(asin) && (!bundled || !str(unit, "bundle").equals(""))) out.add(unit);
        }
        return out;
    }

    private static JsonObject accessoryHeld(StandInServer s, String retailerCode, String asin) {
        for (JsonObject held : where(s.list("accessory_stock"), "retailer_code", retailerCode)) {
            if (str(held, "asin").equals(asin)) return held;
        }
        return null;
    }

    private static int accessoryCount(StandInServer s, String retailerCode, String asin) {
        JsonObject held = accessoryHeld(s, retailerCode, asin);
        return held == null ? 0 : Integer.parseInt(str(held, "qty"));
    }

    // ---- replies ----

    /**
     * StockModel: {data: {store_list_stock: [{retailer_code, retailer_name, total_stock,
     * accessory_stock}], model_data: [{asin, mrp, description, internal_name}], msg}}, the stores
     * that hold the kind of stock asked for (devices, accessories or bundles).
     */
    private static JsonObject stockForm(StandInServer s, JsonObject request, String kind) {
        JsonObject[] product = product(s, request);
        JsonArray stores = new JsonArray();
        JsonArray modelData = new JsonArray();
        if (product != null) {
            List<JsonObject> devices = models(product[1], "Device");
            List<JsonObject> accessories = models(product[1], "Accessory");
            for (JsonObject m : kind.equals("accessory") ? accessories : devices) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"asin", "mrp", "description", "internal_name"}) row.addProperty(key, str(m, key));
                modelData.add(row);
            }
            for (JsonElement e : s.list("stores")) {
                JsonObject store = e.getAsJsonObject();
                String code = str(store, "retailer_code");
                int units = 0, accessoryUnits = 0;
                Set<String> bundles = new LinkedHashSet<String>();
                for (JsonObject d : devices) {
                    for (JsonObject unit : units(s, code, str(d, "asin"), kind.equals("bundle"))) {
                        units++;
                        bundles.add(str(unit, "bundle"));
                    }
                }
                for (JsonObject a : accessories) accessoryUnits += accessoryCount(s, code, str(a, "asin"));
                int stock = kind.equals("accessory") ? accessoryUnits : kind.equals("bundle") ? bundles.size() : units;
                if (stock == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("retailer_code", code);
                row.addProperty("retailer_name", str(store, "name"));
                row.addProperty("total_stock", String.valueOf(stock));
                row.addProperty("accessory_stock", String.valueOf(accessoryUnits));
                stores.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("store_list_stock", stores);
        data.add("model_data", modelData);
        data.addProperty("msg", stores.size() == 0 ? "There is no stock for this product" : "");
        return withData(product == null ? err("Unknown product " + str(request, "sub_category")) : ok("Stock"), data);
    }

    /** ModelWise: {data: [{retailer_code, retailer_name, stock}]}, the stores holding the model. */
    private static JsonObject modelWise(StandInServer s, String asin, boolean accessory) {
        JsonArray data = new JsonArray();
        for (JsonElement e : s.list("stores")) {
            JsonObject store = e.getAsJsonObject();
            String code = str(store, "retailer_code");
            int stock = accessory ? accessoryCount(s, code, asin) : units(s, code, asin, false).size();
            if (stock == 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("retailer_code", code);
            row.addProperty("retailer_name", str(store, "name"));
            row.addProperty("stock", String.valueOf(stock));
            data.add(row);
        }
        return withData(s.device(asin) == null ? err("Unknown model " + asin) : ok("Model-wise stock"), data);
    }

    /** A store's stock rows per device model in stock: {description, qty, mrp, asin, upc, trade_type}. */
    private static JsonArray deviceRows(StandInServer s, JsonObject product, JsonObject store, boolean bundled) {
        JsonArray rows = new JsonArray();
        for (JsonObject d : models(product, "Device")) {
            int qty = units(s, str(store, "retailer_code"), str(d, "asin"), bundled).size();
            if (qty > 0) rows.add(stockRow(d, qty, store));
        }
        return rows;
    }

    private static JsonArray accessoryRows(StandInServer s, JsonObject product, JsonObject store) {
        JsonArray rows = new JsonArray();
        for (JsonObject a : models(product, "Accessory")) {
            int qty = accessoryCount(s, str(store, "retailer_code"), str(a, "asin"));
            if (qty > 0) rows.add(stockRow(a, qty, store));
        }
        return rows;
    }

    private static JsonObject stockRow(JsonObject model, int qty, JsonObject store) {
        JsonObject row = new JsonObject();
        row.addProperty("description", str(model, "description"));
        row.addProperty("qty", String.valueOf(qty));
        row.addProperty("mrp", str(model, "mrp"));
        row.addProperty("asin", str(model, "asin"));
        row.addProperty("upc", str(model, "upc"));
        row.addProperty("trade_type", str(store, "store_type"));
        return row;
    }

    /** {status, message, data: [{trade_type, dsn, asin, id, is_display_unit}]}; "0" when none. */
    private static JsonObject dsnList(StandInServer s, JsonObject request, boolean bundled) {
        JsonObject store = s.retailer(str(request, "retailer_code"));
        String asin = str(request, "asin");
        JsonArray data = new JsonArray();
        if (store != null) {
            for (JsonObject unit : units(s, str(store, "retailer_code"), asin, bundled)) {
                JsonObject row = new JsonObject();
                row.addProperty("trade_type", str(store, "store_type"));
                row.addProperty("dsn", str(unit, "dsn"));
                row.addProperty("asin", asin);
                row.addProperty("id", str(unit, "id"));
                row.addProperty("is_display_unit", str(unit, "is_display_unit"));
                data.add(row);
            }
        }
        JsonObject[] device = s.device(asin);
        JsonObject reply;
        if (store == null) reply = err("Unknown store " + str(request, "retailer_code"));
        else if (data.size() == 0) reply = err("No DSN of " + (device == null ? asin : str(device[2], "description")) + " in stock at " + str(store, "name"));
        else reply = ok(data.size() + " in stock");
        reply.add("data", data);
        return reply;
    }

    // ---- stock-in ----

    private static JsonObject addUnit(StandInServer s, JsonObject request, JsonObject store, String dsn, String bundle) {
        JsonArray stock = s.list("store_stock");
        JsonObject unit = new JsonObject();
        unit.addProperty("id", "STK" + String.format("%04d", nextNumber(stock, "id", "STK")));
        unit.addProperty("retailer_code", str(store, "retailer_code"));
        unit.addProperty("asin", str(where(s.list("device_serials"), "dsn", dsn).get(0), "asin"));
        unit.addProperty("dsn", dsn);
        unit.addProperty("is_display_unit", "No");
        if (!bundle.equals("")) unit.addProperty("bundle", bundle);
        unit.addProperty("date", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
        unit.addProperty("uniquecode", str(request, "uniquecode"));
        stock.add(unit);
        return unit;
    }

    private static void log(StandInServer s, JsonObject request, String kind, String asin, String code, int qty, String remark, String transaction) {
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", kind);
        entry.addProperty("retailer_code", str(request, "retailer_code"));
        entry.addProperty("asin", asin);
        entry.addProperty(kind.equals("accessory") ? "upc" : "dsn", code);
        entry.addProperty("qty", fmt(qty));
        entry.addProperty("remark", remark);
        entry.addProperty("unique_tran_id", transaction);
        entry.addProperty("uniquecode", str(request, "uniquecode"));
        entry.addProperty("role", str(request, "role"));
        entry.addProperty("date", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
        s.list("stock_in_log").add(entry);
    }
}
