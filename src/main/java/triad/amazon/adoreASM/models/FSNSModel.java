/*
 * Holds a reply made of an errorflag string, a message and an array of Fsns_list records. Each
 * record wraps one fsn string, and the inner records need an enclosing FSNSModel to be created.
 */
package triad.amazon.adoreASM.models;

public class FSNSModel {
    private String errorflag;

    private Fsns_list[] fsns_list;

    private String msg;

    public String getErrorflag ()
    {
        return errorflag;
    }

    public void setErrorflag (String errorflag)
    {
        this.errorflag = errorflag;
    }

    public String getMsg ()
    {
        return msg;
    }

    public void setMsg (String msg)
    {
        this.msg = msg;
    }

    /**
     * Returns the stored array itself, so changes to its slots affect this model.
     */
    public Fsns_list[] getFsns_list ()
    {
        return fsns_list;
    }

    public void setFsns_list (Fsns_list[] fsns_list)
    {
        this.fsns_list = fsns_list;
    }

    @Override
    public String toString()
    {
        // fsns_list is concatenated as an array, so it prints as its class-and-hash form rather
        // than listing each fsn.
        return "ClassPojo [errorflag = "+errorflag+", msg = "+msg+", fsns_list = "+fsns_list+"]";
    }


    /**
     * A non-static inner class, so it is constructed through an FSNSModel instance, as in
     * model.new Fsns_list().
     */
    public class Fsns_list {
        private String fsn;

        public String getFsn ()
        {
            return fsn;
        }

        public void setFsn (String fsn)
        {
            this.fsn = fsn;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [fsn = "+fsn+"]";
        }
    }

}
