/*
 * Groups four data sets in one object: arrays of Stock_in_hand_data, Store_data and are_data
 * entries, plus one Attendance_data summary. Store_data and are_data have parallel shapes. Each is
 * keyed by model_number, asin, mrp and item_description, with three counters prefixed S_ or K_
 * respectively. Every value is a string, and nothing here sums, converts or cross-checks them. The
 * nested types are inner classes, tied to an enclosing examplemodel.
 */
package triad.amazon.adoreASM.models;

public class examplemodel {

    private Stock_in_hand_data[] stock_in_hand_data;

    private Store_data[] store_data;

    /**
     * This field and the inner class share the name are_data. Java keeps type and variable names
     * in separate namespaces, so this compiles, and where a simple name could mean either, it
     * resolves to this field.
     */
    private are_data[] are_data;

    private Attendance_data attendance_data;

    public Stock_in_hand_data[] getStock_in_hand_data ()
    {
        return stock_in_hand_data;
    }

    public void setStock_in_hand_data (Stock_in_hand_data[] stock_in_hand_data)
    {
        this.stock_in_hand_data = stock_in_hand_data;
    }

    public Store_data[] getStore_data ()
    {
        return store_data;
    }

    public void setStore_data (Store_data[] store_data)
    {
        this.store_data = store_data;
    }

    /**
     * The accessors are spelled getare_data and setare_data, with a lowercase letter after get and
     * set, unlike every other accessor here. Callers must use this exact spelling.
     */
    public are_data[] getare_data ()
    {
        return are_data;
    }

    /**
     * The qualified type examplemodel.are_data[] names the same inner class as the getter's return
     * type. The parameter is stored by reference, not copied.
     */
    public void setare_data (examplemodel.are_data[] are_data)
    {
        this.are_data = are_data;
    }

    public Attendance_data getAttendance_data ()
    {
        return attendance_data;
    }

    public void setAttendance_data (Attendance_data attendance_data)
    {
        this.attendance_data = attendance_data;
    }

    @Override
    public String toString()
    {
        // The three arrays print as a type name and hash code. Only attendance_data is expanded,
        // through its own toString.
        return "ClassPojo [stock_in_hand_data = "+stock_in_hand_data+", store_data = "+store_data+", are_data = "+are_data+", attendance_data = "+attendance_data+"]";
    }


    /**
     * One stock entry whose values are all strings. qty and mrp need parsing before any
     * arithmetic: for example, Integer.parseInt("5") gives 5, while a null qty throws
     * NumberFormatException.
     */
    public class Stock_in_hand_data
    {
        private String model;

        public String getModel ()
        {
            return model;
        }

        public void setModel (String model)
        {
            this.model = model;
        }

        public String getMrp ()
        {
            return mrp;
        }

        public void setMrp (String mrp)
        {
            this.mrp = mrp;
        }

        public String getQty ()
        {
            return qty;
        }

        public void setQty (String qty)
        {
            this.qty = qty;
        }

        public String getItem_description ()
        {
            return item_description;
        }

        public void setItem_description (String item_description)
        {
            this.item_description = item_description;
        }

        public String getInternal_name ()
        {
            return internal_name;
        }

        public void setInternal_name (String internal_name)
        {
            this.internal_name = internal_name;
        }

        /**
         * These fields are declared after the accessors that read them. Where a field sits in the
         * class body does not affect that access.
         */
        private String mrp;

        private String qty;

        private String item_description;

        private String internal_name;

        @Override
        public String toString()
        {
            return "ClassPojo [model = "+model+", mrp = "+mrp+", qty = "+qty+", item_description = "+item_description+", internal_name = "+internal_name+"]";
        }
    }

    /**
     * The class is named in lowercase, the same as the outer field. Its three counters carry a K_
     * prefix where Store_data uses S_, and its other four fields match Store_data by name.
     */
    public class are_data
    {
        private String model_number;

        private String asin;

        /**
         * The accessors keep the uppercase prefix, as in getK_FTD, so each field name carries
         * straight into its method name.
         */
        private String K_FTD;

        private String mrp;

        private String item_description;

        private String K_QTD;

        private String K_MTD;

        public String getModel_number ()
        {
            return model_number;
        }

        public void setModel_number (String model_number)
        {
            this.model_number = model_number;
        }

        public String getAsin ()
        {
            return asin;
        }

        public void setAsin (String asin)
        {
            this.asin = asin;
        }

        public String getK_FTD ()
        {
            return K_FTD;
        }

        public void setK_FTD (String K_FTD)
        {
            this.K_FTD = K_FTD;
        }

        public String getMrp ()
        {
            return mrp;
        }

        public void setMrp (String mrp)
        {
            this.mrp = mrp;
        }

        public String getItem_description ()
        {
            return item_description;
        }

        public void setItem_description (String item_description)
        {
            this.item_description = item_description;
        }

        public String getK_QTD ()
        {
            return K_QTD;
        }

        public void setK_QTD (String K_QTD)
        {
            this.K_QTD = K_QTD;
        }

        public String getK_MTD ()
        {
            return K_MTD;
        }

        public void setK_MTD (String K_MTD)
        {
            this.K_MTD = K_MTD;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [model_number = "+model_number+", asin = "+asin+", K_FTD = "+K_FTD+", mrp = "+mrp+", item_description = "+item_description+", K_QTD = "+K_QTD+", K_MTD = "+K_MTD+"]";
        }
    }

    /**
     * Holds half_day, week_off, full_day, percentage, current_date and MTD as separate strings.
     * percentage is stored as given and never recomputed from the day counts here.
     */
    public class Attendance_data
    {
        private String half_day;

        private String week_off;

        private String full_day;

        private String percentage;

        private String current_date;

        private String MTD;

        public String getHalf_day ()
        {
            return half_day;
        }

        public void setHalf_day (String half_day)
        {
            this.half_day = half_day;
        }

        public String getWeek_off ()
        {
            return week_off;
        }

        public void setWeek_off (String week_off)
        {
            this.week_off = week_off;
        }

        public String getFull_day ()
        {
            return full_day;
        }

        public void setFull_day (String full_day)
        {
            this.full_day = full_day;
        }

        public String getPercentage ()
        {
            return percentage;
        }

        public void setPercentage (String percentage)
        {
            this.percentage = percentage;
        }

        public String getCurrent_date ()
        {
            return current_date;
        }

        public void setCurrent_date (String current_date)
        {
            this.current_date = current_date;
        }

        public String getMTD ()
        {
            return MTD;
        }

        public void setMTD (String MTD)
        {
            this.MTD = MTD;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [half_day = "+half_day+", week_off = "+week_off+", full_day = "+full_day+", percentage = "+percentage+", current_date = "+current_date+", MTD = "+MTD+"]";
        }
    }

    /**
     * Same shape as are_data apart from the S_ prefix and the field order. Moving data between the
     * two types means copying each field by name.
     */
    public class Store_data
    {
        private String S_MTD;

        private String model_number;

        private String asin;

        private String S_FTD;

        private String mrp;

        private String S_QTD;

        private String item_description;

        public String getS_MTD ()
        {
            return S_MTD;
        }

        public void setS_MTD (String S_MTD)
        {
            this.S_MTD = S_MTD;
        }

        public String getModel_number ()
        {
            return model_number;
        }

        public void setModel_number (String model_number)
        {
            this.model_number = model_number;
        }

        public String getAsin ()
        {
            return asin;
        }

        public void setAsin (String asin)
        {
            this.asin = asin;
        }

        public String getS_FTD ()
        {
            return S_FTD;
        }

        public void setS_FTD (String S_FTD)
        {
            this.S_FTD = S_FTD;
        }

        public String getMrp ()
        {
            return mrp;
        }

        public void setMrp (String mrp)
        {
            this.mrp = mrp;
        }

        public String getS_QTD ()
        {
            return S_QTD;
        }

        public void setS_QTD (String S_QTD)
        {
            this.S_QTD = S_QTD;
        }

        public String getItem_description ()
        {
            return item_description;
        }

        public void setItem_description (String item_description)
        {
            this.item_description = item_description;
        }

        @Override
        public String toString()
        {
            // Lists all seven fields, and unset ones print as "null".
            return "ClassPojo [S_MTD = "+S_MTD+", model_number = "+model_number+", asin = "+asin+", S_FTD = "+S_FTD+", mrp = "+mrp+", S_QTD = "+S_QTD+", item_description = "+item_description+"]";
        }
    }



}
