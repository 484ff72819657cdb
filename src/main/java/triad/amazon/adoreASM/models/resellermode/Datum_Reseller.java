/*
 * Holds one reseller's text fields plus a nested user_detail object, of which only gst_no is
 * mapped, so any other key inside it is skipped. Getters only, so each object is read-only after
 * parsing.
 */
package triad.amazon.adoreASM.models.resellermode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one reseller of /api/asm/lead/reseller-list; each field is filled from the JSON
 * key named in its annotation.
 */
public class Datum_Reseller {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("uniquecode")
    @Expose
    private String uniquecode;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * Mobile and email are plain text with no format checks here.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    /**
     * Null when the reply leaves out user_detail, so reading the GST number needs a null check on
     * getUserDetail() first.
     */
    @SerializedName("user_detail")
    @Expose
    private UserDetail userDetail;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUniquecode() {
        return uniquecode;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    /** The reseller's registration details. */
    public static class UserDetail {
        /**
         * Stays null when user_detail has no gst_no key.
         */
        @SerializedName("gst_no")
        @Expose
        private String gstNo;

        public String getGstNo() {
            return gstNo;
        }
    }
}
