/*
 * Builds the drawer's rows from the MenuItemsPersistence of the hosting ContainerActivity's guide.
 * The constructor fixes the folder id from the persistence's current folder. onFinishInflate and
 * refresh() rebuild one row per current item with its name, bundle icon and selection state. A
 * RowListener per row then sends clicks, by the item's purpose, to the folder or the item
 * listener.
 */
package com.sydato.android.app.activity.guide.container.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;

import java.io.File;

/**
 * The rows of one folder of a guide's drawer menu (the folder current in the menu persistence when
 * the view is made): a tapped folder is handed to the FolderListener, any other item to the
 * ItemListener. The row of the item shown now is selected.
 */
public class MenuItemsView extends LinearLayout {

    public interface ItemListener {
        void onItemClicked(long itemId);
    }

    public interface FolderListener {
        void onFolderClicked(long folderId);
    }

    private final MenuItemsPersistence menuItemsPersistence;
    private final BundlePersistence bundlePersistence;
    private final String productIdentifier;
    private final long folderId;
    private ItemListener itemListener;
    private FolderListener folderListener;

    public MenuItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The cast means this view can only be inflated inside a ContainerActivity; any other
        // context throws ClassCastException.
        ContainerActivity activity = (ContainerActivity) context;
        productIdentifier = activity.productIdentifier;
        menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(activity.guideId);
        bundlePersistence = Persistence.BUNDLE_PERSISTENCE.get(activity.guideId);
        // folderId is read once here, so later changes to the current folder do not change
        // getFolderId; refresh() still lists whatever getCurrentItems returns at the time.
        GuideMenuItem folder = menuItemsPersistence.getCurrentFolder();
        folderId = folder == null ? 0L : folder.getId();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setFolderListener(FolderListener folderListener) {
        this.folderListener = folderListener;
    }

    /**
     * The folder these rows belong to, 0 for the top level.
     */
    public long getFolderId() {
        return folderId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refresh();
    }

    public void refresh() {
        // Rows are rebuilt from scratch, so refresh can be called any number of times without
        // duplicating them.
        removeAllViews();
        GuideMenuItem current = menuItemsPersistence.getCurrentItem();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (GuideMenuItem item : menuItemsPersistence.getCurrentItems()) {
            // Inflating with attachToRoot false gives the row this parent's layout params, while
            // addView below attaches it.
            View row = inflater.inflate(R.layout.view_menu_items_row, this, false);
            ((TextView) row.findViewById(R.id.name)).setText(item.getName());
            setIcon((ImageView) row.findViewById(R.id.icon), item.getImage());
            // getId returns a boxed value, so equals compares the numbers rather than references;
            // with no current item, no row is selected.
            row.setSelected(current != null && current.getId().equals(item.getId()));
            row.setOnClickListener(new RowListener(item));
            addView(row);
        }
    }

    private void setIcon(ImageView iconView, String image) {
        // An item without an image name, or whose image the bundle returns as null, gets its icon
        // hidden.
        File file = TextUtils.isEmpty(image) ? null : bundlePersistence.getImageAsFile(productIdentifier, image);
        iconView.setVisibility(file != null ? VISIBLE : GONE);
        if (file != null) {
            Picasso.with(getContext()).load(file).into(iconView);
        }
    }

    private class RowListener implements OnClickListener {
        private final GuideMenuItem item;

        RowListener(GuideMenuItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Folders are recognised by their purpose; a click with no matching listener set is
            // dropped.
            if (MenuItemsPersistence.PURPOSE_FOLDER.equals(item.getPurpose())) {
                if (folderListener != null) {
                    folderListener.onFolderClicked(item.getId());
                }
            } else if (itemListener != null) {
                itemListener.onItemClicked(item.getId());
            }
        }
    }
}
