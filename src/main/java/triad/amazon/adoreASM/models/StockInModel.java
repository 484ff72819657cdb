/*
 * Unlike the reply classes beside it, every field here has both a getter and a setter, so a row
 * starts empty and is filled field by field.
 */
package triad.amazon.adoreASM.models;

/** One stock row (model, names, quantity, price) built by the stock screens. */
public class StockInModel {
    private String model;

    private String internal_name;

    private String item_description;

    /**
     * qty and mrp are strings, so nothing stops a non-numeric value from being set; any arithmetic
     * on them needs parsing.
     */
    private String qty;

    private String mrp;

    public String getModel ()
    {
        return model;
    }

    public void setModel (String model)
    {
        this.model = model;
    }

    public String getInternal_name ()
    {
        return internal_name;
    }

    public void setInternal_name (String internal_name)
    {
        this.internal_name = internal_name;
    }

    public String getItem_description ()
    {
        return item_description;
    }

    public void setItem_description (String item_description)
    {
        this.item_description = item_description;
    }

    public String getQty ()
    {
        return qty;
    }

    public void setQty (String qty)
    {
        this.qty = qty;
    }

    public String getMrp ()
    {
        return mrp;
    }

    public void setMrp (String mrp)
    {
        this.mrp = mrp;
    }
}
