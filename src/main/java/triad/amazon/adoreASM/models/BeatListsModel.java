/*
 * Holds a status, a message and an array of beat-plan rows, each carrying twenty-one text values
 * such as names, codes, coordinates and timestamps. Callers read status and message, then walk the
 * array from getBeat_plan. Every getter returns the stored reference and every setter assigns
 * without checks, so unset values stay null.
 */
package triad.amazon.adoreASM.models;

public class BeatListsModel {

    /**
     * Null until setBeat_plan runs. A zero-length array means there are no rows, while null means
     * none were set, so loops must check for null first.
     */
    private Beat_plan[] beat_plan;

    private String message;

    private String status;

    public Beat_plan[] getBeat_plan ()
    {
        return beat_plan;
    }

    public void setBeat_plan (Beat_plan[] beat_plan)
    {
        // Stores the caller's array itself, so later changes to that array show through
        // getBeat_plan.
        this.beat_plan = beat_plan;
    }

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        // beat_plan is concatenated as an array reference, giving its type and identity hash
        // rather than the rows.
        return "ClassPojo [beat_plan = "+beat_plan+", message = "+message+", status = "+status+"]";
    }

    /**
     * A non-static inner class, so each row needs an enclosing BeatListsModel, as in outer.new
     * Beat_plan(). Each row holds a reference to that outer object.
     */
    public class Beat_plan
    {
        private String date;

        private String asm_name;

        private String end_customer_code;

        private String city;

        private String end_customer_name;

        private String ajp;

        /**
         * Kept as text, like longitude, so any numeric use must parse it, as in
         * Double.parseDouble("12.5"), and must handle null or non-numeric values.
         */
        private String latitude;

        /**
         * Held as a string, not a boolean, so callers compare its text. This class sets no
         * default.
         */
        private String beat_done;

        private String lead_name;

        private String pjp_type;

        private String reseller_code;

        private String pjp_txn;

        private String non_pjp;

        private String reseller_name;

        private String pjp;

        private String asm_code;

        /**
         * id and lead_id are separate strings, and nothing here links them or checks them against
         * each other.
         */
        private String id;

        private String lead_id;

        private String longitude;

        /**
         * Inside Beat_plan, this row-level status shadows the outer class's status field. Code in
         * the row reaches the outer value with BeatListsModel.this.status.
         */
        private String status;

        /**
         * Stored as raw text alongside date, with no parsing or format check here. Any ordering or
         * date arithmetic needs the caller to parse it first.
         */
        private String timestamp;

        public String getDate ()
        {
            return date;
        }

        /**
         * The setters in this row accept any string, including empty or null, and overwrite the
         * previous value.
         */
        public void setDate (String date)
        {
            this.date = date;
        }

        public String getAsm_name ()
        {
            return asm_name;
        }

        public void setAsm_name (String asm_name)
        {
            this.asm_name = asm_name;
        }

        /**
         * end_customer_code and reseller_code are plain strings with no tie to the matching name
         * fields, so setting one does not update the other.
         */
        public String getEnd_customer_code ()
        {
            return end_customer_code;
        }

        public void setEnd_customer_code (String end_customer_code)
        {
            this.end_customer_code = end_customer_code;
        }

        public String getCity ()
        {
            return city;
        }

        public void setCity (String city)
        {
            this.city = city;
        }

        public String getEnd_customer_name ()
        {
            return end_customer_name;
        }

        public void setEnd_customer_name (String end_customer_name)
        {
            this.end_customer_name = end_customer_name;
        }

        public String getAjp ()
        {
            return ajp;
        }

        public void setAjp (String ajp)
        {
            this.ajp = ajp;
        }

        public String getLatitude ()
        {
            return latitude;
        }

        public void setLatitude (String latitude)
        {
            this.latitude = latitude;
        }

        public String getBeat_done ()
        {
            return beat_done;
        }

        public void setBeat_done (String beat_done)
        {
            this.beat_done = beat_done;
        }

        public String getLead_name ()
        {
            return lead_name;
        }

        public void setLead_name (String lead_name)
        {
            this.lead_name = lead_name;
        }

        public String getPjp_type ()
        {
            return pjp_type;
        }

        public void setPjp_type (String pjp_type)
        {
            this.pjp_type = pjp_type;
        }

        public String getReseller_code ()
        {
            return reseller_code;
        }

        public void setReseller_code (String reseller_code)
        {
            this.reseller_code = reseller_code;
        }

        public String getPjp_txn ()
        {
            return pjp_txn;
        }

        public void setPjp_txn (String pjp_txn)
        {
            this.pjp_txn = pjp_txn;
        }

        public String getNon_pjp ()
        {
            return non_pjp;
        }

        public void setNon_pjp (String non_pjp)
        {
            this.non_pjp = non_pjp;
        }

        public String getReseller_name ()
        {
            return reseller_name;
        }

        public void setReseller_name (String reseller_name)
        {
            this.reseller_name = reseller_name;
        }

        public String getPjp ()
        {
            return pjp;
        }

        public void setPjp (String pjp)
        {
            this.pjp = pjp;
        }

        public String getAsm_code ()
        {
            return asm_code;
        }

        public void setAsm_code (String asm_code)
        {
            this.asm_code = asm_code;
        }

        public String getId ()
        {
            return id;
        }

        public void setId (String id)
        {
            this.id = id;
        }

        public String getLead_id ()
        {
            return lead_id;
        }

        public void setLead_id (String lead_id)
        {
            this.lead_id = lead_id;
        }

        public String getLongitude ()
        {
            return longitude;
        }

        public void setLongitude (String longitude)
        {
            this.longitude = longitude;
        }

        public String getStatus ()
        {
            return status;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        public String getTimestamp ()
        {
            return timestamp;
        }

        public void setTimestamp (String timestamp)
        {
            this.timestamp = timestamp;
        }

        @Override
        public String toString()
        {
            // Lists all twenty-one fields in declaration order. Unset ones print as null, so a
            // fresh row starts with date = null.
            return "ClassPojo [date = "+date+", asm_name = "+asm_name+", end_customer_code = "+end_customer_code+", city = "+city+", end_customer_name = "+end_customer_name+", ajp = "+ajp+", latitude = "+latitude+", beat_done = "+beat_done+", lead_name = "+lead_name+", pjp_type = "+pjp_type+", reseller_code = "+reseller_code+", pjp_txn = "+pjp_txn+", non_pjp = "+non_pjp+", reseller_name = "+reseller_name+", pjp = "+pjp+", asm_code = "+asm_code+", id = "+id+", lead_id = "+lead_id+", longitude = "+longitude+", status = "+status+", timestamp = "+timestamp+"]";
        }
    }

}
