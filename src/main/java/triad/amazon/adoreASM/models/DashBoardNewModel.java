/*
 * Holds one dashboard reply as plain String-typed fields: a top-level message and status, plus a
 * Data block. Data carries summary counters, a targets array and three record arrays, whose
 * element types are the inner classes below. Every nested type is a non-static inner class, so an
 * instance can only be built through an enclosing DashBoardNewModel, for example outer.new Data().
 * No method validates, converts or copies anything. Each setter stores the given reference, each
 * getter hands it back, and printing the outer object prints Data's counters inline.
 */
package triad.amazon.adoreASM.models;

/**
 * All three fields start as null until a setter runs, so code that reads getData() and then its
 * counters or lists must check for null at each level.
 */
public class DashBoardNewModel {
    /**
     * This is the only non-String member at top level, and everything dashboard-specific hangs off
     * it.
     */
    private Data data;

    /**
     * Plain text, kept beside data rather than inside it; nothing here ties its content to status.
     */
    private String message;

    /**
     * Kept as a String, not a boolean or numeric code, so any success check is a string comparison
     * made by callers. It is separate from the status fields of the record types further down.
     */
    private String status;

    /**
     * Returns the stored Data object itself, so changes made through the returned reference show
     * up in this model.
     */
    public Data getData() {
        return data;
    }

    /**
     * Accepts null and replaces any earlier Data without merging. Because Data is an inner class,
     * the argument was created through some DashBoardNewModel, not necessarily this one.
     */
    public void setData(Data data) {
        this.data = data;
    }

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

    @Override
    public String toString() {
        // String concatenation calls data.toString() implicitly, so Data's counters appear nested
        // in the result. A null data, message or status prints as the text null instead of
        // throwing. The ClassPojo label is shared by every toString in this file, so the prefix
        // alone does not identify the type.
        return "ClassPojo [data = " + data + ", message = " + message + ", status = " + status + "]";
    }


    /**
     * A record of twenty-four String fields whose names match Won_lead_list one for one. The two
     * are still distinct types, so moving a value between them means copying field by field.
     */
    public class Leads {
        private String asin;

        /**
         * Kept next to asm_name with no check that the code and the name belong together; the same
         * code-and-name pairing recurs for nd and reseller below.
         */
        private String asm_code;

        private String asm_name;

        private String category;

        private String city;

        /**
         * Free text; no list of allowed stages is enforced here.
         */
        private String current_funnel_stage;

        /**
         * Both date and timestamp are stored as unparsed text, and no format or ordering between
         * them is checked.
         */
        private String date;

        private String eu_code;

        private String expected_bill_out;

        private String id;

        /**
         * A String, so any numeric range or percentage reading is up to the caller.
         */
        private String lead_confidence;

        private String lead_txn;

        /**
         * Price, quantity and support amount are all text here. Parsing them before arithmetic is
         * left to callers, and nothing checks that the text is numeric.
         */
        private String mrp;

        private String name;

        private String nd_code;

        private String nd_name;

        private String product_description;

        private String quantity;

        private String region;

        private String reseller_code;

        private String reseller_name;

        private String state;

        private String support_amount;

        private String timestamp;

        /**
         * Like every accessor in this class, it returns the field unchanged, including null when
         * the setter was never called.
         */
        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAsm_name() {
            return asm_name;
        }

        public void setAsm_name(String asm_name) {
            this.asm_name = asm_name;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Returns the raw text; a caller summing support amounts over several leads has to parse
         * each value and decide how to treat null or blank entries.
         */
        public String getSupport_amount() {
            return support_amount;
        }

        public void setSupport_amount(String support_amount) {
            this.support_amount = support_amount;
        }

        public String getMrp() {
            return mrp;
        }

        public void setMrp(String mrp) {
            this.mrp = mrp;
        }

        public String getLead_confidence() {
            return lead_confidence;
        }

        public void setLead_confidence(String lead_confidence) {
            this.lead_confidence = lead_confidence;
        }

        public String getNd_code() {
            return nd_code;
        }

        public void setNd_code(String nd_code) {
            this.nd_code = nd_code;
        }

        /**
         * Named lead_txn here, whereas the end-customer record types use lead_txn_id for what they
         * carry.
         */
        public String getLead_txn() {
            return lead_txn;
        }

        public void setLead_txn(String lead_txn) {
            this.lead_txn = lead_txn;
        }

        public String getReseller_code() {
            return reseller_code;
        }

        public void setReseller_code(String reseller_code) {
            this.reseller_code = reseller_code;
        }

        public String getNd_name() {
            return nd_name;
        }

        public void setNd_name(String nd_name) {
            this.nd_name = nd_name;
        }

        public String getExpected_bill_out() {
            return expected_bill_out;
        }

        public void setExpected_bill_out(String expected_bill_out) {
            this.expected_bill_out = expected_bill_out;
        }

        public String getReseller_name() {
            return reseller_name;
        }

        public void setReseller_name(String reseller_name) {
            this.reseller_name = reseller_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAsm_code() {
            return asm_code;
        }

        public void setAsm_code(String asm_code) {
            this.asm_code = asm_code;
        }

        public String getEu_code() {
            return eu_code;
        }

        public void setEu_code(String eu_code) {
            this.eu_code = eu_code;
        }

        public String getAsin() {
            return asin;
        }

        public void setAsin(String asin) {
            this.asin = asin;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getProduct_description() {
            return product_description;
        }

        public void setProduct_description(String product_description) {
            this.product_description = product_description;
        }

        /**
         * Returns whatever stage text was stored; comparisons against stage names are string
         * comparisons made by callers.
         */
        public String getCurrent_funnel_stage() {
            return current_funnel_stage;
        }

        public void setCurrent_funnel_stage(String current_funnel_stage) {
            this.current_funnel_stage = current_funnel_stage;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            // Prints all twenty-four fields in an order different from their declarations,
            // starting with date and ending with timestamp. Any unset field shows as null.
            return "ClassPojo [date = " + date + ", asm_name = " + asm_name + ", quantity = " + quantity + ", city = " + city + ", support_amount = " + support_amount + ", mrp = " + mrp + ", lead_confidence = " + lead_confidence + ", nd_code = " + nd_code + ", lead_txn = " + lead_txn + ", reseller_code = " + reseller_code + ", nd_name = " + nd_name + ", expected_bill_out = " + expected_bill_out + ", reseller_name = " + reseller_name + ", name = " + name + ", asm_code = " + asm_code + ", eu_code = " + eu_code + ", asin = " + asin + ", id = " + id + ", state = " + state + ", region = " + region + ", category = " + category + ", product_description = " + product_description + ", current_funnel_stage = " + current_funnel_stage + ", timestamp = " + timestamp + "]";
        }
    }

    /**
     * The element type of Data's won_lead_list array. It has the same field names as Leads,
     * including lead_txn rather than lead_txn_id.
     */
    public class Won_lead_list {
        private String asin;

        private String asm_code;

        private String asm_name;

        private String category;

        private String city;

        /**
         * Free text; nothing here forces it to name any particular stage, even though the record
         * sits in the won list.
         */
        private String current_funnel_stage;

        private String date;

        private String eu_code;

        private String expected_bill_out;

        private String id;

        private String lead_confidence;

        private String lead_txn;

        /**
         * mrp, quantity and support_amount are all strings; for example, a caller computing mrp
         * times quantity parses both first. With "1200" and "3", that gives 3600.
         */
        private String mrp;

        private String name;

        private String nd_code;

        private String nd_name;

        private String product_description;

        /**
         * Text, not an integer, so "0", a blank or null all pass through unchanged.
         */
        private String quantity;

        private String region;

        private String reseller_code;

        private String reseller_name;

        private String state;

        private String support_amount;

        private String timestamp;

        /**
         * Returns the stored date text; the order in which won leads arrive in the array is
         * whatever order the array was filled in.
         */
        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAsm_name() {
            return asm_name;
        }

        public void setAsm_name(String asm_name) {
            this.asm_name = asm_name;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getSupport_amount() {
            return support_amount;
        }

        public void setSupport_amount(String support_amount) {
            this.support_amount = support_amount;
        }

        public String getMrp() {
            return mrp;
        }

        public void setMrp(String mrp) {
            this.mrp = mrp;
        }

        public String getLead_confidence() {
            return lead_confidence;
        }

        public void setLead_confidence(String lead_confidence) {
            this.lead_confidence = lead_confidence;
        }

        public String getNd_code() {
            return nd_code;
        }

        public void setNd_code(String nd_code) {
            this.nd_code = nd_code;
        }

        /**
         * Same field name as in Leads, so code written against Leads' accessor names also compiles
         * against this type.
         */
        public String getLead_txn() {
            return lead_txn;
        }

        public void setLead_txn(String lead_txn) {
            this.lead_txn = lead_txn;
        }

        public String getReseller_code() {
            return reseller_code;
        }

        public void setReseller_code(String reseller_code) {
            this.reseller_code = reseller_code;
        }

        public String getNd_name() {
            return nd_name;
        }

        public void setNd_name(String nd_name) {
            this.nd_name = nd_name;
        }

        /**
         * Carries the expected bill-out value only as text, with no link to date or timestamp.
         */
        public String getExpected_bill_out() {
            return expected_bill_out;
        }

        public void setExpected_bill_out(String expected_bill_out) {
            this.expected_bill_out = expected_bill_out;
        }

        public String getReseller_name() {
            return reseller_name;
        }

        public void setReseller_name(String reseller_name) {
            this.reseller_name = reseller_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAsm_code() {
            return asm_code;
        }

        public void setAsm_code(String asm_code) {
            this.asm_code = asm_code;
        }

        public String getEu_code() {
            return eu_code;
        }

        public void setEu_code(String eu_code) {
            this.eu_code = eu_code;
        }

        public String getAsin() {
            return asin;
        }

        public void setAsin(String asin) {
            this.asin = asin;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getProduct_description() {
            return product_description;
        }

        public void setProduct_description(String product_description) {
            this.product_description = product_description;
        }

        public String getCurrent_funnel_stage() {
            return current_funnel_stage;
        }

        public void setCurrent_funnel_stage(String current_funnel_stage) {
            this.current_funnel_stage = current_funnel_stage;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            // Uses the same field order and labels as the Leads toString, so lines printed by the
            // two types look identical except for their values.
            return "ClassPojo [date = " + date + ", asm_name = " + asm_name + ", quantity = " + quantity + ", city = " + city + ", support_amount = " + support_amount + ", mrp = " + mrp + ", lead_confidence = " + lead_confidence + ", nd_code = " + nd_code + ", lead_txn = " + lead_txn + ", reseller_code = " + reseller_code + ", nd_name = " + nd_name + ", expected_bill_out = " + expected_bill_out + ", reseller_name = " + reseller_name + ", name = " + name + ", asm_code = " + asm_code + ", eu_code = " + eu_code + ", asin = " + asin + ", id = " + id + ", state = " + state + ", region = " + region + ", category = " + category + ", product_description = " + product_description + ", current_funnel_stage = " + current_funnel_stage + ", timestamp = " + timestamp + "]";
        }
    }

    /**
     * The element type of Data's end_customer_approval_pending array, with twenty-nine String
     * fields. Next to the lead-style fields it adds amout, gst, final_amount and support_amout,
     * plus next_step_date, remarks, status and uniquecode. It lacks lead_confidence,
     * current_funnel_stage and lead_txn.
     */
    public class End_customer_approval_pending {
        /**
         * Spelled amout here and in getAmout, setAmout and the toString label; support_amout below
         * follows the same spelling, unlike support_amount in the lead records.
         */
        private String amout;

        private String asin;

        private String asm_code;

        private String asm_name;

        private String category;

        private String city;

        private String date;

        private String eu_code;

        private String expected_bill_out;

        /**
         * Stored on its own; nothing here derives it from amout, gst or support_amout, so the
         * values can disagree.
         */
        private String final_amount;

        /**
         * gst also appears in End_customer_list, kept as text in both.
         */
        private String gst;

        private String id;

        /**
         * The end-customer records name this field lead_txn_id, whereas the lead records use
         * lead_txn.
         */
        private String lead_txn_id;

        private String mrp;

        private String name;

        private String nd_code;

        private String nd_name;

        /**
         * Unparsed text like the other date fields, with no check that it falls after date.
         */
        private String next_step_date;

        private String product_description;

        private String quantity;

        private String region;

        /**
         * Free text that may be null or empty.
         */
        private String remarks;

        private String reseller_code;

        private String reseller_name;

        private String state;

        /**
         * Per-record status, independent of the top-level status in DashBoardNewModel.
         */
        private String status;

        private String support_amout;

        private String timestamp;

        /**
         * Nothing here enforces that the code is unique across records in the array.
         */
        private String  uniquecode;

        public String getAmout() {
            return amout;
        }

        public void setAmout(String amout) {
            this.amout = amout;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getGst() {
            return gst;
        }

        public void setGst(String gst) {
            this.gst = gst;
        }

        public String getReseller_code() {
            return reseller_code;
        }

        public void setReseller_code(String reseller_code) {
            this.reseller_code = reseller_code;
        }

        public String getExpected_bill_out() {
            return expected_bill_out;
        }

        public void setExpected_bill_out(String expected_bill_out) {
            this.expected_bill_out = expected_bill_out;
        }

        /**
         * Matches the support_amout field's spelling; a caller looking for getSupport_amount will
         * not find it on this type.
         */
        public String getSupport_amout() {
            return support_amout;
        }

        public void setSupport_amout(String support_amout) {
            this.support_amout = support_amout;
        }

        public String getAsm_code() {
            return asm_code;
        }

        public void setAsm_code(String asm_code) {
            this.asm_code = asm_code;
        }

        public String getLead_txn_id() {
            return lead_txn_id;
        }

        public void setLead_txn_id(String lead_txn_id) {
            this.lead_txn_id = lead_txn_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getProduct_description() {
            return product_description;
        }

        public void setProduct_description(String product_description) {
            this.product_description = product_description;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getAsm_name() {
            return asm_name;
        }

        public void setAsm_name(String asm_name) {
            this.asm_name = asm_name;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getUniquecode() {
            return uniquecode;
        }

        public void setUniquecode(String uniquecode) {
            this.uniquecode = uniquecode;
        }

        public String getMrp() {
            return mrp;
        }

        public void setMrp(String mrp) {
            this.mrp = mrp;
        }

        public String getNd_code() {
            return nd_code;
        }

        public void setNd_code(String nd_code) {
            this.nd_code = nd_code;
        }

        public String getNd_name() {
            return nd_name;
        }

        public void setNd_name(String nd_name) {
            this.nd_name = nd_name;
        }

        public String getReseller_name() {
            return reseller_name;
        }

        public void setReseller_name(String reseller_name) {
            this.reseller_name = reseller_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEu_code() {
            return eu_code;
        }

        public void setEu_code(String eu_code) {
            this.eu_code = eu_code;
        }

        public String getAsin() {
            return asin;
        }

        public void setAsin(String asin) {
            this.asin = asin;
        }

        /**
         * Returns the stored text as is, with no recomputation from the other amount fields.
         */
        public String getFinal_amount() {
            return final_amount;
        }

        public void setFinal_amount(String final_amount) {
            this.final_amount = final_amount;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * Returns the raw text; comparing it with other dates requires the caller to parse both.
         */
        public String getNext_step_date() {
            return next_step_date;
        }

        public void setNext_step_date(String next_step_date) {
            this.next_step_date = next_step_date;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * Reads this record's own status field, not the outer model's.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            // Prints all twenty-nine fields, starting with amout and ending with status, in an
            // order that differs from the declarations.
            return "ClassPojo [amout = " + amout + ", date = " + date + ", city = " + city + ", gst = " + gst + ", reseller_code = " + reseller_code + ", expected_bill_out = " + expected_bill_out + ", support_amout = " + support_amout + ", asm_code = " + asm_code + ", lead_txn_id = " + lead_txn_id + ", id = " + id + ", state = " + state + ", product_description = " + product_description + ", timestamp = " + timestamp + ", asm_name = " + asm_name + ", quantity = " + quantity + ", uniquecode = " + uniquecode + ", mrp = " + mrp + ", nd_code = " + nd_code + ", nd_name = " + nd_name + ", reseller_name = " + reseller_name + ", name = " + name + ", eu_code = " + eu_code + ", asin = " + asin + ", final_amount = " + final_amount + ", region = " + region + ", category = " + category + ", next_step_date = " + next_step_date + ", remarks = " + remarks + ", status = " + status + "]";
        }
    }
    /**
     * The payload under the top-level model: summary counters as Strings, one String array of
     * targets and three typed record arrays. Any array may be null or empty, and this class never
     * fills in defaults.
     */
    public class Data {
        /**
         * Holds approval-pending end-customer records. Elements are created through an enclosing
         * DashBoardNewModel because the element type is an inner class.
         */
        private End_customer_approval_pending[] end_customer_approval_pending;

        /**
         * Holds End_customer_list records; each element's field names all appear in
         * End_customer_approval_pending, but this type carries fewer of them.
         */
        private End_customer_list[] end_customer_list;

        /**
         * One overall confidence as text, stored separately from the per-lead lead_confidence
         * values; nothing here aggregates them.
         */
        private String overall_lead_confidence;

        /**
         * A String, not a boolean, so its meaning depends on the text callers compare it against.
         */
        private String target_available;

        /**
         * A plain String array with no structure per target; null and empty are both possible.
         */
        private String[] targets;

        /**
         * Stored independently of the amounts in the record arrays, so the total is not recomputed
         * from them.
         */
        private String total_amount;

        private String total_beat;

        /**
         * total_leads and won_leads are counters kept as text, separate from the arrays. For
         * example, won_leads "5" with a two-element won_lead_list is accepted as is.
         */
        private String total_leads;

        /**
         * The only array here whose element type is Won_lead_list; Leads records cannot be placed
         * in it.
         */
        private Won_lead_list[] won_lead_list;

        private String won_leads;

        /**
         * Returns the stored array itself, not a copy, so writing into an element slot changes
         * this Data.
         */
        public End_customer_list[] getEnd_customer_list() {
            return end_customer_list;
        }

        /**
         * Keeps the caller's array reference; later changes the caller makes to that array are
         * visible through this object.
         */
        public void setEnd_customer_list(End_customer_list[] end_customer_list) {
            this.end_customer_list = end_customer_list;
        }

        public End_customer_approval_pending[] getEnd_customer_approval_pending() {
            return end_customer_approval_pending;
        }

        /**
         * Same reference-keeping behaviour as the other array setters, and null is accepted.
         */
        public void setEnd_customer_approval_pending(End_customer_approval_pending[] end_customer_approval_pending) {
            this.end_customer_approval_pending = end_customer_approval_pending;
        }



        /**
         * Returns the won-lead array as stored; its length need not match getWon_leads().
         */
        public Won_lead_list[] getWon_lead_list() {
            return won_lead_list;
        }

        public void setWon_lead_list(Won_lead_list[] won_lead_list) {
            this.won_lead_list = won_lead_list;
        }

        public String getTotal_leads() {
            return total_leads;
        }

        public void setTotal_leads(String total_leads) {
            this.total_leads = total_leads;
        }

        /**
         * Returns the counter text; a caller needing a number parses it and decides how to treat
         * null.
         */
        public String getWon_leads() {
            return won_leads;
        }

        public void setWon_leads(String won_leads) {
            this.won_leads = won_leads;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getOverall_lead_confidence() {
            return overall_lead_confidence;
        }

        public void setOverall_lead_confidence(String overall_lead_confidence) {
            this.overall_lead_confidence = overall_lead_confidence;
        }

        /**
         * Returns the stored text unchanged; no default is substituted when it is null.
         */
        public String getTarget_available() {
            return target_available;
        }

        public void setTarget_available(String target_available) {
            this.target_available = target_available;
        }

        public String getTotal_beat() {
            return total_beat;
        }

        public void setTotal_beat(String total_beat) {
            this.total_beat = total_beat;
        }

        /**
         * Returns the same array object that was set, or null if none was.
         */
        public String[] getTargets() {
            return targets;
        }

        /**
         * Stores the reference directly, so the caller and this object share one array.
         */
        public void setTargets(String[] targets) {
            this.targets = targets;
        }



        @Override
        public String toString() {
            // The array fields are concatenated directly, so Java prints each as its
            // class-and-hash form and never calls the elements' own toString. The scalar counters
            // print as their text or null.
            return "ClassPojo [end_customer_approval_pending = " + end_customer_approval_pending + "" +
                    ",end_customer_list = " + end_customer_list + "" +
                    ",won_lead_list = " + won_lead_list + ", total_leads = " + total_leads + ", won_leads = " + won_leads + ", total_amount = " + total_amount + ",  overall_lead_confidence = " + overall_lead_confidence + ", target_available = " + target_available + ", total_beat = " + total_beat + ", targets = " + targets + "]";
        }
    }

    /**
     * The element type of Data's end_customer_list array, with seventeen String fields. It has the
     * same status and lead_txn_id naming as the approval-pending records, but no product, amount
     * or follow-up fields.
     */
    public class End_customer_list {
        private String asm_code;

        private String asm_name;

        private String city;

        private String date;

        private String eu_code;

        /**
         * Text, as in the approval-pending record; no format is checked.
         */
        private String gst;

        private String id;

        private String lead_txn_id;

        private String name;

        private String nd_code;

        private String nd_name;

        private String region;

        private String reseller_code;

        private String reseller_name;

        private String state;

        /**
         * Per-record status, unrelated to the top-level status or to the status of
         * approval-pending records.
         */
        private String status;

        private String timestamp;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAsm_name() {
            return asm_name;
        }

        public void setAsm_name(String asm_name) {
            this.asm_name = asm_name;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Returns the stored gst text or null.
         */
        public String getGst() {
            return gst;
        }

        public void setGst(String gst) {
            this.gst = gst;
        }

        public String getNd_code() {
            return nd_code;
        }

        public void setNd_code(String nd_code) {
            this.nd_code = nd_code;
        }

        public String getReseller_code() {
            return reseller_code;
        }

        public void setReseller_code(String reseller_code) {
            this.reseller_code = reseller_code;
        }

        public String getNd_name() {
            return nd_name;
        }

        public void setNd_name(String nd_name) {
            this.nd_name = nd_name;
        }

        public String getReseller_name() {
            return reseller_name;
        }

        public void setReseller_name(String reseller_name) {
            this.reseller_name = reseller_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAsm_code() {
            return asm_code;
        }

        public void setAsm_code(String asm_code) {
            this.asm_code = asm_code;
        }

        public String getEu_code() {
            return eu_code;
        }

        public void setEu_code(String eu_code) {
            this.eu_code = eu_code;
        }

        /**
         * Reads lead_txn_id, which has no counterpart named the same way in the lead record types.
         */
        public String getLead_txn_id() {
            return lead_txn_id;
        }

        public void setLead_txn_id(String lead_txn_id) {
            this.lead_txn_id = lead_txn_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        /**
         * Returns this record's own status string; callers compare it as text.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns the timestamp text unparsed.
         */
        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            // Prints all seventeen fields, from date to timestamp, in an order that differs from
            // the declarations.
            return "ClassPojo [date = " + date + ", asm_name = " + asm_name + ", city = " + city + ", gst = " + gst + ", nd_code = " + nd_code + ", reseller_code = " + reseller_code + ", nd_name = " + nd_name + ", reseller_name = " + reseller_name + ", name = " + name + ", asm_code = " + asm_code + ", eu_code = " + eu_code + ", lead_txn_id = " + lead_txn_id + ", id = " + id + ", state = " + state + ", region = " + region + ", status = " + status + ", timestamp = " + timestamp + "]";
        }
    }
}
