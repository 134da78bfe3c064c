/*
 * Holds a document sub-type's name, its own id and a type id.
 */
package sipl.sunrisingstaffing.base.models;

public class DocumentSubType {

    public int DOCUMENT_TYPE_ID;
    public int DOCUMENT_SUB_TYPE_ID;
    public String DOCUMENT_SUB_TYPE;
}
