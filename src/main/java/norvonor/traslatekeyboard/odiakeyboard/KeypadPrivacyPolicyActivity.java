/*
 * Shows the privacy policy text in a scrolling view built in code.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class KeypadPrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        policy.setPadding(32, 32, 32, 32);
        policy.setText(R.string.privacy_policy);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(policy);
        setContentView(scroll);
    }

    @Override
    protected void onDestroy() {
        // Unlike the online sticker screen, this resets the position whatever openedFromMenu
        // holds, and it leaves that flag unchanged.
        super.onDestroy();
        // Back in the main screen must not open this page again.
        NavigationState.position = 0;
    }
}
