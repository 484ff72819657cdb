/*
 * Top-level object with message and status strings, a Leave_array[] of per-date status entries,
 * and one Data object describing a leave request. Leave_array adds a boolean checked flag next to
 * its two strings. The flag starts false and is left out of toString. Data declares its fields in
 * scattered order, but all thirteen appear in its toString. Every nested type is a non-static
 * inner class, so its instances need an enclosing WorkforeKreleaveModel.
 */
package triad.amazon.adoreASM.models;

public class WorkforeKreleaveModel {

    private String message;

    /**
     * The array is stored and returned by reference, so setLeave_array replaces the whole array
     * rather than merging entries.
     */
    private Leave_array[] leave_array;

    private String status;

    private Data data;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public Leave_array[] getLeave_array ()
    {
        return leave_array;
    }

    public void setLeave_array (Leave_array[] leave_array)
    {
        this.leave_array = leave_array;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public Data getData ()
    {
        return data;
    }

    public void setData (Data data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        // data expands through its own toString, but leave_array prints only as a type name and
        // hash code, not its entries.
        return "ClassPojo [message = "+message+", leave_array = "+leave_array+", status = "+status+", data = "+data+"]";
    }



    /**
     * Each entry pairs a date string with a status string. The class does not parse the dates or
     * require them to be distinct across entries.
     */
    public class Leave_array
    {
        /**
         * This is a package-private primitive, so it defaults to false and can never be null.
         * Classes in this package can also set it directly without calling setChecked. Because it
         * is excluded from toString, two entries that differ only in this flag print identically.
         */
        boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        private String status;

        private String date;

        public String getStatus ()
        {
            return status;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        public String getDate ()
        {
            return date;
        }

        public void setDate (String date)
        {
            this.date = date;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [status = "+status+", date = "+date+"]";
        }
    }

    /**
     * Details of one leave request. Like Leave_array, it is an inner class and needs an enclosing
     * instance to be created.
     */
    public class Data
    {
        private String reason;

        private String status;

        private String leave_time;

        /**
         * are_code pairs with are_name, and retailer_code pairs with retailer_name. Nothing here
         * checks that a code matches its name.
         */
        private String are_code;

        private String leave_to;

        /**
         * leave_from, leave_to, leave_time and date_of_request are raw strings that this class
         * never parses or orders.
         */
        private String leave_from;

        private String leave_type;

        private String cancel_leave;

        private String retailer_name;

        public String getRetailer_name() {
            return retailer_name;
        }

        public void setRetailer_name(String retailer_name) {
            this.retailer_name = retailer_name;
        }

        public String getAre_name() {
            return are_name;
        }

        public void setAre_name(String are_name) {
            this.are_name = are_name;
        }

        /**
         * This field is declared after the accessors that use it. Java allows fields anywhere in
         * the class body, so the getter above still reads it.
         */
        private String are_name;

        public String getReason ()
        {
            return reason;
        }

        public void setReason (String reason)
        {
            this.reason = reason;
        }

        public String getStatus ()
        {
            return status;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        public String getLeave_time ()
        {
            return leave_time;
        }

        public void setLeave_time (String leave_time)
        {
            this.leave_time = leave_time;
        }

        public String getAre_code ()
        {
            return are_code;
        }

        public void setAre_code (String are_code)
        {
            this.are_code = are_code;
        }

        public String getLeave_to ()
        {
            return leave_to;
        }

        public void setLeave_to (String leave_to)
        {
            this.leave_to = leave_to;
        }

        public String getLeave_from ()
        {
            return leave_from;
        }

        public void setLeave_from (String leave_from)
        {
            this.leave_from = leave_from;
        }

        public String getLeave_type ()
        {
            return leave_type;
        }

        public void setLeave_type (String leave_type)
        {
            this.leave_type = leave_type;
        }

        public String getCancel_leave ()
        {
            return cancel_leave;
        }

        public void setCancel_leave (String cancel_leave)
        {
            this.cancel_leave = cancel_leave;
        }

        private String retailer_code;

        public String getRetailer_code() {
            return retailer_code;
        }

        public void setRetailer_code(String retailer_code) {
            this.retailer_code = retailer_code;
        }

        public String getLeave_subject() {
            return leave_subject;
        }

        public void setLeave_subject(String leave_subject) {
            this.leave_subject = leave_subject;
        }

        private String leave_subject;

        public String getDate_of_request() {
            return date_of_request;
        }

        public void setDate_of_request(String date_of_request) {
            this.date_of_request = date_of_request;
        }

        private String date_of_request;
        /**
         * All thirteen fields are listed, in an order different from their declaration, and unset
         * fields print as "null".
         */
        @Override
        public String toString()
        {
            return "ClassPojo [retailer_name = "+retailer_name+", are_name = "+are_name+", reason = "+reason+", status = "+status+", leave_time = "+leave_time+", are_code = "+are_code+", leave_to = "+leave_to+", leave_from = "+leave_from+", leave_type = "+leave_type+", cancel_leave = "+cancel_leave+", retailer_code = "+retailer_code+", leave_subject = "+leave_subject+", date_of_request = "+date_of_request+"]";
        }
    }



}
