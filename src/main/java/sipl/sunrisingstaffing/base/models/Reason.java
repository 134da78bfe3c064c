/*
 * Holds one reason's id, text and reason type, all as strings.
 */
package sipl.sunrisingstaffing.base.models;

public class Reason {

    public String REASON_ID;
    public String REASON;
    public String REASON_TYPE;
}
