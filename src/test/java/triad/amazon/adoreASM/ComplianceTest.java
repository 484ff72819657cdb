package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.AuditFragment;
import triad.amazon.adoreASM.newfragment.AuditListFragment;
import triad.amazon.adoreASM.newfragment.AuditPhaseFragment;
import triad.amazon.adoreASM.newfragment.SupportAuditFragment;

/** Store checklists, the compliance status tabs and audits, opened from the hub's tiles. */
public class ComplianceTest extends AppTestSupport {

    @Test
    public void auditIsReviewedPhaseByPhaseAndMarkedDone() {
        final MainActivity main = login();
        tile(main, "Audit");
        final Fragment audits = shown(main);
        assertTrue(audits instanceof AuditFragment);
        waitFor("the audits", rows(audits, 2));
        assertTrue(texts(audits.getView()).contains("Score : 41.25"));
        assertTrue(texts(audits.getView()).contains("Score : 0"));

        clickRow(audits, "AUD-2026-12");
        final Fragment list = shown(main);
        assertTrue(list instanceof AuditListFragment);
        waitFor("the ARE audits", rows(list, 2));
        assertTrue(texts(list.getView()).contains("Suresh Patil ARE101"));
        clickRow(list, "AUD-2026-12-ARE101");

        Fragment phases = shown(main);
        assertTrue(phases instanceof AuditPhaseFragment);
        int[] rows = {R.id.Attract, R.id.Discoverability, R.id.Promoter, R.id.LiveDevice, R.id.OfferAndPromotions};
        for (int row : rows) {
            phases.getView().findViewById(row).performClick();
            Fragment review = shown(main);
            assertTrue(review instanceof SupportAuditFragment);
            review.getView().findViewById(R.id.approve).performClick();
            phases = shown(main);
        }
        assertEquals(5, count(texts(phases.getView()), "Approved"));
        assertEquals(View.VISIBLE, phases.getView().findViewById(R.id.done).getVisibility());
        phases.getView().findViewById(R.id.done).performClick();

        waitFor("the audit list again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(main) == audits && texts(audits.getView()).contains("Score : 40");
            }
        });
        JsonObject audit = StandInServer.where(server.store().getAsJsonArray("are_audits"), "audit_id", "AUD-2026-12-ARE101").get(0);
        assertEquals("Done", audit.get("am_status").getAsString());
        JsonObject review = server.store().getAsJsonArray("audit_reviews").get(0).getAsJsonObject();
        assertEquals("done", review.get("type").getAsString());
        assertEquals("ASM001", review.get("uniquecode").getAsString());
    }

    // ---- helpers ----

    /** Clicks the home tile with this label. */
    private static void tile(MainActivity main, final String label) {
        final GridView grid = main.findViewById(R.id.menu_grid);
        waitFor("the home tiles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (texts(grid.getAdapter().getView(i, null, grid)).contains(label)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    private static Callable<Boolean> rows(final Fragment fragment, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = fragment.getView().findViewById(R.id.my_recycler_view);
                return list.getAdapter().getItemCount() == n && list.getChildCount() == n;
            }
        };
    }

    /** Clicks the recycler row that shows this text. */
    private static void clickRow(Fragment fragment, String text) {
        RecyclerView list = fragment.getView().findViewById(R.id.my_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) if (t.equals(text)) n++;
        return n;
    }
}
