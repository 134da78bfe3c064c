/*
 * Robolectric tests of the offer letter screen, which lists PDF files from the shared Downloads
 * folder and downloads new letters from the test server. Letters are written as real files with
 * chosen modification times, and the activity is built with `setup()` before the test waits for
 * the expected number of laid-out rows. The tests cover the filtering and order of the list, the
 * connection check, the disclaimer dialog, the server's error answers, opening a letter through a
 * content URI, and deleting selected files from the action mode. The `@Before` step makes the test
 * and the activity resolve the same storage folder.
 */
package sipl.sunrisingstaffing.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sipl.sunrisingstaffing.AppTest;
import sipl.sunrisingstaffing.R;

public class OfferLetterActivityTest extends AppTest {
    /** One shared storage, as on a device: Downloads lies in the external storage folder. */
    @Before
    public void shareStorage() {
        // `downloads()` is resolved first, and its parent becomes the external storage root so
        // that the Downloads folder beneath it is the same one the activity reads and writes.
        ShadowEnvironment.setExternalStorageDirectory(downloads().getParentFile().toPath());
    }

    private static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Creates Downloads if needed, writes the file and sets its modification time, which the list
     * uses for ordering. The result of `setLastModified` is not checked.
     */
    private static File letter(String name, long modified) throws IOException {
        downloads().mkdirs();
        File file = new File(downloads(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1500 bytes of zeros give the expected size text: 1500 / 1000 = 1.5, shown as "1.5
            // KB", whereas a 1024-based unit would give about 1.46.
            out.write(new byte[1500]);
        }
        file.setLastModified(modified);
        return file;
    }

    private static OfferLetterActivity open() {
        return Robolectric.buildActivity(OfferLetterActivity.class).setup().get();
    }

    private static RecyclerView list(OfferLetterActivity offer) {
        return offer.findViewById(R.id.recycler_view_offer_letter);
    }

    private static void waitForLetters(OfferLetterActivity offer, int count) {
        // Uses the same wait rule as the job list: the adapter count and the laid-out child count
        // must both equal `count`.
        waitFor(() -> list(offer).getAdapter() != null && list(offer).getAdapter().getItemCount() == count && list(offer).getChildCount() == count);
    }

    private static String name(OfferLetterActivity offer, int position) {
        return ((TextView) list(offer).getChildAt(position).findViewById(R.id.text_pay_slip_pdf_name)).getText().toString();
    }

    @Test
    public void listsThisEmployeesLettersNewestFirst() throws IOException {
        // The files carrying 1001 belong to the signed-in employee, as the name of the downloaded
        // file in the next test confirms.
        signIn();
        long now = System.currentTimeMillis();
        // 16 × 86400000 ms places this letter sixteen days before the others.
        letter("Offer_Letter_1001_15_11_2026_09_30_00.pdf", now - 16 * 86400000L);
        letter("Offer_Letter_1001_01_12_2026_10_00_00.pdf", now);
        // A letter for another employee and a pay slip are also present, so only 2 of the 4 files
        // should be listed.
        letter("Offer_Letter_1002_02_12_2026_10_00_00.pdf", now);
        letter("Pay_Slip_1001.pdf", now);
        OfferLetterActivity offer = open();
        waitForLetters(offer, 2);
        // Newest first: the letter modified `now` comes before the one sixteen days older.
        assertEquals("Name: Offer_Letter_1001_01_12_2026_10_00_00.pdf", name(offer, 0));
        assertEquals("Name: Offer_Letter_1001_15_11_2026_09_30_00.pdf", name(offer, 1));
        assertEquals("Size: 1.5 KB", ((TextView) list(offer).getChildAt(0).findViewById(R.id.text_pay_slip_pdf_size)).getText().toString());
        // Only the prefix is checked, because the date shown depends on the current time.
        assertTrue(((TextView) list(offer).getChildAt(0).findViewById(R.id.text_pay_slip_pdf_creation_date)).getText().toString().startsWith("Creation Date: "));
    }

    /**
     * Clicks download and waits for the disclaimer dialog it opens.
     */
    private static AlertDialog disclaimer(OfferLetterActivity offer) {
        offer.findViewById(R.id.download_offer_letter).performClick();
        return waitForDialog();
    }

    @Test
    public void downloadNeedsAConnectionAndTheConfirmedDisclaimer() throws IOException {
        signIn();
        OfferLetterActivity offer = open();
        // Downloads starts empty here, so the list has no rows.
        waitForLetters(offer, 0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the click shows a connection message instead of the disclaimer.
        // The original network is put back afterwards so that the download below can run.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        offer.findViewById(R.id.download_offer_letter).performClick();
        assertEquals("Please check your internet connection and try again.", messageOf(ShadowAlertDialog.getLatestAlertDialog()));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        AlertDialog rules = disclaimer(offer);
        assertTrue(((TextView) rules.findViewById(R.id.txtRulepage)).getText().toString().startsWith("The offer letter is confidential."));
        // OK without the confirmation box ticked only shows a toast, and the dialog stays open.
        rules.findViewById(R.id.btnOK).performClick();
        assertEquals("please confirm", ShadowToast.getTextOfLatestToast());
        ((CheckBox) rules.findViewById(R.id.checked)).setChecked(true);
        rules.findViewById(R.id.btnOK).performClick();
        // Once the box is ticked, OK closes the dialog, and a successful download ends with a
        // toast and a one-row list.
        assertFalse(rules.isShowing());
        waitFor(() -> "Download complete".equals(ShadowToast.getTextOfLatestToast()));
        waitForLetters(offer, 1);
        // Index 0 is the downloaded file, since Downloads was empty before.
        File saved = downloads().listFiles()[0];
        assertTrue(saved.getName().startsWith("Offer_Letter_1001_"));
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text without
        // loss.
        String pdf = new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Offer Letter: Asha Verma"));

        // As the platform does for apps that target Android 7 or later: a file:// URI may not leave the app.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        offer.findViewById(R.id.button_open_pdf).performClick();
        Intent view = shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void downloadShowsTheServersAnswerOrTheFailure() throws JSONException {
        // The session is set directly to employee 1002, for whom the server reports that no letter
        // exists yet.
        session().setSharedPreference("1002", "EMP1002", "Rahul Nair", "rahul.nair@example.com", "Employee");
        OfferLetterActivity offer = open();
        AlertDialog rules = disclaimer(offer);
        ((CheckBox) rules.findViewById(R.id.checked)).setChecked(true);
        rules.findViewById(R.id.btnOK).performClick();
        waitFor(() -> "Offer letter is not generated yet.".equals(ShadowToast.getTextOfLatestToast()));

        // An unknown employee gets the server's message in a dialog instead of a toast.
        session().setSharedPreference("9999", "EMP9999", "Nobody", "", "Employee");
        rules = disclaimer(offer);
        ((CheckBox) rules.findViewById(R.id.checked)).setChecked(true);
        rules.findViewById(R.id.btnOK).performClick();
        assertEquals("Employee not found.", messageOf(waitForDialog()));

        // After switching back to the signed-in employee, that employee's CandidateName is removed
        // from the server data, so the download response is incomplete.
        signIn();
        JSONArray employees = ((JSONObject) ReflectionHelpers.getField(server, "data")).getJSONArray("employees");
        employees.getJSONObject(0).remove("CandidateName");
        rules = disclaimer(offer);
        ((CheckBox) rules.findViewById(R.id.checked)).setChecked(true);
        rules.findViewById(R.id.btnOK).performClick();
        waitFor(() -> ShadowToast.showedToast("Download failed, please try again."));
        assertFalse(ShadowToast.showedToast("Download complete"));
        // A failed download leaves no file behind.
        assertEquals(0, downloads().listFiles().length);

        // Clears the earlier failure toast so that it cannot satisfy the next wait.
        ShadowToast.reset();
        server.stop();
        // With the server stopped, the download click alone must end in the failure toast.
        offer.findViewById(R.id.download_offer_letter).performClick();
        waitFor(() -> ShadowToast.showedToast("Download failed, please try again."));
    }

    @Test
    public void aTappedLetterOpensInAPdfViewer() throws IOException {
        signIn();
        letter("Offer_Letter_1001_01_12_2026_10_00_00.pdf", System.currentTimeMillis());
        OfferLetterActivity offer = open();
        waitForLetters(offer, 1);
        // Tapping a row opens the file in a viewer through an `ACTION_VIEW` Intent.
        list(offer).getChildAt(0).performClick();
        Intent view = shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://sipl.sunrisingstaffing.fileprovider/downloads/Offer_Letter_1001_01_12_2026_10_00_00.pdf", view.getData().toString());
        // The read grant lets the receiving app open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void longPressSelectsAndDeleteRemovesTheFilesOnConfirm() throws IOException {
        signIn();
        long now = System.currentTimeMillis();
        // `older` is one day (86400000 ms) older, so newest-first order puts it at index 1.
        File older = letter("Offer_Letter_1001_01_12_2026_10_00_00.pdf", now - 86400000);
        File newer = letter("Offer_Letter_1001_02_12_2026_10_00_00.pdf", now);
        OfferLetterActivity offer = open();
        waitForLetters(offer, 2);
        // A long press on row 1 selects `older` and starts the action mode.
        list(offer).getChildAt(1).performLongClick();
        assertEquals("1 selected", offer.mActionMode.getTitle().toString());

        // Triggers the delete item directly on the action mode menu.
        offer.mActionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to delete the file(s)?", messageOf(confirm));
        // Confirming deletes only the selected file.
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertFalse(older.exists());
        assertTrue(newer.exists());
        waitForLetters(offer, 1);
        assertEquals("Name: Offer_Letter_1001_02_12_2026_10_00_00.pdf", name(offer, 0));
        // With one letter left, the list stays visible.
        assertEquals(View.VISIBLE, list(offer).getVisibility());
    }
}
