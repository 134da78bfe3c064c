/*
 * Holds one document type as a numeric id and its name.
 */
package sipl.sunrisingstaffing.base.models;

public class DocumentType {

    public int DOCUMENT_TYPE_ID;
    public String DOCUMENT_TYPE;
}
