/*
 * Holds one query type's master id and name, both as strings.
 */
package sipl.sunrisingstaffing.base.models;

public class QueryType {

    public String QUERY_TYPE_MASTER_ID;
    public String QUERY_TYPE;
}
