/*
 * Response wrapper of message, status and a Data object that holds one Target and an array of
 * Are_sale rows. Target has the same ten string figures as PerformanceModel.Target but is a
 * separate class, so an instance of one cannot be assigned to the other. Are_sale rows carry a
 * code, name, role and an MTD figure. All nested types are non-static inner classes bound to an
 * enclosing StorePerformanceModel, and no value is parsed or checked.
 */
package triad.amazon.adoreASM.models;

public class StorePerformanceModel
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
     * Each period value sits beside its acc_ counterpart as a raw string: wtd "200" with acc_wtd
     * "150" are kept unchanged, and achievement is whatever string was set, never computed from
     * them.
     */
    public class Target
    {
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
         * Standalone value; no rule links it to the period fields.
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
            // Lists all ten fields, printing "null" for unset ones.
            return "ClassPojo [mtd = "+mtd+", ftd = "+ftd+", acc_qtd = "+acc_qtd+", wtd = "+wtd+", achievement = "+achievement+", acc_wtd = "+acc_wtd+", acc_mtd = "+acc_mtd+", qtd = "+qtd+", acc_ftd = "+acc_ftd+", total_target = "+total_target+"]";
        }
    }

    /**
     * One row with code, name and role strings plus an MTD value, all unvalidated.
     */
    public class Are_sale
    {
        private String are_name;

        private String role;

        private String are_code;

        /**
         * Upper-case MTD, unlike the lower-case mtd in Target; the accessors are getMTD/setMTD, so
         * code mapping by property name must use this spelling.
         */
        private String MTD;

        public String getAre_name ()
        {
            return are_name;
        }

        public void setAre_name (String are_name)
        {
            this.are_name = are_name;
        }

        public String getRole ()
        {
            return role;
        }

        public void setRole (String role)
        {
            this.role = role;
        }

        public String getAre_code ()
        {
            return are_code;
        }

        public void setAre_code (String are_code)
        {
            this.are_code = are_code;
        }

        public String getMTD ()
        {
            return MTD;
        }

        public void setMTD (String MTD)
        {
            this.MTD = MTD;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [are_name = "+are_name+", role = "+role+", are_code = "+are_code+", MTD = "+MTD+"]";
        }
    }

    /**
     * Pairs the Are_sale array with a single Target; either may be null, and getAre_sale returns
     * the stored array itself.
     */
    public class Data
    {
        private Are_sale[] are_sale;

        private Target target;

        public Are_sale[] getAre_sale ()
        {
            return are_sale;
        }

        public void setAre_sale (Are_sale[] are_sale)
        {
            this.are_sale = are_sale;
        }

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
            // are_sale prints as array type-and-hash text, while target expands through
            // Target.toString.
            return "ClassPojo [are_sale = "+are_sale+", target = "+target+"]";
        }
    }
}
