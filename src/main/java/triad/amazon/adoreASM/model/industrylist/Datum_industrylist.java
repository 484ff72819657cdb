package triad.amazon.adoreASM.model.industrylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of the industry or lead-source list; flag "yes" asks for a remark.
 */
public class Datum_industrylist {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("option_text")
    @Expose
    private String optionText;
    @SerializedName("flag")
    @Expose
    private String flag;

    public Datum_industrylist() {
    }

    public Datum_industrylist(String id, String optionText, String flag) {
        this.id = id;
        this.optionText = optionText;
        this.flag = flag;
    }

    public String getOptionText() {
        return optionText;
    }

    public String getFlag() {
        return flag;
    }

}
