/*
 * Response wrapper of message, status and a Data object; Data carries per-store stock rows,
 * per-model rows and its own msg string. Store_list_stock, Model_data and Data are non-static
 * inner classes bound to an enclosing StockModel. All values are strings with no parsing or
 * validation, and getters hand back the stored arrays themselves, so changes made through them are
 * visible in this object.
 */
package triad.amazon.adoreASM.models;

public class StockModel
{
    private String message;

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
        return "ClassPojo [message = "+message+", status = "+status+", data = "+data+"]";
    }

    /**
     * One retailer row with a total stock and a separate accessory stock; nothing ties the two
     * together, so values such as "3" and "10" are stored as given with no check between them.
     */
    public class Store_list_stock
    {
        private String retailer_name;

        private String accessory_stock;

        private String retailer_code;

        private String total_stock;

        public String getAccessory_stock ()
        {
            return accessory_stock;
        }

        public void setAccessory_stock (String accessory_stock)
        {
            this.accessory_stock = accessory_stock;
        }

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

        public String getTotal_stock ()
        {
            return total_stock;
        }

        public void setTotal_stock (String total_stock)
        {
            this.total_stock = total_stock;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [retailer_name = "+retailer_name+", accessory_stock = "+accessory_stock+", retailer_code = "+retailer_code+", total_stock = "+total_stock+"]";
        }
    }

    /**
     * Accessor names differ from field names: getModel_id/setModel_id read and write asin, and
     * getItem_description/setItem_description read and write description. Code matching by
     * property name sees model_id and item_description, while toString labels them asin and
     * item_description.
     */
    public class Model_data
    {
        private String asin;

        private String mrp;

        private String description;

        private String internal_name;

        /**
         * Returns the asin field.
         */
        public String getModel_id ()
        {
            return asin;
        }

        public void setModel_id (String asin)
        {
            this.asin = asin;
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
            return description;
        }

        /**
         * Writes the description field, which toString shows under the label item_description.
         */
        public void setItem_description (String description)
        {
            this.description = description;
        }

        public String getInternal_name ()
        {
            return internal_name;
        }

        public void setInternal_name (String internal_name)
        {
            this.internal_name = internal_name;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [asin = "+asin+", mrp = "+mrp+", item_description = "+description+", internal_name = "+internal_name+"]";
        }
    }

    /**
     * Carries its own msg, separate from the outer message; the two are set independently.
     */
    public class Data
    {
        private Store_list_stock[] store_list_stock;

        private Model_data[] model_data;

        private String msg;

        public Store_list_stock[] getStore_list_stock ()
        {
            return store_list_stock;
        }

        public void setStore_list_stock (Store_list_stock[] store_list_stock)
        {
            this.store_list_stock = store_list_stock;
        }

        public Model_data[] getModel_data ()
        {
            return model_data;
        }

        public void setModel_data (Model_data[] model_data)
        {
            this.model_data = model_data;
        }

        public String getMsg ()
        {
            return msg;
        }

        public void setMsg (String msg)
        {
            this.msg = msg;
        }

        @Override
        public String toString()
        {
            // Both arrays print as type-and-hash text; only msg shows its value.
            return "ClassPojo [store_list_stock = "+store_list_stock+", model_data = "+model_data+", msg = "+msg+"]";
        }
    }
}
