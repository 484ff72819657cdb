/*
 * Holds an array of retailer code and name pairs read through getData. Nothing here sets or checks
 * them, so an entry may hold null.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/get-data/capture-location-retailer-list: the stores whose location can be captured. */
public class StoreLocationList {
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String retailer_code;

        private String retailer_name;

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public String getRetailer_name ()
        {
            return retailer_name;
        }
    }
}
