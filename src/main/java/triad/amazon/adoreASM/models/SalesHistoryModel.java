/*
 * Holds one sales history reply: a status and a single Data object that groups three arrays, for
 * AREs, retailers and DAMs. Each group row has a code, a name and date_wise entries, and each of
 * those lists model and quantity pairs. A caller walks group, then date, then model.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/stock-data/sales-history: sales per ARE, store and DAM, by date and model. */
public class SalesHistoryModel {
    private String status;

    private Data data;

    public String getStatus ()
    {
        return status;
    }

    public Data getData ()
    {
        return data;
    }

    public class Data
    {
        private Are_data[] are_data;

        private Retailer_data[] retailer_data;

        /**
         * dam_data uses the top-level Dam_data class further down, not a class nested in Data.
         */
        private Dam_data[] dam_data;

        public Are_data[] getAre_data ()
        {
            return are_data;
        }

        public Retailer_data[] getRetailer_data ()
        {
            return retailer_data;
        }

        public Dam_data[] getDam_data ()
        {
            return dam_data;
        }

        public class Are_data
        {
            private String uniquecode;

            private String name;

            /**
             * This Date_wise resolves to the top-level SalesHistoryModel.Date_wise, because
             * Retailer_data's nested Date_wise is not in scope inside Are_data.
             */
            private Date_wise[] date_wise;

            public String getUniquecode ()
            {
                return uniquecode;
            }

            public String getName ()
            {
                return name;
            }

            public Date_wise[] getDate_wise ()
            {
                return date_wise;
            }
        }

        public class Retailer_data
        {
            private String uniquecode;

            private String name;

            /**
             * This Date_wise resolves to Retailer_data's own nested class below, not to the
             * top-level one. Retailer rows and ARE or DAM rows therefore carry different Java
             * types with the same fields, and one method cannot take both without separate
             * handling or copying.
             */
            private Date_wise[] date_wise;

            public String getUniquecode ()
            {
                return uniquecode;
            }

            public String getName ()
            {
                return name;
            }

            public Date_wise[] getDate_wise ()
            {
                return date_wise;
            }

            public class Date_wise
            {
                private String date;

                private Model_data[] model_data;

                public String getDate ()
                {
                    return date;
                }

                public Model_data[] getModel_data ()
                {
                    return model_data;
                }

                public class Model_data
                {
                    private String model;

                    /**
                     * Quantities are strings, so a per-date or per-model total needs each qty
                     * parsed.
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
        }
    }

    public class Dam_data
    {
        private String uniquecode;

        private String name;

        private Date_wise[] date_wise;

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public String getName ()
        {
            return name;
        }

        public Date_wise[] getDate_wise ()
        {
            return date_wise;
        }
    }

    /**
     * Are_data and Dam_data share this class; Retailer_data uses its own copy of the same shape.
     */
    public class Date_wise
    {
        private String date;

        private Model_data[] model_data;

        public String getDate ()
        {
            return date;
        }

        public Model_data[] getModel_data ()
        {
            return model_data;
        }
    }

    public class Model_data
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
