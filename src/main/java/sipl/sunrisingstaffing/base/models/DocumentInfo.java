/*
 * Holds a candidate document's id, type, sub-type and caption as strings.
 */
package sipl.sunrisingstaffing.base.models;

public class DocumentInfo {

    public String CandidateDocID;
    public String DocType;
    public String Caption;
    public String SubDocType;

}
