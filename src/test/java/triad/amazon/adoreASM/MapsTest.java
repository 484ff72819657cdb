package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;

import java.util.concurrent.Callable;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.map.MapsActivity;

/**
 * The map of the beats, from its home tile. Google Play services is not on these machines, so
 * the map itself never becomes ready: the screen and its map fragment are there, the markers are
 * not drawn.
 */
public class MapsTest extends AppTestSupport {

    @Test
    public void mapTileOpensTheBeatMap() {
        // asm1's tiles leave the map out; asm6 has it
        MainActivity main = login("asm6", "pass123");
        final GridView tiles = main.findViewById(R.id.menu_grid);
        waitFor("the home tiles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0;
            }
        });
        // Stays -1 if no tile shows "Map"; if several do, the last one wins.
        int map = -1;
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (texts(tiles.getAdapter().getView(i, null, tiles)).contains("Map")) map = i;
        }
        // The position doubles as the item id; no row view is needed for the click.
        tiles.performItemClick(null, map, map);

        Fragment screen = shown(main);
        assertTrue(screen instanceof MapsActivity);
        assertEquals("Map", main.getTitle().toString());
        // Only the map fragment's presence is checked, since the map never becomes ready.
        Fragment inner = screen.getChildFragmentManager().findFragmentById(R.id.map);
        assertTrue(inner instanceof SupportMapFragment);
        // The screen must survive the missing Play services without finishing the activity.
        assertFalse(main.isFinishing());
    }
}
