/*
 * Response wrapper of message, status and a Data object that carries a single Target. The Target
 * holds ten string figures: the period values mtd, ftd, wtd and qtd, each with an acc_
 * counterpart, plus achievement and total_target. Each nested class is non-static, so it can only
 * be created through an enclosing instance. No figure is parsed or cross-checked here; any
 * relation between a period value, its acc_ twin and achievement is left to the code that fills or
 * reads them.
 */
package triad.amazon.adoreASM.models;

public class PerformanceModel
{
    private String message;

    private String status;

    private Data data;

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

    public Data getData ()
    {
        return data;
    }

    public void setData (Data data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [message = "+message+", status = "+status+", data = "+data+"]";
    }

    /**
     * Each figure is a raw string: setMtd("1500") and setAcc_mtd("900") keep both strings exactly
     * as given, and nothing derives achievement from them.
     */
    public class Target{
        private String mtd;

        private String ftd;

        private String acc_qtd;

        private String wtd;

        private String achievement;

        private String acc_wtd;

        private String acc_mtd;

        private String qtd;

        private String acc_ftd;

        /**
         * Independent of the per-period fields; no sum or bound is enforced.
         */
        private String total_target;

        public String getMtd ()
        {
            return mtd;
        }

        public void setMtd (String mtd)
        {
            this.mtd = mtd;
        }

        public String getFtd ()
        {
            return ftd;
        }

        public void setFtd (String ftd)
        {
            this.ftd = ftd;
        }

        public String getAcc_qtd ()
        {
            return acc_qtd;
        }

        public void setAcc_qtd (String acc_qtd)
        {
            this.acc_qtd = acc_qtd;
        }

        public String getWtd ()
        {
            return wtd;
        }

        public void setWtd (String wtd)
        {
            this.wtd = wtd;
        }

        public String getAchievement ()
        {
            return achievement;
        }

        public void setAchievement (String achievement)
        {
            this.achievement = achievement;
        }

        public String getAcc_wtd ()
        {
            return acc_wtd;
        }

        public void setAcc_wtd (String acc_wtd)
        {
            this.acc_wtd = acc_wtd;
        }

        public String getAcc_mtd ()
        {
            return acc_mtd;
        }

        public void setAcc_mtd (String acc_mtd)
        {
            this.acc_mtd = acc_mtd;
        }

        public String getQtd ()
        {
            return qtd;
        }

        public void setQtd (String qtd)
        {
            this.qtd = qtd;
        }

        public String getAcc_ftd ()
        {
            return acc_ftd;
        }

        public void setAcc_ftd (String acc_ftd)
        {
            this.acc_ftd = acc_ftd;
        }

        public String getTotal_target ()
        {
            return total_target;
        }

        public void setTotal_target (String total_target)
        {
            this.total_target = total_target;
        }

        @Override
        public String toString()
        {
            // Lists all ten fields; an unset field shows as the text "null".
            return "ClassPojo [mtd = "+mtd+", ftd = "+ftd+", acc_qtd = "+acc_qtd+", wtd = "+wtd+", achievement = "+achievement+", acc_wtd = "+acc_wtd+", acc_mtd = "+acc_mtd+", qtd = "+qtd+", acc_ftd = "+acc_ftd+", total_target = "+total_target+"]";
        }
    }

    /**
     * Wraps only the Target; getTarget returns null until setTarget is called.
     */
    public class Data
    {
        private Target target;

        public Target getTarget ()
        {
            return target;
        }

        public void setTarget (Target target)
        {
            this.target = target;
        }

        @Override
        public String toString()
        {
            // Because target is an object, not an array, this embeds Target.toString and so shows
            // the full field list.
            return "ClassPojo [target = "+target+"]";
        }
    }
}
