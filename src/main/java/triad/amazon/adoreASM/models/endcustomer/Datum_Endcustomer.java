/*
 * Each field takes the JSON key named in its @SerializedName, so the Java name can differ from the
 * key, as reg_date lands in regDate. @Expose marks every field, so a Gson built to read only
 * exposed fields still fills them all; with no setters, an object is read-only once parsed.
 */
package triad.amazon.adoreASM.models.endcustomer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One end customer.
 */
public class Datum_Endcustomer {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("uniquecode")
    @Expose
    private String uniquecode;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("zone")
    @Expose
    private String zone;
    @SerializedName("reg_date")
    @Expose
    private String regDate;
    /**
     * Timestamp text exactly as sent; nothing here turns it into a date.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public String getId() {
        return id;
    }

    public String getUniquecode() {
        return uniquecode;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZone() {
        return zone;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getTimestamp() {
        return timestamp;
    }

}
