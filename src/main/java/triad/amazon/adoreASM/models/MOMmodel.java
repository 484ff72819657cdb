/*
 * Holds a list of mom rows, each a visit record with its own nested array of contact entries. A
 * caller walks data, then each row's contact_data_json.
 */
package triad.amazon.adoreASM.models;

/**
 * Reply of beatplan/mom-list: {data:[{name, date, mom, place, status, time, contact_data_json:[...]}]}.
 */
public class MOMmodel
{
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String name;

        private String date;

        private String mom;

        private String place;

        private String status;

        private String time;

        /**
         * Each row owns its own contact array, which stays null when not filled, so a loop over it
         * needs a null check.
         */
        private Contact_data_json[] contact_data_json;

        public String getName ()
        {
            return name;
        }

        public String getDate ()
        {
            return date;
        }

        public String getMom ()
        {
            return mom;
        }

        public String getPlace ()
        {
            return place;
        }

        public String getStatus ()
        {
            return status;
        }

        public String getTime ()
        {
            return time;
        }

        public Contact_data_json[] getContact_data_json ()
        {
            return contact_data_json;
        }
    }

    /**
     * Contact_data_json has the same six fields as MOMmodel2.Data but is a distinct type, so
     * values cannot be passed between the two without copying.
     */
    public class Contact_data_json
    {
        private String name;

        private String number;

        private String email;

        private String designation;

        private String discuss;

        private String next;

        public String getName ()
        {
            return name;
        }

        public String getNumber ()
        {
            return number;
        }

        public String getEmail ()
        {
            return email;
        }

        public String getDesignation ()
        {
            return designation;
        }

        public String getDiscuss ()
        {
            return discuss;
        }

        public String getNext ()
        {
            return next;
        }
    }
}
