/*
 * Keeps one selected child among the direct children tagged "tab", much like a radio group. A
 * posted runnable attaches one shared click listener to every tab, both after construction and
 * after each layout. A click passes the tab's id to setSelectedId. That method marks only the tab
 * with that id as selected, stores the id and tells the listener. The id is saved in a Bundle next
 * to the default view state and applied again on restore.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 *  A little like RadioGroup. Selected views are designated by tagging them "tab"
 */
public class TabGroup extends LinearLayout {

  /**
   * Tag value that marks a direct child as a tab. It is compared with equals, so children with no
   * tag or another tag are skipped.
   */
  public static final String TAG = "tab";
  private OnTabSelectedListener tabListener;

  public TabGroup(Context context) {
    super(context);
    post(setClickListeners);
  }

  public TabGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    post(setClickListeners);
  }

  public TabGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    post(setClickListeners);
  }


  /**
   * One listener is shared by all tabs and selects by the clicked view's id, so each tab needs its
   * own distinct id.
   */
  private final OnClickListener clickListener = new OnClickListener() {
    @Override public void onClick(View view) {
      setSelectedId(view.getId());
    }
  };

  private final Runnable setClickListeners = new Runnable() {
    @Override public void run() {
      new SetClickListeners().iterate();
    }
  };

  /**
   * Stays 0 until a tab is clicked or an id is set.
   */
  private int selectedId = 0;

  public int getSelectedId() {
    return selectedId;
  }

  /**
   * The listener is called on every call, even when the id has not changed, and also during state
   * restore.
   */
  public void setSelectedId(int selectedId) {
    new SetSelected(selectedId).iterate();
    this.selectedId = selectedId;
    if(tabListener != null) {
      tabListener.onTabSelected(selectedId);
    }
  }

  public void setOnTabSelectedListener(OnTabSelectedListener listener) {
    this.tabListener = listener;
  }

  private abstract class TabIterator {

    /**
     * Only direct children are visited, so tabs nested inside another layout are never found.
     */
    protected void iterate() {
      for(int i = 0; i < getChildCount(); i ++) {
        View child = getChildAt(i);
        if(isTab(child)) {
          forEach(child);
        }
      }
    }

    private boolean isTab(View view) {
      return TAG.equals(view.getTag());
    }

    protected abstract void forEach(View view);
  }

  // Re-applied after each layout pass so every tab keeps the click listener
  private class SetClickListeners extends TabIterator {

    @Override protected void forEach(View view) {
      view.setOnClickListener(clickListener);
    }
  }

  private class SetSelected extends TabIterator {

    private final int selectId;

    private SetSelected(int selectId) {
      this.selectId = selectId;
    }

    @Override protected void forEach(View view) {
      boolean selected = view.getId() == selectId;
      view.setSelected(selected);
    }
  }

  /**
   * The selected ID is persisted alongside the default view state
   */
  @Override protected void onRestoreInstanceState(Parcelable state) {
    // Assumes the state is the Bundle built by onSaveInstanceState, so the keys here must match
    // the ones used there.
    Bundle bundle = (Bundle)state;
    setSelectedId(bundle.getInt("selectedId"));
    super.onRestoreInstanceState(bundle.getParcelable("defaultImplementation"));
  }

  @Override protected Parcelable onSaveInstanceState() {
    Parcelable defaultImplementation = super.onSaveInstanceState();

    Bundle bundle = new Bundle();
    bundle.putParcelable("defaultImplementation", defaultImplementation);
    bundle.putInt("selectedId", selectedId);

    return bundle;
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Posting runs the iteration after the current layout pass has finished, not inside it.
    post(setClickListeners);
  }

  public interface OnTabSelectedListener{
    void onTabSelected(int tabId);
  }
}
