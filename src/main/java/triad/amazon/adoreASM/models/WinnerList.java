/*
 * Carries one winner entry as 26 private string fields, each with a getter and setter that store
 * and return the value unchanged. Gift details, confirmation values, upload details and store
 * details sit side by side in one flat object. No field depends on another, and no method
 * validates or converts anything. toString reads every field when it is called, so it reflects the
 * latest setter calls.
 */
package triad.amazon.adoreASM.models;

    /**
     * This is an ordinary top-level public class despite the extra indentation. The implicit
     * no-argument constructor leaves every field null.
     */
    public class WinnerList {


        private String upload_by;

        private String gift_delivery_supporting;

        private String winner_name;

        /**
         * id sits alongside other identifier strings such as am_id, store_id and winner_code.
         * Nothing in the class links them or checks that any of them is unique.
         */
        private String id;

        private String browser;

        private String winner_code;

        /**
         * Both the confirmation value and winner_otp are stored as separate strings. The class
         * never compares one with the other or derives either from the other.
         */
        private String winner_otp_confirm;

        private String am_id;

        /**
         * This value is text even when it looks numeric. Arithmetic needs something like
         * Integer.parseInt, which throws NumberFormatException for null or non-numeric text.
         */
        private String star_given;

        /**
         * Upload date and time are kept in two fields, upload_date and upload_time, and the class
         * never combines them, so a full timestamp needs both. The gift_update_date and
         * gift_update_time pair below works the same way.
         */
        private String upload_date;

        private String winner_mobile;

        private String store_name;

        /**
         * Unlike the split date and time pairs, this single string holds both parts.
         */
        private String winner_confirmation_on_datetime;

        /**
         * sale_date and draw_date are stored as given. Ordering them needs parsing, because
         * comparing strings matches chronological order only for fixed-width, year-first formats.
         */
        private String sale_date;

        private String gift_status;

        private String winning_dsn;

        /**
         * This is a string, not file content; the object holds nothing about the invoice beyond
         * that text.
         */
        private String gift_invoice_copy;

        private String store_id;

        /**
         * ip and browser are kept exactly as passed in, with no format check.
         */
        private String ip;

        private String gift_name;

        private String upload_time;

        private String draw_date;

        private String winner_otp;

        private String gift_update_time;

        private String gift_remarks;

        private String gift_update_date;

        /**
         * Each accessor pair below reads or writes its field directly. A null passed to a setter
         * is stored and later returned as null.
         */
        public String getUpload_by ()
        {
            return upload_by;
        }

        public void setUpload_by (String upload_by)
        {
            this.upload_by = upload_by;
        }

        public String getGift_delivery_supporting ()
        {
            return gift_delivery_supporting;
        }

        public void setGift_delivery_supporting (String gift_delivery_supporting)
        {
            this.gift_delivery_supporting = gift_delivery_supporting;
        }

        public String getWinner_name ()
        {
            return winner_name;
        }

        public void setWinner_name (String winner_name)
        {
            this.winner_name = winner_name;
        }

        public String getId ()
        {
            return id;
        }

        public void setId (String id)
        {
            this.id = id;
        }

        public String getBrowser ()
        {
            return browser;
        }

        public void setBrowser (String browser)
        {
            this.browser = browser;
        }

        public String getWinner_code ()
        {
            return winner_code;
        }

        public void setWinner_code (String winner_code)
        {
            this.winner_code = winner_code;
        }

        public String getWinner_otp_confirm ()
        {
            return winner_otp_confirm;
        }

        public void setWinner_otp_confirm (String winner_otp_confirm)
        {
            this.winner_otp_confirm = winner_otp_confirm;
        }

        public String getAm_id ()
        {
            return am_id;
        }

        public void setAm_id (String am_id)
        {
            this.am_id = am_id;
        }

        public String getStar_given ()
        {
            return star_given;
        }

        public void setStar_given (String star_given)
        {
            this.star_given = star_given;
        }

        public String getUpload_date ()
        {
            return upload_date;
        }

        public void setUpload_date (String upload_date)
        {
            this.upload_date = upload_date;
        }

        public String getWinner_mobile ()
        {
            return winner_mobile;
        }

        public void setWinner_mobile (String winner_mobile)
        {
            this.winner_mobile = winner_mobile;
        }

        public String getStore_name ()
        {
            return store_name;
        }

        public void setStore_name (String store_name)
        {
            this.store_name = store_name;
        }

        public String getWinner_confirmation_on_datetime ()
        {
            return winner_confirmation_on_datetime;
        }

        public void setWinner_confirmation_on_datetime (String winner_confirmation_on_datetime)
        {
            this.winner_confirmation_on_datetime = winner_confirmation_on_datetime;
        }

        public String getSale_date ()
        {
            return sale_date;
        }

        public void setSale_date (String sale_date)
        {
            this.sale_date = sale_date;
        }

        public String getGift_status ()
        {
            return gift_status;
        }

        public void setGift_status (String gift_status)
        {
            this.gift_status = gift_status;
        }

        public String getWinning_dsn ()
        {
            return winning_dsn;
        }

        public void setWinning_dsn (String winning_dsn)
        {
            this.winning_dsn = winning_dsn;
        }

        public String getGift_invoice_copy ()
        {
            return gift_invoice_copy;
        }

        public void setGift_invoice_copy (String gift_invoice_copy)
        {
            this.gift_invoice_copy = gift_invoice_copy;
        }

        public String getStore_id ()
        {
            return store_id;
        }

        public void setStore_id (String store_id)
        {
            this.store_id = store_id;
        }

        public String getIp ()
        {
            return ip;
        }

        public void setIp (String ip)
        {
            this.ip = ip;
        }

        public String getGift_name ()
        {
            return gift_name;
        }

        public void setGift_name (String gift_name)
        {
            this.gift_name = gift_name;
        }

        public String getUpload_time ()
        {
            return upload_time;
        }

        public void setUpload_time (String upload_time)
        {
            this.upload_time = upload_time;
        }

        public String getDraw_date ()
        {
            return draw_date;
        }

        public void setDraw_date (String draw_date)
        {
            this.draw_date = draw_date;
        }

        public String getWinner_otp ()
        {
            return winner_otp;
        }

        public void setWinner_otp (String winner_otp)
        {
            this.winner_otp = winner_otp;
        }

        public String getGift_update_time ()
        {
            return gift_update_time;
        }

        public void setGift_update_time (String gift_update_time)
        {
            this.gift_update_time = gift_update_time;
        }

        public String getGift_remarks ()
        {
            return gift_remarks;
        }

        public void setGift_remarks (String gift_remarks)
        {
            this.gift_remarks = gift_remarks;
        }

        public String getGift_update_date ()
        {
            return gift_update_date;
        }

        public void setGift_update_date (String gift_update_date)
        {
            this.gift_update_date = gift_update_date;
        }

        /**
         * The prefix is the fixed text "ClassPojo", not the class name, so the type has to be
         * recognised from the field list. All 26 fields appear, and unset ones print as "null".
         */
        @Override
        public String toString()
        {
            return "ClassPojo [upload_by = "+upload_by+", gift_delivery_supporting = "+gift_delivery_supporting+", winner_name = "+winner_name+", id = "+id+", browser = "+browser+", winner_code = "+winner_code+", winner_otp_confirm = "+winner_otp_confirm+", am_id = "+am_id+", star_given = "+star_given+", upload_date = "+upload_date+", winner_mobile = "+winner_mobile+", store_name = "+store_name+", winner_confirmation_on_datetime = "+winner_confirmation_on_datetime+", sale_date = "+sale_date+", gift_status = "+gift_status+", winning_dsn = "+winning_dsn+", gift_invoice_copy = "+gift_invoice_copy+", store_id = "+store_id+", ip = "+ip+", gift_name = "+gift_name+", upload_time = "+upload_time+", draw_date = "+draw_date+", winner_otp = "+winner_otp+", gift_update_time = "+gift_update_time+", gift_remarks = "+gift_remarks+", gift_update_date = "+gift_update_date+"]";
        }
    }
