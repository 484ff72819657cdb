/*
 * Models a nested reply: data entries hold values, each value has an id, a visibility, a label,
 * description lines and products, and each product has a sku and sub-categories that each carry a
 * model. Every level is a plain array, so an absent key leaves null rather than an empty array,
 * and code walking down the tree must check each level before indexing it.
 */
package triad.amazon.adoreASM.models;

/** Ticket subjects and the fields each one shows (Value id "0".."6"). */
public class TicketsModel {
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private Value[] value;

        public Value[] getValue ()
        {
            return value;
        }
    }

    public class Value
    {
        private String id;

        /**
         * Visibility is text, not a boolean; what counts as shown is left to the code that reads
         * it.
         */
        private String visibility;

        private String label;

        private String[] description;

        private Product[] product;

        public String getId ()
        {
            return id;
        }

        public String getVisibility ()
        {
            return visibility;
        }

        public String getLabel ()
        {
            return label;
        }

        public String[] getDescription ()
        {
            return description;
        }

        public Product[] getProduct ()
        {
            return product;
        }
    }

    public class Product
    {
        private String sku;

        private SubCategory[] subCategory;

        public String getSku ()
        {
            return sku;
        }

        public SubCategory[] getSubCategory ()
        {
            return subCategory;
        }
    }

    public class SubCategory
    {
        private String model;

        public String getModel ()
        {
            return model;
        }
    }
}
