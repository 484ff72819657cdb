/*
 * Holds one ticket row as flat text fields, with getters and setters, so it can be filled by a
 * JSON parser or built by hand. Every value, the date text and status included, is kept exactly as
 * given, with no parsing or checks.
 */
package triad.amazon.adoreASM.models;

/** One raised ticket as listed by /api/asm/ticket/view-ticket. */
public class TicketViewModel {
    private String dt;

    private String ticket_id;

    private String subject;

    private String description;

    private String remarks;

    private String status;

    private String image_url;

    private String product_category;

    /**
     * Named in upper case like getSM and setSM, so a parser that matches by field name fills it
     * only from a key spelled SM.
     */
    private String SM;

    public String getDt ()
    {
        return dt;
    }

    /**
     * Setters take any value, null included, and check nothing, so a row built by hand can hold
     * any mix of filled and empty fields.
     */
    public void setDt (String dt)
    {
        this.dt = dt;
    }

    public String getTicket_id ()
    {
        return ticket_id;
    }

    public void setTicket_id (String ticket_id)
    {
        this.ticket_id = ticket_id;
    }

    public String getSubject ()
    {
        return subject;
    }

    public void setSubject (String subject)
    {
        this.subject = subject;
    }

    public String getDescription ()
    {
        return description;
    }

    public void setDescription (String description)
    {
        this.description = description;
    }

    public String getRemarks ()
    {
        return remarks;
    }

    public void setRemarks (String remarks)
    {
        this.remarks = remarks;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getImage_url ()
    {
        return image_url;
    }

    public void setImage_url (String image_url)
    {
        this.image_url = image_url;
    }

    public String getProduct_category ()
    {
        return product_category;
    }

    public void setProduct_category (String product_category)
    {
        this.product_category = product_category;
    }

    public String getSM ()
    {
        return SM;
    }

    public void setSM (String SM)
    {
        this.SM = SM;
    }
}
