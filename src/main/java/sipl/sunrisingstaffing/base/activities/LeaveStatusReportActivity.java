package sipl.sunrisingstaffing.base.activities;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that Home opens; it shows its title (the manifest's label) and nothing more yet. */
public class LeaveStatusReportActivity extends AppCompatActivity {
}
