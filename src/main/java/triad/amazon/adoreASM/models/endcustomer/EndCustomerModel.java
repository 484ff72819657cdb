/*
 * Only data is mapped, so the reply's status and message keys are skipped during parsing, and
 * getData returns null when data is absent.
 */
package triad.amazon.adoreASM.models.endcustomer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of dashboard/end_customer_list: {status, message, data:[...]}.
 */
public class EndCustomerModel {
    @SerializedName("data")
    @Expose
    private List<Datum_Endcustomer> data;

    public List<Datum_Endcustomer> getData() {
        return data;
    }

}
