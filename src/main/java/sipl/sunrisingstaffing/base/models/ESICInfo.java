/*
 * Holds one month's wages, employee and employer contributions and net amount, all as strings.
 */
package sipl.sunrisingstaffing.base.models;

public class ESICInfo {

    public String FinancialYearFrom;
    public String FinancialYearTo;
    public String Year;
    public String Month;
    public String Wages;
    public String EmployeeContr;
    public String EmployerContr;
    public String NetAmount;
}
