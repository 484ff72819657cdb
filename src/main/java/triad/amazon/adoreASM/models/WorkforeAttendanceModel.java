/*
 * Wraps two strings under data, the in photo and the out photo of one attendance. Either stays
 * null when the reply leaves it out, so a caller must check before loading it.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/workforce/attendance-data: an ARE's in and out photos. */
public class WorkforeAttendanceModel {
    private Data data;

    public Data getData ()
    {
        return data;
    }

    public class Data
    {
        private String in_photo;

        private String out_photo;

        public String getIn_photo ()
        {
            return in_photo;
        }

        public String getOut_photo ()
        {
            return out_photo;
        }
    }
}
