package triad.amazon.adoreASM.models;

/** One product row of the product list (ASIN, description, price). */
public class ProductListModel {
    private String asin;

    private String item_description;

    /**
     * mrp is text; parse it before any price arithmetic.
     */
    private String mrp;

    public String getAsin ()
    {
        return asin;
    }

    public String getItem_description ()
    {
        return item_description;
    }

    public String getMrp ()
    {
        return mrp;
    }
}
