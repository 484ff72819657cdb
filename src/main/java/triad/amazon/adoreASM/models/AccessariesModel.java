/*
 * A mutable holder of five text values with getters and setters. The two-argument constructor
 * fills only fsn and id, so the other three stay null until their setters run.
 */
package triad.amazon.adoreASM.models;

public class AccessariesModel {

    /**
     * These fields have no access modifier, so any class in this package can read and write them
     * directly without going through the setters.
     */
    String isDisplayUnit, model_number, trade_type, fsn ,id;

    public String getIsDisplayUnit() {
        return isDisplayUnit;
    }

    public void setIsDisplayUnit(String isDisplayUnit) {
        this.isDisplayUnit = isDisplayUnit;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;

    }

    public AccessariesModel() {
    }
    public AccessariesModel(String fsn, String id) {
        this.fsn = fsn;
        this.id = id;
    }

    public String getFsn() {
        return fsn;
    }

    public void setFsn(String fsn) {
        this.fsn = fsn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
