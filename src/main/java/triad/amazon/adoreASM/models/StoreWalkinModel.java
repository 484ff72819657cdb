/*
 * Holds walk-in rows as an array, each a date, a walkin value and its walkin_id, all strings.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/beatplan/beat-walkin: walk-in counts of a store visit, per date. */
public class StoreWalkinModel {
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String date;

        /**
         * walkin is text, so any total over dates needs each value parsed first.
         */
        private String walkin;

        private String walkin_id;

        public String getDate ()
        {
            return date;
        }

        public String getWalkin ()
        {
            return walkin;
        }

        public String getWalkin_id ()
        {
            return walkin_id;
        }
    }
}
