/*
 * Wraps the city list as an array of one-field rows, read through getData and then each row's
 * getCityname.
 */
package triad.amazon.adoreASM.models;

/**
 * Reply of lead/city-list: {data:[{cityname}]}.
 */
public class CityModel
{
    private Data[] data;

    public Data[] getData ()
    {
        return data;
    }

    public class Data
    {
        private String cityname;

        public String getCityname ()
        {
            return cityname;
        }
    }
}
