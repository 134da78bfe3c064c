/*
 * Holds one bank account's holder, number, IFSC code and bank identity.
 */
package sipl.sunrisingstaffing.base.models;

public class BankDetailInfo {

    public String AccountHolder;
    public String AccountNumber;
    public String IFSCCode;
    public String BankName;
    public String BANK_CODE;
    public int BANK_ID;
}
