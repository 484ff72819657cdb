/*
 * Holds the lead rows of one ARE for a date as an array of flat records. Each record carries the
 * customer's contact details, the lead's id and status, when the call was made and the fields for
 * a lost sale.
 */
package triad.amazon.adoreASM.models;

/**
 * Reply of lead/are-date: {data:[...]}, one row per lead of the ARE on that date.
 */
public class LeadKreCodeDateModel
{
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String customer_name;

        private String customer_email;

        private String customer_mobile;

        private String status;

        private String lead_id;

        private String remarks;

        /**
         * Call date and time are separate strings, so ordering or comparing calls means combining
         * and parsing both.
         */
        private String date_of_call;

        private String time_of_call;

        private String model;

        /**
         * sales_loss_reason and sales_loss are held as two independent strings; nothing here ties
         * one to the other.
         */
        private String sales_loss_reason;

        private String sales_loss;

        public String getCustomer_name ()
        {
            return customer_name;
        }

        public String getCustomer_email ()
        {
            return customer_email;
        }

        public String getCustomer_mobile ()
        {
            return customer_mobile;
        }

        public String getStatus ()
        {
            return status;
        }

        public String getLead_id ()
        {
            return lead_id;
        }

        public String getRemarks ()
        {
            return remarks;
        }

        public String getDate_of_call ()
        {
            return date_of_call;
        }

        public String getTime_of_call ()
        {
            return time_of_call;
        }

        public String getModel ()
        {
            return model;
        }

        public String getSales_loss_reason ()
        {
            return sales_loss_reason;
        }

        public String getSales_loss ()
        {
            return sales_loss;
        }
    }
}
