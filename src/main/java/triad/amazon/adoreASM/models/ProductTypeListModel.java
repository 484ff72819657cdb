/*
 * Holds the product catalogue in three nested levels: Data for a category, Product for a
 * sub-category inside it, and Device for each item inside that. A caller walks data, then each
 * category's product array, then each sub-category's device array. Every level implements
 * Serializable. Because the nested classes are inner classes, serializing one of them also writes
 * its enclosing instance.
 */
package triad.amazon.adoreASM.models;

import java.io.Serializable;

/** The product catalogue (reply of /api/get-data/sku-list_non_dsn): categories, their sub-categories and devices. */
public class ProductTypeListModel implements Serializable {
    private String status;

    private String message;

    private Data[] data;

    public String getStatus ()
    {
        return status;
    }

    public String getMessage ()
    {
        return message;
    }

    public Data[] getData ()
    {
        return data;
    }

    public class Data implements Serializable
    {
        private String category;

        private String category_image;

        private Product[] product;

        public String getCategory ()
        {
            return category;
        }

        public String getCategory_image ()
        {
            return category_image;
        }

        public Product[] getProduct ()
        {
            return product;
        }
    }

    public class Product implements Serializable
    {
        private String category;

        private String sub_category;

        private String sub_category_image;

        /**
         * no_of_fsn is a separate string and is not derived from device here, so it need not match
         * the length of the device array.
         */
        private String no_of_fsn;

        private Device[] device;

        public String getCategory ()
        {
            return category;
        }

        public String getSub_category ()
        {
            return sub_category;
        }

        public String getSub_category_image ()
        {
            return sub_category_image;
        }

        public String getNo_of_fsn ()
        {
            return no_of_fsn;
        }

        public Device[] getDevice ()
        {
            return device;
        }
    }

    public class Device implements Serializable
    {
        private String asin;

        private String description;

        /**
         * Device keeps description and item_description as separate strings; nothing here copies
         * one into the other.
         */
        private String item_description;

        private String internal_name;

        private String mrp;

        private String category;

        private String type;

        private String qty;

        public String getAsin ()
        {
            return asin;
        }

        public String getDescription ()
        {
            return description;
        }

        public String getItem_description ()
        {
            return item_description;
        }

        public String getInternal_name ()
        {
            return internal_name;
        }

        public String getMrp ()
        {
            return mrp;
        }

        public String getCategory ()
        {
            return category;
        }

        public String getType ()
        {
            return type;
        }

        /**
         * type and qty are the only fields in this file with setters, so they can change after the
         * catalogue is built while every other field keeps the value it was filled with.
         */
        public void setType (String type)
        {
            this.type = type;
        }

        public String getQty ()
        {
            return qty;
        }

        public void setQty (String qty)
        {
            this.qty = qty;
        }
    }
}
