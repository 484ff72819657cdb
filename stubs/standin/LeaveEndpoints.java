package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.List;

import static standin.StandInServer.err;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;
import static standin.StandInServer.str;
import static standin.StandInServer.where;
import static standin.StandInServer.withData;

/**
 * The user's own leaves: apply (kept in "leaves" as Pending), the list of applied leaves, and
 * cancelling one. Success replies carry status "2" and the text to show in "data".
 */
class LeaveEndpoints {

    static void register(final StandInServer s) {

        // {uniquecode, leave_type, leave_from, leave_to, leave_reason, leave_time} (dates yyyy-MM-dd)
        s.handle("/api/asm/leave/request", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                String type = str(request, "leave_type");
                if (!type.equals("Full Day") && !type.equals("Multiple Days") && !type.equals("Half Day"))
                    return err("Select leave type");
                LocalDate from = day(str(request, "leave_from"));
                LocalDate to = day(str(request, "leave_to"));
                if (from == null || to == null) return err("Select the leave dates");
                if (to.isBefore(from)) return err("To date is before from date");
                if (!type.equals("Multiple Days") && !to.equals(from)) return err(type + " leave is for one date");
                if (from.isBefore(StandInServer.today())) return err("Leave can't be applied for a past date");
                if (str(request, "leave_reason").trim().equals("")) return err("Please provide reason for leave");
                if (type.equals("Half Day") && str(request, "leave_time").equals("")) return err("Select first or second half");
                for (JsonObject leave : where(s.list("leaves"), "uniquecode", str(user, "uniquecode"))) {
                    if (str(leave, "cancel_leave").equals("Yes") || str(leave, "status").equals("Rejected")) continue;
                    if (!day(str(leave, "leave_from")).isAfter(to) && !day(str(leave, "leave_to")).isBefore(from))
                        return err("Leave already applied from " + str(leave, "leave_from") + " to " + str(leave, "leave_to"));
                }
                JsonObject leave = new JsonObject();
                leave.addProperty("leave_id", String.format("LV%04d", s.list("leaves").size() + 1));
                leave.addProperty("uniquecode", str(user, "uniquecode"));
                leave.addProperty("leave_days", type);
                leave.addProperty("leave_from", from.toString());
                leave.addProperty("leave_to", to.toString());
                leave.addProperty("leave_reason", str(request, "leave_reason").trim());
                leave.addProperty("leave_time", str(request, "leave_time"));
                leave.addProperty("status", "Pending");
                leave.addProperty("cancel_leave", "No");
                s.list("leaves").add(leave);
                JsonObject reply = reply("2", "Leave applied");
                reply.addProperty("data", "Leave " + str(leave, "leave_id") + " applied for "
                        + (from.equals(to) ? from.toString() : from + " to " + to));
                return reply;
            }
        });

        // {uniquecode}: the user's leaves, latest first
        s.handle("/api/asm/leave/list", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                JsonArray data = new JsonArray();
                if (user == null) return withData(err("Unknown user"), data);
                List<JsonObject> leaves = where(s.list("leaves"), "uniquecode", str(user, "uniquecode"));
                Collections.sort(leaves, HomeEndpoints.newestFirst("leave_from", "leave_id"));
                for (JsonObject leave : leaves) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(leave, "leave_id"));
                    for (String key : new String[]{"leave_id", "leave_days", "leave_from", "leave_to", "leave_reason",
                            "leave_time", "status", "cancel_leave"}) row.addProperty(key, str(leave, key));
                    data.add(row);
                }
                return withData(data.size() > 0 ? ok("Leaves") : err("No Leaves applied"), data);
            }
        });

        // {uniquecode, leave_id}
        s.handle("/api/asm/leave/cancel", new StandInServer.Handler() {
            @Override
            public JsonObject handle(JsonObject request) {
                JsonObject user = s.user(str(request, "uniquecode"));
                if (user == null) return err("Unknown user");
                JsonObject leave = null;
                for (JsonObject l : where(s.list("leaves"), "leave_id", str(request, "leave_id"))) {
                    if (str(l, "uniquecode").equals(str(user, "uniquecode"))) leave = l;
                }
                if (leave == null) return err("Leave not found");
                if (str(leave, "cancel_leave").equals("Yes")) return err("Leave is already cancelled");
                if (str(leave, "status").equals("Rejected")) return err("A rejected leave can't be cancelled");
                if (day(str(leave, "leave_from")).isBefore(StandInServer.today())) return err("Leave has already started");
                leave.addProperty("cancel_leave", "Yes");
                JsonObject reply = reply("2", "Leave cancelled");
                reply.addProperty("data", "Leave " + str(leave, "leave_id") + " cancelled");
                return reply;
            }
        });
    }

    private static LocalDate day(String value) {
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
