/*
 * Holds one query's text, status, date, description and remarks as strings.
 */
package sipl.sunrisingstaffing.base.models;

public class VOA {
    public String Query;
    public String STATUS;
    public String QueryDate;
    public String DESCRIPTION;
    public String REMARKS;
}
