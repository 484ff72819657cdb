package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.err;
import static standin.StandInServer.fmt;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * Leads and the parties around them: the lead form's lists (industries, lead sources, NDs, cities,
 * resellers, end customers), creating a lead, its contacts, status updates, turning a won lead
 * into an end customer awaiting approval, and registering display units at customers and
 * resellers. The lead and won-lead tabs and the home summary are in HomeEndpoints.
 */
class LeadEndpoints {

    static void register(final StandInServer s) {

        // {device}: the industry options ({id, option_text, flag}; flag "yes" asks for a remark)
        s.handle("/api/asm/get_data/industry_list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return withData(ok("Industry list"), s.list("industries"));
            }
        });

        // {device}: the lead-source options, shaped like the industries
        s.handle("/api/asm/get_data/lead_source_list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                return withData(ok("Lead source list"), s.list("lead_sources"));
            }
        });

        // {uniquecode}: the NDs serving the user's zone
        s.handle("/api/asm/lead/nd_list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return withData(err("Unknown user"), new JsonArray());
                JsonArray data = new JsonArray();
                for (JsonElement e : s.list("nds")) {
                    JsonObject nd = e.getAsJsonObject();
                    if (!nd.getAsJsonArray("zones").toString().contains("\"" + str(user, "zone") + "\"")) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("name", str(nd, "name"));
                    row.addProperty("uniquecode", str(nd, "uniquecode"));
                    data.add(row);
                }
                return withData(data.size() > 0 ? ok("ND list") : err("No ND found"), data);
            }
        });

        // {uniquecode, search}: the cities of the user's zone whose name holds the search text
        s.handle("/api/asm/lead/city-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return withData(err("Unknown user"), new JsonArray());
                JsonArray data = new JsonArray();
                for (JsonObject city : where(s.list("cities"), "zone", str(user, "zone"))) {
                    if (!matches(str(request, "search"), str(city, "cityname"))) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("cityname", str(city, "cityname"));
                    data.add(row);
                }
                return withData(data.size() > 0 ? ok("City list") : err("No city found"), data);
            }
        });

        // {uniquecode, page, search}: the user's resellers, by name or code; page "" is all
        s.handle("/api/asm/lead/reseller-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return withData(err("Unknown user"), new JsonArray());
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject reseller : where(s.list("resellers"), "asm_code", str(user, "uniquecode"))) {
                    if (matches(str(request, "search"), str(reseller, "name"), str(reseller, "uniquecode"))) found.add(reseller);
                }
                JsonArray data = new JsonArray();
                for (JsonObject reseller : page(found, str(request, "page"))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "name", "uniquecode", "city", "state", "mobile", "email", "timestamp"})
                        row.addProperty(key, str(reseller, key));
                    JsonObject detail = new JsonObject();
                    detail.addProperty("gst_no", str(reseller, "gst_no"));
                    row.add("user_detail", detail);
                    data.add(row);
                }
                return withData(data.size() > 0 ? ok("Reseller list") : err("No reseller found"), data);
            }
        });

        // {uniquecode, page, search}: the user's approved end customers, by name or code
        s.handle("/api/asm/dashboard/end_customer_list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return withData(err("Unknown user"), new JsonArray());
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject customer : where(s.list("end_customers"), "asm_code", str(user, "uniquecode"))) {
                    if (str(customer, "status").equals("Approved")
                            && matches(str(request, "search"), str(customer, "name"), str(customer, "uniquecode")))
                        found.add(customer);
                }
                JsonArray data = new JsonArray();
                for (JsonObject customer : page(found, str(request, "page"))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "uniquecode", "name", "city", "state", "zone", "reg_date", "timestamp"})
                        row.addProperty(key, str(customer, key));
                    data.add(row);
                }
                return withData(data.size() > 0 ? ok("End customer list") : err("No end customer found"), data);
            }
        });

        // multipart all_data {city, industry, lead_source, expected_bill_out, mrp, name,
        // customer_code, quantity, gst, comment, status, nd_name, nd_code, support_amount,
        // reseller_name, reseller_code, category, asin, po_number, billing_*} + image: a new lead
        // of the ASM whose end customer it is
        s.handle("/api/asm/lead/create", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject customer = approvedCustomer(s, "uniquecode", str(request, "customer_code"));
                if (customer == null) return err("Select a registered end customer");
                String asm = str(customer, "asm_code");
                JsonObject reseller = first(where(s.list("resellers"), "uniquecode", str(request, "reseller_code")));
                if (reseller == null || !str(reseller, "asm_code").equals(asm)) return err("Select one of your resellers");
                JsonObject nd = first(where(s.list("nds"), "uniquecode", str(request, "nd_code").trim()));
                if (nd == null) return err("Select an ND");
                JsonObject[] device = s.device(str(request, "asin"));
                if (device == null) return err("Select a product");
                String stage = stage(s, str(request, "status"));
                if (stage == null) return err("Select the lead status");
                if (num(request, "quantity") <= 0) return err("Enter the quantity");
                if (date(str(request, "expected_bill_out")) == null) return err("Enter the expected bill-out date");
                if (str(request, "industry").equals("") || str(request, "lead_source").equals(""))
                    return err("Select the industry and the lead source");
                if (stage.equals(HomeEndpoints.WON) && (str(request, "po_number").equals("") || !request.has("image")))
                    return err("A won lead needs its PO number and invoice");

                int id = nextId(s.list("leads"));
                JsonObject lead = new JsonObject();
                lead.addProperty("id", String.valueOf(id));
                lead.addProperty("lead_txn", String.format("LD%05d", id));
                lead.addProperty("asm_code", asm);
                lead.addProperty("name", str(request, "name"));
                lead.addProperty("city", str(request, "city"));
                lead.addProperty("state", str(customer, "state"));
                lead.addProperty("region", str(customer, "zone"));
                lead.addProperty("date", StandInServer.today().toString());
                lead.addProperty("timestamp", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                lead.addProperty("asin", str(device[2], "asin"));
                lead.addProperty("category", str(device[0], "category"));
                lead.addProperty("quantity", str(request, "quantity"));
                lead.addProperty("mrp", str(request, "mrp"));
                lead.addProperty("support_amount", str(request, "support_amount"));
                lead.addProperty("current_funnel_stage", stage);
                lead.addProperty("lead_confidence", confidence(stage));
                lead.addProperty("expected_bill_out", str(request, "expected_bill_out"));
                lead.addProperty("nd_code", str(nd, "uniquecode"));
                lead.addProperty("nd_name", str(nd, "name"));
                lead.addProperty("reseller_code", str(reseller, "uniquecode"));
                lead.addProperty("reseller_name", str(reseller, "name"));
                lead.addProperty("eu_code", str(customer, "uniquecode"));
                for (String key : new String[]{"industry", "lead_source", "gst", "comment", "po_number", "billing_name", "billing_type", "billing_uniquecode"})
                    lead.addProperty(key, str(request, key));
                lead.addProperty("invoice", request.has("image") ? str(request.getAsJsonObject("image"), "file_name") : "");
                s.list("leads").add(lead);
                JsonObject reply = reply("2", "Lead " + str(lead, "lead_txn") + " created");
                reply.addProperty("data", str(lead, "lead_txn"));
                return reply;
            }
        });

        // {lead_id}: the contacts met for the lead, oldest first
        s.handle("/api/asm/lead/lead-detail", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                if (lead(s, str(request, "lead_id")) == null) return withData(err("Unknown lead"), new JsonArray());
                JsonArray data = new JsonArray();
                for (JsonObject contact : where(s.list("lead_contacts"), "lead_txn", str(request, "lead_id"))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"name", "number", "email", "designation", "discuss", "next"})
                        row.addProperty(key, str(contact, key));
                    data.add(row);
                }
                return withData(ok(data.size() > 0 ? "Lead contacts" : "No contacts yet"), data);
            }
        });

        // multipart all_data {status, lead_id, po_number, comment, gst, billing_name,
        // billing_type, billing_uniquecode, contact_data:[{name, number, designation, discuss,
        // next, email}]} + image: the lead's new stage, and the contacts met
        s.handle("/api/asm/lead/update", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject lead = lead(s, str(request, "lead_id"));
                if (lead == null) return err("Unknown lead");
                String stage = stage(s, str(request, "status"));
                if (stage == null) return err("Select the lead status");
                if (stage.equals(HomeEndpoints.WON) && (str(request, "po_number").equals("") || !request.has("image")))
                    return err("A won lead needs its PO number and invoice");
                JsonArray contacts = request.has("contact_data") && request.get("contact_data").isJsonArray()
                        ? request.getAsJsonArray("contact_data") : new JsonArray();
                for (JsonElement e : contacts) {
                    JsonObject contact = e.getAsJsonObject();
                    if (str(contact, "name").equals("") || !str(contact, "number").matches("\\d{10}") || str(contact, "discuss").equals(""))
                        return err("Each contact needs a name, a 10 digit number and the discussion");
                }
                lead.addProperty("current_funnel_stage", stage);
                lead.addProperty("lead_confidence", confidence(stage));
                for (String key : new String[]{"comment", "gst", "po_number", "billing_name", "billing_type", "billing_uniquecode"})
                    lead.addProperty(key, str(request, key));
                if (request.has("image")) lead.addProperty("invoice", str(request.getAsJsonObject("image"), "file_name"));
                for (JsonElement e : contacts) {
                    JsonObject contact = new JsonObject();
                    contact.addProperty("lead_txn", str(lead, "lead_txn"));
                    for (String key : new String[]{"name", "number", "email", "designation", "discuss", "next"})
                        contact.addProperty(key, str(e.getAsJsonObject(), key));
                    contact.addProperty("date", StandInServer.today().toString());
                    s.list("lead_contacts").add(contact);
                }
                return reply("2", "Lead " + str(lead, "lead_txn") + " is now " + stage);
            }
        });

        // {lead_id}: a won lead becomes an end customer waiting for approval
        s.handle("/api/asm/lead/convert-end-customer", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject lead = lead(s, str(request, "lead_id"));
                if (lead == null) return err("Unknown lead");
                if (!str(lead, "current_funnel_stage").equals(HomeEndpoints.WON)) return err("Only a won lead becomes an end customer");
                if (!where(s.list("end_customers"), "lead_txn_id", str(lead, "lead_txn")).isEmpty())
                    return err("This lead is already an end customer");
                JsonObject[] device = s.device(str(lead, "asin"));
                double mrp = device == null ? num(lead, "mrp") : num(device[2], "mrp");
                double amount = mrp * num(lead, "quantity");
                int id = nextId(s.list("end_customers"));
                JsonObject customer = new JsonObject();
                customer.addProperty("id", String.valueOf(id));
                customer.addProperty("uniquecode", String.format("EC%04d", id));
                customer.addProperty("eu_code", String.format("EC%04d", id));
                for (String key : new String[]{"name", "asm_code", "city", "state", "region", "asin", "quantity", "gst",
                        "expected_bill_out", "nd_code", "nd_name", "reseller_code", "reseller_name"})
                    customer.addProperty(key, str(lead, key));
                customer.addProperty("zone", str(lead, "region"));
                customer.addProperty("category", device == null ? str(lead, "category") : str(device[0], "category"));
                customer.addProperty("product_description", device == null ? "" : str(device[2], "description"));
                customer.addProperty("mrp", fmt(mrp));
                customer.addProperty("amout", fmt(amount));
                customer.addProperty("support_amout", str(lead, "support_amount"));
                customer.addProperty("final_amount", fmt(amount - num(lead, "support_amount")));
                customer.addProperty("lead_txn_id", str(lead, "lead_txn"));
                customer.addProperty("reg_date", StandInServer.today().toString());
                customer.addProperty("date", StandInServer.today().toString());
                customer.addProperty("timestamp", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                customer.addProperty("status", "Pending");
                customer.addProperty("remarks", "");
                customer.addProperty("next_step_date", "");
                s.list("end_customers").add(customer);
                lead.addProperty("eu_code", str(customer, "uniquecode"));
                JsonObject reply = reply("2", "Converted");
                reply.addProperty("data", str(lead, "name") + " is sent for end customer approval");
                return reply;
            }
        });

        // {type: customer|reseller, dsn, name, code (the party's id)}: a display unit placed at
        // one of the ASM's customers or resellers; "2" when the DSN is already placed
        s.handle("/api/asm/display_unit/create", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String dsn = str(request, "dsn").trim();
                if (dsn.length() != 16) return err("Mention a 16 digit DSN");
                JsonObject party;
                if (str(request, "type").equals("customer")) party = approvedCustomer(s, "id", str(request, "code"));
                else if (str(request, "type").equals("reseller")) party = first(where(s.list("resellers"), "id", str(request, "code")));
                else party = null;
                if (party == null) return err("Select a customer or a reseller");
                JsonObject placed = first(where(s.list("display_units"), "dsn", dsn));
                if (placed != null) return reply("2", "DSN " + dsn + " is already registered at " + str(placed, "name"));
                JsonObject unit = new JsonObject();
                unit.addProperty("dsn", dsn);
                unit.addProperty("type", str(request, "type"));
                unit.addProperty("code", str(party, "id"));
                unit.addProperty("name", str(party, "name"));
                unit.addProperty("asm_code", str(party, "asm_code"));
                unit.addProperty("date", StandInServer.today().toString());
                unit.addProperty("timestamp", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("display_units").add(unit);
                return ok("Display unit " + dsn + " registered at " + str(party, "name"));
            }
        });
    }

    private static JsonObject first(List<JsonObject> found) {
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject lead(StandInServer s, String leadTxn) {
        return first(where(s.list("leads"), "lead_txn", leadTxn));
    }

    private static JsonObject approvedCustomer(StandInServer s, String key, String value) {
        for (JsonObject customer : where(s.list("end_customers"), key, value)) {
            if (str(customer, "status").equals("Approved")) return customer;
        }
        return null;
    }

    /** True when the search text is empty or one of the values holds it, ignoring case. */
    private static boolean matches(String search, String... values) {
        for (String value : values) {
            if (value.toLowerCase().contains(search.trim().toLowerCase())) return true;
        }
        return false;
    }

    /** Page n (1-based) of the rows; an empty page is all of them. */
    private static List<JsonObject> page(List<JsonObject> rows, String page) {
        if (page.trim().equals("")) return rows;
        int n = Math.max(1, (int) Double.parseDouble(page));
        int from = Math.min(rows.size(), (n - 1) * HomeEndpoints.PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), n * HomeEndpoints.PAGE_SIZE));
    }

    /** The funnel stage whose label starts with the status the app sends ("Won" -> "Won - 100%"). */
    private static String stage(StandInServer s, String status) {
        if (status.trim().equals("")) return null;
        for (JsonElement e : s.list("lead_stages")) {
            if (e.getAsString().split("-")[0].trim().equalsIgnoreCase(status.trim())) return e.getAsString();
        }
        return null;
    }

    /** The stage's percentage ("Negotiate - 75%" -> "75"). */
    private static String confidence(String stage) {
        String last = stage.substring(stage.lastIndexOf('-') + 1).trim();
        return last.replace("%", "");
    }

    private static LocalDate date(String ddMMyyyy) {
        try {
            return LocalDate.parse(ddMMyyyy, DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, (int) num(e.getAsJsonObject(), "id"));
        return max + 1;
    }
}
