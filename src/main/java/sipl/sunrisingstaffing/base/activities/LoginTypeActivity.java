/*
 * Signs an employee in. The sign-in button checks that both fields are filled, then login posts
 * code, password, Wi-Fi IP and API token through CustomVolley. The reply either shows the server's
 * error in a dialog or is saved as the session, after which Home opens and this screen finishes.
 * The job search button opens JobSearchActivity with no checks.
 */
package sipl.sunrisingstaffing.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sipl.sunrisingstaffing.R;
import sipl.sunrisingstaffing.base.SharedPrefsManager.SharedPreferenceManager;
import sipl.sunrisingstaffing.base.app.Application;
import sipl.sunrisingstaffing.base.appurls.ApplicationConfiguration;
import sipl.sunrisingstaffing.base.supportclasses.AlertDialogManager;
import sipl.sunrisingstaffing.base.supportclasses.Connectivity;
import sipl.sunrisingstaffing.base.supportclasses.CustomVolley;

/**
 * Sign-in with employee code and password; the server's answer becomes the stored session.
 * Also the way into the job search, which needs no session.
 */
public class LoginTypeActivity extends AppCompatActivity {
    /**
     * Used as the Volley request tag, so this screen's requests can be cancelled together through
     * Application.cancelPendingRequests.
     */
    public static final String TAG = LoginTypeActivity.class.getSimpleName();
    EditText edit_employee_code, edit_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_type);
        edit_employee_code = findViewById(R.id.edit_employee_code);
        edit_password = findViewById(R.id.edit_password);
        findViewById(R.id.button_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is trimmed but the password is sent exactly as typed, spaces included,
                // so a password of only spaces passes the empty check.
                String code = edit_employee_code.getText().toString().trim();
                String password = edit_password.getText().toString();
                if (code.equals("") || password.equals("")) {
                    Application.showToast("Please enter employee code and password.");
                } else {
                    login(code, password);
                }
            }
        });
        findViewById(R.id.button_job_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginTypeActivity.this, JobSearchActivity.class));
            }
        });
    }

    private void login(String code, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("EMP_CODE", code);
        params.put("PASSWORD", password);
        params.put("IPAddress", Connectivity.getWifiIPAddress(this));
        params.put("Token", ApplicationConfiguration.GetToken());
        CustomVolley.getInstance().postVolley(this, "https://api.hrms-portal.example/api/HRMSECare/Login", params, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                try {
                    // The reply must be a JSON array whose first element holds the candidate; an
                    // empty array, or text that is not an array, throws JSONException and ends in
                    // the retry toast.
                    JSONObject candidate = new JSONArray(response).getJSONObject(0);
                    // An Error key marks a refused sign-in: its text is shown with an OK button
                    // only, and nothing is stored.
                    if (candidate.has("Error")) {
                        new AlertDialogManager(LoginTypeActivity.this).showDialog("Sign In", candidate.getString("Error"), false, null, null);
                        return;
                    }
                    // Each getString throws if its key is absent, and all five run before the
                    // call, so a reply lacking any field stores nothing and shows the retry toast.
                    new SharedPreferenceManager(LoginTypeActivity.this).setSharedPreference(candidate.getString("CandidateID"),
                            candidate.getString("CandidateCode"), candidate.getString("CandidateName"),
                            candidate.getString("CandidateEmail"), candidate.getString("CandidateType"));
                    startActivity(new Intent(LoginTypeActivity.this, HomeEmpolyeeActivity.class));
                    // Finishing removes sign-in from the back stack, so Back from Home does not
                    // return here.
                    finish();
                } catch (JSONException e) {
                    Application.showToast("Unable to sign in, please try again.");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP error statuses both arrive here.
                Application.showToast("Unable to reach the server, please try again.");
            }
        });
    }
}
