package triad.amazon.adoreASM.interfaces;

/**
 * A product picked in a product grid: sub-category, its position, and the category.
 */
public interface callback {
    void CallBack(String sku, int position, String category);
}
