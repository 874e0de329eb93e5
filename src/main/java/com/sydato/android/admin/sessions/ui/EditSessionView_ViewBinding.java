/*
 * Assigns the six annotated view fields of EditSessionView by looking up each id under a source
 * view, and clears them again on unbind. A missing view or a view of the wrong type makes the
 * constructor fail, and the quoted field description goes into the error. unbind may run only
 * once.
 */
package com.sydato.android.admin.sessions.ui;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class EditSessionView_ViewBinding implements Unbinder {
  private EditSessionView target;

  public EditSessionView_ViewBinding(EditSessionView target) {
    // Uses the view itself as the root for the lookups.
    this(target, target);
  }

  public EditSessionView_ViewBinding(EditSessionView target, View source) {
    this.target = target;

    target.sessionName = Utils.findRequiredViewAsType(source, R.id.sessionName, "field 'sessionName'", EditText.class);
    target.allDaySession = Utils.findRequiredViewAsType(source, R.id.allDaySession, "field 'allDaySession'", SwitchCompat.class);
    target.startEndDateTimeContainer = Utils.findRequiredView(source, R.id.startEndDateTimeContainer, "field 'startEndDateTimeContainer'");
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.descriptionContainer = Utils.findRequiredView(source, R.id.descriptionContainer, "field 'descriptionContainer'");
    target.cancelSession = Utils.findRequiredView(source, R.id.cancelSession, "field 'cancelSession'");
  }

  @Override
  public void unbind() {
    EditSessionView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference marks the binding as used, which the check above relies on.
    this.target = null;

    target.sessionName = null;
    target.allDaySession = null;
    target.startEndDateTimeContainer = null;
    target.description = null;
    target.descriptionContainer = null;
    target.cancelSession = null;
  }
}
