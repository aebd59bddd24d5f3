/*
 * Reuses InstallListener's store-opening click, taking its activity from the launcher's viewOrSend
 * field.
 */
package com.soltavik.vysakhp.talkingpictures;

/**
 * The install prompt's Yes for the View button: opens the viewer's store page from ViewOrSend.
 */
class ViewerInstallListener extends InstallListener {
  ViewerInstallListener(final ViewerLaunchListener viewerLauncher) {
    super(viewerLauncher.viewOrSend);
  }
}
