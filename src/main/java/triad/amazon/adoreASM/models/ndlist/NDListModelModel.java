/*
 * Maps only data, to a list of Datum_nd; the status and message keys are skipped, and a missing
 * data key leaves getData null.
 */
package triad.amazon.adoreASM.models.ndlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of lead/nd_list: {status, message, data:[{name, uniquecode}]}.
 */
public class NDListModelModel {
    @SerializedName("data")
    @Expose
    private List<Datum_nd> data;

    public List<Datum_nd> getData() {
        return data;
    }

}
