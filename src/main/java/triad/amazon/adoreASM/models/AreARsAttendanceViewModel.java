package triad.amazon.adoreASM.models;

/**
 * Reply of workforce/are_ars_compliance: {data:[...]}, one row per date (yyyy-MM-dd).
 */
public class AreARsAttendanceViewModel
{
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String date;

        private String in_time;

        private String out_time;

        private String working_hours;

        private String status;

        public String getDate ()
        {
            return date;
        }

        public String getIn_time ()
        {
            return in_time;
        }

        public String getOut_time ()
        {
            return out_time;
        }

        public String getWorking_hours ()
        {
            return working_hours;
        }

        public String getStatus ()
        {
            return status;
        }
    }
}
