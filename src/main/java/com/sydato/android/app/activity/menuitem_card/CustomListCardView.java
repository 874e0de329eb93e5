/*
 * A menu card that lists a few points of interest from one category. setItem binds an item: low
 * cards show only the inherited icon, the selector background and a clickable body. Medium and
 * high cards hide those and instead build rows from the database, plus a view-more button that
 * calls cardClick. Each row opens its point of interest through a gb URL. onFinishInflate must run
 * before setItem, since the binding helpers use the views it looks up; guideId, productIdentifier
 * and card come from MenuItemCardView.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.DisplayUtil;
import com.sydato.apps.speakeasy3.android.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomListCardView extends MenuItemCardView {

    private LayoutInflater inflater;

    private TextView viewMore;
    private ViewGroup listContainer;
    private View selectorBackground;

    public CustomListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void setItem(MenuItemCard item) {
        // A null item leaves the views as the previous binding left them.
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
     * Medium and high cards do nothing on a body click; their rows and the view-more button have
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
     * Field initialisers run during construction, so the listener exists before onFinishInflate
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
     * hide the button, though its text is still set.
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
        listContainer.setVisibility(item.isDisplayTypeLow() ? GONE : VISIBLE);
        // Rows are cleared before they are rebuilt so that neither a repeated setItem nor a
        // missing item leaves the earlier card's rows.
        listContainer.removeAllViews();

        if (!item.isDisplayTypeLow()) {
            // A menu item missing from persistence leaves the container empty but visible.
            final GuideMenuItem menuItem = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId).getItem(item.getId());

            if (menuItem != null) {
                List<GuidePoi> guide = createCardContent(menuItem, item);

                for (int i = 0; i < guide.size(); i++) {
                    GuidePoi poi = guide.get(i);
                    // The divider goes before the last row only for high cards with more than one
                    // row: with two rows, i=0 adds the first row and i=1 adds the divider and then
                    // the second row.
                    if (guide.size() > 1 && i == guide.size() - 1 && item.isDisplayTypeHigh()) {
                        listContainer.addView(createDivider());
                    }
                    addItem(poi, item);
                }
            }
        }
    }

    private void addItem(final GuidePoi poi, final MenuItemCard card) {
        View itemView = createItemView(card);
        // The URL is built once per row and captured by the click listener.
        final String url = getUrl(poi.getId());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToUrl(url, poi.getName());
            }
        });

        TextView name = (TextView) itemView.findViewById(com.sydato.android.R.id.name);
        TextView description = (TextView) itemView.findViewById(com.sydato.android.R.id.description);
        ImageView image = (ImageView) itemView.findViewById(com.sydato.android.R.id.imageIcon);
        TextView subtext = (TextView) itemView.findViewById(com.sydato.android.R.id.subtext);
        View rowDivider = itemView.findViewById(com.sydato.android.R.id.rowDivider);

        // High rows show the image, the stripped description and the name as subtext, hiding the
        // name field and any row divider; medium rows show only the name, since null and empty
        // text hide the other views.
        if (card.isDisplayTypeHigh()) {
            setName(name, null);
            setImageIcon(image, poi.getImageString());
            setDescriptionText(description, poi.getDescription());
            setSubText(subtext, poi.getName());
            if (rowDivider != null) {
                rowDivider.setVisibility(GONE);
            }
        } else {
            setName(name, poi.getName());
            setImageIcon(image, null);
            setDescriptionText(description, null);
            setSubText(subtext, "");
        }

        listContainer.addView(itemView);
    }

    /**
     * setMargins takes left, top, right and bottom, so the 75 dp value indents the divider from
     * the left, with 10 dp above and below; the height comes from row_divider_height.
     */
    private View createDivider() {
        ImageView divider = new ImageView(getContext());
        int margin = DisplayUtil.dpToPx(getContext(), 10);
        int rightPadding = DisplayUtil.dpToPx(getContext(), 75);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(com.sydato.android.R.dimen.row_divider_height));
        params.setMargins(rightPadding, margin, 0, margin);

        divider.setLayoutParams(params);
        divider.setBackgroundResource(com.sydato.android.R.color.row_keyline);

        return divider;
    }

    /**
     * Medium cards use the basic row layout and high cards the custom one; low cards never build
     * rows.
     */
    private View createItemView(MenuItemCard card) {
        return card.isDisplayTypeMedium()
                    ? inflater.inflate(com.sydato.android.R.layout.item_menuitem_card_basic_list_item, null)
                    : inflater.inflate(com.sydato.android.R.layout.item_menuitem_card_custom_list_item, null);
    }

    /**
     * The category comes from the menu item's "category" parameter and must equal the Categories
     * column exactly. Rows are ranked ascending, two for high cards and three otherwise.
     */
    private List<GuidePoi> createCardContent(GuideMenuItem item, MenuItemCard card) {
        String category = getMenuItemParameter(item, "category");
        GuidePoiDao dao = Persistence.GUIDE_SESSION.get(guideId).getGuidePoiDao();

        List<GuidePoi> poiList = dao.queryBuilder()
                .where(GuidePoiDao.Properties.Categories.eq(category))
                .orderAsc(GuidePoiDao.Properties.Rank)
                .limit(card.isDisplayTypeHigh() ? 2 : 3)
                .list();

        return poiList;
    }

    private String getUrl(long id) {
        return "gb://guide/" + guideId + "/poi/?id=" + id;
    }

    private void setName(TextView name, String nameText) {
        if (name != null) {
            name.setText(nameText);
            name.setVisibility(TextUtils.isEmpty(nameText) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Visibility is decided from the text before stripping, and empty text hides the view without
     * clearing what it held.
     */
    private void setDescriptionText(TextView descriptionView, String descriptionText) {
        if (!TextUtils.isEmpty(descriptionText) && descriptionView != null) {
            try {
                // The pattern removes anything between angle brackets; entities such as &amp; are
                // left as they are.
                descriptionView.setText(descriptionText.replaceAll("<[^>]+>", "").trim()); // regex to strip HTML tags
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (descriptionView != null) {
            descriptionView.setVisibility(TextUtils.isEmpty(descriptionText) ? GONE : View.VISIBLE);
        }
    }

    /**
     * Empty text hides the view and leaves its earlier text in place.
     */
    private void setSubText(TextView subText, String nameText) {
        if (subText != null && !TextUtils.isEmpty(nameText)) {
            subText.setText(nameText);
        }

        if (subText != null) {
            subText.setVisibility(TextUtils.isEmpty(nameText) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The image loads from the guide bundle's file for imageName, cropped to fit with a
     * transparent placeholder, only when both productIdentifier and imageName are non-empty;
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
