/*
 * Plain data holder pairing an array of product groupings with an array of store names. Each
 * accessor just reads or replaces an array reference, and toString concatenates the arrays, which
 * prints their default type-and-hash text rather than their elements.
 */
package triad.amazon.adoreASM.models;

public class LowStockStoresModel
{
    private Product_list[] product_list;

    private String[] stores_list;

    public String[] getStores_list ()
    {
        return stores_list;
    }

    public void setStores_list (String[] stores_list)
    {
        this.stores_list = stores_list;
    }

    public Product_list[] getProduct_list ()
    {
        return product_list;
    }

    public void setProduct_list (Product_list[] product_list)
    {
        this.product_list = product_list;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [stores_list = "+stores_list+", product_list = "+product_list+"]";
    }

    /**
     * Non-static inner class, so creating one needs an enclosing LowStockStoresModel instance; it
     * wraps a single string array.
     */
    public class Product_list
    {
        private String[] product_1;

        public String[] getProduct_1 ()
        {
            return product_1;
        }

        public void setProduct_1 (String[] product_1)
        {
            this.product_1 = product_1;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [product_1 = "+product_1+"]";
        }
    }
}
