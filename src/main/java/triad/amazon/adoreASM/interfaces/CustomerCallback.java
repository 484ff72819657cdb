package triad.amazon.adoreASM.interfaces;

import java.util.HashMap;

/**
 * An end customer picked from the customer list.
 */
public interface CustomerCallback {
    void CustomerCallback(HashMap<String, String> customer);
}
