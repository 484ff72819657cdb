/*
 * Holds a single Data object that wraps the lead_arewise array. Callers go through getData, then
 * getLead_arewise, to reach the per-date rows of hot, warm and cold values with their product.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/beatplan/beat-plan-lead: an ARE's leads at a store, per date. */
public class StoreLeadmodel {
    /**
     * data is one object, not an array; if it stays null, reaching the rows through
     * getData().getLead_arewise() throws a NullPointerException.
     */
    private Data data;

    public Data getData ()
    {
        return data;
    }

    public class Data
    {
        private Lead_arewise[] lead_arewise;

        public Lead_arewise[] getLead_arewise ()
        {
            return lead_arewise;
        }
    }

    public class Lead_arewise
    {
        private String date;

        private String hot;

        private String warm;

        private String cold;

        private String product;

        public String getDate ()
        {
            return date;
        }

        public String getHot ()
        {
            return hot;
        }

        public String getWarm ()
        {
            return warm;
        }

        public String getCold ()
        {
            return cold;
        }

        public String getProduct ()
        {
            return product;
        }
    }
}
