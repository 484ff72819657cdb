/*
 * Flat record of three period figures (FTD, MTD, QTD) plus description, MRP and model number, all
 * strings held in S_-prefixed fields with plain accessors. Unlike most neighbouring models it has
 * no nested classes or arrays.
 */
package triad.amazon.adoreASM.models;

public class StoreSellOutModel {

    private String S_FTD;
    private String S_MTD;
    private String S_QTD;
    private String S_description;
    private String S_mrp;
    private String S_Model_Number;

    public String getS_Model_Number() {
        return S_Model_Number;
    }

    /**
     * The parameter is s_Model_Number with a lower-case s, so the bare name on the left resolves
     * to the field S_Model_Number; Java names are case-sensitive, which is why no this. prefix is
     * needed.
     */
    public void setS_Model_Number(String s_Model_Number) {
        S_Model_Number = s_Model_Number;
    }

    public String getS_description() {
        return S_description;
    }

    public void setS_description(String s_description) {
        S_description = s_description;
    }

    public String getS_mrp() {
        return S_mrp;
    }

    public void setS_mrp(String s_mrp) {
        S_mrp = s_mrp;
    }

    public String getS_MTD() {
        return S_MTD;
    }

    public void setS_MTD(String s_MTD) {
        S_MTD = s_MTD;
    }

    public String getS_QTD() {
        return S_QTD;
    }

    public void setS_QTD(String s_QTD) {
        S_QTD = s_QTD;
    }

    public String getS_FTD() {
        return S_FTD;
    }

    public void setS_FTD(String s_FTD) {
        S_FTD = s_FTD;
    }

    @Override
    public String toString() {
        // Labels use lower-case names and "store_model_number" rather than the field names.
        return "Store sell out [ftd = " + S_FTD + ", mtd = " + S_MTD + ", qtd = " + S_QTD + ", description = " + S_description + ", mrp = " + S_mrp + ", store_model_number = " + S_Model_Number + "]";
    }
}
