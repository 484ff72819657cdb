/*
 * Holds an errorflag string, a msg string and an array of Fsns entries, each an fsn string with a
 * checked string beside it. Fsns is a non-static inner class, so entries need an enclosing
 * instance, and no value is converted.
 */
package triad.amazon.adoreASM.models;

public class StorePerformaceSellOutModel {
    private String errorflag;

    private Fsns[] fsns;

    private String msg;

    public String getErrorflag() {
        return errorflag;
    }

    public void setErrorflag(String errorflag) {
        this.errorflag = errorflag;
    }

    public Fsns[] getFsns() {
        return fsns;
    }

    public void setFsns(Fsns[] fsns) {
        this.fsns = fsns;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ClassPojo [errorflag = " + errorflag + ", fsns = " + fsns + ", msg = " + msg + "]";
    }

    public class Fsns {
        /**
         * A string, not a boolean, so callers compare its text; nothing parses it here.
         */
        private String checked;

        private String fsn;

        public String getChecked() {
            return checked;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }

        public String getFsn() {
            return fsn;
        }

        public void setFsn(String fsn) {
            this.fsn = fsn;
        }

        @Override
        public String toString() {
            // Only fsn is printed; checked is left out of this text.
            return "ClassPojo [fsn = " + fsn + "]";
        }
    }
}
