/*
 * A menu card that previews a folder's child menu items. setItem binds an item: low cards show
 * only the inherited icon, the selector background and a clickable body. Medium and high cards
 * build up to three rows of children, ordered by rank, plus a view-more button that calls
 * cardClick. Each row opens a subfolder or the child's URL when tapped. The views looked up in
 * onFinishInflate must exist before setItem runs; guideId, productIdentifier and card come from
 * MenuItemCardView.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideMenuItemDao;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.Persistence;
import com.sydato.apps.speakeasy3.android.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FolderCardView extends MenuItemCardView {

    private LayoutInflater inflater;

    private TextView viewMore;
    private ViewGroup listContainer;
    private View selectorBackground;

    public FolderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void setItem(MenuItemCard item) {
        // A null item leaves the previous binding in place.
        if (item == null) return;

        super.setItem(item);
        setListItems(item);
        setViewMoreText(item);
        setSelectorBackground(item);
    }

    @Override
    protected void setIcon(MenuItemCard item) {
        if (item.isDisplayTypeLow()) {
            super.setIcon(item);
        }
    }

    /**
     * Medium and high cards do nothing on a body click; their rows and the view-more button carry
     * their own listeners.
     */
    @Override
    protected void onCardClick() {
        if (card.isDisplayTypeLow()) {
            super.onCardClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        viewMore = (TextView) findViewById(R.id.viewMore);
        listContainer = (ViewGroup) findViewById(com.sydato.android.R.id.listContainerView);
        selectorBackground = findViewById(com.sydato.android.R.id.selectorBackground);

        viewMore.setOnClickListener(viewMoreClickListener);
    }

    /**
     * Created during construction by the field initialiser, so it is ready when onFinishInflate
     * attaches it.
     */
    private View.OnClickListener viewMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cardClick();
        }
    };

    private void setSelectorBackground(MenuItemCard item) {
        selectorBackground.setVisibility(item.isDisplayTypeLow() ? View.VISIBLE : View.GONE);
    }

    /**
     * High cards get the text formatted with the title and medium cards the plain text; low cards
     * hide the button.
     */
    private void setViewMoreText(MenuItemCard item) {
        String cardTitle = item.getTitle();
        String viewMoreText = item.isDisplayTypeHigh()
                ? getResources().getString(com.sydato.android.R.string.VIEW_ALL_CARD_CONTENT, cardTitle)
                : getResources().getString(com.sydato.android.R.string.VIEW_MORE);
        viewMore.setVisibility(item.isDisplayTypeLow() ? View.GONE : View.VISIBLE);
        viewMore.setText(viewMoreText);
    }

    private void setListItems(MenuItemCard item) {
        // Low cards hide the list, as the custom list card does.
        listContainer.setVisibility(item.isDisplayTypeLow() ? GONE : VISIBLE);
        // Old rows are cleared so that neither repeated binding nor a missing item leaves them.
        listContainer.removeAllViews();

        if (!item.isDisplayTypeLow()) {
            // If persistence has no item with this id, the visible container stays empty.
            final GuideMenuItem menuItem = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId).getItem(item.getId());

            if (menuItem != null) {
                List<GuideMenuItem> guide = createCardContent(menuItem, item);

                for (int i = 0; i < guide.size(); i++) {
                    GuideMenuItem childItem = guide.get(i);
                    addItem(childItem, item);
                }
            }
        }
    }

    private void addItem(final GuideMenuItem item, final MenuItemCard card) {
        View itemView = createItemView();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is made at tap time, so a child goes to folder navigation or to its
                // URL according to what isFolder reports at that moment.
                if (isFolder(item.getId())) {
                    navigateToFolder(item.getId());
                } else {
                    navigateToUrl(item.getUrl(), item.getName());
                }
            }
        });

        TextView name = (TextView) itemView.findViewById(com.sydato.android.R.id.name);
        ImageView image = (ImageView) itemView.findViewById(com.sydato.android.R.id.imageIcon);
        // Only high cards show the child's image; passing null hides the image view on medium
        // cards.
        boolean isDisplayTypeHigh = card.isDisplayTypeHigh();

        setName(name, item.getName());
        setImageIcon(image, isDisplayTypeHigh ? item.getImage() : null);

        listContainer.addView(itemView);
    }

    /**
     * All display levels share one row layout.
     */
    private View createItemView() {
        return inflater.inflate(com.sydato.android.R.layout.item_menuitem_card_basic_list_item, null);
    }

    /**
     * Children must match both the guide and the parent id; unlike the custom list card, the limit
     * is three at every level.
     */
    private List<GuideMenuItem> createCardContent(GuideMenuItem parent, MenuItemCard card) {
        final long parentId = parent.getId();
        GuideMenuItemDao dao = Persistence.GUIDE_SESSION.get(guideId).getGuideMenuItemDao();

        List<GuideMenuItem> poiList = dao.queryBuilder()
                .where(GuideMenuItemDao.Properties.GuideId.eq(guideId),
                   GuideMenuItemDao.Properties.ParentId.eq(parentId))
                .orderAsc(GuideMenuItemDao.Properties.Rank)
                .limit(3)
                .list();

        return poiList;
    }

    /**
     * Null or empty text hides the view.
     */
    private void setName(TextView name, String nameText) {
        if (name != null) {
            name.setText(nameText);
            name.setVisibility(TextUtils.isEmpty(nameText) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Loads the child's bundle image only when productIdentifier and imageName are both non-empty;
     * visibility depends on imageName alone.
     */
    private void setImageIcon(@Nullable ImageView image, String imageName) {
        if (!TextUtils.isEmpty(productIdentifier)
                && !TextUtils.isEmpty(imageName)
                && image != null) {

            Uri fileUri = GuideBundleFactory.get(productIdentifier, getContext())
                    .getFileUri(imageName);
            Picasso.with(getContext().getApplicationContext())
                    .load(fileUri)
                    .fit()
                    .placeholder(com.sydato.android.R.drawable.trans)
                    .centerCrop()
                    .into(image);
        }

        if (image != null) {
            image.setVisibility(TextUtils.isEmpty(imageName) ? View.GONE : View.VISIBLE);
        }
    }
}
