package triad.amazon.adoreASM.models;

/**
 * Reply of audit/done: {status, message, data}.
 */
public class AuditModel
{
    private String status;

    private String message;

    private String data;

    public String getStatus ()
    {
        return status;
    }

    public String getMessage ()
    {
        return message;
    }

    public String getData ()
    {
        return data;
    }
}
