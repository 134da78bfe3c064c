/*
 * Robolectric tests of launch routing and sign-in. The splash screen opens sign-in when no session
 * is stored and opens home once `signIn()` has stored one. The sign-in tests fill the two fields
 * and click the button, then check the stored session, the server's error dialog or the local
 * empty-field toast. The sign-in screen also opens the job search without a session.
 */
package sipl.sunrisingstaffing.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sipl.sunrisingstaffing.AppTest;
import sipl.sunrisingstaffing.R;

/** Launch routing and sign-in. */
public class StartTest extends AppTest {

    @Test
    public void launchOpensHomeForAStoredSessionElseSignIn() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Without a stored session, the splash screen goes to sign-in and finishes itself.
        assertEquals(LoginTypeActivity.class, nextStarted(splash));
        assertTrue(splash.isFinishing());

        signIn();
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(HomeEmpolyeeActivity.class, nextStarted(splash));
    }

    /**
     * Returns right after the click, so callers must wait for any result of the sign-in request
     * themselves.
     */
    private LoginTypeActivity signInWith(String code, String password) {
        LoginTypeActivity login = Robolectric.buildActivity(LoginTypeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_employee_code)).setText(code);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.button_sign_in).performClick();
        return login;
    }

    @Test
    public void signInStoresTheSessionAndOpensHome() {
        LoginTypeActivity login = signInWith("EMP1002", "sun@1002");
        // Sign-in finishes the screen once it succeeds, and the next started activity is read only
        // after that.
        waitFor(login::isFinishing);
        assertEquals(HomeEmpolyeeActivity.class, nextStarted(login));
        // The stored session holds the ID and name of the employee who signed in.
        assertEquals("1002", session().getCandidateID());
        assertEquals("Rahul Nair", session().getCandidateName());
    }

    @Test
    public void signInRefusesAWrongPasswordAndAnEmptyField() {
        // A wrong password shows the server's message in a dialog and stores no session.
        LoginTypeActivity login = signInWith("EMP1002", "wrong");
        assertEquals("Invalid employee code or password.", messageOf(waitForDialog()));
        assertFalse(session().getSharedPreferenceExistence());

        // An empty password is refused with a toast, and the earlier screen `login` has not
        // finished.
        signInWith("EMP1002", "");
        assertEquals("Please enter employee code and password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInScreenOpensTheJobSearch() {
        LoginTypeActivity login = Robolectric.buildActivity(LoginTypeActivity.class).setup().get();
        // Job search is reachable from the sign-in screen without signing in.
        login.findViewById(R.id.button_job_search).performClick();
        assertEquals(JobSearchActivity.class, nextStarted(login));
    }
}
