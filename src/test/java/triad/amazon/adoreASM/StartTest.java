package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import triad.amazon.adoreASM.activities.LoginActivity;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.activities.SplashActivity;
import triad.amazon.adoreASM.utility.PreferenceConfigration;

public class StartTest extends AppTestSupport {

    @Test
    public void firstStartOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginSavesTheUserAndOpensTheHub() {
        MainActivity main = login();
        assertEquals("asm1", PreferenceConfigration.getPreference("id"));
        assertTrue(PreferenceConfigration.getPreference("uniquecode").length() > 0);
        assertEquals("Select Product", MainActivity.ProductListForAdapter.get(0));
        assertEquals("Select Subject", main.ticketSubject.get(0));
    }
}
