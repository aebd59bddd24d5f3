/*
 * Portrait-only settings screen that inflates R.xml.prefs.
 */
package com.soltavik.vysakhp.talkingpictures;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class preferences extends PreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    // Must precede addPreferencesFromResource so the inflated preferences read and write the
    // COMMON file rather than the default one.
    getPreferenceManager().setSharedPreferencesName("COMMON");
    addPreferencesFromResource(R.xml.prefs);
  }
}
