/*
 * Holds one leave application's dates, days, type and status, its numeric id and a POSITION value.
 */
package sipl.sunrisingstaffing.base.models;

public class LeaveType {
    public String LEAVE_DATE;
    public String LEAVE_DAYS;
    public String APPLIED_DATE;
    public String LEAVE_TYPE;
    public String LEAVE_STATUS;
    public int LEAVE_APPLICATION_ID;
    public int POSITION;
}
