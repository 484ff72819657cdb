package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class CoreTest extends AppTestSupport {

    private final String[] reply = new String[1];

    private final HTTPcallback keep = new HTTPcallback() {
        @Override
        public void onResponse(String response) {
            reply[0] = response;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            reply[0] = "failed: " + e;
        }
    };

    private JSONObject awaitReply() throws Exception {
        waitFor("the reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        return new JSONObject(reply[0]);
    }

    @Test
    public void settingSendsTheWrittenPathToTheGivenServer() throws Exception {
        OKhttpConnect.doPostRequestWithoutLoaderWithoutChecks("https://unreachable.example/api/login/forgot-password?x=1",
                "{\"username\":\"asm1\",\"role\":\"am\",\"device\":\"\"}", keep);
        assertEquals("2", awaitReply().getString("status"));
    }

    @Test
    public void multipartSendsTheJsonPartAndTheFile() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[1234]);
        out.close();
        OKhttpConnect.doPosttRequestWithMutipartWithoutChecks("all_data", "image",
                "https://unreachable.example/api/asm/get_data/update_profile", "{\"uniquecode\":\"ASM001\"}", photo.getPath(), keep);
        assertEquals("1", awaitReply().getString("status"));
        JsonObject stored = server.store().getAsJsonArray("profile_photos").get(0).getAsJsonObject();
        assertEquals("ASM001", stored.get("uniquecode").getAsString());
        assertEquals("me.jpg", stored.get("file_name").getAsString());
        assertEquals("1234", stored.get("size").getAsString());
    }

    @Test
    public void gstinNeedsItsFormatAndCheckCharacter() {
        assertTrue(UtilityMethods.validGSTIN("27AAPFU0939F1ZV"));
        assertFalse(UtilityMethods.validGSTIN("27AAPFU0939F1ZA"));
        assertFalse(UtilityMethods.validGSTIN("27AAPFU0939F1Z"));
    }

    @Test
    public void amountsAreGroupedTheIndianWay() {
        assertEquals("75,000", UtilityMethods.seTextGrouping("75000"));
        assertEquals("12,34,567", UtilityMethods.seTextGrouping("1234567"));
    }
}
