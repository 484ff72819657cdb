package triad.amazon.adoreASM.models;

/**
 * Reply of audit/audit-list: {status, message, data:[...]}, one row per ARE audit.
 */
public class AuditListModel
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
        private String are_name;

        private String are_code;

        private String audit_id;

        private String ques_count;

        private String am_status;

        private String start_date;

        private String end_date;

        /** Phase names already audited, e.g. "Attract". */
        private String[] ques_array;

        private String score;

        /** Passed on untouched as JSON to the audit screens, so its entries keep whatever shape they came with. */
        private Object[] are_ans_array;

        private Response_array[] response_array;

        public String getare_name ()
        {
            return are_name;
        }

        public String getare_code ()
        {
            return are_code;
        }

        public String getAudit_id ()
        {
            return audit_id;
        }

        public String getQues_count ()
        {
            return ques_count;
        }

        public String getAm_status ()
        {
            return am_status;
        }

        public String getStart_date ()
        {
            return start_date;
        }

        public String getEnd_date ()
        {
            return end_date;
        }

        public String[] getQues_array ()
        {
            return ques_array;
        }

        public String getScore ()
        {
            return score;
        }

        public Object[] getare_ans_array ()
        {
            return are_ans_array;
        }

        public Response_array[] getResponse_array ()
        {
            return response_array;
        }
    }

    public class Response_array
    {
        private String section;

        private String response;

        public String getSection ()
        {
            return section;
        }

        public String getResponse ()
        {
            return response;
        }
    }
}
