/*
 * Splits the reply into two separate arrays, targets and achievements, each entry tagged with a
 * product_category string. Nothing here ties a target to its achievement by position, so a caller
 * pairs them by matching that category text. Every figure is a string: any sum or ratio needs the
 * caller to parse it first, and a key missing from the reply leaves null.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/get-data/targets: targets and achievements per product category (figures as strings). */
public class TargetModel {
    private Data data;

    public Data getData ()
    {
        return data;
    }

    public class Data
    {
        private Target[] target;

        private Achievement[] achievement;

        public Target[] getTarget ()
        {
            return target;
        }

        public Achievement[] getAchievement ()
        {
            return achievement;
        }
    }

    public class Target
    {
        private String target;

        private String product_category;

        public String getTarget ()
        {
            return target;
        }

        public String getProduct_category ()
        {
            return product_category;
        }
    }

    public class Achievement
    {
        private String achive;

        private String product_category;

        public String getAchive ()
        {
            return achive;
        }

        public String getProduct_category ()
        {
            return product_category;
        }
    }
}
