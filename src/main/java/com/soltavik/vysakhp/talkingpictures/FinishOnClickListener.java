/*
 * Closes the ViewOrSend activity held by a ViewerLaunchListener; used as the "no" button of the
 * viewer-not-found dialog.
 */
package com.soltavik.vysakhp.talkingpictures;

import android.content.DialogInterface;

class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {
  private final ViewerLaunchListener launcher;

  FinishOnClickListener(final ViewerLaunchListener viewerLauncher) {
    this.launcher = viewerLauncher;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Reaches the activity through the launcher's package-private field.
    launcher.viewOrSend.finish();
  }
}
