/*
 * Holds ticket rows as an array read through getData. Each row has a date, an id, a subject, a
 * status, a ticket_related value, a description, an image link and remarks, all kept as strings.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/beatplan/beat-plan-ticket: the tickets of a store visit. */
public class StoreTicketModel {
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String dt;

        private String ticket_id;

        private String subject;

        /**
         * status is free text rather than a fixed set of values, so callers compare strings to
         * branch on it.
         */
        private String status;

        private String ticket_related;

        private String description;

        /**
         * image_url is a plain string; nothing here checks it or loads anything from it.
         */
        private String image_url;

        private String remarks;

        public String getDt ()
        {
            return dt;
        }

        public String getTicket_id ()
        {
            return ticket_id;
        }

        public String getSubject ()
        {
            return subject;
        }

        public String getStatus ()
        {
            return status;
        }

        public String getTicket_related ()
        {
            return ticket_related;
        }

        public String getDescription ()
        {
            return description;
        }

        public String getImage_url ()
        {
            return image_url;
        }

        public String getRemarks ()
        {
            return remarks;
        }
    }
}
