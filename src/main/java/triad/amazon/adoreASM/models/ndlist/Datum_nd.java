/*
 * Gson maps the JSON keys "name" and "uniquecode" onto these two string fields, and the getters
 * and setters read and replace them.
 */
package triad.amazon.adoreASM.models.ndlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum_nd {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("uniquecode")
    @Expose
    private String uniquecode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniquecode() {
        return uniquecode;
    }

    public void setUniquecode(String uniquecode) {
        this.uniquecode = uniquecode;
    }


}
