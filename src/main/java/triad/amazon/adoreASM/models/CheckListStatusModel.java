/*
 * Holds a parsed compliance reply as two parallel arrays of rows. Nothing in this class assigns a
 * field, so each value stays null until the object is filled from outside. The getters return the
 * stored arrays themselves.
 */
package triad.amazon.adoreASM.models;

/**
 * Reply of get_data/sod_eod_compliance: {data:[{name, sod, eod}], dam_data:[{name, sod}]}.
 */
public class CheckListStatusModel
{
    private Data[] data;

    /**
     * Dam_data rows carry only name and sod, with no eod value.
     */
    private Dam_data[] dam_data;

    public Data[] getData ()
    {
        return data;
    }

    public Dam_data[] getDam_data ()
    {
        return dam_data;
    }

    public class Data
    {
        private String name;

        private String sod;

        private String eod;

        public String getName ()
        {
            return name;
        }

        public String getSod ()
        {
            return sod;
        }

        public String getEod ()
        {
            return eod;
        }
    }

    public class Dam_data
    {
        private String name;

        private String sod;

        public String getName ()
        {
            return name;
        }

        public String getSod ()
        {
            return sod;
        }
    }
}
