package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static standin.StandInServer.err;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.where;

/**
 * Support tickets: raising one, the user's own tickets, and the status and remarks an ASM gives a
 * ticket of the team. Raised tickets go to the "tickets" list (which the dashboard's ticket lists
 * also read); each escalation is also kept in "ticket_escalations".
 */
class TicketEndpoints {

    static final List<String> STATUSES = Arrays.asList("Open", "Closed", "Pending");

    static void register(final StandInServer s) {

        // multipart: part all_data {uniquecode, subject, description, ticket_related, sku, asin,
        // aboutphoto, and either (TicketRaiseFragment) retailer_code, sub_category, device, token,
        // dsn[, dsn1..] or (RaiseTicketFragment and its older copy) store_id, sendto, dsn|fsn[, dsn1|fsn1..]},
        // file part attachment. The two app versions read different replies from this one path:
        // the one that sends "sendto" takes status "1" with ticket_id, the other status "2" with a
        // message ("0" refused, "-1" session no longer valid).
        s.handle("/api/asm/ticket/raise-ticket", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                boolean older = request.has("sendto");
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                if (!older && !str(request, "token").equals(str(user, "token")))
                    return reply("-1", "Your session is no longer valid. Please restart the app and log in again.");
                String refused = refusal(s, user, request);
                if (refused != null) return err(refused);

                JsonObject ticket = store(s, request);
                JsonObject reply = older ? ok("Ticket raised")
                        : reply("2", "Ticket raised successfully, Ticket id " + str(ticket, "ticket_id"));
                reply.addProperty("ticket_id", str(ticket, "ticket_id"));
                return reply;
            }
        });

        // {uniquecode}: the tickets the user raised, newest first
        s.handle("/api/asm/ticket/view-ticket", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonArray data = new JsonArray();
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonObject reply = user == null ? err("Unknown user") : ok("Tickets");
                if (user != null) {
                    List<JsonObject> mine = where(s.list("tickets"), "uniquecode", str(user, "uniquecode"));
                    Collections.sort(mine, HomeEndpoints.newestFirst("dt", "ticket_id"));
                    for (JsonObject t : mine) {
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"dt", "description", "image_url", "remarks", "status", "subject", "ticket_id"})
                            row.addProperty(key, str(t, key));
                        row.addProperty("SM", str(t, "sendto"));
                        row.addProperty("product_category", str(t, "category"));
                        data.add(row);
                    }
                }
                reply.add("data", data);
                return reply;
            }
        });

        // {status, remarks, ticket_id, uniquecode}: the ASM's remarks and new status on a ticket
        // raised by the team or at one of the ASM's stores
        s.handle("/api/asm/beatplan/beat-ticket-escalation", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                List<JsonObject> found = where(s.list("tickets"), "ticket_id", str(request, "ticket_id"));
                if (found.isEmpty()) return err("No such ticket");
                JsonObject ticket = found.get(0);
                String code = str(user, "uniquecode");
                boolean team = false;
                for (JsonObject member : where(s.list("team"), "asm", code)) {
                    if (str(member, "uniquecode").equals(str(ticket, "uniquecode"))) team = true;
                }
                JsonObject store = s.retailer(str(ticket, "retailer_code"));
                if (!team && !(store != null && str(store, "asm").equals(code)))
                    return err("This ticket is not of your team");
                String status = str(request, "status");
                String remarks = str(request, "remarks").trim();
                if (!STATUSES.contains(status)) return err("Unknown status");
                if (remarks.equals("")) return err("Enter remarks");
                if (str(ticket, "status").equals("Closed")) return err("The ticket is closed");

                ticket.addProperty("status", status);
                ticket.addProperty("remarks", remarks);
                JsonObject entry = new JsonObject();
                entry.addProperty("ticket_id", str(ticket, "ticket_id"));
                entry.addProperty("uniquecode", code);
                entry.addProperty("status", status);
                entry.addProperty("remarks", remarks);
                entry.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("ticket_escalations").add(entry);
                return ok("Remarks added");
            }
        });
    }

    /** Why the ticket can't be raised, or null: the subject's rules and the request's values. */
    private static String refusal(StandInServer s, JsonObject user, JsonObject request) {
        List<JsonObject> subjects = where(s.list("ticket_subjects"), "subject", str(request, "subject"));
        if (subjects.isEmpty()) return "Select a subject";
        JsonObject subject = subjects.get(0);
        String storeCode = storeCode(request);
        if (!storeCode.equals("")) {
            JsonObject store = s.retailer(storeCode);
            if (store == null || !str(store, "asm").equals(str(user, "uniquecode"))) return "Unknown store";
        }
        if (str(request, "description").trim().equals("")) return "Enter a description";
        // RaiseTicketFragment sends a "DSN Related" ticket's DSN without its model: store() takes the DSN's
        boolean byDsn = str(subject, "subject").equals("DSN Related") && !request.has("asin");
        if (str(subject, "asin").equals("yes") && !byDsn && s.device(str(request, "asin")) == null) return "Select a model";
        List<String> dsns = dsns(request);
        if (str(subject, "dsn_required").equals("yes")) {
            if (dsns.isEmpty()) return "Enter the DSN";
            for (String dsn : dsns) {
                // a device's 16-character DSN, or the 12-digit UPC of other products
                if (dsn.length() != 16 && !dsn.matches("[0-9]{12}")) return "DSN " + dsn + " is not valid";
            }
            if (dsns.size() != dsns.stream().distinct().count()) return "DSNs should be different";
        }
        if (str(subject, "attachment").equals("yes") && !request.has("attachment")) return "Attach a picture";
        return null;
    }

    private static JsonObject store(StandInServer s, JsonObject request) {
        JsonArray tickets = s.list("tickets");
        JsonObject ticket = new JsonObject();
        String id = "TKT" + StandInServer.now("yyMMddHHmmss") + String.format("%03d", tickets.size() + 1);
        ticket.addProperty("ticket_id", id);
        ticket.addProperty("dt", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
        ticket.addProperty("uniquecode", str(request, "uniquecode"));
        ticket.addProperty("retailer_code", storeCode(request));
        ticket.addProperty("subject", str(request, "subject"));
        ticket.addProperty("category", str(request, "sku"));
        ticket.addProperty("sub_category", str(request, "sub_category"));
        ticket.addProperty("asin", request.has("asin") ? str(request, "asin") : dsnModel(s, request));
        JsonArray dsns = new JsonArray();
        for (String dsn : dsns(request)) dsns.add(dsn);
        ticket.add("dsn", dsns);
        ticket.addProperty("ticket_related", str(request, "ticket_related"));
        ticket.addProperty("description", str(request, "description"));
        JsonObject file = request.has("attachment") ? request.getAsJsonObject("attachment") : null;
        if (file != null) ticket.add("attachment", file);
        ticket.addProperty("image_url", file == null ? "" : "https://tickets.example/uploads/" + id + "/" + str(file, "file_name"));
        ticket.addProperty("sendto", str(request, "sendto"));
        ticket.addProperty("device", str(request, "device"));
        ticket.addProperty("status", "Open");
        ticket.addProperty("remarks", "");
        tickets.add(ticket);
        return ticket;
    }

    /** The model of the first DSN sent that the stand-in holds, or "" when it holds none. */
    private static String dsnModel(StandInServer s, JsonObject request) {
        for (String dsn : dsns(request)) {
            List<JsonObject> serial = where(s.list("device_serials"), "dsn", dsn);
            if (!serial.isEmpty()) return str(serial.get(0), "asin");
        }
        return "";
    }

    /** The store the ticket is about: retailer_code from the newer screen, store_id from the older. */
    private static String storeCode(JsonObject request) {
        return request.has("retailer_code") ? str(request, "retailer_code") : str(request, "store_id");
    }

    /**
     * The DSNs sent: dsn (or fsn), then dsn1, dsn2.. (fsn1..); a ";"-joined dsn is split. Empty
     * values are left out.
     */
    private static List<String> dsns(JsonObject request) {
        List<String> out = new ArrayList<String>();
        for (String key : new String[]{"dsn", "fsn"}) {
            for (int i = 0; request.has(i == 0 ? key : key + i); i++) {
                for (String dsn : str(request, i == 0 ? key : key + i).split(";")) {
                    if (!dsn.trim().equals("")) out.add(dsn.trim());
                }
            }
        }
        return out;
    }
}
