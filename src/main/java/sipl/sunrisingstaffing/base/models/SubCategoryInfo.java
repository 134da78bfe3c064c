/*
 * Holds a sub-category's id, stored as a Double, and its name.
 */
package sipl.sunrisingstaffing.base.models;

public class SubCategoryInfo
{
    public Double ID;
    public String SubCategoryName;
}
