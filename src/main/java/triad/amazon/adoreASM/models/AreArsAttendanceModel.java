package triad.amazon.adoreASM.models;

/**
 * Reply of workforce/are_ars_data: {status, data:[{name, uniquecode}]}.
 */
public class AreArsAttendanceModel
{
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
        private String name;

        private String uniquecode;

        public String getName ()
        {
            return name;
        }

        public String getUniquecode ()
        {
            return uniquecode;
        }
    }
}
