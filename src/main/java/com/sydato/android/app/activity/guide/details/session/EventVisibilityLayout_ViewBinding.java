/*
 * Binds the bullet view of an EventVisibilityLayout to its field and clears it again in the
 * ButterKnife binding pattern. Construction looks the view up in the source, and unbind() may run
 * only once.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class EventVisibilityLayout_ViewBinding implements Unbinder {
    private EventVisibilityLayout target;

    public EventVisibilityLayout_ViewBinding(EventVisibilityLayout target) {
        this(target, target);
    }

    public EventVisibilityLayout_ViewBinding(EventVisibilityLayout target, View source) {
        this.target = target;

        // findRequiredView fails if the layout has no R.id.bullet view.
        target.bullet = Utils.findRequiredView(source, R.id.bullet, "field 'bullet'");
    }

    @Override
    public void unbind() {
        EventVisibilityLayout target = this.target;
        // A second unbind() throws here, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bullet = null;
    }
}
