package triad.amazon.adoreASM.models;

/**
 * Holder for the item rows of the sku-list replies; callers build each Device with x.new Device().
 */
public class AccessoriesItemListModel
{
    public class Device
    {
        private String description;

        private String internal_name;

        private String asin;

        private String mrp;

        private String upc;

        public String getDescription ()
        {
            return description;
        }

        public void setDescription (String description)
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

        public String getAsin ()
        {
            return asin;
        }

        public void setAsin (String asin)
        {
            this.asin = asin;
        }

        public void setMrp (String mrp)
        {
            this.mrp = mrp;
        }

        public String getUpc ()
        {
            return upc;
        }

        public void setUpc (String upc)
        {
            this.upc = upc;
        }
    }
}
