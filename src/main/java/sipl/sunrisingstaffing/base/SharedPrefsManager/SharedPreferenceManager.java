/*
 * Keeps the signed-in candidate's details and the attendance state in two MODE_PRIVATE
 * SharedPreferences files, so each can be cleared without touching the other. setSharedPreference
 * writes all five session fields in one edit, and the getters read them back. Writes use apply, so
 * they reach memory at once and disk later.
 */
package sipl.sunrisingstaffing.base.SharedPrefsManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in candidate's session and, kept apart so that it has its own lifetime, the
 * attendance state.
 */
public class SharedPreferenceManager {

    private static final String PREF_SESSION = "CandidateSession";
    private static final String PREF_ATTENDANCE = "CandidateAttendance";
    private static final String KEY_ID = "CandidateID";
    private static final String KEY_CODE = "CandidateCode";
    private static final String KEY_NAME = "CandidateName";
    private static final String KEY_EMAIL = "CandidateEmail";
    private static final String KEY_TYPE = "CandidateType";
    private static final String KEY_ATTENDANCE = "Attendance";

    /**
     * Two separate files: removeSharedPreference clears only session, so a stored IN or OUT
     * outlives sign-out until removeAttendanceSharedPreference is called.
     */
    private final SharedPreferences session, attendance;

    public SharedPreferenceManager(Context context) {
        session = context.getSharedPreferences(PREF_SESSION, Context.MODE_PRIVATE);
        attendance = context.getSharedPreferences(PREF_ATTENDANCE, Context.MODE_PRIVATE);
    }

    public void setSharedPreference(String id, String code, String name, String email, String type) {
        session.edit().putString(KEY_ID, id).putString(KEY_CODE, code).putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email).putString(KEY_TYPE, type).apply();
    }

    public boolean getSharedPreferenceExistence() {
        // Only the ID key is checked, so a session stored with an empty ID still counts as
        // present.
        return session.contains(KEY_ID);
    }

    public String getCandidateID() {
        return session.getString(KEY_ID, "");
    }

    public String getCandidateCode() {
        return session.getString(KEY_CODE, "");
    }

    public String getCandidateName() {
        return session.getString(KEY_NAME, "");
    }

    public String getCandidateEmail() {
        return session.getString(KEY_EMAIL, "");
    }

    public String getCandidateType() {
        return session.getString(KEY_TYPE, "");
    }

    public void removeSharedPreference() {
        session.edit().clear().apply();
    }

    public String getAttendance() {
        // Nothing stored reads as OUT, so a fresh install or a cleared attendance file offers IN
        // next.
        return attendance.getString(KEY_ATTENDANCE, "OUT");
    }

    public void setAttendance(String status) {
        attendance.edit().putString(KEY_ATTENDANCE, status).apply();
    }

    public void removeAttendanceSharedPreference() {
        attendance.edit().clear().apply();
    }
}
