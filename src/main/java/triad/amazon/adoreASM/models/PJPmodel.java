package triad.amazon.adoreASM.models;

import java.io.Serializable;

/** Reply of a beat check-in (/api/asm/beatplan/mom-list): message and the store's people (data), passed on to the store-visit screens. */
public class PJPmodel implements Serializable {
    private String message;

    private Data[] data;

    public String getMessage ()
    {
        return message;
    }

    public Data[] getData ()
    {
        return data;
    }

    /**
     * Non-static and Serializable, so serializing a Data also writes its enclosing PJPmodel; that
     * class must stay Serializable.
     */
    public class Data implements Serializable
    {
        private String uniquecode;

        private String name;

        public String getUniquecode ()
        {
            return uniquecode;
        }

        public String getName ()
        {
            return name;
        }
    }
}
