/*
 * Holds one relation's id and name, both as strings.
 */
package sipl.sunrisingstaffing.base.models;

public class Relationinfo {
    public String RelationID;
    public String Relation;
}
