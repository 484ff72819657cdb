package triad.amazon.adoreASM.models;

/** Plain reply with errorflag, data and message, e.g. from /api/asm/update-data/update-retailer-lat-long. */
public class ResonseMessage {
    /**
     * errorflag is text, not a boolean; compare it as a string.
     */
    private String errorflag;

    private String data;

    private String message;

    public String getErrorflag ()
    {
        return errorflag;
    }

    public String getData ()
    {
        return data;
    }

    public String getMessage ()
    {
        return message;
    }
}
