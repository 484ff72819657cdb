/*
 * Models an object with message and status strings plus a Data object that groups allocation
 * entries. Data holds an array of retailer entries, each with its own array of Are_list name/code
 * pairs, and one Allocation_data_are entry that pairs a retailer with a single are_name. All
 * nested types are non-static inner classes, so each instance belongs to an enclosing
 * WorkforeAllocationleaveModel. Values pass through the setters and getters unchanged.
 */
package triad.amazon.adoreASM.models;

public class WorkforeAllocationleaveModel {

    private String message;

    private String status;

    /**
     * This stays null until setData is called, so a chained call such as
     * getData().getAllocation_data_retailer() throws NullPointerException on an object that was
     * never filled.
     */
    private Data data;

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
        // data is printed through Data.toString. The arrays inside it print only as a type name
        // and hash code, because arrays inherit Object.toString.
        return "ClassPojo [message = "+message+", status = "+status+", data = "+data+"]";
    }


    /**
     * Data is a non-static inner class, so creating one in code needs an enclosing instance, for
     * example model.new Data().
     */
    public class Data
    {
        /**
         * The setter stores the given array reference and the getter returns that same reference
         * without copying. Changes to its elements are therefore visible through every holder of
         * the model.
         */
        private Allocation_data_retailer[] allocation_data_retailer;

        private Allocation_data_are allocation_data_are;

        public Allocation_data_retailer[] getAllocation_data_retailer ()
        {
            return allocation_data_retailer;
        }

        public void setAllocation_data_retailer (Allocation_data_retailer[] allocation_data_retailer)
        {
            this.allocation_data_retailer = allocation_data_retailer;
        }

        public Allocation_data_are getAllocation_data_are ()
        {
            return allocation_data_are;
        }

        public void setAllocation_data_are (Allocation_data_are allocation_data_are)
        {
            this.allocation_data_are = allocation_data_are;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [allocation_data_retailer = "+allocation_data_retailer+", allocation_data_are = "+allocation_data_are+"]";
        }
    }

    /**
     * Shares retailer_name and retailer_code with Allocation_data_retailer, but holds are_name as
     * one string rather than as an Are_list array.
     */
    public class Allocation_data_are
    {
        private String retailer_name;

        private String are_name;

        private String retailer_code;

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public void setRetailer_name (String retailer_name)
        {
            this.retailer_name = retailer_name;
        }

        public String getAre_name ()
        {
            return are_name;
        }

        public void setAre_name (String are_name)
        {
            this.are_name = are_name;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public void setRetailer_code (String retailer_code)
        {
            this.retailer_code = retailer_code;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [retailer_name = "+retailer_name+", are_name = "+are_name+", retailer_code = "+retailer_code+"]";
        }
    }

    /**
     * One retailer entry with a store_type and an are_list of name/code pairs. Nothing ties these
     * are_list entries to Data's single allocation_data_are.
     */
    public class Allocation_data_retailer
    {
        private String retailer_name;

        private String retailer_code;

        private Are_list[] are_list;

        private String store_type;

        public String getRetailer_name ()
        {
            return retailer_name;
        }

        public void setRetailer_name (String retailer_name)
        {
            this.retailer_name = retailer_name;
        }

        public String getRetailer_code ()
        {
            return retailer_code;
        }

        public void setRetailer_code (String retailer_code)
        {
            this.retailer_code = retailer_code;
        }

        public Are_list[] getAre_list ()
        {
            return are_list;
        }

        public void setAre_list (Are_list[] are_list)
        {
            this.are_list = are_list;
        }

        public String getStore_type ()
        {
            return store_type;
        }

        public void setStore_type (String store_type)
        {
            this.store_type = store_type;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [retailer_name = "+retailer_name+", retailer_code = "+retailer_code+", are_list = "+are_list+", store_type = "+store_type+"]";
        }
    }

    /**
     * are_name and are_code are independent strings. The class does not keep them unique or
     * matched across entries.
     */
    public class Are_list
    {
        private String are_name;

        private String are_code;

        public String getAre_name ()
        {
            return are_name;
        }

        public void setAre_name (String are_name)
        {
            this.are_name = are_name;
        }

        public String getAre_code ()
        {
            return are_code;
        }

        public void setAre_code (String are_code)
        {
            this.are_code = are_code;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [are_name = "+are_name+", are_code = "+are_code+"]";
        }
    }


}
