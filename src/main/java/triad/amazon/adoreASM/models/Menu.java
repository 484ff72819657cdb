/*
 * Holds one menu entry as four independent strings (image, menu text, a constant and a visibility
 * value) with plain get/set pairs; nothing validates or converts them, so any string, including
 * null, passes through unchanged.
 */
package triad.amazon.adoreASM.models;

public class Menu
{
    private String image;

    private String menu;

    private String menu_constant;

    private String visibilty;

    public String getImage ()
    {
        return image;
    }

    public void setImage (String image)
    {
        this.image = image;
    }

    public String getMenu_constant ()
    {
        return menu_constant;
    }

    public void setMenu_constant (String menu_constant)
    {
        this.menu_constant = menu_constant;
    }

    public String getVisibilty ()
    {
        return visibilty;
    }

    /**
     * The accessor spelling getVisibilty/setVisibilty matches the field, so callers must use these
     * exact names.
     */
    public void setVisibilty (String visibilty)
    {
        this.visibilty = visibilty;
    }

    public String getMenu ()
    {
        return menu;
    }

    public void setMenu (String menu)
    {
        this.menu = menu;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [visibilty = "+visibilty+", menu = "+menu+", image = "+image+", menu_constant = "+menu_constant+"]";
    }
}
