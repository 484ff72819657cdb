/*
 * Holds stock rows keyed by retailer, each giving a code, a name and a stock value, read as one
 * array through getData.
 */
package triad.amazon.adoreASM.models;

/**
 * Reply of stock-data/stock-modelwise(-accessory): {data:[{retailer_code, retailer_name, stock}]}.
 */
public class ModelWise
{
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String retailer_code;

        private String retailer_name;

        /**
         * stock is a string, so summing across retailers needs each row parsed first.
         */
        private String stock;

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public String getStock ()
        {
            return stock;
        }
    }
}
