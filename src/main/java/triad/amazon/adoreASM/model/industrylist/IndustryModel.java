package triad.amazon.adoreASM.model.industrylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of get_data/industry_list and get_data/lead_source_list: {status, message, data:[{id, option_text, flag}]}.
 */
public class IndustryModel {
    @SerializedName("data")
    @Expose
    private List<Datum_industrylist> data;

    public List<Datum_industrylist> getData() {
        return data;
    }

}
