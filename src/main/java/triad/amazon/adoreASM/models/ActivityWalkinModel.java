/*
 * Wraps a status, a message and an array of per-row walk-in entries. Callers read the outer
 * fields, then iterate the array from getData. setData and getData store and return the same array
 * reference without copying it.
 */
package triad.amazon.adoreASM.models;

public class ActivityWalkinModel {

    private String message;

    private String status;

    /**
     * Stays null until setData runs, so iterating getData on a fresh instance throws
     * NullPointerException.
     */
    private Walkins_data[] data;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public Walkins_data[] getData ()
    {
        return data;
    }

    public void setData (Walkins_data[] data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        // Concatenating the array gives its type name and identity hash, not the entries. To see
        // row values, print each element's toString.
        return "ClassPojo [message = "+message+", status = "+status+", data = "+data+"]";
    }

    /**
     * A non-static inner class, so building one needs an enclosing instance, as in outer.new
     * Walkins_data(). Each instance keeps a reference to that outer object.
     */
    public class Walkins_data
    {
        private String on_date;

        private String are_type;

        private String am_name;

        private String role;

        private String walkin;

        public String getare_type ()
        {
            return are_type;
        }

        public void setare_type (String are_type)
        {
            this.are_type = are_type;
        }

        public String getOn_date ()
        {
            return on_date;
        }

        public void setOn_date (String on_date)
        {
            this.on_date = on_date;
        }

        public String getAm_name ()
        {
            return am_name;
        }

        public void setAm_name (String am_name)
        {
            this.am_name = am_name;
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
            return "ClassPojo [on_date = "+on_date+", are_type = "+are_type+", am_name = "+am_name+", role = "+role+", walkin = "+walkin+"]";
        }
    }

}
