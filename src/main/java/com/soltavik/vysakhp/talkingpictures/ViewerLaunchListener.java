/*
 * Opens the copied picture in a separate viewer app through an explicit intent. If that app is
 * absent, it shows a yes/no dialog: ViewerInstallListener handles yes, and FinishOnClickListener
 * ends the activity on no.
 */
package com.soltavik.vysakhp.talkingpictures;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ViewerLaunchListener implements View.OnClickListener {
  /**
   * Package-private so FinishOnClickListener can finish this activity.
   */
  final ViewOrSend viewOrSend;

  ViewerLaunchListener(final ViewOrSend viewActivity) {
    this.viewOrSend = viewActivity;
  }

  @Override
  public final void onClick(View v) {
    Intent launchIntent = new Intent();
    launchIntent.setAction(Intent.ACTION_VIEW);
    launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
    launchIntent.setDataAndType(Uri.fromFile(MyApplication.copiedPicture), "image/jpeg");
    // Naming the class makes the intent explicit, so only that app can handle it. If it is not
    // installed, startActivity throws ActivityNotFoundException.
    launchIntent.setClassName("com.soltavik.vysakhp.talkingpictureviewer",
        "com.soltavik.vysakhp.talkingpictureviewer.Splitter");
    try {
      viewOrSend.startActivity(launchIntent);
    } catch (ActivityNotFoundException ex) {
      AlertDialog.Builder builder = new AlertDialog.Builder(viewOrSend);
      builder.setMessage(R.string.tp_not_found);
      builder.setPositiveButton(android.R.string.yes,
          new ViewerInstallListener(this));
      builder.setNegativeButton(android.R.string.no, new FinishOnClickListener(
          this));
      builder.create().show();
    }

  }
}
