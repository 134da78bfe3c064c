/*
 * Robolectric tests of the job search screen, run against the shared test server held by the
 * inherited `server` field. Each test builds the activity through `setup()`, waits until the list
 * shows the expected number of laid-out cards, and then acts on those cards. The tests cover the
 * card texts, the search dialog and its effect on the list, dismissal of the progress dialog
 * across lifecycle changes and failures, the job detail dialog, and applying for a job. Several
 * tests stop the server part-way through to check the failure toasts.
 */
package sipl.sunrisingstaffing.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sipl.sunrisingstaffing.AppTest;
import sipl.sunrisingstaffing.R;

/** On a tall screen, so that every card is laid out. */
@Config(qualifiers = "h1500dp")
public class JobSearchActivityTest extends AppTest {

    /**
     * `setup()` takes the activity through create, start and resume, so its first load starts
     * here. The count must match what the server currently returns, or the wait never succeeds.
     */
    private JobSearchActivity openWithJobs(int count) {
        JobSearchActivity jobs = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
        waitForCards(jobs, count);
        return jobs;
    }

    private static RecyclerView list(JobSearchActivity jobs) {
        return jobs.findViewById(R.id.recycler_view_job_info);
    }

    private static void waitForCards(JobSearchActivity jobs, int count) {
        // The null check covers the time before the adapter is set. Matching `getChildCount()` as
        // well as the item count means the cards exist as views before `getChildAt` is called on
        // them.
        waitFor(() -> list(jobs).getAdapter() != null && list(jobs).getAdapter().getItemCount() == count && list(jobs).getChildCount() == count);
    }

    /**
     * Casts the found view, so an id that is missing from the card or is not a `TextView` fails
     * the test with an exception.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServersJobsAsCards() {
        JobSearchActivity jobs = openWithJobs(3);
        View card = list(jobs).getChildAt(0);
        // Child 0 is the first job in the server's order, and each label is prefixed to its value.
        assertEquals("Ref Code : SS-DEL-011", text(card, R.id.text_job_reference_code));
        assertEquals("Description : Warehouse Associate", text(card, R.id.text_job_title));
        assertEquals("Designation : Associate", text(card, R.id.text_job_designation_name));
        assertEquals("Interview Date : 05-01-2027 - 09-01-2027", text(card, R.id.text_job_interview_date));
        // With results present, the empty-state panel stays hidden.
        assertEquals(View.GONE, jobs.findViewById(R.id.llNoRecordFound).getVisibility());
    }

    /**
     * Opens the search dialog through the options menu and takes its custom view as the
     * `EditText`. Clicking the positive button does not by itself close the dialog, so callers
     * read `isShowing()` on the returned dialog to learn whether the entry was accepted.
     */
    private static AlertDialog search(JobSearchActivity jobs, String text) {
        shadowOf(jobs).clickMenuItem(R.id.action_search);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void searchReloadsTheListWithTheTextAndIgnoresAnEmptyEntry() {
        JobSearchActivity jobs = openWithJobs(3);
        // A whitespace-only entry keeps the dialog open and leaves the three cards as they were.
        assertTrue(search(jobs, "  ").isShowing());
        assertEquals(3, list(jobs).getAdapter().getItemCount());

        // An accepted entry closes the dialog and reloads the list, and only one server job
        // matches this text.
        assertFalse(search(jobs, "payroll").isShowing());
        waitForCards(jobs, 1);
        assertEquals("Ref Code : SS-BLR-013", text(list(jobs).getChildAt(0), R.id.text_job_reference_code));

        // A text with no match shows the empty-state panel and hides the list container.
        search(jobs, "astronaut");
        waitFor(() -> jobs.findViewById(R.id.llNoRecordFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, jobs.findViewById(R.id.llRecycler).getVisibility());
    }

    @Test
    public void anUnreadableLostOrLeftSearchLeavesNoStaleCardsOrSpinner() throws JSONException {
        // The controller is kept so the test can drive lifecycle steps later.
        ActivityController<JobSearchActivity> controller = Robolectric.buildActivity(JobSearchActivity.class).setup();
        JobSearchActivity jobs = controller.get();
        waitForCards(jobs, 3);
        search(jobs, "payroll");
        // `pDialog` is read directly and must be showing while the search request is in flight.
        assertTrue(jobs.pDialog.isShowing());
        // Pausing, stopping and resuming mid-request must leave no spinner behind.
        controller.pause().stop().start().resume();
        assertFalse(jobs.pDialog.isShowing());

        ((JSONObject) ReflectionHelpers.getField(server, "data")).getJSONArray("jobs").getJSONObject(2).remove("Venue");
        // The third job's Venue was removed from the server data just above, so this search's
        // response cannot be read fully, and the screen must fall back to the empty state rather
        // than keep the earlier cards.
        search(jobs, "executive");
        waitFor(() -> jobs.findViewById(R.id.llNoRecordFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, jobs.findViewById(R.id.llRecycler).getVisibility());

        // Once the server is stopped, a search must end in the unreachable toast with the spinner
        // dismissed.
        server.stop();
        search(jobs, "payroll");
        waitFor(() -> ShadowToast.showedToast("Unable to reach the server, please try again."));
        assertFalse(jobs.pDialog.isShowing());
    }

    @Test
    public void viewShowsTheJobsDetailsUntilClosed() {
        JobSearchActivity jobs = openWithJobs(3);
        // Card 1's View button opens the detail dialog, which is fetched as a general `Dialog`.
        list(jobs).getChildAt(1).findViewById(R.id.button_view).performClick();
        Dialog detail = ShadowAlertDialog.getLatestDialog();
        assertEquals("Job title: Delivery Executive", ((TextView) detail.findViewById(R.id.txtJobTitle)).getText().toString());
        assertEquals("Salary: 16000-22000", ((TextView) detail.findViewById(R.id.txtSalaryRange)).getText().toString());
        assertEquals("Venue: Andheri East, Mumbai", ((TextView) detail.findViewById(R.id.txtVenue)).getText().toString());
        // The close area dismisses the dialog.
        detail.findViewById(R.id.llCloseDialog).performClick();
        assertFalse(detail.isShowing());
    }

    @Test
    public void applyPostsTheApplicationAndShowsTheServersResult() {
        // Applying is tested with a stored session in place.
        signIn();
        JobSearchActivity jobs = openWithJobs(3);
        list(jobs).getChildAt(2).findViewById(R.id.button_apply).performClick();
        assertEquals("Applied successfully for Payroll Executive.", messageOf(waitForDialog()));
        // Applying again for the same job returns the server's already-applied message, so the
        // server keeps the first application between requests.
        list(jobs).getChildAt(2).findViewById(R.id.button_apply).performClick();
        assertEquals("You have already applied for this job.", messageOf(waitForDialog()));

        // With the server stopped, applying on card 0 must show the failure toast.
        server.stop();
        list(jobs).getChildAt(0).findViewById(R.id.button_apply).performClick();
        waitFor(() -> ShadowToast.showedToast("Unable to apply for the job, please try again."));
    }
}
