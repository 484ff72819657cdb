/*
 * Reads one lead from JSON and, through alternate key names, also one dashboard approval entry, so
 * a single class serves both shapes. Gson accepts the main name or any alternate for a field, and
 * if a reply holds more than one of them, the last one read wins. Every value is text, numbers and
 * dates included, and the class offers getters only.
 */
package triad.amazon.adoreASM.models.leadmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One lead; also handed to ViewCustomerFragment as its Gson JSON. An end-customer approval entry
 * of the dashboard reads as a lead too: its lead_txn_id, support_amout and status.
 */
public class LeadData {
    /**
     * Either key fills the same field, so getLeadTxn works the same for both reply shapes.
     */
    @SerializedName(value = "lead_txn", alternate = {"lead_txn_id"})
    @Expose
    private String leadTxn;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("product_description")
    @Expose
    private String productDescription;
    @SerializedName("asin")
    @Expose
    private String asin;
    /**
     * mrp and quantity stay text; any total such as mrp times quantity needs both parsed first,
     * and either may be null.
     */
    @SerializedName("mrp")
    @Expose
    private String mrp;
    @SerializedName("quantity")
    @Expose
    private String quantity;
    /**
     * support_amout must match the reply's key letter for letter; replies spelled either way fill
     * this one field.
     */
    @SerializedName(value = "support_amount", alternate = {"support_amout"})
    @Expose
    private String supportAmount;
    /**
     * For an entry that carries status instead of current_funnel_stage, getCurrentFunnelStage
     * returns that approval status rather than a funnel stage.
     */
    @SerializedName(value = "current_funnel_stage", alternate = {"status"})
    @Expose
    private String currentFunnelStage;
    @SerializedName("lead_confidence")
    @Expose
    private String leadConfidence;
    @SerializedName("expected_bill_out")
    @Expose
    private String expectedBillOut;
    @SerializedName("nd_name")
    @Expose
    private String ndName;
    @SerializedName("nd_code")
    @Expose
    private String ndCode;
    @SerializedName("reseller_name")
    @Expose
    private String resellerName;
    @SerializedName("reseller_code")
    @Expose
    private String resellerCode;

    public String getLeadTxn() {
        return leadTxn;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }

    public String getCategory() {
        return category;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getAsin() {
        return asin;
    }

    public String getMrp() {
        return mrp;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSupportAmount() {
        return supportAmount;
    }

    public String getCurrentFunnelStage() {
        return currentFunnelStage;
    }

    public String getLeadConfidence() {
        return leadConfidence;
    }

    public String getExpectedBillOut() {
        return expectedBillOut;
    }

    public String getNdName() {
        return ndName;
    }

    public String getNdCode() {
        return ndCode;
    }

    public String getResellerName() {
        return resellerName;
    }

    public String getResellerCode() {
        return resellerCode;
    }

}
