/*
 * Result holder with an errorflag string, a msg string and an array of Store_wise rows, each
 * giving a retailer's code, name and total stock as strings. Store_wise is a non-static inner
 * class, so rows need an enclosing ProductMixModel2 instance. The flag is a plain string that
 * nothing here interprets or links to whether store_wise is filled.
 */
package triad.amazon.adoreASM.models;

public class ProductMixModel2
{
    private String errorflag;

    private Store_wise[] store_wise;

    private String msg;

    public String getErrorflag ()
    {
        return errorflag;
    }

    public void setErrorflag (String errorflag)
    {
        this.errorflag = errorflag;
    }

    public Store_wise[] getStore_wise ()
    {
        return store_wise;
    }

    public void setStore_wise (Store_wise[] store_wise)
    {
        this.store_wise = store_wise;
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
        // store_wise is an array, so it appears as type-and-hash text, not as the rows.
        return "ClassPojo [errorflag = "+errorflag+", store_wise = "+store_wise+", msg = "+msg+"]";
    }

    public class Store_wise
    {
        private String retailer_name;

        private String retailer_code;

        /**
         * Stored as text: a caller summing rows must convert each value first; "4" and "6" give 10
         * only after parsing, while string concatenation would give "46".
         */
        private String total_stock;

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public void setRetailer_name (String retailer_name)
        {
            this.retailer_name = retailer_name;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public void setRetailer_code (String retailer_code)
        {
            this.retailer_code = retailer_code;
        }

        public String getTotal_stock ()
        {
            return total_stock;
        }

        public void setTotal_stock (String total_stock)
        {
            this.total_stock = total_stock;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [retailer_name = "+retailer_name+", retailer_code = "+retailer_code+", total_stock = "+total_stock+"]";
        }
    }
}
