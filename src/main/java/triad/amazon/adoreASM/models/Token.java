package triad.amazon.adoreASM.models;

/** Plain reply carrying only a message, e.g. from /api/asm/workforce/apply-leave-for-are. */
public class Token {
    /**
     * Only message is kept; the reply's other keys have no field here.
     */
    private String message;

    public String getMessage ()
    {
        return message;
    }
}
