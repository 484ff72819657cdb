/*
 * Describes a four-level tree: each type of sale lists products, each product lists brands, and
 * each brand lists variants by name. Reading goes top down, a chosen type giving its products, a
 * chosen product its brands and a chosen brand its variants. Each level is an array that stays
 * null when its key is absent, so every step needs a null check.
 */
package triad.amazon.adoreASM.models;

/** Types of sale with their products, brands and variants, for the sale attributes dialog. */
public class TypeOfSaleModel {
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String type_of_sale;

        private Product[] product;

        public String getType_of_sale ()
        {
            return type_of_sale;
        }

        public Product[] getProduct ()
        {
            return product;
        }
    }

    public class Product
    {
        private String product;

        private Brand[] brand;

        public String getProduct ()
        {
            return product;
        }

        public Brand[] getBrand ()
        {
            return brand;
        }
    }

    public class Brand
    {
        private String brand;

        private Variant[] variant;

        public String getBrand ()
        {
            return brand;
        }

        public Variant[] getVariant ()
        {
            return variant;
        }
    }

    public class Variant
    {
        private String name;

        public String getName ()
        {
            return name;
        }
    }
}
