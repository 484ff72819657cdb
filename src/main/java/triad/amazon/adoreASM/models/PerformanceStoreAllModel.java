package triad.amazon.adoreASM.models;

/** Reply of /api/asm/performance/product-mix-store-all: quantity sold per model for one ARE, store or DAM. */
public class PerformanceStoreAllModel {
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String model;

        /**
         * qty is text; parse it before building totals.
         */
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
