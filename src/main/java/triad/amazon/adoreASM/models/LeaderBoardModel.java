/*
 * A pair of strings, Are_name and store_sell_out, each with a getter and setter; both stay null
 * until set, and no parsing is done.
 */
package triad.amazon.adoreASM.models;

public class LeaderBoardModel {
        private String Are_name;
        private String store_sell_out;

    public String getAre_name() {
        return Are_name;
    }

    public void setAre_name(String are_name) {
        Are_name = are_name;
    }

    public String getStore_sell_out() {
        return store_sell_out;
    }

    public void setStore_sell_out(String store_sell_out) {
        this.store_sell_out = store_sell_out;
    }
}
