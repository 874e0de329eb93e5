/*
 * Turns a list of menu item cards into RecyclerView rows, with position 0 always an empty header
 * row and every other position drawn from a layout chosen by the card's type string.
 * getItemViewType maps the card type to a view type. onCreateViewHolder turns that view type into
 * a layout, or the empty header. onBindViewHolder hands the card at that position to the
 * MenuItemCardView that forms the root of the inflated row. The card list is read at every bind,
 * so its size and order must match what the RecyclerView was last told.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuItemCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_BASIC = 1;
    private static final int VIEW_TYPE_TOUR = 2;
    private static final int VIEW_TYPE_CUSTOM_LIST = 3;
    private static final int VIEW_TYPE_FOLDER = 4;

    /**
     * Card type string to view type. A null or unlisted type gets null from get, which
     * getItemViewType turns into VIEW_TYPE_BASIC; for example "tour" gives 2, and "menu" falls
     * back to 1.
     */
    private static final Map<String, Integer> VIEW_TYPE_MAP = new HashMap<String, Integer>() {
        {
            put("basic", VIEW_TYPE_BASIC);
            put("custom_list", VIEW_TYPE_CUSTOM_LIST);
            put("tour", VIEW_TYPE_TOUR);
            put("folder", VIEW_TYPE_FOLDER);
        }
    };

    /**
     * View type to layout resource. VIEW_TYPE_EMPTY has no entry because createEmptyView inflates
     * it directly, and SparseIntArray.get returns 0 for a missing key, which createCardView treats
     * as the basic layout.
     */
    private static final SparseIntArray VIEW_LAYOUT_MAP = new SparseIntArray() {
        {
            put(VIEW_TYPE_TOUR, R.layout.item_menuitem_card_tour_overview);
            put(VIEW_TYPE_CUSTOM_LIST, R.layout.item_menuitem_card_custom_list);
            put(VIEW_TYPE_FOLDER, R.layout.item_menuitem_card_folder);
            put(VIEW_TYPE_BASIC, R.layout.item_menuitem_card);
        }
    };

    private List<MenuItemCard> menuItemCards;

    public MenuItemCardAdapter(List<MenuItemCard> cards) {
        this.menuItemCards = cards;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return viewType == VIEW_TYPE_EMPTY
                ? createEmptyView(inflater, parent)
                : createCardView(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 holds an EmptyViewHolder, so casting it to MenuItemCardViewHolder would
        // throw; the header is never bound.
        if (getItemViewType(position) != VIEW_TYPE_EMPTY) {
            MenuItemCardView cardView = ((MenuItemCardViewHolder) holder).cardView;
            MenuItemCard card = menuItemCards.get(position);

            bindCard(card, cardView);
        }
    }

    @Override
    public int getItemCount() {
        return menuItemCards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever card sits there, which is why MenuItemCardProvider
        // puts a filler card at index 0.
        if (position == 0) {
            return VIEW_TYPE_EMPTY;

        } else {
            String cardType = menuItemCards.get(position).getCardType();
            Integer viewType = VIEW_TYPE_MAP.get(cardType);

            // This also catches an unlisted type: for example "custom_list" gives 3, but null
            // gives basic.
            if (viewType == null || viewType <= 0) {
                return VIEW_TYPE_BASIC;
            }

            return viewType;
        }
    }

    private void bindCard(MenuItemCard card, MenuItemCardView cardView) {
        cardView.setItem(card);
    }

    private MenuItemCardViewHolder createCardView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view;
        // A view type with no layout entry gives 0 here, so the else branch falls back to the
        // basic card layout.
        int layoutId = VIEW_LAYOUT_MAP.get(viewType);

        if (layoutId > 0) {
            view = inflater.inflate(layoutId, parent, false);

        } else {
            view = inflater.inflate(R.layout.item_menuitem_card, parent, false);
        }

        return new MenuItemCardViewHolder(view);
    }

    private EmptyViewHolder createEmptyView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_menuitem_card_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MenuItemCardViewHolder extends RecyclerView.ViewHolder {
        private MenuItemCardView cardView;

        public MenuItemCardViewHolder(View itemView) {
            super(itemView);
            // The root view of every card layout must be a MenuItemCardView, or this cast throws
            // ClassCastException when the holder is created.
            this.cardView = (MenuItemCardView) itemView;
        }
    }
}
