package triad.amazon.adoreASM.models;

/**
 * Reply of activity/sellout-data: {data:{are_sell_data:[...], am_sell_data:[...], dam_sell_data:[...]}}.
 */
public class ActivityMixModel
{
    private Data data;

    public Data getData ()
    {
        return data;
    }

    public class Data
    {
        private Are_sell_data[] are_sell_data;

        private Am_sell_data[] am_sell_data;

        private Dam_sell_data[] dam_sell_data;

        public Are_sell_data[] getAre_sell_data ()
        {
            return are_sell_data;
        }

        public Am_sell_data[] getAm_sell_data ()
        {
            return am_sell_data;
        }

        public Dam_sell_data[] getDam_sell_data ()
        {
            return dam_sell_data;
        }
    }

    public class Are_sell_data
    {
        private String name;

        private String uniquecode;

        private String qty;

        public String getName ()
        {
            return name;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public String getQty ()
        {
            return qty;
        }
    }

    public class Am_sell_data
    {
        private String name;

        private String uniquecode;

        private String qty;

        public String getName ()
        {
            return name;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public String getQty ()
        {
            return qty;
        }
    }

    public class Dam_sell_data
    {
        private String name;

        private String uniquecode;

        private String qty;

        public String getName ()
        {
            return name;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public String getQty ()
        {
            return qty;
        }
    }
}
