/*
 * Holds one family member's details, relation, percentage and the nominee and
 * residing-with-employee flags, all as strings.
 */
package sipl.sunrisingstaffing.base.models;

public class EmployeeRelationInfo {

    public String EmpFamilyDetailID;
    public String Name;
    public String DOB;
    public String State;
    public String StateName;
    public String District;
    public String Address;
    public String Relation;
    public String Percentage;
    public String IsNominee;
    public String IsResidingWithEmp;
}
