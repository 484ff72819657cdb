package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Random;

import static standin.StandInServer.err;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * Rewards and retailer outreach: the schemes running for the user, the super-seller winners of
 * the user's stores with their gift delivery (status updates, delivery photos, the winner's OTP
 * and its resending), the FAQ page, and the record of the retailer app shared with a store.
 */
class SchemeEndpoints {

    static final String PENDING_OTP = "Delivery Confirmation Pending";
    private static final Random RANDOM = new Random();

    static void register(final StandInServer s) {

        // {uniquecode, device, role}: the schemes for the role in the user's state, running today
        s.handle("/api-new/am-app/scheme_list.php", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                LocalDate today = StandInServer.today();
                JsonArray data = new JsonArray();
                for (JsonElement e : s.list("schemes")) {
                    JsonObject scheme = e.getAsJsonObject();
                    if (!scheme.getAsJsonArray("roles").toString().contains("\"" + str(request, "role") + "\"")) continue;
                    if (!str(scheme, "state").equals("All") && !str(scheme, "state").equals(str(user, "state"))) continue;
                    if (today.isBefore(LocalDate.parse(str(scheme, "start_date"))) || today.isAfter(LocalDate.parse(str(scheme, "end_date"))))
                        continue;
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"scheme_name", "scheme_title", "scheme_image", "asin", "description", "short_description",
                            "price", "region", "state", "start_date", "end_date", "launch_date", "tnc"})
                        row.addProperty(key, str(scheme, key));
                    data.add(row);
                }
                if (data.size() == 0) return err("No scheme is running for you");
                return withData(ok("Schemes"), data);
            }
        });

        // {uniquecode}: the winners at the user's stores
        s.handle("/api/asm/super-seller-winner-list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return reply("-1", "Your session has ended, please log in again");
                JsonArray data = new JsonArray();
                for (JsonObject winner : where(s.list("winners"), "am_id", str(user, "uniquecode"))) {
                    JsonObject row = winner.deepCopy();
                    row.addProperty("store_name", str(s.retailer(str(winner, "store_id")), "name"));
                    data.add(row);
                }
                if (data.size() == 0) return err("No winners at your stores");
                return withData(ok("Winners"), data);
            }
        });

        // multipart: all_data {status, remarks, mobile, uniquecode, id}; for "Delivered" also the
        // photos gift_supporting (selfie with the winner), gift_invoice (gift) and id_proof, after
        // which the winner is sent an OTP to confirm the delivery
        s.handle("/api/asm/super-seller-winner-data-update", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return reply("-1", "Your session has ended, please log in again");
                JsonObject winner = winner(s, str(request, "id"));
                if (winner == null || !str(winner, "am_id").equals(str(user, "uniquecode"))) return err("No such winner at your stores");
                if (!str(request, "mobile").equals(str(winner, "winner_mobile"))) return err("The mobile number is not the winner's");
                if (str(winner, "gift_status").equals("Delivered")) return err("The gift is already delivered");
                String status = str(request, "status");
                if (!status.matches("Pending|Returned|Issue|Delivered")) return err("Select a valid status");
                if (str(request, "remarks").trim().equals("")) return err("Enter remarks");
                String[] photos = {"gift_supporting", "gift_invoice", "id_proof"};
                if (status.equals("Delivered")) {
                    for (String photo : photos) {
                        if (!request.has(photo) || !request.get(photo).isJsonObject()) return err("Upload the selfie with the winner, the gift and the ID proof");
                    }
                }

                JsonObject update = new JsonObject();
                update.addProperty("id", str(winner, "id"));
                update.addProperty("status", status);
                update.addProperty("remarks", str(request, "remarks"));
                update.addProperty("uniquecode", str(user, "uniquecode"));
                update.addProperty("date", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                winner.addProperty("gift_remarks", str(request, "remarks"));
                winner.addProperty("gift_update_date", StandInServer.today().toString());
                if (!status.equals("Delivered")) {
                    winner.addProperty("gift_status", status);
                    s.list("winner_updates").add(update);
                    return reply("2", "Winner status updated to " + status);
                }
                for (String photo : photos) update.add(photo, request.get(photo));
                s.list("winner_updates").add(update);
                winner.addProperty("gift_delivery_supporting", str(request.getAsJsonObject("gift_supporting"), "file_name"));
                winner.addProperty("gift_status", PENDING_OTP);
                sendOtp(s, winner);
                return reply("2", "Delivery proof uploaded, an OTP is sent to the winner");
            }
        });

        // {otp, id}: the code the winner received confirms the delivery
        s.handle("/api/asm/super-seller-verify-otp", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject winner = winner(s, str(request, "id"));
                if (winner == null) return err("No such winner");
                if (!str(winner, "gift_status").equals(PENDING_OTP)) return err("No delivery is waiting for confirmation");
                if (str(request, "otp").equals("") || !str(request, "otp").equals(str(winner, "winner_otp"))) return err("Wrong OTP");
                winner.addProperty("gift_status", "Delivered");
                winner.addProperty("winner_otp_confirm", str(request, "otp"));
                winner.addProperty("winner_confirmation_on_datetime", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                return reply("2", "Gift delivery confirmed");
            }
        });

        // {id}: a new OTP for a delivery waiting for confirmation
        s.handle("/api/user-app/confirm-delivery-gift", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject winner = winner(s, str(request, "id"));
                if (winner == null) return err("No such winner");
                if (!str(winner, "gift_status").equals(PENDING_OTP)) return err("No delivery is waiting for confirmation");
                sendOtp(s, winner);
                return reply("2", "A new OTP is sent to " + str(winner, "winner_mobile"));
            }
        });

        // the FAQ page for area managers
        s.page("/faq_am.html", new StandInServer.PageHandler() {
            @Override
            public String handle(JsonObject request) {
                StringBuilder html = new StringBuilder("<html><head><title>FAQ</title></head><body><h1>Frequently asked questions</h1>");
                for (JsonObject faq : where(s.list("faq"), "role", "am"))
                    html.append("<h3>").append(str(faq, "question")).append("</h3><p>").append(str(faq, "answer")).append("</p>");
                return html.append("</body></html>").toString();
            }
        });

        // {email, share "email"|"message"|"whatapp", retailer_code, mobile}: the retailer app
        // was shared with a store
        s.handle("/api/asm/update_data/update_retailer_share_detail", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject store = s.retailer(str(request, "retailer_code"));
                if (store == null) return err("Unknown retailer");
                if (!str(request, "share").matches("email|message|whatapp")) return err("Unknown way of sharing");
                if (str(request, "email").equals("") && str(request, "mobile").equals("")) return err("Enter an email or a phone number");
                JsonObject share = new JsonObject();
                for (String key : new String[]{"retailer_code", "share", "email", "mobile"}) share.addProperty(key, str(request, key));
                JsonObject caller = s.caller(request);
                share.addProperty("uniquecode", str(caller, "uniquecode"));
                share.addProperty("date", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("retailer_shares").add(share);
                return ok("Retailer app shared with " + str(store, "name"));
            }
        });
    }

    private static JsonObject winner(StandInServer s, String id) {
        return where(s.list("winners"), "id", id).isEmpty() ? null : where(s.list("winners"), "id", id).get(0);
    }

    /** A new six-digit code for the winner, kept with the winner and in the messages sent. */
    private static void sendOtp(StandInServer s, JsonObject winner) {
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        winner.addProperty("winner_otp", otp);
        JsonObject message = new JsonObject();
        message.addProperty("mobile", str(winner, "winner_mobile"));
        message.addProperty("otp", otp);
        message.addProperty("date", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
        s.list("otp_messages").add(message);
    }
}
