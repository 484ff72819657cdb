/*
 * Holds one retailer's sales reply as a single Data object, not an array, carrying the retailer's
 * code and name plus a list of model and quantity rows.
 */
package triad.amazon.adoreASM.models;

/**
 * Reply of stock-data/am-are-sales: {data:{are_sales_list:[{model, qty}], retailer_code, retailer_name}}.
 */
public class KreSalesModel
{
    private Data data;

    public Data getData ()
    {
        return data;
    }

    public class Data
    {
        private Are_sales_list[] are_sales_list;

        private String retailer_code;

        private String retailer_name;

        public Are_sales_list[] getAre_sales_list ()
        {
            return are_sales_list;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public String getRetailer_name ()
        {
            return retailer_name;
        }
    }

    public class Are_sales_list
    {
        private String model;

        /**
         * The quantity is kept as text, so any total needs parsing, and a missing value stays
         * null.
         */
        private String qty;

        public String getModel ()
        {
            return model;
        }

        public String getQty ()
        {
            return qty;
        }
    }
}
