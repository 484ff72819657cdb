/*
 * Holds a status string beside an array of model and quantity rows. The status is stored but not
 * checked here, so callers decide what it means.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/performance/product-mix: quantity sold per model. */
public class ProductMixModel {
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
        private String model;

        private String qty;

        public String getModel ()
        {
            return model;
        }

        public String getQty ()
        {
            return qty;
        }
    }
}
