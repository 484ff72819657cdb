package triad.amazon.adoreASM.models;

/**
 * Reply of activity/activity-list: {status, message, data:[...]}.
 */
public class Activities
{
    private String status;

    private String message;

    private Data[] data;

    public String getStatus ()
    {
        return status;
    }

    public String getMessage ()
    {
        return message;
    }

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String activity_name;

        private String activity_description;

        private String start_date;

        private String end_date;

        private String activity_status;

        private String activity_code;

        public String getActivity_name ()
        {
            return activity_name;
        }

        public String getActivity_description ()
        {
            return activity_description;
        }

        public String getStart_date ()
        {
            return start_date;
        }

        public String getEnd_date ()
        {
            return end_date;
        }

        public String getActivity_status ()
        {
            return activity_status;
        }

        public String getActivity_code ()
        {
            return activity_code;
        }
    }
}
