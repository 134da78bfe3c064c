/*
 * Holds one job opening as strings: title, vacancies, designation, description, job, salary and
 * employment types, experience, salary range, venue and interview window.
 */
package sipl.sunrisingstaffing.base.models;

public class JobInfo {

    public String JobID;
    public String JobTitle;
    public String NoOfVacancies;
    public String DesignationName;
    public String JobDescription;
    public String JobType;
    public String SalaryType;
    public String ExperienceYear;
    public String ExperienceMonth;
    public String FromSalary;
    public String ToSalary;
    public String EmploymentType;
    public String Venue;
    public String InterviewFrom;
    public String InterviewTo;
    public String RefCode;
    public String MMInterviewerEmpID;
}
