/*
 * Holds the reseller list as an ArrayList, with no status or message; getData is null when data is
 * absent.
 */
package triad.amazon.adoreASM.models.resellermode;

import java.util.ArrayList;

/** Reply of /api/asm/lead/reseller-list. */
public class ResellerModel {
    private ArrayList<Datum_Reseller> data;

    public ArrayList<Datum_Reseller> getData ()
    {
        return data;
    }
}
