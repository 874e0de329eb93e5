/*
 * Builds the entries for a custom app chooser from a chooser-style intent. getIntentActivities
 * first adds the entries from EXTRA_INITIAL_INTENTS that resolve to an activity. It then adds
 * every activity the PackageManager finds for the wrapped EXTRA_INTENT. Both stages append to the
 * same intentActivities list, which is returned as is.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.util.Log;

import com.sydato.android.model.DisplayResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooserIntentProcessor {
  private Intent originalIntent;
  /**
   * Shared by processInitialIntents and getIntentActivities, which only add to it.
   */
  private List<DisplayResolveInfo> intentActivities = new ArrayList<>();
  private PackageManager pm;

  public ChooserIntentProcessor(Context context, Intent target) {
    originalIntent = target;
    pm = context.getPackageManager();
  }

  public Intent getTargetIntent(Intent intent) {
    Parcelable target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
    // This check also rejects a missing extra (null), so the method returns null for both a
    // missing and a wrong-typed target.
    if (!(target instanceof Intent)) {
      Log.w("ChooserActivity", "Target is not an intent: " + target);
      return null;
    }
    Intent targetIntent = (Intent) target;
    CharSequence title = intent.getCharSequenceExtra(Intent.EXTRA_TITLE);
    if (title != null) {
      // Copies the chooser's title onto the target intent, so the title travels with it.
      targetIntent.putExtra(Intent.EXTRA_TITLE, title);
    }

    return targetIntent;
  }

  public List<DisplayResolveInfo> getIntentActivities() {
    Intent[] initialIntents = getIniitialIntents(originalIntent);
    processInitialIntents(initialIntents);
    Intent targetIntent = getTargetIntent(originalIntent);
    if (targetIntent == null) {
      // Without a valid target, only the initial-intent entries are returned.
      return intentActivities;
    }
    List<ResolveInfo> resolvedActivities = pm.queryIntentActivities(targetIntent, 0);
    for (ResolveInfo resolveInfo : resolvedActivities) {
      // Resolved activities carry a null intent; only initial-intent entries keep their own intent
      // (see processInitialIntents).
      intentActivities.add(new DisplayResolveInfo(resolveInfo,
              resolveInfo.loadLabel(pm), resolveInfo.activityInfo.packageName, null));
    }

    return intentActivities;
  }

  private Intent[] getIniitialIntents(Intent intent) {
    Intent[] initialIntents = null;

    Parcelable[] rawInitialIntents = intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
    if (rawInitialIntents != null) {
      initialIntents = new Intent[rawInitialIntents.length];
      for (int i = 0; i < rawInitialIntents.length; i++) {
        if (!(rawInitialIntents[i] instanceof Intent)) {
          Log.w("ChooserActivity", "Initial intent #"
                  + i + " not an Intent: " + rawInitialIntents[i]);
          // Stops at the first element that is not an Intent; that slot and all later ones stay
          // null, and processInitialIntents skips null slots.
          break;
        }
        initialIntents[i] = (Intent) rawInitialIntents[i];
      }
    }

    return initialIntents;
  }

  private void processInitialIntents(Intent[] initialIntents) {
    if (initialIntents == null) {
      return;
    }

    for (int i = 0; i < initialIntents.length; i++) {
      Intent ii = initialIntents[i];
      if (ii == null) {
        continue;
      }
      // Entries that no activity can handle are logged and left out, not added as empty rows.
      ActivityInfo ai = ii.resolveActivityInfo(pm, 0);
      if (ai == null) {
        Log.w("ResolverActivity", "No activity found for " + ii);
        continue;
      }
      ResolveInfo ri = new ResolveInfo();
      ri.activityInfo = ai;
      // A LabeledIntent supplies its own package, label and icon, so loadLabel below shows that
      // label rather than the activity's.
      if (ii instanceof LabeledIntent) {
        LabeledIntent li = (LabeledIntent) ii;
        ri.resolvePackageName = li.getSourcePackage();
        ri.labelRes = li.getLabelResource();
        ri.nonLocalizedLabel = li.getNonLocalizedLabel();
        ri.icon = li.getIconResource();
      }
      intentActivities.add(new DisplayResolveInfo(ri, ri.loadLabel(pm), ri.activityInfo.packageName, ii));
    }
  }
}
