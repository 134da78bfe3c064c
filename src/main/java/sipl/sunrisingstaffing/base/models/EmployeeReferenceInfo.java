/*
 * Holds one reference's name, mobile number and city, plus user id, date and status.
 */
package sipl.sunrisingstaffing.base.models;

public class EmployeeReferenceInfo {

    public String ReferenceName;
    public String ReferenceMobileNo;
    public String City;
    public String UserID;
    public String CreatedDate;
    public String Status;
}
