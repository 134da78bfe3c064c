package sipl.sunrisingstaffing.base.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import sipl.sunrisingstaffing.base.SharedPrefsManager.SharedPreferenceManager;

/**
 * The launcher, also opened by a push notification: Home for a stored session, else sign-in.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean signedIn = new SharedPreferenceManager(this).getSharedPreferenceExistence();
        startActivity(new Intent(this, signedIn ? HomeEmpolyeeActivity.class : LoginTypeActivity.class));
        finish();
    }
}
