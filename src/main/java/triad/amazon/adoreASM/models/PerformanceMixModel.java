/*
 * Response wrapper with message and status strings plus a Data object, which holds three arrays of
 * count records: one keyed by retailer, one by dam_ fields and one by are_ fields. Every nested
 * type is a non-static inner class, so each instance is bound to an enclosing object and cannot be
 * created on its own. Counts are kept as strings, so callers must parse them before any
 * arithmetic. toString on the top level and on Data prints array references, not their elements.
 */
package triad.amazon.adoreASM.models;

public class PerformanceMixModel {
    private String message;

    private String status;

    /**
     * Stays null until setData is called; getData creates nothing lazily.
     */
    private Data data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ClassPojo [message = " + message + ", status = " + status + ", data = " + data + "]";
    }

    /**
     * Pairs a retailer code and name with a count string; no check ties the code to the name.
     */
    public class Retailer_data {
        private String retailer_name;

        /**
         * Kept as text: a value such as "12" has to go through Integer.parseInt before summing,
         * and a null or non-numeric value would throw there.
         */
        private String count;

        private String retailer_code;

        public String getRetailer_name() {
            return retailer_name;
        }

        public void setRetailer_name(String retailer_name) {
            this.retailer_name = retailer_name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getRetailer_code() {
            return retailer_code;
        }

        public void setRetailer_code(String retailer_code) {
            this.retailer_code = retailer_code;
        }

        @Override
        public String toString() {
            return "ClassPojo [retailer_name = " + retailer_name + ", count = " + count + ", retailer_code = " + retailer_code + "]";
        }
    }

    /**
     * Same code, name and count shape as Retailer_data, plus a role string; all four fields are
     * independent and unvalidated.
     */
    public class Are_data {
        private String count;

        private String are_name;

        private String role;

        private String are_code;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getAre_name() {
            return are_name;
        }

        public void setAre_name(String are_name) {
            this.are_name = are_name;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getAre_code() {
            return are_code;
        }

        public void setAre_code(String are_code) {
            this.are_code = are_code;
        }

        @Override
        public String toString() {
            return "ClassPojo [count = " + count + ", are_name = " + are_name + ", role = " + role + ", are_code = " + are_code + "]";
        }
    }

    /**
     * Same code, name and count shape as Retailer_data, under dam_ field names.
     */
    public class Dam_data {
        private String dam_code;

        private String count;

        private String dam_name;

        public String getDam_code() {
            return dam_code;
        }

        public void setDam_code(String dam_code) {
            this.dam_code = dam_code;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getDam_name() {
            return dam_name;
        }

        public void setDam_name(String dam_name) {
            this.dam_name = dam_name;
        }

        @Override
        public String toString() {
            return "ClassPojo [dam_code = " + dam_code + ", count = " + count + ", dam_name = " + dam_name + "]";
        }
    }

    /**
     * Groups the three record arrays; any of them may be null or empty, and each getter returns
     * the stored array itself, so writes into its slots change this object.
     */
    public class Data {
        private Retailer_data[] retailer_data;

        private Dam_data[] dam_data;

        private Are_data[] are_data;

        public Retailer_data[] getRetailer_data() {
            return retailer_data;
        }

        public void setRetailer_data(Retailer_data[] retailer_data) {
            this.retailer_data = retailer_data;
        }

        public Dam_data[] getDam_data() {
            return dam_data;
        }

        public void setDam_data(Dam_data[] dam_data) {
            this.dam_data = dam_data;
        }

        public Are_data[] getAre_data() {
            return are_data;
        }

        public void setAre_data(Are_data[] are_data) {
            this.are_data = are_data;
        }

        @Override
        public String toString() {
            // Arrays concatenated into a string use Object.toString, so this shows type name and
            // hash code text for each array rather than the records.
            return "ClassPojo [retailer_data = " + retailer_data + ", dam_data = " + dam_data + ", are_data = " + are_data + "]";
        }
    }
}
