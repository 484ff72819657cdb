/*
 * Holds per-ARE lead rows, each naming the ARE and its retailer code, with hot and warm values for
 * a product.
 */
package triad.amazon.adoreASM.models;

/**
 * Reply of lead/am: {data:[...]}, one row per ARE.
 */
public class LeadModel
{
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String are_name;

        private String retailer_code;

        /**
         * hot and warm are strings, and these rows have no cold field, unlike the per-date rows of
         * LeadareCodeModel.
         */
        private String hot;

        private String warm;

        private String product;

        private String are_code;

        public String getAre_name ()
        {
            return are_name;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public String getHot ()
        {
            return hot;
        }

        public String getWarm ()
        {
            return warm;
        }

        public String getProduct ()
        {
            return product;
        }

        public String getAre_code ()
        {
            return are_code;
        }
    }
}
