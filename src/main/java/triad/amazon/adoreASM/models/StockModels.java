package triad.amazon.adoreASM.models;

/** Reply of /api/asm/beatplan/beat-stock-n-sell for accessories: a store's accessory stock list, in the same shape. */
public class StockModels extends StoreStockSellModel {
}
