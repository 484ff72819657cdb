package triad.amazon.adoreASM.model;

/**
 * Header text for the horizontal product list.
 */
public class Header
{
    private String header;

    public void setHeader (String header)
    {
        this.header = header;
    }
}
