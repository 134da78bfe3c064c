/*
 * Holds one city's code and name plus its state's code.
 */
package sipl.sunrisingstaffing.base.models;

public class City {
    public String CITY_CODE;
    public String CITY_NAME;
    public String STATE_CODE;
}
