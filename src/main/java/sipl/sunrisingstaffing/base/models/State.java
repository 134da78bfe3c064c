/*
 * Holds one state's code and name, both as strings.
 */
package sipl.sunrisingstaffing.base.models;

public class State {
    public String STATE_CODE;
    public String STATE_NAME;
}
