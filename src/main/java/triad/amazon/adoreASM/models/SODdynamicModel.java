/*
 * Holds a questionnaire as an array of question rows, each with its number, text, type, required
 * flag and optional list of choices.
 */
package triad.amazon.adoreASM.models;

/** The dynamic SOD questionnaire: one Data per question. */
public class SODdynamicModel {
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        /**
         * isRequired is a string rather than a boolean, so callers compare its text to decide
         * whether an answer is needed.
         */
        private String isRequired;

        private String no;

        private String ques;

        private String type;

        private String[] options;

        private String option_type;

        public String getIsRequired ()
        {
            return isRequired;
        }

        public String getNo ()
        {
            return no;
        }

        public String getQues ()
        {
            return ques;
        }

        public String getType ()
        {
            return type;
        }

        public String[] getOptions ()
        {
            return options;
        }

        public String getOption_type ()
        {
            return option_type;
        }
    }
}
