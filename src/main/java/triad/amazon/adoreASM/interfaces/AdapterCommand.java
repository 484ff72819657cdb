package triad.amazon.adoreASM.interfaces;

import java.util.HashMap;

/**
 * Row actions that list adapters hand back to their screen.
 */
public interface AdapterCommand {
    void callback_1(HashMap<String, String> data);

    void callback_2();

    void callback_3();
}
