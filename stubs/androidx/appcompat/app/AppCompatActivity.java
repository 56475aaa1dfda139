package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity, which no registry here serves: a plain
 * android.app.Activity that adds nothing.
 */
public class AppCompatActivity extends Activity {
}
