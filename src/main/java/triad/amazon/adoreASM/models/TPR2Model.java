/*
 * Carries one reply: a message plus an array of rows, each holding model, asin, trp and discount
 * as text. No constructor or setter assigns any field, so every value must be set by reflection,
 * as a JSON parser does. A value stays null when its key is absent from the reply.
 */
package triad.amazon.adoreASM.models;

/** Reply of /api/asm/get-data/tpr-detail: the models of one trade promotion with price and discount. */
public class TPR2Model {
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

    public class Data
    {
        private String model;

        private String asin;

        private String trp;

        private String discount;

        public String getModel ()
        {
            return model;
        }

        public String getAsin ()
        {
            return asin;
        }

        public String getTrp ()
        {
            return trp;
        }

        public String getDiscount ()
        {
            return discount;
        }
    }
}
