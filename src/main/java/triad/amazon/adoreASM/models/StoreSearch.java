/*
 * Holds a status string and an array of matching stores, each a uniquecode and name pair. The
 * status is stored but not checked here.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/get-data/search-store: stores matching a typed name. */
public class StoreSearch {
    private String status;

    private Data[] data;

    public String getStatus ()
    {
        return status;
    }

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String uniquecode;

        private String name;

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public String getName ()
        {
            return name;
        }
    }
}
