/*
 * Flat record of one lead: its id, status and date, the call date and time, a model, lead_by_name
 * with a role, and the customer's name, email and mobile. All eleven values are plain strings with
 * matching get/set pairs and no validation, so dates, times and phone numbers keep whatever format
 * they were set in.
 */
package triad.amazon.adoreASM.models;

public class ViewLeadModel
{
    /**
     * Separate from date; nothing here relates or orders the two.
     */
    private String date_of_call;

    private String model;

    private String lead_by_name;

    /**
     * Free text; no set of allowed values is enforced.
     */
    private String status;

    private String customer_email;

    private String customer_name;

    private String role;

    /**
     * A string, so a number starting with 0 keeps its leading zero, which a numeric type would
     * drop.
     */
    private String customer_mobile;

    private String date;

    private String lead_id;

    /**
     * Kept apart from date_of_call; combining them into one moment is left to the caller.
     */
    private String time_of_call;

    public String getDate_of_call ()
    {
        return date_of_call;
    }

    public void setDate_of_call (String date_of_call)
    {
        this.date_of_call = date_of_call;
    }

    public String getModel ()
    {
        return model;
    }

    public void setModel (String model)
    {
        this.model = model;
    }

    public String getLead_by_name ()
    {
        return lead_by_name;
    }

    public void setLead_by_name (String lead_by_name)
    {
        this.lead_by_name = lead_by_name;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getCustomer_email ()
    {
        return customer_email;
    }

    public void setCustomer_email (String customer_email)
    {
        this.customer_email = customer_email;
    }

    public String getCustomer_name ()
    {
        return customer_name;
    }

    public void setCustomer_name (String customer_name)
    {
        this.customer_name = customer_name;
    }

    public String getRole ()
    {
        return role;
    }

    public void setRole (String role)
    {
        this.role = role;
    }

    public String getCustomer_mobile ()
    {
        return customer_mobile;
    }

    public void setCustomer_mobile (String customer_mobile)
    {
        this.customer_mobile = customer_mobile;
    }

    public String getDate ()
    {
        return date;
    }

    public void setDate (String date)
    {
        this.date = date;
    }

    public String getLead_id ()
    {
        return lead_id;
    }

    public void setLead_id (String lead_id)
    {
        this.lead_id = lead_id;
    }

    public String getTime_of_call ()
    {
        return time_of_call;
    }

    public void setTime_of_call (String time_of_call)
    {
        this.time_of_call = time_of_call;
    }

    @Override
    public String toString()
    {
        // Includes customer name, email and mobile, so logging this object writes those values
        // into the log.
        return "ClassPojo [date_of_call = "+date_of_call+", model = "+model+", lead_by_name = "+lead_by_name+", status = "+status+", customer_email = "+customer_email+", customer_name = "+customer_name+", role = "+role+", customer_mobile = "+customer_mobile+", date = "+date+", lead_id = "+lead_id+", time_of_call = "+time_of_call+"]";
    }
}
