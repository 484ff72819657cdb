/*
 * Holds four text values for one walk-in record, each null until its setter runs. The values are
 * rendered by toString, and none is checked or converted when set.
 */
package triad.amazon.adoreASM.model;

public class WalkInModel {


    private String on_date;

    private String kre_name;

    private String role;

    private String walkin;

    public String getOn_date ()
    {
        return on_date;
    }

    public void setOn_date (String on_date)
    {
        this.on_date = on_date;
    }

    public String getKre_name ()
    {
        return kre_name;
    }

    public void setKre_name (String kre_name)
    {
        this.kre_name = kre_name;
    }

    public String getRole ()
    {
        return role;
    }

    public void setRole (String role)
    {
        this.role = role;
    }

    public String getWalkin ()
    {
        return walkin;
    }

    public void setWalkin (String walkin)
    {
        this.walkin = walkin;
    }

    @Override
    public String toString()
    {
        // Unset fields print as the word null, so a fresh instance shows on_date = null and the
        // same for every other slot.
        return "ClassPojo [on_date = "+on_date+", kre_name = "+kre_name+", role = "+role+", walkin = "+walkin+"]";
    }


}
