package triad.amazon.adoreASM.models;

/**
 * Reply of asm/audit: {status, message, data:[{start_date, master_audit_id, end_date, score}]}.
 */
public class AudistModel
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
        private String start_date;

        private String master_audit_id;

        private String end_date;

        private String score;

        public String getStart_date ()
        {
            return start_date;
        }

        public String getMaster_audit_id ()
        {
            return master_audit_id;
        }

        public String getEnd_date ()
        {
            return end_date;
        }

        public String getScore ()
        {
            return score;
        }
    }
}
