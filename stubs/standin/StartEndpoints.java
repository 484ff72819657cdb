package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static standin.StandInServer.err;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.withData;

/**
 * The app's start: login (splash and login screen), forgot password, push token, the product
 * catalogue and the start-up data (home tiles, ticket subjects, backdated-sale settings).
 */
class StartEndpoints {

    static void register(final StandInServer s) {

        // {login_type, username, password, role, device[, token]}
        s.handle("/api/login", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = byLogin(s, str(request, "username"));
                if (user == null || !str(user, "password").equals(str(request, "password")))
                    return err("Invalid username or password");
                if (user.has("blocked") && user.get("blocked").getAsBoolean())
                    return reply("3", "Your account has been blocked. Please contact your administrator.");
                if (user.has("request_pending") && user.get("request_pending").getAsBoolean())
                    return reply("-1", "Your access request is pending approval. You will be able to log in once it is approved.");

                String token = UUID.randomUUID().toString();
                user.addProperty("token", token);
                JsonObject login = new JsonObject();
                login.addProperty("login_type", str(request, "login_type"));
                login.addProperty("device", str(request, "device"));
                login.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                user.add("last_login", login);

                JsonObject data = new JsonObject();
                for (String key : new String[]{"username", "name", "uniquecode", "status", "image", "add1", "add2",
                        "city", "zone", "pincode", "landmark", "state", "mobile", "email"}) {
                    data.addProperty(key, str(user, key));
                }
                data.addProperty("token", token);
                data.addProperty("notification_counter", String.valueOf(HomeEndpoints.unread(s, str(user, "uniquecode"))));
                data.addProperty("time", StandInServer.now("yyyy-MM-ddHH:mm:ss"));
                JsonObject reply = ok("Login successful");
                reply.add("data", data);
                if (!str(user, "status").equals("Approved"))
                    reply.addProperty("errmsg", "Your account is " + str(user, "status"));
                return reply;
            }
        });

        // {username, role, device}
        s.handle("/api/login/forgot-password", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = byLogin(s, str(request, "username"));
                if (user == null) return err("No user with this user id");
                JsonObject entry = new JsonObject();
                entry.addProperty("username", str(user, "username"));
                entry.addProperty("role", str(request, "role"));
                entry.addProperty("device", str(request, "device"));
                entry.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                s.list("password_resets").add(entry);

                String mobile = str(user, "mobile");
                String masked = mobile.length() > 4 ? "******" + mobile.substring(mobile.length() - 4) : mobile;
                JsonObject data = new JsonObject();
                data.addProperty("username", str(user, "username"));
                data.addProperty("mobile", masked);
                return withData(reply("2", "Password reset details have been sent to your registered mobile " + masked), data);
            }
        });

        // {device_token}
        s.handle("/api/update-token", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                String token = str(request, "device_token");
                if (token.equals("")) return err("device_token is required");
                JsonObject user = s.caller(request);
                if (user != null) user.addProperty("device_token", token);
                JsonArray tokens = s.list("device_tokens");
                JsonObject entry = null;
                for (JsonElement e : tokens) {
                    if (str(e.getAsJsonObject(), "device_token").equals(token)) entry = e.getAsJsonObject();
                }
                if (entry == null) {
                    entry = new JsonObject();
                    entry.addProperty("device_token", token);
                    tokens.add(entry);
                }
                entry.addProperty("time", StandInServer.now("yyyy-MM-dd HH:mm:ss"));
                return ok("Token updated");
            }
        });

        // {uniquecode}: every category with its products (sub-categories) and their devices
        s.handle("/api/get-data/sku-list_non_dsn", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                if (s.user(str(request, "uniquecode")) == null) {
                    JsonObject reply = err("Unknown user");
                    reply.add("data", new JsonArray());
                    return reply;
                }
                JsonArray data = new JsonArray();
                for (JsonElement c : s.list("products")) {
                    JsonObject category = c.getAsJsonObject().deepCopy();
                    for (JsonElement p : category.getAsJsonArray("product")) {
                        p.getAsJsonObject().addProperty("category", str(category, "category"));
                        for (JsonElement d : p.getAsJsonObject().getAsJsonArray("device")) {
                            d.getAsJsonObject().addProperty("category", str(category, "category"));
                            d.getAsJsonObject().addProperty("item_description", str(d.getAsJsonObject(), "description"));
                            // the catalogue's words for the type, as its readers compare them
                            d.getAsJsonObject().addProperty("type", str(d.getAsJsonObject(), "type").equals("Accessory") ? "acc" : "device");
                        }
                    }
                    data.add(category);
                }
                return withData(ok("Product list"), data);
            }
        });

        // {uniquecode}: the home tiles (visibilty "0" for the user's hidden ones), ticket subjects,
        // the backdated-sale settings and the earliest invoice date of a sale without DSN
        s.handle("/api/asm/get-data/app-data", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) {
                    JsonObject reply = err("Unknown user");
                    reply.add("data", new JsonObject());
                    return reply;
                }
                JsonArray hidden = user.has("hidden_menu") ? user.getAsJsonArray("hidden_menu") : new JsonArray();
                JsonArray menu = new JsonArray();
                for (JsonElement m : s.list("menu")) {
                    JsonObject tile = m.getAsJsonObject().deepCopy();
                    // an empty image makes the grid's Picasso throw; null shows its placeholder
                    if (str(tile, "image").equals("")) tile.add("image", null);
                    tile.addProperty("visibilty", hidden.contains(tile.get("menu_constant")) ? "0" : "1");
                    menu.add(tile);
                }
                JsonObject backdated = s.store().getAsJsonObject("backdated");
                JsonObject data = new JsonObject();
                data.add("menu", menu);
                data.add("tickets", s.list("ticket_subjects").deepCopy());
                data.add("backdated_reasons", backdated.getAsJsonArray("reasons").deepCopy());
                data.addProperty("backdated_allowed_day", str(backdated, "allowed_day"));
                data.addProperty("mon_date_non_dsn", StandInServer.today().withDayOfMonth(1).toString());
                return withData(ok("App data"), data);
            }
        });
    }

    /** The user whose username or email is {@code login} (case ignored), or null. */
    private static JsonObject byLogin(StandInServer s, String login) {
        if (login.trim().equals("")) return null;
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "username").equalsIgnoreCase(login.trim()) || str(u, "email").equalsIgnoreCase(login.trim()))
                return u;
        }
        return null;
    }
}
