package triad.amazon.adoreASM.interfaces;

/**
 * A city picked from the city list.
 */
public interface CitySelect {
    void CitySelect(String cityname);
}
