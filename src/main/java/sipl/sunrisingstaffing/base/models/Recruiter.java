/*
 * Holds one recruiter's id, code and name, all as strings.
 */
package sipl.sunrisingstaffing.base.models;

public class Recruiter {

    public String RECRUITER_ID;
    public String RECRUITER_CODE;
    public String RECRUITER_NAME;
}
