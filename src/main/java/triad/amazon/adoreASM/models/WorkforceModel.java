/*
 * Groups four lists of one reply under data: ARE allocations to retailers, ARE leave requests, DAM
 * leave requests and ARS entries with their stores. The lists are independent arrays, and nothing
 * links them except shared text codes such as are_code or retailer_code that a caller can match.
 * All values, dates and statuses included, are strings, and a list left out of the reply is null
 * rather than empty.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/workforce/allocation: ARE allocations, ARE and DAM leaves and ARS store allocations. */
public class WorkforceModel {
    private Data data;

    public Data getData ()
    {
        return data;
    }

    public class Data
    {
        private Are_allocation_data[] are_allocation_data;

        private Are_leave[] are_leave;

        private Dam_leave[] dam_leave;

        private Ars_allocation_data[] ars_allocation_data;

        public Are_allocation_data[] getAre_allocation_data ()
        {
            return are_allocation_data;
        }

        public Are_leave[] getAre_leave ()
        {
            return are_leave;
        }

        public Dam_leave[] getDam_leave ()
        {
            return dam_leave;
        }

        public Ars_allocation_data[] getArs_allocation_data ()
        {
            return ars_allocation_data;
        }
    }

    /**
     * One ARE placed at one retailer and location; each row holds a single retailer_code, so an
     * ARE placed at several retailers appears in several rows.
     */
    public class Are_allocation_data
    {
        private String are_name;

        private String are_code;

        private String retailer_code;

        private String retailer_name;

        private String location;

        /**
         * Status text exactly as sent; this class fixes no set of allowed values.
         */
        private String status;

        public String getAre_name ()
        {
            return are_name;
        }

        public String getAre_code ()
        {
            return are_code;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public String getLocation ()
        {
            return location;
        }

        public String getStatus ()
        {
            return status;
        }
    }

    /**
     * One leave request of an ARE, identified by leave_id. leave_from and leave_to are date text
     * in a format this class does not fix, so comparing or counting days needs parsing first.
     */
    public class Are_leave
    {
        private String leave_id;

        private String are_name;

        private String are_code;

        private String leave_from;

        private String leave_to;

        private String status;

        private String date_of_request;

        public String getLeave_id ()
        {
            return leave_id;
        }

        public String getAre_name ()
        {
            return are_name;
        }

        public String getAre_code ()
        {
            return are_code;
        }

        public String getLeave_from ()
        {
            return leave_from;
        }

        public String getLeave_to ()
        {
            return leave_to;
        }

        public String getStatus ()
        {
            return status;
        }

        public String getDate_of_request ()
        {
            return date_of_request;
        }
    }

    /**
     * Same shape as Are_leave, with dam_name and dam_code in place of the ARE fields. The two
     * share no base type, so code that lists both must handle each class on its own.
     */
    public class Dam_leave
    {
        private String leave_id;

        private String dam_name;

        private String dam_code;

        private String leave_from;

        private String leave_to;

        private String status;

        private String date_of_request;

        public String getLeave_id ()
        {
            return leave_id;
        }

        public String getDam_name ()
        {
            return dam_name;
        }

        public String getDam_code ()
        {
            return dam_code;
        }

        public String getLeave_from ()
        {
            return leave_from;
        }

        public String getLeave_to ()
        {
            return leave_to;
        }

        public String getStatus ()
        {
            return status;
        }

        public String getDate_of_request ()
        {
            return date_of_request;
        }
    }

    /**
     * One ARS entry with its stores in ars_stores, plus a single add_store_name and a single
     * remove_store_name. Those two are names only, with no code, so matching them against
     * ars_stores can only go by retailer_name.
     */
    public class Ars_allocation_data
    {
        private String uniquecode;

        private String name;

        private String status;

        private String add_store_name;

        private String remove_store_name;

        private Ars_stores[] ars_stores;

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public String getName ()
        {
            return name;
        }

        public String getStatus ()
        {
            return status;
        }

        public String getAdd_store_name ()
        {
            return add_store_name;
        }

        public String getRemove_store_name ()
        {
            return remove_store_name;
        }

        public Ars_stores[] getArs_stores ()
        {
            return ars_stores;
        }
    }

    /**
     * A retailer name and code pair listed under one ARS entry.
     */
    public class Ars_stores
    {
        private String retailer_name;

        private String retailer_code;

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }
    }
}
