/*
 * Holds one ARE's lead history as an array of per-date rows beside a single are_details object, so
 * the header is read once while the rows repeat.
 */
package triad.amazon.adoreASM.models;

/**
 * Reply of lead/are: {data:[{date, hot, cold, warm}], are_details:{are_code, are_name, retailer_code, retailer_name}}.
 */
public class LeadareCodeModel
{
    private Data[] data;

    /**
     * are_details is one object, not an array, and nothing here sets it, so it stays null until
     * the object is filled.
     */
    private Are_details are_details;

    public Data[] getData ()
    {
        return data;
    }

    public Are_details getAre_details ()
    {
        return are_details;
    }

    public class Data
    {
        /**
         * Each row's date is a plain string, and rows keep the order in which the array was
         * filled; nothing here sorts them.
         */
        private String date;

        private String hot;

        private String cold;

        private String warm;

        public String getDate ()
        {
            return date;
        }

        public String getHot ()
        {
            return hot;
        }

        public String getCold ()
        {
            return cold;
        }

        public String getWarm ()
        {
            return warm;
        }
    }

    public class Are_details
    {
        private String are_code;

        private String are_name;

        private String retailer_code;

        private String retailer_name;

        public String getAre_code ()
        {
            return are_code;
        }

        public String getAre_name ()
        {
            return are_name;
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
}
