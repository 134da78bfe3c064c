/*
 * Robolectric tests of the employee Home screen, each run against the fresh HrmsServer that
 * AppTest starts, mostly after signIn stores employee 1001. Each test sets permissions, location
 * providers, storage state or content providers first and then calls open, because the screen
 * reads them as it starts. The tests press views, dialog buttons and drawer items and feed
 * activity and permission results by hand. They then check the text and colours shown, the next
 * activity started, the latest toast, the server's records and the attendance state left in
 * SharedPreferenceManager.
 */
package sipl.sunrisingstaffing.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sipl.sunrisingstaffing.AppTest;
import sipl.sunrisingstaffing.R;

public class HomeEmpolyeeActivityTest extends AppTest {
    /**
     * Passed whole to grantPermissions and to onRequestPermissionsResult, so the two entries line
     * up with the two results given there.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * setup runs the activity through create, start and resume, so each call gives a new screen
     * that reads the session as stored at that moment; tests change the session first and open
     * again to see the change.
     */
    private HomeEmpolyeeActivity open() {
        return Robolectric.buildActivity(HomeEmpolyeeActivity.class).setup().get();
    }

    /**
     * Granting on the application's shadow also covers checks made through the activity.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void opensWithTheStoredSessionAndOffersTheNextAttendance() {
        signIn();
        HomeEmpolyeeActivity home = open();
        TextView name = home.findViewById(R.id.text_candidate_name);
        // The header shows the stored name and code, formatted as name [ code ].
        assertEquals("Asha Verma [ EMP1001 ]", name.getText().toString());
        assertEquals("asha.verma@example.com", ((TextView) home.findViewById(R.id.text_candidate_email)).getText().toString());
        assertEquals("eCore", home.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linaerFirst).getVisibility());
        // No attendance stored reads as OUT, so the button offers IN in green.
        assertAttendanceButton(home, "IN", R.color.green);

        // Storing IN and then opening a new screen flips the offer to OUT in red.
        session().setAttendance("IN");
        assertAttendanceButton(open(), "OUT", R.color.red);
    }

    /**
     * The button's label is ATTENDANCE with the next state on a second line; its colour is checked
     * through the default colour of its background tint.
     */
    private static void assertAttendanceButton(HomeEmpolyeeActivity home, String next, int color) {
        Button attendance = home.findViewById(R.id.button_Attendance);
        assertEquals("ATTENDANCE\n" + next, attendance.getText().toString());
        assertEquals(ContextCompat.getColor(home, color), attendance.getBackgroundTintList().getDefaultColor());
    }

    private static String picture() {
        // A 3 by 2 bitmap, encoded with the screen's own encodeToBase64 so the server returns
        // exactly what the app would upload; the width of 3 tells it apart from the default
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        return HomeEmpolyeeActivity.encodeToBase64(bitmap);
    }

    private static ImageView headerPicture(HomeEmpolyeeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.img_candidate_profile_pic);
    }

    private static Bitmap headerBitmap(HomeEmpolyeeActivity home) {
        ImageView header = headerPicture(home);
        // Null while the header shows something other than a bitmap, such as the default resource
        // drawable.
        return header.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) header.getDrawable()).getBitmap() : null;
    }

    @Test
    public void profilePictureComesFromTheServer() {
        signIn();
        // Pictures are keyed by candidate ID, the 1001 that signIn stores.
        server.profilePics.put("1001", picture());
        HomeEmpolyeeActivity home = open();
        // The picture arrives only after the request returns, so the test waits until the header
        // holds a bitmap 3 pixels wide.
        waitFor(() -> headerBitmap(home) != null && headerBitmap(home).getWidth() == 3);

        server.profilePics.clear();
        HomeEmpolyeeActivity none = open();
        ImageView header = headerPicture(none);
        // With no picture on the server, the header shows the ic_profile_pic resource.
        waitFor(() -> shadowOf(header.getDrawable()).getCreatedFromResId() == R.drawable.ic_profile_pic);

        // ID 9999 has no record on the server, and the screen then reports the failure by toast.
        session().setSharedPreference("9999", "EMP9999", "Nobody", "", "Employee");
        open();
        waitFor(() -> "Cannot get profile pic at this time.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The gallery's content provider, as the picked image's host would answer. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; tests set it before the
         * query runs.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row holds one value, so a query must ask for exactly one column, which then
            // answers with path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void writeImage(File file) throws IOException {
        // The parent folder may not exist yet, as with the photo file the screen chooses.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static AlertDialog choosePhoto(HomeEmpolyeeActivity home, int choice) {
        // Tapping the header picture opens the Add Photo! chooser when storage is granted; item 0
        // takes a photo and item 1 picks one from the library.
        headerPicture(home).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add Photo!", shadowOf(chooser).getTitle().toString());
        shadowOf(chooser).clickOnItem(choice);
        return chooser;
    }

    @Test
    public void aPictureFromTheLibraryIsPostedToTheServer() throws IOException {
        signIn();
        // Storage is granted first, so the tap opens the chooser instead of asking for permission.
        grant(STORAGE);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writeImage(image);
        Gallery.path = image.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        HomeEmpolyeeActivity home = open();

        choosePhoto(home, 1);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked item comes back as result data; the screen resolves it through the gallery
        // query and posts the picture it finds there.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitFor(() -> "Profile picture updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.profilePics.get("1001"));
    }

    @Test
    public void aTakenPhotoIsPostedToTheServer() throws IOException {
        signIn();
        // Storage is reported as mounted for the camera flow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grant(STORAGE);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A resolvable camera activity is registered so the capture intent has a handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "camera";
            activityInfo.name = "Camera";
        }});
        HomeEmpolyeeActivity home = open();

        choosePhoto(home, 0);
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        // Writes the image a camera would save into photoFile, the file the screen chose before
        // starting the capture.
        writeImage(home.photoFile);
        // The result carries no data; the screen uploads from photoFile.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, null);
        // Waits first for the upload to arrive, then for the success toast.
        waitFor(() -> server.profilePics.get("1001") != null);
        waitFor(() -> "Profile picture updated.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void storagePermissionRationaleAndDenial() {
        signIn();
        HomeEmpolyeeActivity home = open();
        // When a rationale is due, the tap shows an explanation dialog, and its Cancel button ends
        // with a denial toast.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        headerPicture(home).performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission required to read and write files on storage.", messageOf(rationale));
        press(rationale, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Storage permission denied.", ShadowToast.getTextOfLatestToast());

        // Without a rationale the tap requests permission directly; the test reads back the
        // request code and delivers a granted result itself, which opens the chooser.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        headerPicture(home).performClick();
        int request = shadowOf(home).getLastRequestedPermission().requestCode;
        grant(STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED, one per entry of STORAGE.
        home.onRequestPermissionsResult(request, STORAGE, new int[]{0, 0});
        assertEquals("Add Photo!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Signs in, grants location, turns the GPS and network providers on or off together, then
     * opens the screen.
     */
    private HomeEmpolyeeActivity attendanceReady(boolean gps) {
        signIn();
        grant(LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, gps);
        return open();
    }

    /**
     * simulateLocation updates the last known location and notifies listeners; the fix is stamped
     * with the current time.
     */
    private static void simulateFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
    }

    @Test
    public void attendanceIsMarkedInThenOutAtTheWorkSite() {
        // This fix exists before the press, so the screen has a last fix to use.
        HomeEmpolyeeActivity home = attendanceReady(true);
        simulateFix(28.6140, 77.2091);
        home.findViewById(R.id.button_Attendance).performClick();
        // The mark goes to the server, so the result dialog appears later and is awaited.
        assertTrue(messageOf(waitForDialog()).startsWith("Attendance IN marked at "));
        assertAttendanceButton(home, "OUT", R.color.red);

        home.findViewById(R.id.button_Attendance).performClick();
        assertTrue(messageOf(waitForDialog()).startsWith("Attendance OUT marked at "));
        assertAttendanceButton(home, "IN", R.color.green);
        // The server logs each mark as ID/state in the order received.
        assertEquals(Arrays.asList("1001/IN", "1001/OUT"), server.attendance);
    }

    @Test
    public void aRefusedOrUnsentMarkKeepsTheStoredStateAndFreesTheScreen() {
        HomeEmpolyeeActivity home = attendanceReady(true);
        // For this fix the screen refuses with a message starting You are and sends nothing, so
        // neither the server log nor the stored OUT changes.
        simulateFix(19.0760, 72.8777);
        home.findViewById(R.id.button_Attendance).performClick();
        assertTrue(messageOf(waitForDialog()).startsWith("You are "));
        assertTrue(server.attendance.isEmpty());
        assertEquals("OUT", session().getAttendance());
        assertAttendanceButton(home, "IN", R.color.green);

        simulateFix(28.6140, 77.2091);
        home.findViewById(R.id.button_Attendance).performClick();
        assertTrue(messageOf(waitForDialog()).startsWith("Attendance IN marked at "));
        assertEquals(Arrays.asList("1001/IN"), server.attendance);

        // With the server stopped the request fails: the progress dialog is dismissed, an error
        // toast appears and the stored state stays IN.
        server.stop();
        home.findViewById(R.id.button_Attendance).performClick();
        // pd is the screen's progress dialog; waiting until it is the latest dialog and hidden
        // shows the screen is released after the failure.
        waitFor(() -> ShadowDialog.getLatestDialog() == home.pd && !home.pd.isShowing());
        assertEquals("Unable to mark attendance, Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("IN", session().getAttendance());
    }

    @Test
    public void withoutALastFixOneFreshFixIsUsed() {
        HomeEmpolyeeActivity home = attendanceReady(true);
        home.findViewById(R.id.button_Attendance).performClick();
        // Idling lets the screen register for updates before any fix exists.
        ShadowLooper.idleMainLooper();
        simulateFix(28.6139, 77.2090);
        // Two fixes arrive but the server logs a single IN, so only one fresh fix is used.
        simulateFix(28.6139, 77.2090);
        assertTrue(messageOf(waitForDialog()).startsWith("Attendance IN marked at "));
        assertEquals(Arrays.asList("1001/IN"), server.attendance);
    }

    @Test
    public void gpsOffAsksToEnableItAndGoesOnOrStops() {
        // With both providers off, the press starts an activity for result that asks to turn
        // location on.
        HomeEmpolyeeActivity home = attendanceReady(false);
        home.findViewById(R.id.button_Attendance).performClick();
        ShadowLooper.idleMainLooper();
        Intent prompt = shadowOf(home).getNextStartedActivityForResult().intent;
        // Cancelling that prompt gives the enable GPS dialog and is not taken for a cancelled
        // photo capture.
        shadowOf(home).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        assertEquals("Please enable GPS to mark attendance", messageOf(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(ShadowToast.showedToast("User cancelled image capture"));

        home.findViewById(R.id.button_Attendance).performClick();
        ShadowLooper.idleMainLooper();
        prompt = shadowOf(home).getNextStartedActivityForResult().intent;
        // A fix is made available before the prompt returns OK, after which marking goes ahead.
        simulateFix(28.6139, 77.2090);
        shadowOf(home).receiveResult(prompt, Activity.RESULT_OK, null);
        assertTrue(messageOf(waitForDialog()).startsWith("Attendance IN marked at "));
    }

    @Test
    public void everyCardAndDrawerItemOpensItsScreen() {
        signIn();
        grant(STORAGE);
        HomeEmpolyeeActivity home = open();
        Object[][] cards = {
                {R.id.btnCandidateHome, UpdateInfoActivity.class}, {R.id.btnBankDetail, BankInfoActivity.class},
                {R.id.btn_esic_info, ESICInfoActivity.class}, {R.id.btn_esic_pf_info, PFInfoActivity.class},
                {R.id.btnDocumentInfo, DocumentInfoActivity.class}, {R.id.btnFamilyInfo, FamilyInfoActivity.class},
                {R.id.btnOfferLetter, OfferLetterActivity.class}, {R.id.btnAppointmentInfo, AppointmentLetterActivity.class},
                {R.id.btn_pay_slip, PaySlipActivity.class}, {R.id.btnStartTrip, StartTripActivity.class},
                {R.id.btndeliver, DeliveriesEntry.class}, {R.id.btnEndTrip, EndTripActivity.class},
                {R.id.btn_change_password, ChangePasswordActivity.class}, {R.id.btnVOA, VoiceofAssociateActivity.class},
                {R.id.btnNotification, NotificationActivity.class}, {R.id.btnEmployeeReference, ReferenceActivity.class},
                {R.id.btnViewGrievance, ViewGrievanceActivity.class}};
        // nextStarted takes each started intent off the queue, so each check sees only the screen
        // opened by the last click.
        for (Object[] card : cards) {
            home.findViewById((int) card[0]).performClick();
            assertEquals(card[1], nextStarted(home));
        }
        Object[][] items = {
                {R.id.nav_candidate_basic_info, UpdateInfoActivity.class}, {R.id.nav_candidate_document_info, DocumentInfoActivity.class},
                {R.id.nav_candidate_bank_info, BankInfoActivity.class}, {R.id.nav_download_offer_letter, OfferLetterActivity.class},
                {R.id.nav_family_info, FamilyInfoActivity.class}, {R.id.nav_emp_esic_info, ESICInfoActivity.class},
                {R.id.nav_emp_pf_info, PFInfoActivity.class}, {R.id.nav_emp_appointment_info, AppointmentLetterActivity.class},
                {R.id.nav_change_password, ChangePasswordActivity.class}, {R.id.nav_download_pay_slip, PaySlipActivity.class},
                {R.id.nav_notification, NotificationActivity.class}, {R.id.nav_Voa, VoiceofAssociateActivity.class},
                {R.id.nav_emp_reference, ReferenceActivity.class}};
        NavigationView navigation = home.findViewById(R.id.nav_view);
        // The drawer is opened without animation before each item, as a user would open it.
        for (Object[] item : items) {
            ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
            navigation.getMenu().performIdentifierAction((int) item[0], 0);
            assertEquals(item[1], nextStarted(home));
        }
        // Leave management, from card or drawer, shows a list: item 0 opens the leave application
        // and item 1 the leave status report.
        home.findViewById(R.id.btnLeaveManagement).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(LeaveApplicationActivity.class, nextStarted(home));
        navigation.getMenu().performIdentifierAction(R.id.nav_leave_management, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(LeaveStatusReportActivity.class, nextStarted(home));
    }

    @Test
    public void tabsSwitchPanelsAndUnderlines() {
        signIn();
        HomeEmpolyeeActivity home = open();
        // The trip tab shows the trip panel and its underline and hides the employee ones; the
        // employee tab reverses this.
        home.findViewById(R.id.lineartrip).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.linertripstart).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewTrip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linaerFirst).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.viewEmployee).getVisibility());
        home.findViewById(R.id.linearEmployee).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.linertripstart).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linaerFirst).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.viewEmployee).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.viewTrip).getVisibility());
    }

    @Test
    public void logoutFromCardOrDrawerClearsTheSessionOnConfirm() {
        signIn();
        session().setAttendance("IN");
        HomeEmpolyeeActivity home = open();
        home.findViewById(R.id.btnLogout).performClick();
        // Cancel on the logout confirmation keeps the session and leaves the screen open.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(session().getSharedPreferenceExistence());
        assertFalse(home.isFinishing());

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Confirming from the drawer clears session and attendance, so attendance reads the OUT
        // default; it then starts sign-in and finishes Home.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(session().getSharedPreferenceExistence());
        assertEquals("OUT", session().getAttendance());
        assertEquals(LoginTypeActivity.class, nextStarted(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithinTwoSeconds() {
        signIn();
        HomeEmpolyeeActivity home = open();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first Back only closes the open drawer, and the one second of idling lets the slide
        // run.
        home.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll(); // the frame that drawing would run once the slide is over
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        home.onBackPressed();
        // With the drawer closed, Back shows a toast and opens a two second exit window.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the window, so the next press counts as a first press again and the one
        // after it exits.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
