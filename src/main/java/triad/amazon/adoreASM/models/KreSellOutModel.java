/*
 * Carries one model's sell-out figures as Strings: model number, MRP, FTD, QTD and MTD values, and
 * a description. It is filled either field by field or in one constructor call, and it is
 * Serializable.
 */
package triad.amazon.adoreASM.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming fields changes it, and earlier serialized forms then no longer deserialize.
 */
public class KreSellOutModel implements Serializable {
    private String model_number;
    private String K_mrp;
    private String K_FTD;
    private String K_QTD;
    private String K_MTD;
    private String K_description;

    /**
     * Leaves every field null until setters run.
     */
    public KreSellOutModel() {
    }

    /**
     * Arguments are positional: mrp, then ftd, qtd, mtd and description. Swapping qtd and mtd at a
     * call site compiles silently because all of them are Strings.
     */
    public KreSellOutModel(String model_number, String mrp, String ftd, String qtd, String mtd, String description) {
        this.model_number = model_number;
        K_mrp = mrp;
        K_FTD = ftd;
        K_QTD = qtd;
        K_MTD = mtd;
        K_description = description;
    }

    public String getK_description() {
        return K_description;
    }

    public void setK_description(String k_description) {
        K_description = k_description;
    }

    public String getK_mrp() {
        return K_mrp;
    }

    public void setK_mrp(String k_mrp) {
        K_mrp = k_mrp;
    }

    public String getK_QTD() {
        return K_QTD;
    }

    public void setK_QTD(String k_QTD) {
        K_QTD = k_QTD;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public String getK_MTD() {
        return K_MTD;
    }

    public void setK_MTD(String k_MTD) {
        K_MTD = k_MTD;
    }

    public String getK_FTD() {
        return K_FTD;
    }

    public void setK_FTD(String k_FTD) {
        K_FTD = k_FTD;
    }

    @Override
    public String toString() {
        // The label store_model_number prints model_number, and the figures print in the order
        // ftd, mtd, qtd, unlike the constructor's order.
        return "kre sell out [ftd = " + K_FTD + ", mtd = " + K_MTD + ", qtd = " + K_QTD + ", description = " + K_description + ", mrp = " + K_mrp + ", store_model_number = " + model_number + "]";
    }
}
