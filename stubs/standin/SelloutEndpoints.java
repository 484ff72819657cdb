/*
 * Stands in for the sell-out API by registering handlers on the StandInServer that read and change
 * its "sellout_tickets", "store_stock", "accessory_stock", "sales", "non_dsn_requests", "stores"
 * and "team" lists. Each device sale (single DSN, twin pack, soft bundle) first runs saleProblem
 * and finds its units with unitInStock, then sell takes the units out of "store_stock", records
 * one "sales" entry per unit under one shared SO trans id, and closes the named ticket. An
 * accessory sale only lowers the store's "accessory_stock" qty and records one entry. A sale
 * without DSNs is checked by nonDsnProblem and stored as a pending request with an NDS id. The
 * are_ars_data handler wraps whatever handler was registered at that path earlier and hands
 * requests without a store_code to it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static standin.StandInServer.err;
import static standin.StandInServer.fmt;
import static standin.StandInServer.nextNumber;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * Sell-out: the pre-booking tickets a sale can close ("sellout_tickets": {ticket_id,
 * retailer_code, asin, customer, date, status}), the sale of one device by DSN, of a combo twin
 * pack, of a soft bundle of two DSNs and of an accessory by UPC, each taking the units out of the
 * store's stock ("store_stock", "accessory_stock") and recording one entry per unit in "sales"
 * ({uniquecode, retailer_code, asin, qty, date} and the sale's details); and sales without a DSN,
 * kept as requests in "non_dsn_requests" ({request_id, uniquecode, retailer_code, retailer_name,
 * ..., requested_date, status, items: [{asin, quantity, price}]}) with the stores and ARE/ARS a
 * request can name.
 */
class SelloutEndpoints {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    static void register(final StandInServer s) {

        // {retailer_code, sku, sub_category, uniquecode, asin}: the store's open pre-booking
        // tickets for the model
        s.handle("/api/asm/ticket/ticket-sellout-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                if (s.user(str(request, "uniquecode")) == null) return reply("-1", "Unknown user, please log in again");
                JsonObject store = s.retailer(str(request, "retailer_code"));
                if (store == null) {
                    JsonObject reply = reply("2", "Unknown store");
                    reply.addProperty("data", "Unknown store " + str(request, "retailer_code"));
                    return reply;
                }
                JsonArray data = new JsonArray();
                for (JsonObject ticket : openTickets(s, str(store, "retailer_code"), str(request, "asin"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ticket_id", str(ticket, "ticket_id"));
                    data.add(row);
                }
                return withData(data.size() == 0 ? err("No open ticket for this model at " + str(store, "name")) : ok(data.size() + " open tickets"), data);
            }
        });

        // multipart all_data {type_of_sale, ticket_id?, payment_mode, uniquecode, retailer_code,
        // dsn, cus_name, cus_mob, invoice, email, price, unique_tran_id, sku, sub_category, asin,
        // remark, product, brand, variant, sale_date, reason, aboutphoto?} + sale_proof
        s.handle("/api/asm/beatplan-stock/sell-out", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String problem = saleProblem(s, request, true);
                if (problem != null) return reply("4", problem);
                String dsn = str(request, "dsn").trim().toUpperCase();
                JsonObject unit = unitInStock(s, request, dsn);
                if (unit == null || !str(unit, "asin").equals(str(request, "asin")))
                    return err("DSN " + dsn + " is not in stock at " + storeName(s, request));
                List<JsonObject> units = new ArrayList<JsonObject>();
                units.add(unit);
                String tran = sell(s, request, units, "device");
                return withTran(ok("Sold " + dsn + " (" + description(s, str(unit, "asin")) + ") at " + storeName(s, request) + ", trans id " + tran), tran);
            }
        });

        // the same for a combo product: the DSN's whole twin pack (its bundle) is sold
        s.handle("/api/asm/sellout/echo_twin_pack", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String problem = saleProblem(s, request, true);
                if (problem != null) return reply("4", problem);
                String dsn = str(request, "dsn").trim().toUpperCase();
                JsonObject unit = unitInStock(s, request, dsn);
                if (unit == null || str(unit, "bundle").equals(""))
                    return err("DSN " + dsn + " is not in a twin pack in stock at " + storeName(s, request));
                List<JsonObject> units = where(s.list("store_stock"), "bundle", str(unit, "bundle"));
                List<String> dsns = new ArrayList<String>();
                for (JsonObject u : units) dsns.add(str(u, "dsn"));
                String tran = sell(s, request, units, "twin_pack");
                return withTran(reply("2", "Twin pack " + String.join(" + ", dsns) + " sold at " + storeName(s, request) + ", trans id " + tran), tran);
            }
        });

        // multipart all_data as sell-out, with dsn "DSN1,DSN2" and asin "ASIN1,ASIN2": two
        // devices sold together
        s.handle("/api/asm/sellout/soft_bundle", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String problem = saleProblem(s, request, true);
                if (problem != null) return reply("4", problem);
                String[] dsns = str(request, "dsn").toUpperCase().split(",");
                String[] asins = str(request, "asin").split(",");
                if (dsns.length != 2 || asins.length != 2) return reply("4", "A soft bundle is two DSNs");
                if (dsns[0].trim().equals(dsns[1].trim())) return reply("4", "The two DSNs must differ");
                List<JsonObject> units = new ArrayList<JsonObject>();
                for (int i = 0; i < 2; i++) {
                    JsonObject unit = unitInStock(s, request, dsns[i].trim());
                    if (unit == null || !str(unit, "asin").equals(asins[i].trim()))
                        return err("DSN " + dsns[i].trim() + " is not in stock at " + storeName(s, request));
                    units.add(unit);
                }
                String tran = sell(s, request, units, "soft_bundle");
                return withTran(ok("Soft bundle " + dsns[0].trim() + " + " + dsns[1].trim() + " sold at " + storeName(s, request) + ", trans id " + tran), tran);
            }
        });

        // multipart all_data {payment_mode, uniquecode, retailer_code, dsn: UPC, cus_name,
        // cus_mob, invoice, email, price, unique_tran_id, id, sku, sub_category, asin, aboutphoto}
        s.handle("/api/asm/beatplan-stock/accessory-sellout", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String problem = saleProblem(s, request, false);
                if (problem == null) problem = accessoryProblem(s, request);
                if (problem != null) {
                    JsonObject reply = reply("2", problem);
                    reply.addProperty("msg", problem);
                    return reply;
                }
                String asin = str(request, "asin");
                JsonObject held = null;
                for (JsonObject h : where(s.list("accessory_stock"), "retailer_code", str(request, "retailer_code"))) {
                    if (str(h, "asin").equals(asin)) held = h;
                }
                if (held == null || num(held, "qty") < 1) {
                    JsonObject reply = reply("2", "None left");
                    reply.addProperty("msg", "No " + description(s, asin) + " left in stock at " + storeName(s, request));
                    return reply;
                }
                held.addProperty("qty", fmt(num(held, "qty") - 1));
                JsonObject sale = record(s, request, asin, "accessory", nextTran(s));
                sale.addProperty("upc", str(request, "dsn").trim());
                return withTran(ok("Sold " + description(s, asin) + " at " + storeName(s, request)), str(sale, "tran_id"));
            }
        });

        // {uniquecode}: the user's stores, for a sale without DSN
        s.handle("/api/asm/non_dsn/get_non_dsn_store_list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonArray data = new JsonArray();
                if (user != null) {
                    for (JsonObject store : where(s.list("stores"), "asm", str(user, "uniquecode"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("uniquecode", str(store, "retailer_code"));
                        row.addProperty("name", str(store, "name"));
                        data.add(row);
                    }
                }
                return withData(user == null ? err("Unknown user") : ok(data.size() + " stores"), data);
            }
        });

        // {uniquecode, store_code}: the user's AREs/ARSs at the store; without a store, the
        // compliance screen's list of the whole team
        final StandInServer.Handler team = s.handler("/api/asm/workforce/are_ars_data");
        s.handle("/api/asm/workforce/are_ars_data", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                if (!request.has("store_code") && team != null) return team.handle(request);
                JsonArray data = new JsonArray();
                for (JsonObject member : areArs(s, request)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", str(member, "name"));
                    row.addProperty("uniquecode", str(member, "uniquecode"));
                    data.add(row);
                }
                return withData(data.size() == 0 ? reply("2", "No ARE/ARS at this store") : ok(data.size() + " ARE/ARS"), data);
            }
        });

        // multipart all_data {token, device, uniquecode, retailer_code, customer_name,
        // customer_no, invoice_no, remarks, payment_mode, are_code, asin: [], quantity: [],
        // price: [], sale_date, aboutphoto?} + invoice_image: a sale request without DSNs
        s.handle("/api/asm/non_dsn", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                String problem = nonDsnProblem(s, request, user);
                if (problem != null) return reply("2", problem);
                JsonArray requests = s.list("non_dsn_requests");
                JsonObject store = s.retailer(str(request, "retailer_code"));
                JsonObject entry = new JsonObject();
                entry.addProperty("request_id", "NDS" + String.format("%04d", nextNumber(requests, "request_id", "NDS")));
                entry.addProperty("uniquecode", str(user, "uniquecode"));
                entry.addProperty("retailer_code", str(store, "retailer_code"));
                entry.addProperty("retailer_name", str(store, "name"));
                for (String key : new String[]{"customer_name", "customer_no", "invoice_no", "remarks", "payment_mode", "are_code", "sale_date"})
                    entry.addProperty(key, str(request, key).trim());
                entry.addProperty("requested_date", StandInServer.today().toString());
                entry.addProperty("status", "pending");
                entry.add("invoice_image", request.has("invoice_image") ? request.get("invoice_image").deepCopy() : request.get("aboutphoto"));
                JsonArray items = new JsonArray();
                for (int i = 0; i < request.getAsJsonArray("asin").size(); i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("asin", request.getAsJsonArray("asin").get(i).getAsString());
                    item.addProperty("quantity", request.getAsJsonArray("quantity").get(i).getAsString().trim());
                    item.addProperty("price", request.getAsJsonArray("price").get(i).getAsString().trim());
                    items.add(item);
                }
                entry.add("items", items);
                requests.add(entry);
                return ok("Request " + str(entry, "request_id") + " for " + str(store, "name") + " sent for approval");
            }
        });

        // {uniquecode}: the user's requests, newest first
        s.handle("/api/asm/non_dsn/get_non_dsn_list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonArray data = new JsonArray();
                if (user != null) {
                    for (JsonObject entry : where(s.list("non_dsn_requests"), "uniquecode", str(user, "uniquecode"))) {
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"request_id", "retailer_name", "retailer_code", "requested_date", "status"})
                            row.addProperty(key, str(entry, key));
                        data.add(row);
                    }
                }
                JsonArray newest = new JsonArray();
                for (int i = data.size() - 1; i >= 0; i--) newest.add(data.get(i));
                return withData(user == null ? err("Unknown user") : ok(data.size() + " requests"), newest);
            }
        });

        // {uniquecode, request_id}: one request's rows
        s.handle("/api/asm/non_dsn/get_non_dsn", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject entry = null;
                for (JsonObject e : where(s.list("non_dsn_requests"), "request_id", str(request, "request_id"))) {
                    if (str(e, "uniquecode").equals(str(request, "uniquecode"))) entry = e;
                }
                if (entry == null) return err("No request " + str(request, "request_id"));
                JsonArray data = new JsonArray();
                for (JsonElement e : entry.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("sale_date", str(entry, "sale_date"));
                    row.addProperty("asin", str(item, "asin"));
                    row.addProperty("quantity", str(item, "quantity"));
                    row.addProperty("price", str(item, "price"));
                    row.addProperty("name", description(s, str(item, "asin")));
                    data.add(row);
                }
                return withData(ok("Request " + str(entry, "request_id")), data);
            }
        });
    }

    // ---- checks ----

    /**
     * Why the sale can't go through, or null: the user, the store, the invoice and customer, the
     * e-mail when given, the sale date within the allowed
     * backdated days (with a reason when backdated), the remark and its attached sale, the ticket.
     */
    private static String saleProblem(StandInServer s, JsonObject request, boolean device) {
        if (s.user(str(request, "uniquecode")) == null) return "Unknown user";
        JsonObject store = s.retailer(str(request, "retailer_code"));
        if (store == null) return "Unknown store " + str(request, "retailer_code");
        if (str(request, "invoice").trim().equals("")) return "Invoice number is required";
        if (str(request, "cus_name").trim().equals("")) return "Customer name is required";
        String email = str(request, "email").trim();
        if (!email.equals("") && !EMAIL.matcher(email).matches()) return "E-mail " + email + " is not valid";
        if (!device) return null;

        JsonObject backdated = s.store().getAsJsonObject("backdated");
        LocalDate today = StandInServer.today(), date;
        try {
            date = LocalDate.parse(str(request, "sale_date"));
        } catch (DateTimeParseException e) {
            return "Sale date " + str(request, "sale_date") + " is not a date";
        }
        int allowed = (int) num(backdated, "allowed_day");
        if (date.isAfter(today) || date.isBefore(today.minusDays(allowed)))
            return "Sale date must be within the last " + allowed + " days";
        if (date.isBefore(today)) {
            JsonArray reasons = backdated.getAsJsonArray("reasons");
            boolean known = false;
            for (int i = 1; i < reasons.size(); i++) known |= reasons.get(i).getAsString().equals(str(request, "reason"));
            if (!known) return "Give the reason for a backdated sale";
        }

        String remark = str(request, "remark").trim();
        if (remark.equals("") || remark.startsWith("Select")) return "Give a remark";
        if (remark.equals("AS_Attach Sales") && !attachable(s, request)) return "Choose the attached product, brand and variant";

        String ticket = str(request, "ticket_id");
        if (request.has("ticket_id")) {
            JsonObject found = null;
            for (String asin : str(request, "asin").split(",")) {
                for (JsonObject t : openTickets(s, str(store, "retailer_code"), asin.trim())) {
                    if (str(t, "ticket_id").equals(ticket)) found = t;
                }
            }
            if (found == null) return "Ticket " + ticket + " is not an open ticket for this model at " + str(store, "name");
        }
        return null;
    }

    /** The product, brand and variant sent are one the category's attach sales offer. */
    private static boolean attachable(StandInServer s, JsonObject request) {
        for (JsonObject t : where(s.list("type_of_sale"), "category", str(request, "sku"))) {
            for (JsonElement p : t.getAsJsonArray("product")) {
                if (!str(p.getAsJsonObject(), "product").equals(str(request, "product"))) continue;
                for (JsonElement b : p.getAsJsonObject().getAsJsonArray("brand")) {
                    if (!str(b.getAsJsonObject(), "brand").equals(str(request, "brand"))) continue;
                    if (!where(b.getAsJsonObject().getAsJsonArray("variant"), "name", str(request, "variant")).isEmpty()) return true;
                }
            }
        }
        return false;
    }

    /** Why the UPC is not the accessory sent, or null. */
    private static String accessoryProblem(StandInServer s, JsonObject request) {
        String upc = str(request, "dsn").trim();
        if (upc.length() != 12 && upc.length() != 13) return "UPC must be 12 or 13 digits";
        JsonObject[] product = StockEndpoints.product(s, request);
        if (product == null) return "Unknown product " + str(request, "sub_category");
        for (JsonElement e : product[1].getAsJsonArray("device")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "upc").equals(upc) && str(d, "type").equals("Accessory"))
                return str(d, "asin").equals(str(request, "asin")) ? null : "UPC " + upc + " is not ASIN " + str(request, "asin");
        }
        return "UPC " + upc + " is not an accessory of " + str(product[1], "sub_category");
    }

    /** Why the request without DSN can't be taken, or null. */
    private static String nonDsnProblem(StandInServer s, JsonObject request, JsonObject user) {
        JsonObject store = s.retailer(str(request, "retailer_code"));
        if (store == null || !str(store, "asm").equals(str(user, "uniquecode"))) return "Store " + str(request, "retailer_code") + " is not one of yours";
        JsonElement asins = request.get("asin"), quantities = request.get("quantity"), prices = request.get("price");
        if (asins == null || !asins.isJsonArray() || asins.getAsJsonArray().size() == 0) return "Add at least one ASIN";
        if (quantities == null || !quantities.isJsonArray() || prices == null || !prices.isJsonArray()
                || quantities.getAsJsonArray().size() != asins.getAsJsonArray().size() || prices.getAsJsonArray().size() != asins.getAsJsonArray().size())
            return "Every ASIN needs a quantity and a price";
        int total = 0;
        for (int i = 0; i < asins.getAsJsonArray().size(); i++) {
            String asin = asins.getAsJsonArray().get(i).getAsString();
            if (s.device(asin) == null) return "Unknown ASIN " + asin;
            int qty;
            try {
                qty = Integer.parseInt(quantities.getAsJsonArray().get(i).getAsString().trim());
                Double.parseDouble(prices.getAsJsonArray().get(i).getAsString().trim());
            } catch (NumberFormatException e) {
                return "Quantity and price of " + asin + " must be numbers";
            }
            if (qty < 1) return "Quantity of " + asin + " must be at least 1";
            total += qty;
        }
        if (total > 300) return "Quantity should not exceed 300";
        if (str(request, "invoice_no").trim().equals("")) return "Invoice number is required";
        LocalDate date;
        try {
            date = LocalDate.parse(str(request, "sale_date"));
        } catch (DateTimeParseException e) {
            return "Invoice date " + str(request, "sale_date") + " is not a date";
        }
        if (date.isAfter(StandInServer.today())) return "Invoice date can't be in the future";
        String phone = str(request, "customer_no").trim();
        if (!phone.equals("") && !phone.matches("[0-9]{10}")) return "Contact number must be 10 digits";
        if (str(request, "payment_mode").equals("") || str(request, "payment_mode").startsWith("Select")) return "Payment mode is required";
        if (!str(request, "are_code").equals("")) {
            boolean known = false;
            for (JsonObject member : areArs(s, request)) known |= str(member, "uniquecode").equals(str(request, "are_code"));
            if (!known) return "ARE/ARS " + str(request, "are_code") + " does not work at " + str(store, "name");
        }
        for (JsonObject earlier : where(s.list("non_dsn_requests"), "retailer_code", str(store, "retailer_code"))) {
            if (str(earlier, "invoice_no").equalsIgnoreCase(str(request, "invoice_no").trim()))
                return "Invoice " + str(earlier, "invoice_no") + " was already sent in request " + str(earlier, "request_id");
        }
        return null;
    }

    // ---- lookups ----

    private static List<JsonObject> openTickets(StandInServer s, String retailerCode, String asin) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : where(s.list("sellout_tickets"), "retailer_code", retailerCode)) {
            if (str(t, "asin").equals(asin) && str(t, "status").equals("Open")) out.add(t);
        }
        return out;
    }

    /** The AREs/ARSs of the caller's team at the request's store (store_code or retailer_code). */
    private static List<JsonObject> areArs(StandInServer s, JsonObject request) {
        String store = str(request, request.has("store_code") ? "store_code" : "retailer_code");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject member : where(s.list("team"), "asm", str(request, "uniquecode"))) {
            if (str(member, "retailer_code").equals(store) && !str(member, "role").equals("dam")) out.add(member);
        }
        return out;
    }

    /** The unit with this DSN in stock at the request's store, or null. */
    private static JsonObject unitInStock(StandInServer s, JsonObject request, String dsn) {
        for (JsonObject unit : where(s.list("store_stock"), "dsn", dsn)) {
            if (str(unit, "retailer_code").equals(str(request, "retailer_code"))) return unit;
        }
        return null;
    }

    private static String storeName(StandInServer s, JsonObject request) {
        return str(s.retailer(str(request, "retailer_code")), "name");
    }

    private static String description(StandInServer s, String asin) {
        JsonObject[] device = s.device(asin);
        return device == null ? asin : str(device[2], "description");
    }

    // ---- the sale ----

    /** The reply with the sale's trans id as "tran_id". */
    private static JsonObject withTran(JsonObject reply, String tran) {
        reply.addProperty("tran_id", tran);
        return reply;
    }

    /** Takes the units out of stock, records a sale for each and closes the ticket; the trans id. */
    private static String sell(StandInServer s, JsonObject request, List<JsonObject> units, String kind) {
        String tran = nextTran(s);
        for (JsonObject unit : units) {
            s.list("store_stock").remove(unit);
            JsonObject sale = record(s, request, str(unit, "asin"), kind, tran);
            sale.addProperty("dsn", str(unit, "dsn"));
        }
        if (request.has("ticket_id")) {
            for (JsonObject t : where(s.list("sellout_tickets"), "ticket_id", str(request, "ticket_id"))) {
                t.addProperty("status", "Closed");
                t.addProperty("tran_id", tran);
            }
        }
        return tran;
    }

    private static JsonObject record(StandInServer s, JsonObject request, String asin, String kind, String tran) {
        JsonObject sale = new JsonObject();
        sale.addProperty("uniquecode", str(request, "uniquecode"));
        sale.addProperty("retailer_code", str(request, "retailer_code"));
        sale.addProperty("asin", asin);
        sale.addProperty("qty", "1");
        sale.addProperty("date", request.has("sale_date") ? str(request, "sale_date") : StandInServer.today().toString());
        sale.addProperty("kind", kind);
        sale.addProperty("tran_id", tran);
        for (String key : new String[]{"type_of_sale", "ticket_id", "invoice", "cus_name", "cus_mob", "email", "price",
                "payment_mode", "remark", "product", "brand", "variant", "reason", "unique_tran_id", "aboutphoto"}) {
            if (request.has(key)) sale.addProperty(key, str(request, key));
        }
        if (request.has("sale_proof")) sale.add("sale_proof", request.get("sale_proof").deepCopy());
        s.list("sales").add(sale);
        return sale;
    }

    private static String nextTran(StandInServer s) {
        return "SO" + String.format("%05d", nextNumber(s.list("sales"), "tran_id", "SO"));
    }
}
