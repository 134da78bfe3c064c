package sipl.sunrisingstaffing.base.activities;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.robolectric.Robolectric;

import sipl.sunrisingstaffing.AppTest;
import sipl.sunrisingstaffing.R;

public class HomeEmpolyeeActivityTest extends AppTest {

    private HomeEmpolyeeActivity open() {
        return Robolectric.buildActivity(HomeEmpolyeeActivity.class).setup().get();
    }

    @Test
    public void opensWithTheStoredSessionAndOffersTheNextAttendance() {
        signIn();
        HomeEmpolyeeActivity home = open();
        TextView name = home.findViewById(R.id.text_candidate_name);
        assertEquals("Asha Verma [ EMP1001 ]", name.getText().toString());
        assertEquals("asha.verma@example.com", ((TextView) home.findViewById(R.id.text_candidate_email)).getText().toString());
        Button attendance = home.findViewById(R.id.button_Attendance);
        assertEquals("ATTENDANCE\nIN", attendance.getText().toString());
        assertEquals(ContextCompat.getColor(home, R.color.green), attendance.getBackgroundTintList().getDefaultColor());

        session().setAttendance("IN");
        attendance = open().findViewById(R.id.button_Attendance);
        assertEquals("ATTENDANCE\nOUT", attendance.getText().toString());
        assertEquals(ContextCompat.getColor(home, R.color.red), attendance.getBackgroundTintList().getDefaultColor());
    }
}
