/*
 * Holds an errorflag, a msg and an array of Stock_in_hand_list rows, each describing one model
 * with its MRP, quantity, item description and internal name, all as strings. Stock_in_hand_list
 * is a non-static inner class, so rows need an enclosing StoreStockInHandModel. Nothing here reads
 * errorflag or ties it to whether the list is present.
 */
package triad.amazon.adoreASM.models;

public class StoreStockInHandModel
{
    /**
     * The getter returns this array itself, so writes into its slots change this object; null
     * means no list was set.
     */
    private Stock_in_hand_list[] stock_in_hand_list;

    private String errorflag;

    private String msg;

    public Stock_in_hand_list[] getStock_in_hand_list ()
    {
        return stock_in_hand_list;
    }

    public void setStock_in_hand_list (Stock_in_hand_list[] stock_in_hand_list)
    {
        this.stock_in_hand_list = stock_in_hand_list;
    }

    public String getErrorflag ()
    {
        return errorflag;
    }

    public void setErrorflag (String errorflag)
    {
        this.errorflag = errorflag;
    }

    public String getMsg ()
    {
        return msg;
    }

    public void setMsg (String msg)
    {
        this.msg = msg;
    }

    @Override
    public String toString()
    {
        // The array prints as type-and-hash text, not as its rows.
        return "ClassPojo [stock_in_hand_list = "+stock_in_hand_list+", errorflag = "+errorflag+", msg = "+msg+"]";
    }

    public class Stock_in_hand_list
    {
        private String model;

        /**
         * Text, so any price arithmetic needs conversion first.
         */
        private String mrp;

        /**
         * Text as well: totals across rows need parsing, so "2" and "3" sum to 5 only after
         * Integer.parseInt, and a blank value would throw NumberFormatException there.
         */
        private String qty;

        private String item_description;

        private String internal_name;

        public String getModel ()
        {
            return model;
        }

        public void setModel (String model)
        {
            this.model = model;
        }

        public String getMrp ()
        {
            return mrp;
        }

        public void setMrp (String mrp)
        {
            this.mrp = mrp;
        }

        public String getQty ()
        {
            return qty;
        }

        public void setQty (String qty)
        {
            this.qty = qty;
        }

        public String getItem_description ()
        {
            return item_description;
        }

        public void setItem_description (String item_description)
        {
            this.item_description = item_description;
        }

        public String getInternal_name ()
        {
            return internal_name;
        }

        public void setInternal_name (String internal_name)
        {
            this.internal_name = internal_name;
        }

        @Override
        public String toString()
        {
            // Prints all five row fields.
            return "ClassPojo [model = "+model+", mrp = "+mrp+", qty = "+qty+", item_description = "+item_description+", internal_name = "+internal_name+"]";
        }
    }
}
