/*
 * Unlike the end-customer reply class, this one keeps status and message along with data, so a
 * caller can read the status text before using the list of LeadData items.
 */
package triad.amazon.adoreASM.models.leadmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of dashboard/lead_list and dashboard/won_lead_list: {status, message, data:[...]}.
 */
public class LeadListModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<LeadData> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LeadData> getData() {
        return data;
    }

}
