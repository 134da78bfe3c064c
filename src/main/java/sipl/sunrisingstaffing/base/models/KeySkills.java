/*
 * Holds one key skill's id and name, both as strings.
 */
package sipl.sunrisingstaffing.base.models;

public class KeySkills {

    public String KEY_SKILL_ID;
    public String KEY_SKILL;
}
