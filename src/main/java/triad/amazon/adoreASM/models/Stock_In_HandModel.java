/*
 * Holds one flat stock row read only through getters. Nothing here sets the fields, and qty and
 * mrp are strings that must be parsed before arithmetic.
 */
package triad.amazon.adoreASM.models;

/** One stock-in-hand row: family, internal name, price and quantity. */
public class Stock_In_HandModel {
    private String family;

    private String internal_name;

    private String mrp;

    private String qty;

    public String getFamily ()
    {
        return family;
    }

    public String getInternal_name ()
    {
        return internal_name;
    }

    public String getMrp ()
    {
        return mrp;
    }

    public String getQty ()
    {
        return qty;
    }
}
