/*
 * Holds a single Data object that wraps the stock_list array, so rows are reached through getData,
 * then getStock_list. StockModels extends this class, so its accessory replies share the same row
 * type.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/beatplan/beat-stock-n-sell: a store's stock list. */
public class StoreStockSellModel {
    private Data data;

    public Data getData ()
    {
        return data;
    }

    public class Data
    {
        private Stock_list[] stock_list;

        public Stock_list[] getStock_list ()
        {
            return stock_list;
        }
    }

    /**
     * Each row gives description, quantity, price, asin, upc and trade_type, all as strings, so
     * quantity and price need parsing before any total.
     */
    public class Stock_list
    {
        private String description;

        private String qty;

        private String mrp;

        private String asin;

        private String upc;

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

        public String getUpc ()
        {
            return upc;
        }

        public String getTrade_type ()
        {
            return trade_type;
        }
    }
}
