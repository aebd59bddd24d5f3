/*
 * Forwards every tap on the attached view to ViewOrSend.sendEmail on the activity given at
 * construction.
 */
package com.soltavik.vysakhp.talkingpictures;

import android.view.View;

class SendClickListener implements View.OnClickListener {
  private final ViewOrSend viewOrSend;

  SendClickListener(final ViewOrSend viewActivity) {
    this.viewOrSend = viewActivity;
  }

  @Override
  public final void onClick(View v) {
    viewOrSend.sendEmail();
  }
}
