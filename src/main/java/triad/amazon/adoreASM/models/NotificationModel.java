/*
 * Holds notification rows in the order they were filled; nothing here sorts or filters them.
 */
package triad.amazon.adoreASM.models;

/**
 * Reply of get-data/notification: {data:[{title, message, date, time}]}.
 */
public class NotificationModel
{
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String title;

        private String message;

        /**
         * Date and time are separate strings, so sorting by moment means combining and parsing
         * both.
         */
        private String date;

        private String time;

        public String getTitle ()
        {
            return title;
        }

        public String getMessage ()
        {
            return message;
        }

        public String getDate ()
        {
            return date;
        }

        public String getTime ()
        {
            return time;
        }
    }
}
