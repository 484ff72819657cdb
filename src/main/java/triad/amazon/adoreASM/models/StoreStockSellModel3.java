/*
 * Holds bundle stock rows directly in a top-level data array, without the wrapping object of
 * StoreStockSellModel and without a upc field on each row.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/stock-data/echo-bundle-stock-in-hand: a store's bundle stock rows. */
public class StoreStockSellModel3 {
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String description;

        /**
         * qty and mrp are strings and need parsing before any sum.
         */
        private String qty;

        private String mrp;

        private String asin;

        private String trade_type;

        public String getDescription ()
        {
            return description;
        }

        public String getQty ()
        {
            return qty;
        }

        public String getMrp ()
        {
            return mrp;
        }

        public String getAsin ()
        {
            return asin;
        }

        public String getTrade_type ()
        {
            return trade_type;
        }
    }
}
