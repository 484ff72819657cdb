/*
 * Holds a flat contact array read through getData. Unlike MOMmodel, there is no enclosing visit
 * row, so each entry stands alone.
 */
package triad.amazon.adoreASM.models;

/**
 * Reply of lead/lead-detail, the contacts of a lead: {data:[{name, number, email, designation, discuss, next}]}.
 */
public class MOMmodel2
{
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String name;

        /**
         * number is kept as text, which keeps the leading zeros or plus signs that a numeric type
         * would drop.
         */
        private String number;

        private String email;

        private String designation;

        /**
         * discuss and next are free strings; nothing here limits their length or content.
         */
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
