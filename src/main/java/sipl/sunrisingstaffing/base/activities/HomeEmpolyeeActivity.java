/*
 * Runs the employee home screen: a navigation drawer and a grid of cards that open other screens,
 * a drawer header with the candidate's name, email and server-stored profile picture, and a
 * toolbar button that marks attendance in or out. The picture path runs from a storage-permission
 * check to a camera or gallery pick, then through onActivityResult, where the image is encoded as
 * a Base64 PNG and posted to the server. The attendance path runs from a location-permission check
 * to checkGps, then to onConnected with the last known location, or to a one-shot location update,
 * and finally to markAttendance. Only markAttendance's server reply changes the stored IN/OUT
 * state and the button. PermissionsDispatcher generates the ...WithPermissionCheck wrappers that
 * reach the annotated methods. Profile-picture requests carry one tag, so pause, stop and destroy
 * can cancel them.
 */
package sipl.sunrisingstaffing.base.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import sipl.sunrisingstaffing.R;
import sipl.sunrisingstaffing.base.SharedPrefsManager.SharedPreferenceManager;
import sipl.sunrisingstaffing.base.app.Application;
import sipl.sunrisingstaffing.base.appurls.ApplicationConfiguration;
import sipl.sunrisingstaffing.base.supportclasses.AlertDialogManager;
import sipl.sunrisingstaffing.base.supportclasses.BitmapFactoryClass;
import sipl.sunrisingstaffing.base.supportclasses.Connectivity;
import sipl.sunrisingstaffing.base.supportclasses.ConnectivitySettings;
import sipl.sunrisingstaffing.base.supportclasses.CustomVolley;
import sipl.sunrisingstaffing.base.supportclasses.ICustomClickListener;
import sipl.sunrisingstaffing.base.supportclasses.ProgressDialogManager;

/**
 * Marks the class for the PermissionsDispatcher annotation processor. It generates
 * HomeEmpolyeeActivityPermissionsDispatcher, with the WithPermissionCheck entry points used by the
 * picture, letter and attendance flows, and the result routing that onRequestPermissionsResult
 * hands off to.
 */
@RuntimePermissions
public class HomeEmpolyeeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Also serves as the subfolder name for captured photos and as the request tag that
     * markAttendance passes to CustomVolley.
     */
    public static final String TAG = HomeEmpolyeeActivity.class.getSimpleName();
    /**
     * Static handle to the activity, assigned in onCreate and again in onResume when it is null.
     * The GPS-on toast in onActivityResult uses it as its context.
     */
    public static HomeEmpolyeeActivity instance;
    CardView btnEmployeeReference, btnNotification, btnLeaveManagement, btnVOA, btnOfferLetter, btnAppointmentInfo, btnCandidateHome, btnBankDetail, btnLogout, btnEndTrip,
            btn_esic_info, btn_esic_pf_info, btnDocumentInfo, btnFamilyInfo, btn_change_password, btn_pay_slip, btnViewGrievance;
    /**
     * Dialog built once in onCreate and shown while markAttendance waits for the server, so the
     * user can't start a second attendance attempt underneath it.
     */
    Dialog pd;
    ImageView img_candidate_profile_pic;
    Button button_Attendance;
    ConnectivitySettings connectivitySettings;
    AlertDialogManager alertDialogManager;
    SharedPreferenceManager spManager;
    DrawerLayout drawer;
    MenuItem action_logout, action_Save, action_search;
    File photoFile;
    Toolbar toolbar;
    //view trip starts
    CardView btnStartTrip, btndeliver;
    LinearLayout linerVis, linertrip, linearEmployee, linaerFirst;
    View viewEmployee, viewTrip;
    //view trip ends
    boolean isActivityOnFront;
    /**
     * Request code for the gallery pick. onActivityResult matches on it to decode the chosen file.
     */
    private int SELECT_FILE = 101;
    /**
     * Request code for the camera capture. onActivityResult matches on it to read the file stored
     * in photoFile.
     */
    private static final int RESULT_BROWSE_IMAGE = 699;
    ProgressDialog pDialog;
    /**
     * Passed to startResolutionForResult in checkGps. onActivityResult checks it to resume or
     * abandon the attendance attempt, and to keep the picture-cancel toast off.
     */
    public int CONNECTION_SETTING_REQUEST_CODE = 123;
    public int CONNECTION_LOCATION_SETTING_REQUEST_CODE = 193;
    /**
     * Client created in onCreate and read by onConnected for the last known location. It must
     * exist before the attendance button can reach checkGps.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    String latitude = "", longitude = "", AttendanceStatus = "";
    /**
     * True for two seconds after the first back press. A second press inside that window exits the
     * activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Tag under which getProfilePic and updateProfilePic queue their requests. The lifecycle
     * methods cancel everything pending under this tag.
     */
    String tag_string_req = "HomeEmpolyeeActivity";
    private String userChoosenTask;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Last bitmap decoded from a camera capture. It is kept after it has been encoded and shown in
     * the header.
     */
    private Bitmap bitmapImg = null;
    Location location;
    protected GoogleApiClient mGoogleApiClient;
    public static final int REQUEST_LOCATION = 199;
    public static PendingResult<LocationSettingsResult> result;
    /**
     * Both requests are rebuilt on every checkGps call. They only describe the accuracy that the
     * settings check asks for.
     */
    LocationRequest mLocationRequestHighAccuracy, mLocationRequestBalancedPowerAccuracy;
    /**
     * A separate client, created fresh in againRequestCurrentLocation for the one-shot update that
     * mLocationCallback receives.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Receives the single update requested by againRequestCurrentLocation. Because that request
     * asks for one update only, a fix rejected below ends the attempt without a retry.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location location = locationResult.getLastLocation();
            if (location != null) {
                // This path checks the longitude for exactly 0.0, while onConnected checks the
                // latitude. A fix with longitude 0.0 sends nothing, and no progress dialog is
                // shown.
                if (location.getLongitude() != 0.0) {
                    markAttendance(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_empolyee);
        // Every setup step sits in one try. An exception at any point shows its message in a toast
        // and skips all the steps after it, including the attendance button's listener.
        try {
            instance = this;
            isActivityOnFront = true;
            toolbar = findViewById(R.id.toolbar);
            spManager = new SharedPreferenceManager(this);
            // The dialog is built before any listener is attached, so markAttendance always finds
            // pd set when it is reached from this screen.
            pd = new ProgressDialogManager().progressDialog(this);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            // Must run before the visibility calls further down, because linaerFirst, viewEmployee
            // and viewTrip are looked up here. Without it those calls throw, and the outer catch
            // ends the setup.
            getControls();
            if (toolbar != null) {
                toolbar.setTitle("eCore");
                toolbar.setSubtitle("Home");
                // The button lives inside the toolbar layout. If toolbar were null,
                // button_Attendance would stay null, and the first setText or setOnClickListener
                // call would throw into the outer catch.
                button_Attendance = toolbar.findViewById(R.id.button_Attendance);
            }
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(HomeEmpolyeeActivity.this);
            drawer = findViewById(R.id.drawer_layout);
            // The toggle ties the drawer to the toolbar's home icon. syncState then draws the icon
            // to match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // Starts on the employee tab: the employee section and its marker view are shown, and
            // the trip marker is hidden. linerVis keeps whatever visibility the layout gives it.
            linaerFirst.setVisibility(View.VISIBLE);
            viewEmployee.setVisibility(View.VISIBLE);
            viewTrip.setVisibility(View.GONE);

            View headerView = navigationView.getHeaderView(0);
            img_candidate_profile_pic = headerView.findViewById(R.id.img_candidate_profile_pic);
            // Fires the GET without waiting. The header image view is assigned on the line above,
            // and the response listener writes into it when the reply arrives.
            getProfilePic();
            img_candidate_profile_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the header picture first passes the storage-permission check. The
                    // dispatcher calls browseImage only once both read and write access are
                    // granted.
                    HomeEmpolyeeActivityPermissionsDispatcher.browseImageWithPermissionCheck(HomeEmpolyeeActivity.this);
                }
            });
            TextView txt_candidate_name = headerView.findViewById(R.id.text_candidate_name);
            TextView text_candidate_email = headerView.findViewById(R.id.text_candidate_email);
            // Shown as name, space, bracketed code. For example, a name "Asha" with code "E12"
            // displays as "Asha [ E12 ]".
            txt_candidate_name.setText(spManager.getCandidateName() + " [ " + spManager.getCandidateCode() + " ]");
            text_candidate_email.setText(spManager.getCandidateEmail());
            navigationView.getMenu();
            connectivitySettings = ConnectivitySettings.newInstance(this);
            alertDialogManager = new AlertDialogManager(this);
            spManager = new SharedPreferenceManager(this);
            // The label offers the next action. A stored "IN" gives a red ATTENDANCE OUT, and a
            // stored "OUT" gives a green ATTENDANCE IN. Any other stored value, such as an unset
            // one, leaves the label and colour from the layout.
            if (spManager.getAttendance().equalsIgnoreCase("IN")) {
                button_Attendance.setText("ATTENDANCE\nOUT");
                button_Attendance.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.red));
            } else if (spManager.getAttendance().equalsIgnoreCase("OUT")) {
                button_Attendance.setText("ATTENDANCE\nIN");
                button_Attendance.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.green));
            }
            button_Attendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // AttendanceStatus carries the next value to markAttendance as STATUS. The
                    // stored state and the button label change only when the server confirms.
                    if (spManager.getAttendance().equalsIgnoreCase("OUT")) {
                        AttendanceStatus = "IN";
                        HomeEmpolyeeActivityPermissionsDispatcher.attendanceCheckPermissionWithPermissionCheck(HomeEmpolyeeActivity.this);
                    } else {
                        AttendanceStatus = "OUT";
                        HomeEmpolyeeActivityPermissionsDispatcher.attendanceCheckPermissionWithPermissionCheck(HomeEmpolyeeActivity.this);
                    }

                }
            });
        } catch (Exception ex) {
            Application.showToast("Exception " + ex.getMessage());
        }
    }

    /**
     * Closes the drawer before starting the target screen, so the drawer isn't left open when the
     * user comes back to this one.
     */
    public void navigationOfActivity(Class<?> aClass) {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        startActivity(new Intent(HomeEmpolyeeActivity.this, aClass));
    }

    /**
     * Looks up every card and tab view and routes all of their clicks to this activity's onClick.
     * That is why onClick switches on the view ID.
     */
    private void getControls() {
        btnCandidateHome = findViewById(R.id.btnCandidateHome);
        btnBankDetail = findViewById(R.id.btnBankDetail);
        btn_esic_info = findViewById(R.id.btn_esic_info);
        btn_esic_pf_info = findViewById(R.id.btn_esic_pf_info);
        btnDocumentInfo = findViewById(R.id.btnDocumentInfo);
        btnFamilyInfo = findViewById(R.id.btnFamilyInfo);
        btnOfferLetter = findViewById(R.id.btnOfferLetter);
        btnAppointmentInfo = findViewById(R.id.btnAppointmentInfo);
        btn_pay_slip = findViewById(R.id.btn_pay_slip);
        btn_change_password = findViewById(R.id.btn_change_password);
        btnLeaveManagement = findViewById(R.id.btnLeaveManagement);
        btnVOA = findViewById(R.id.btnVOA);
        btnEmployeeReference = findViewById(R.id.btnEmployeeReference);
        btnNotification = findViewById(R.id.btnNotification);
        btnStartTrip = findViewById(R.id.btnStartTrip);
        btndeliver = findViewById(R.id.btndeliver);
        btnEndTrip = findViewById(R.id.btnEndTrip);
        btnViewGrievance = findViewById(R.id.btnViewGrievance);
        btnLogout = findViewById(R.id.btnLogout);

        //view trip
        linertrip = findViewById(R.id.lineartrip);
        // Container of the trip cards. The lineartrip and linearEmployee tabs flip it against
        // linaerFirst in onClick.
        linerVis = findViewById(R.id.linertripstart);
        linearEmployee = findViewById(R.id.linearEmployee);
        linaerFirst = findViewById(R.id.linaerFirst);
        viewEmployee = findViewById(R.id.viewEmployee);
        viewTrip = findViewById(R.id.viewTrip);

        btnCandidateHome.setOnClickListener(this);
        btnBankDetail.setOnClickListener(this);
        btn_esic_info.setOnClickListener(this);
        btn_esic_pf_info.setOnClickListener(this);
        btnDocumentInfo.setOnClickListener(this);
        btnFamilyInfo.setOnClickListener(this);
        btnOfferLetter.setOnClickListener(this);
        btnAppointmentInfo.setOnClickListener(this);
        btn_pay_slip.setOnClickListener(this);
        btn_change_password.setOnClickListener(this);
        btnLeaveManagement.setOnClickListener(this);
        btnVOA.setOnClickListener(this);
        btnEmployeeReference.setOnClickListener(this);
        btnNotification.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        //view trip
        linertrip.setOnClickListener(this);
        linearEmployee.setOnClickListener(this);
        btnStartTrip.setOnClickListener(this);
        btndeliver.setOnClickListener(this);
        btnEndTrip.setOnClickListener(this);
        btnViewGrievance.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Application.showToast("Please click BACK again to exit");
            // The no-argument Handler binds to the calling thread's looper, here the main thread,
            // so the reset runs on the same thread that reads the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void startActivity(Class<?> aClass) {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        startActivity(new Intent(HomeEmpolyeeActivity.this, aClass));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_candidate_basic_info) {
            navigationOfActivity(UpdateInfoActivity.class);
        } else if (id == R.id.nav_candidate_document_info) {
            navigationOfActivity(DocumentInfoActivity.class);
        } else if (id == R.id.nav_candidate_bank_info) {
            navigationOfActivity(BankInfoActivity.class);
        } else if (id == R.id.nav_download_offer_letter) {
            // From the drawer, the offer letter opens only after the storage permissions are
            // granted, through the annotated startActivity overload.
            HomeEmpolyeeActivityPermissionsDispatcher.startActivityWithPermissionCheck(HomeEmpolyeeActivity.this, OfferLetterActivity.class);

        } else if (id == R.id.nav_family_info) {
            navigationOfActivity(FamilyInfoActivity.class);
        } else if (id == R.id.nav_emp_esic_info) {
            navigationOfActivity(ESICInfoActivity.class);
        } else if (id == R.id.nav_emp_pf_info) {
            navigationOfActivity(PFInfoActivity.class);
        } else if (id == R.id.nav_emp_appointment_info) {
            HomeEmpolyeeActivityPermissionsDispatcher.startActivityWithPermissionCheck(HomeEmpolyeeActivity.this, AppointmentLetterActivity.class);
        } else if (id == R.id.nav_change_password) {
            navigationOfActivity(ChangePasswordActivity.class);
        } else if (id == R.id.nav_logout) {
            // Asks for confirmation first. On yes it clears both the session and the attendance
            // preferences, starts LoginTypeActivity with CLEAR_TOP, and finishes this activity so
            // Back can't return to it.
            alertDialogManager.showDialog(getResources().getString(R.string.logout_title), getResources().getString(R.string.logout_message), true, new ICustomClickListener() {
                @Override
                public void onClick() {
                    spManager.removeSharedPreference();
                    spManager.removeAttendanceSharedPreference();
                    Intent intent = new Intent(HomeEmpolyeeActivity.this, LoginTypeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }, null);
        } else if (id == R.id.nav_download_pay_slip) {
            // Starts the pay-slip screen directly, without closing the drawer or checking
            // permissions.
            startActivity(new Intent(HomeEmpolyeeActivity.this, PaySlipActivity.class));
        } else if (id == R.id.nav_notification) {
            navigationOfActivity(NotificationActivity.class);
        } else if (id == R.id.nav_leave_management) {
            // The choice is matched on the option's label text. Renaming either string means
            // changing its equals comparison too, or that choice will do nothing.
            final CharSequence[] options = {"Leave Application", "Status Report"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Leave Management");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Leave Application")) {
                        navigationOfActivity(LeaveApplicationActivity.class);
                    } else if (options[item].equals("Status Report")) {
                        navigationOfActivity(LeaveStatusReportActivity.class);
                    }
                }
            });
            builder.show();
        } else if (id == R.id.nav_Voa) {
            navigationOfActivity(VoiceofAssociateActivity.class);
        } else if (id == R.id.nav_emp_reference) {
            navigationOfActivity(ReferenceActivity.class);
        }
        return true;
    }

    /**
     * GETs the profile picture, with the identity sent in headers. A JSON array whose first object
     * has a Base64 "ProfilePic" is decoded into the header. Parse errors are only printed, and a
     * network error is ignored without any message.
     */
    public void getProfilePic() {
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://api.hrms-portal.example/api/HRMSECare/GetEmployeeProfilePic",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() > 0) {
                                JSONObject obj = jsonArray.getJSONObject(0);
                                String profilePic = obj.getString("ProfilePic");
                                // org.json returns the text "null" from getString when the field
                                // holds JSON null. That case, in any letter case, falls back to
                                // the default profile drawable.
                                if (!profilePic.equalsIgnoreCase("null")) {
                                    Bitmap bitmap = BitmapFactoryClass.base64StringToBitmap(profilePic);
                                    img_candidate_profile_pic.setImageBitmap(bitmap);
                                } else {
                                    img_candidate_profile_pic.setImageResource(R.drawable.ic_profile_pic);
                                }
                            } else {
                                // An empty array leaves the current image in place and only shows
                                // a toast.
                                Application.showToast("Cannot get profile pic at this time.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerParams = new HashMap<>();
                headerParams.put("IPAddress", Connectivity.getWifiIPAddress(HomeEmpolyeeActivity.this));
                headerParams.put("Token", ApplicationConfiguration.GetToken());
                headerParams.put("CandidateEmpID", spManager.getCandidateID());
                headerParams.put("CandidateType", spManager.getCandidateType());
                return headerParams;
            }
        };
        Application.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void browseImage() {
        selectImage();
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        // Each choice is matched on its label. Cancel only dismisses the dialog, and a tap outside
        // it closes it too.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        // Asks the gallery for an image. The pick comes back to onActivityResult under
        // SELECT_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    private void cameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The ddMMyyyyHHmmss pattern gives a 14-digit stamp, so two captures taken in different
        // seconds get different file names.
        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH).format(new Date());
        photoFile = getPhotoFileUri(timeStamp + "_" + "photo.jpg");
        // The camera app writes through this content URI, not a raw file path. The authority
        // string must match a FileProvider declared for the app, or getUriForFile throws.
        Uri fileProvider = FileProvider.getUriForFile(HomeEmpolyeeActivity.this, "sipl.sunrisingstaffing.fileprovider", photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
        // If no app can handle the capture intent, nothing starts and nothing is shown. photoFile
        // still holds the path that previewCapturedImage would later read.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cameraIntent, RESULT_BROWSE_IMAGE);
        }
    }

    /**
     * Builds a path inside the app's own Pictures folder, in a subfolder named after TAG. A failed
     * mkdirs is only logged, and the path is returned anyway. Null comes back when external
     * storage isn't mounted.
     */
    public File getPhotoFileUri(String fileName) {
        if (isExternalStorageAvailable()) {
            File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), TAG);
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d(TAG, "failed to create directory");
            }
            return new File(mediaStorageDir.getPath() + File.separator + fileName);
        }
        return null;
    }

    private boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts as available. A read-only mount or a missing card makes
        // getPhotoFileUri return null.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets fragments and the framework see the result before this
        // activity's own branches run.
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes in use are 100 for the unused capture constant, 101 for the gallery,
        // 699 for the camera and 123 for the location-settings prompt. The cancel toast below is
        // for the picture requests only; a cancelled prompt shows the GPS dialog instead.
        if (requestCode == RESULT_BROWSE_IMAGE && resultCode == RESULT_OK) {
            try {
                // Reads the capture from photoFile, the path set in cameraIntent before the camera
                // started.
                previewCapturedImage();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // The gallery branch turns the returned content URI into a file path through the DATA
        // column, then decodes that file directly.
        if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    // A null cursor, a missing DATA column or an undecodable file throws here or
                    // in encodeToBase64. The catch then drops the pick, and the header image
                    // stays unchanged.
                    Uri selectedImageUri = data.getData();
                    String[] projection = {MediaStore.MediaColumns.DATA};
                    Cursor cursorImage = getContentResolver().query(selectedImageUri, projection, null, null, null);
                    String selectedImagePath;
                    try {
                        // The finally block closes the cursor even when moveToFirst or getString
                        // throws, so a failed pick doesn't leak the cursor.
                        cursorImage.moveToFirst();
                        selectedImagePath = cursorImage.getString(cursorImage.getColumnIndex(projection[0]));
                    } finally {
                        cursorImage.close();
                    }
                    // Decodes at full size, unlike the camera path's sampled decode, so a large
                    // gallery image gives a much larger PNG upload.
                    Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
                    String encodedString = encodeToBase64(bitmap);
                    // The upload is queued before the header is updated. The new picture shows at
                    // once, whatever the server answers later.
                    updateProfilePic(encodedString);
                    img_candidate_profile_pic.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_CANCELED && requestCode != CONNECTION_SETTING_REQUEST_CODE) {
            Toast.makeText(this, "User cancelled image capture",
                    Toast.LENGTH_SHORT).show();
        }
        // A result arrives here only after checkGps started the system resolution dialog. On OK
        // the location read resumes through onConnected, using the status chosen when the button
        // was tapped.
        if( requestCode == CONNECTION_SETTING_REQUEST_CODE){
            if(resultCode == RESULT_OK)  {
                Toast.makeText(HomeEmpolyeeActivity.instance, "GPS is ON!", Toast.LENGTH_SHORT).show();
                // Resumes the location read with the IN or OUT status already stored in
                // AttendanceStatus.
                onConnected();
            }
            else if(resultCode == RESULT_CANCELED)   {
                // The dialog has no listener, so the attendance attempt ends here. The user must
                // tap the button again after turning location on.
                alertDialogManager.showDialog("GPS Error", "Please enable GPS to mark attendance", false, null, null);
            }

        }
    }

    /**
     * Decodes the captured file at reduced size, encodes it, uploads it and shows it in the
     * header.
     */
    private void previewCapturedImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder rounds inSampleSize down to a power of two, so 12 acts as 8. For
            // example, a 4000×3000 photo decodes to 500×375.
            options.inSampleSize = 12;
            bitmapImg = BitmapFactory.decodeFile(photoFile.getPath(), options);
            String encodedString = encodeToBase64(bitmapImg);
            updateProfilePic(encodedString);
            img_candidate_profile_pic.setImageBitmap(bitmapImg);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * PNG is lossless, so the quality argument 100 has no effect. Base64.DEFAULT adds line breaks
     * inside the string. A null bitmap throws NullPointerException, which both callers catch.
     */
    public static String encodeToBase64(Bitmap img) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // The encoded text is about four thirds of the PNG size. For example, 30,000 PNG bytes
        // become 40,000 Base64 characters before line breaks are counted.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the grant results to the generated dispatcher, which calls the annotated method,
        // the denied handler or the never-ask handler for the matching request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomeEmpolyeeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showRationaleForStorage(final PermissionRequest request) {
        alertDialogManager.showDialog(getResources().getString(R.string.app_permission), getResources().getString(R.string.app_read_write_permission_rational), true, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.cancel();
            }
        });
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedForStorage() {
        Application.showToast(getResources().getString(R.string.app_read_write_permission_denied));
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskForStorage() {
        alertDialogManager.showDialog(getResources().getString(R.string.app_permission), getResources().getString(R.string.app_read_write_permission_never_ask_again), true, new ICustomClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }, null);
    }

    /**
     * POSTs the Base64 picture as form fields. The reply is read as a JSON array, and only its
     * first object is looked at.
     */
    public void updateProfilePic(final String imgInBase64) {
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.hrms-portal.example/api/HRMSECare/UpdateProfilePic", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // successMsg is shown only when "State" is true and no "Error" key is present. A
                // false State shows the "Res" text instead.
                String successMsg = getResources().getString(R.string.profile_pic_updated);
                if (response != null) {
                    JSONObject responseObj = null;
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        responseObj = jsonArray.getJSONObject(0);
                        // An "Error" key takes priority over "State". Its text is shown, and the
                        // other fields are ignored.
                        if (!responseObj.has("Error")) {
                            if (responseObj.getBoolean("State"))
                                Application.showToast(successMsg);
                            else
                                Application.showToast(responseObj.getString("Res"));
                        } else {
                            Application.showToast(responseObj.getString("Error"));
                        }
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                // Any network failure or HTTP error status lands here. The header keeps showing
                // the new picture, even though the server didn't store it.
                Application.showToast("Cannot update profile pic at this time.");
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads these params when it builds the body, so the token and IP address
                // are taken at send time. The keys are sent exactly as written.
                Map<String, String> params = new HashMap<String, String>();
                params.put("EMP_ID", spManager.getCandidateID());
                params.put("CANIDATE_TYPE", spManager.getCandidateType());
                params.put("PROFILE_PIC", imgInBase64);
                params.put("IPAddress", Connectivity.getWifiIPAddress(HomeEmpolyeeActivity.this));
                params.put("Token", ApplicationConfiguration.GetToken());
                return params;
            }
        };
        Application.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityOnFront = false;
        // Cancelling stops Volley from delivering replies for this tag. An upload sent just before
        // leaving may still reach the server, but its toast never shows.
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityOnFront = false;
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityOnFront = false;
        Application.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    public void onResume() {
        // Restores the static handle when it is null, so the GPS toast in onActivityResult has a
        // context after a return to this screen.
        isActivityOnFront = true;
        if (instance == null) {
            instance = this;
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID. Each card and tab wired in getControls has a case
        // here, so adding a card means adding a case as well.
        switch (v.getId()) {
            case R.id.btnCandidateHome:
                navigationOfActivity(UpdateInfoActivity.class);
                break;

            case R.id.btnBankDetail:
                navigationOfActivity(BankInfoActivity.class);
                break;

            case R.id.btn_esic_info:
                navigationOfActivity(ESICInfoActivity.class);
                break;

            case R.id.btn_esic_pf_info:
                navigationOfActivity(PFInfoActivity.class);
                break;

            case R.id.btnDocumentInfo:
                navigationOfActivity(DocumentInfoActivity.class);
                break;

            case R.id.btnFamilyInfo:
                navigationOfActivity(FamilyInfoActivity.class);
                break;

            case R.id.btnOfferLetter:
                // The card opens the offer letter directly, while the drawer entry goes through
                // the storage-permission check.
                startActivity(new Intent(HomeEmpolyeeActivity.this, OfferLetterActivity.class));
                break;

            case R.id.btnAppointmentInfo:
                // The appointment letter goes through the storage-permission check from both the
                // card and the drawer.
                HomeEmpolyeeActivityPermissionsDispatcher.startActivityWithPermissionCheck(HomeEmpolyeeActivity.this, AppointmentLetterActivity.class);
                break;

            case R.id.btn_pay_slip:
                startActivity(new Intent(HomeEmpolyeeActivity.this, PaySlipActivity.class));
                break;

            case R.id.btnStartTrip:
                // The three trip cards start their screens directly, with no drawer closing and no
                // permission check.
                startActivity(new Intent(HomeEmpolyeeActivity.this, StartTripActivity.class));
                break;
            case R.id.btnEndTrip:
                startActivity(new Intent(HomeEmpolyeeActivity.this, EndTripActivity.class));
                break;
            case R.id.btndeliver:
                startActivity(new Intent(HomeEmpolyeeActivity.this, DeliveriesEntry.class));
                break;

            case R.id.btn_change_password:
                navigationOfActivity(ChangePasswordActivity.class);
                break;

            case R.id.btnLeaveManagement:
                final CharSequence[] options = {"Leave Application", "Status Report"};
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeEmpolyeeActivity.this);
                builder.setTitle("Leave Management");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (options[item].equals("Leave Application")) {
                            navigationOfActivity(LeaveApplicationActivity.class);
                        } else if (options[item].equals("Status Report")) {
                            navigationOfActivity(LeaveStatusReportActivity.class);
                        }
                    }
                });
                builder.show();
                break;

            case R.id.btnVOA:
                navigationOfActivity(VoiceofAssociateActivity.class);
                break;

            case R.id.btnNotification:
                navigationOfActivity(NotificationActivity.class);
                break;

            case R.id.btnEmployeeReference:
                navigationOfActivity(ReferenceActivity.class);
                break;
            case R.id.lineartrip:
                // The two tabs swap four views in pairs. Trip shows linerVis and viewTrip and
                // hides the employee pair, and linearEmployee does the reverse.
                linerVis.setVisibility(View.VISIBLE);
                linaerFirst.setVisibility(View.GONE);
                viewEmployee.setVisibility(View.GONE);
                viewTrip.setVisibility(View.VISIBLE);
                break;
            case R.id.linearEmployee:
                linaerFirst.setVisibility(View.VISIBLE);
                viewEmployee.setVisibility(View.VISIBLE);
                linerVis.setVisibility(View.GONE);
                viewTrip.setVisibility(View.GONE);
                break;
            case R.id.btnViewGrievance:
                navigationOfActivity(ViewGrievanceActivity.class);
                break;

            case R.id.btnLogout:
                // Same confirmation and session clearing as the drawer's logout entry: both
                // preference sets are removed before LoginTypeActivity starts.
                alertDialogManager.showDialog(getResources().getString(R.string.logout_title), getResources().getString(R.string.logout_message), true, new ICustomClickListener() {
                    @Override
                    public void onClick() {

                        spManager.removeSharedPreference();
                        spManager.removeAttendanceSharedPreference();
                        Intent intent = new Intent(HomeEmpolyeeActivity.this, LoginTypeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, null);
                break;
        }
    }

    /**
     * The progress dialog shown here is dismissed when a non-empty response or an error arrives.
     */
    public void markAttendance(String lat, String lng) {
        // Sends the coordinates together with the status chosen at tap time. It is queued through
        // CustomVolley under TAG, not under tag_string_req.
        HashMap<String, String> params = new HashMap<>();
        params.put("EMP_ID", spManager.getCandidateID());
        params.put("LATITUDE", lat);
        params.put("LONGITUDE", lng);
        params.put("STATUS", AttendanceStatus);
        params.put("IPAddress", Connectivity.getWifiIPAddress(HomeEmpolyeeActivity.this));
        params.put("Token", ApplicationConfiguration.GetToken());
        if (pd != null) {
            pd.show();
        }
        CustomVolley.getInstance().postVolley(HomeEmpolyeeActivity.this, "https://api.hrms-portal.example/api/HRMSECare/MarkAttendanceGeoFancing", params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (response != null && !response.equals("")) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // getString throws when "Error" is missing. The catch then logs the
                        // problem, and both the stored state and the button stay as they were.
                        String error = jsonObject.getString("Error");
                        if (!error.equals("")) {
                            // A non-empty Error is shown in a dialog, and the stored attendance
                            // state isn't touched.
                            alertDialogManager.showDialog("Attendance", error, false, null, null);
                        } else {
                            String status = jsonObject.getString("Msg");
                            if (status != null) {
                                // The server's Msg decides the new state, not the STATUS that was
                                // sent. A Msg of "OUT" in any case stores OUT, and any other text
                                // stores IN. For example, a stored OUT sends IN, and a reply Msg
                                // "IN" stores IN and relabels the button ATTENDANCE OUT.
                                if (status.equalsIgnoreCase("OUT")) {
                                    spManager.setAttendance("OUT");
                                    button_Attendance.setText("ATTENDANCE\nIN");
                                    button_Attendance.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.green));
                                    alertDialogManager.showDialog("Attendance", jsonObject.getString("AttendanceMsg"), false, null, null);
                                } else {
                                    spManager.setAttendance("IN");
                                    button_Attendance.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.red));
                                    button_Attendance.setText("ATTENDANCE\nOUT");
                                    alertDialogManager.showDialog("Attendance", jsonObject.getString("AttendanceMsg"), false, null, null);
                                }
                            } else {
                                Application.showToast("Unable to mark attendance, Please try again.");
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        Log.d("HOMEEMPOLYEE", e.getMessage());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the stored state and the button label stay as they were, so
                // the next tap asks for the same status again.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                Application.showToast("Unable to mark attendance, Please try again.");
            }
        });
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void attendanceCheckPermission() {
        checkGps();
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForLocation(final PermissionRequest request) {
        alertDialogManager.showDialog(getResources().getString(R.string.app_permission), "Permission required to get location.", true, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.cancel();
            }
        });
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showDeniedForLocation() {
        Application.showToast("Location permission denied.");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showNeverAskForLocation() {
        alertDialogManager.showDialog(getResources().getString(R.string.app_permission), "Location permission denied with never ask again.", true, new ICustomClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }, null);
    }

    /**
     * Called after a passed settings check or an accepted settings prompt. It marks attendance
     * with the last known location when that location has a non-zero latitude, and otherwise asks
     * for one fresh fix.
     */
    public void onConnected() {
        try {
            fusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(final Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                // A latitude of exactly 0.0 is treated as no fix, and a fresh
                                // update is requested instead.
                                if (location.getLatitude() != 0.0) {
                                    markAttendance(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                                } else {
                                    againRequestCurrentLocation();
                                }
                            } else {
                                againRequestCurrentLocation();
                            }
                        }
                    });
        } catch (SecurityException ex) {
            // A SecurityException from a revoked permission is swallowed, and the attendance
            // attempt ends without a message.
            ex.getMessage();
        }
    }


    /**
     * Both requests use a 30 s interval and a 1 s fastest interval. Success goes straight to
     * onConnected. RESOLUTION_REQUIRED opens the system prompt, whose answer comes back in
     * onActivityResult under code 123. SETTINGS_CHANGE_UNAVAILABLE or a prompt that can't start ends
     * the attempt with the GPS error dialog; other codes end it without telling the user.
     */
    public void checkGps() {
        mLocationRequestHighAccuracy = LocationRequest.create();
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequestHighAccuracy.setInterval(30 * 1000);
        mLocationRequestHighAccuracy.setFastestInterval(1 * 1000);
        mLocationRequestBalancedPowerAccuracy = LocationRequest.create();
        mLocationRequestBalancedPowerAccuracy.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequestBalancedPowerAccuracy.setInterval(30 * 1000);
        mLocationRequestBalancedPowerAccuracy.setFastestInterval(1 * 1000);
        // Both requests go into one settings check, so the device must meet the settings that both
        // accuracies need before onConnected runs.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequestHighAccuracy).addLocationRequest(mLocationRequestBalancedPowerAccuracy);
        builder.setNeedBle(false);
        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult with ApiException.class rethrows a failed check as that typed
                    // exception, so its status code can pick the branch below.
                    task.getResult(ApiException.class);
                    onConnected();
                } catch (ApiException ex) {
                    switch (ex.getStatusCode()) {
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            alertDialogManager.showDialog("GPS Error", "Please enable GPS to mark attendance", false, null, null);
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) ex;
                                resolvableApiException.startResolutionForResult(HomeEmpolyeeActivity.this, CONNECTION_SETTING_REQUEST_CODE);
                            } catch (IntentSender.SendIntentException sendEx) {
                                alertDialogManager.showDialog("GPS Error", "Please enable GPS to mark attendance", false, null, null);
                            } catch (ClassCastException ex1) {
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Asks for one high-accuracy fix, which mLocationCallback receives. The 5 ms interval and 0 ms
     * fastest interval request the fix as soon as possible, and setNumUpdates(1) ends the request
     * after the first result.
     */
    private void againRequestCurrentLocation() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Returns only when both fine and coarse location are missing. With either grant the
        // request goes ahead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // This runs from task listeners on the main thread, so myLooper gives the main looper, and
        // the callback's markAttendance call can touch views.
        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
    }
}
