/*
 * Carries one DAM leave under data and, beside it at the top level, leave_array with one entry per
 * day. The checked flag of a day is the only value that can change after parsing; it is set
 * through setChecked, so a screen can keep a per-day selection in these same objects.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/workforce/leave-data for a DAM: the leave and its days. */
public class WorkforeDAMleaveModel {
    private Leave_array[] leave_array;

    private Data data;

    public Leave_array[] getLeave_array ()
    {
        return leave_array;
    }

    public Data getData ()
    {
        return data;
    }

    public class Data
    {
        private String leave_from;

        private String leave_to;

        private String dam_code;

        private String dam_name;

        private String reason;

        public String getLeave_from ()
        {
            return leave_from;
        }

        public String getLeave_to ()
        {
            return leave_to;
        }

        public String getDam_code ()
        {
            return dam_code;
        }

        public String getDam_name ()
        {
            return dam_name;
        }

        public String getReason ()
        {
            return reason;
        }
    }

    public class Leave_array
    {
        private String date;

        private String status;

        /**
         * A primitive boolean, so a reply without this key gives false, never null.
         */
        private boolean checked;

        public String getDate ()
        {
            return date;
        }

        public String getStatus ()
        {
            return status;
        }

        public void setChecked (boolean checked)
        {
            this.checked = checked;
        }

        public boolean isChecked ()
        {
            return checked;
        }
    }
}
