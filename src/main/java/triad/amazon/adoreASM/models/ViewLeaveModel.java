/*
 * Holds one leave record as plain string fields, each read and written through its own accessor
 * pair with no checks or conversion. A field stays null until its setter is called, and toString
 * reads the fields at the moment it is called.
 */
package triad.amazon.adoreASM.models;

public class ViewLeaveModel {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This field has no access modifier, so it is package-private: classes in this package can
     * read or assign it directly without going through getId or setId.
     */
    String id;

    private String cancel_leave;

    public String getCancel_leave ()
    {
        return cancel_leave;
    }

    public void setCancel_leave (String cancel_leave)
    {
        this.cancel_leave = cancel_leave;
    }

    private String status;

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    private String leave_reason;

    public String getLeave_reason ()
    {
        return leave_reason;
    }

    public void setLeave_reason (String leave_reason)
    {
        this.leave_reason = leave_reason;
    }

    /**
     * Leave times, dates and the day count are raw strings, and this class does no parsing or
     * arithmetic on them. For example, a leave_days of "2" is never compared against the span from
     * leave_from to leave_to.
     */
    private String leave_time;

    public String getLeave_time ()
    {
        return leave_time;
    }

    public void setLeave_time (String leave_time)
    {
        this.leave_time = leave_time;
    }

    private String leave_id;

    public String getLeave_id ()
    {
        return leave_id;
    }

    public void setLeave_id (String leave_id)
    {
        this.leave_id = leave_id;
    }

    private String leave_to;

    public String getLeave_to ()
    {
        return leave_to;
    }

    public void setLeave_to (String leave_to)
    {
        this.leave_to = leave_to;
    }

    private String leave_days;

    public String getLeave_days ()
    {
        return leave_days;
    }

    public void setLeave_days (String leave_days)
    {
        this.leave_days = leave_days;
    }

    private String leave_from;

    public String getLeave_from ()
    {
        return leave_from;
    }

    public void setLeave_from (String leave_from)
    {
        this.leave_from = leave_from;
    }

    /**
     * Every field except id is listed. String concatenation renders an unset field as the text
     * "null", for example "status = null".
     */
    @Override
    public String toString()
    {
        return "ViewLeaveModel [cancel_leave = "+cancel_leave+", status = "+status+", leave_reason = "+leave_reason+", leave_time = "+leave_time+", leave_id = "+leave_id+", leave_to = "+leave_to+", leave_days = "+leave_days+", leave_from = "+leave_from+"]";
    }
}
