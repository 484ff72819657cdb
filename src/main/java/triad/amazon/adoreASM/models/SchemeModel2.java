/*
 * Holds a status and a message beside an array of promotion rows, each with a title, a master_txn
 * value and three date strings.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/get-data/tpr-list: the trade promotions of a store. */
public class SchemeModel2 {
    private String status;

    private String message;

    private Data[] data;

    public String getStatus ()
    {
        return status;
    }

    public String getMessage ()
    {
        return message;
    }

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String promo_title;

        private String master_txn;

        /**
         * start_date, end_date and launch_date are unparsed strings, so date comparisons need
         * parsing first, and each stays null when not filled.
         */
        private String start_date;

        private String end_date;

        private String launch_date;

        public String getPromo_title ()
        {
            return promo_title;
        }

        public String getMaster_txn ()
        {
            return master_txn;
        }

        public String getStart_date ()
        {
            return start_date;
        }

        public String getEnd_date ()
        {
            return end_date;
        }

        public String getLaunch_date ()
        {
            return launch_date;
        }
    }
}
