/*
 * Shows one level of a guide's menu at a time and slides between levels when the user opens a
 * folder or goes back. The current folder lives in the guide's MenuItemsPersistence, not in the
 * view. enterFolder and up first store the new folder, then inflate a fresh page and slide it in
 * while the old top page slides out and is removed once its animation ends. Every inflated page's
 * MenuItemsView sends folder clicks back to enterFolder and item clicks on to the outside
 * listener. While attached, the view listens on the EventBus and rebuilds its page when the
 * current user changes.
 */
package com.sydato.android.app.activity.guide.container.menu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class MenuView extends FrameLayout {
    /**
     * Only folder pages have a back button, so this only fires below the top level.
     */
    private final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            up();
        }
    };

    private final MenuItemsView.FolderListener folderListener = new MenuItemsView.FolderListener() {
        @Override
        public void onFolderClicked(long folderId) {
            enterFolder(folderId);
        }
    };

    /**
     * Clicks that arrive before setItemListener is called are dropped, not queued.
     */
    private final MenuItemsView.ItemListener internalItemListener = new MenuItemsView.ItemListener() {
        @Override
        public void onItemClicked(long itemId) {
            if (itemListener != null) {
                itemListener.onItemClicked(itemId);
            }
        }
    };

    private LayoutInflater inflater;
    private MenuItemsPersistence menuItemsPersistence;
    /**
     * Belongs to the page inflated last, because getFolderView overwrites it on every call.
     * refreshItems and refreshFolder therefore act on the newest page, even while an outgoing page
     * is still animating.
     */
    private MenuItemsView menuItemsView;
    private MenuItemsView.ItemListener itemListener;

    public void setItemListener(MenuItemsView.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returns false at the top level (no current folder), so a caller can fall back to its own
     * back handling; otherwise it moves to the parent, the top level (0) for a folder without
     * one, and returns true.
     */
    public boolean up() {
        GuideMenuItem currentFolder = menuItemsPersistence.getCurrentFolder();
        if (currentFolder == null) {
            return false;
        }
        else {
            // A folder with no parent maps to 0, which getFolderView renders with the top-level
            // layout.
            Integer id = currentFolder.getParentId();
            upToFolder(id == null ? 0 : id);
            return true;
        }
    }

    public void enterFolder(long id) {
        // The folder is stored before any view is built, so getCurrentFolder and refreshFolder
        // already see the new folder during the animation.
        menuItemsPersistence.setCurrentFolder(id);
        View view = getFolderView(id);
        // The old top child must be read before animateIn adds the new page, because after that
        // the new page is the last child.
        animateOut(getChildAt(getChildCount() - 1), true);
        animateIn(view, true);
    }

    public void refreshItems() {
        if (menuItemsView != null) {
            menuItemsView.refresh();
        }
    }

    /**
     * Rebuilds the page when the stored folder differs from the one shown, with no animation, as
     * after a user change. It needs menuItemsView, which is first set when onFinishInflate builds
     * the initial page.
     */
    public void refreshFolder() {
        long id = getCurrentFolderId();
        if (menuItemsView.getFolderId() == id) {
            this.refreshItems();
        }
        else {
            View view = getFolderView(id);
            // Only the child at index 0 is removed, and it is replaced by the rebuilt page.
            View child = this.getChildAt(0);
            if(child!=null){
                this.removeView(child);
            }
            this.addView(view);
        }
    }

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Registration is sticky, so a CurrentUserUpdatedEvent posted before attaching is delivered as
     * soon as the view registers.
     */
    public void onEventMainThread(CurrentUserUpdatedEvent event) {
        refreshFolder();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setInitialView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In the layout editor the view neither registers nor receives events.
        if (!isInEditMode()) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * This is the reverse of enterFolder: the new page enters from the left and the old page
     * leaves to the right.
     */
    private void upToFolder(long id) {
        menuItemsPersistence.setCurrentFolder(id);
        View view = getFolderView(id);
        View child = getChildAt(getChildCount() - 1);
        animateIn(view, false);
        animateOut(child, false);
    }

    private void animateIn(View view, boolean left) {
        addView(view);
        // With a width of 400 and left true, the page starts at x 400 and slides to 0. Before the
        // first measure the width is 0, so no slide is visible.
        float start = (left ? 1 : -1) * getMeasuredWidth();
        ObjectAnimator.ofFloat(view, "translationX", start, 0).start();
    }

    private void animateOut(View view, boolean left) {
        // With a width of 400 and left true, the page ends at -400, off the left edge.
        float end = (left ? -1 : 1) * getMeasuredWidth();
        ObjectAnimator o = ObjectAnimator.ofFloat(view, "translationX", 0, end);
        o.addListener(new OutListener(view));
        o.start();
    }

    private void setInitialView() {
        addView(getCurrentView());
    }

    private View getCurrentView() {
        return getFolderView(getCurrentFolderId());
    }

    private long getCurrentFolderId() {
        GuideMenuItem currentFolder = menuItemsPersistence.getCurrentFolder();
        return currentFolder == null ? 0 : currentFolder.getId();
    }

    /**
     * Id 0 gets the top-level layout, which has no back button. Any other id gets the folder
     * layout with backListener attached.
     */
    private View getFolderView(long id) {
        View view;
        if (id == 0) {
            view = inflater.inflate(R.layout.activity_container_menuview_initial, this, false);
        }
        else {
            view = inflater.inflate(R.layout.activity_container_menuview_folder, this, false);
            view.findViewById(R.id.back).setOnClickListener(backListener);
        }
        menuItemsView = (MenuItemsView) view.findViewById(R.id.menu);
        menuItemsView.setFolderListener(folderListener);
        menuItemsView.setItemListener(internalItemListener);
        return view;
    }

    private void init(Context context) {
        // The context must be a ContainerActivity, because the cast throws ClassCastException
        // otherwise. Each guide id selects its own menu persistence.
        long guideId = ((ContainerActivity) context).guideId;
        inflater = LayoutInflater.from(context);
        menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId);
    }

    /**
     * Removes the outgoing page from its parent once the slide-out ends. It holds the page only
     * weakly, so the listener alone does not keep a removed page alive.
     */
    private static class OutListener implements Animator.AnimatorListener {
        private final WeakReference<View> viewRef;

        private OutListener(View view) {
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            View view = viewRef.get();
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

    }
}
