package triad.amazon.adoreASM.interfaces;

import triad.amazon.adoreASM.models.resellermode.Datum_Reseller;

/**
 * A reseller picked from the reseller list.
 */
public interface ResellersCallback {
    void ResellersCallback(Datum_Reseller reseller);
}
