/*
 * Backs a spinner with exactly two entries, a schedule and a my-schedule entry, whose order and
 * titles depend on whether the guide uses a combined schedule. The first entry is titled with the
 * given guide title; the second takes its name from the guide's stored menu item, or from a string
 * resource when there is none. Each entry's id is its type, so callers can tell entries apart
 * without relying on their order. The collapsed view gets a tinted arrow drawable, while drop-down
 * rows use a plain layout.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.Persistence;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSpinnerAdapter extends BaseAdapter {
    /**
     * Entry types, also used as item ids.
     */
    public static final int TYPE_SCHEDULE = 0, TYPE_MY_SCHEDULE = 1;
    private Context context;

    public class SpinnerItem {
        public final String title;
        public final int type;

        public SpinnerItem(String title, int type) {
            this.title = title;
            this.type = type;
        }
    }

    private class TitleItemView {
        private final TextView titleView;

        private TitleItemView(View convertView) {
            this.titleView = (TextView)convertView.findViewById(R.id.titleView);
        }

        public void setTitle(String title) {
            this.titleView.setText(title);
        }
    }

    private List<SpinnerItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    public ScheduleSpinnerAdapter(Context context, boolean isCombinedGuideSchedule, String scheduleGuideTitle, int guideId) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // In combined mode the given title belongs to the my-schedule entry and the schedule entry
        // comes second. Otherwise the given title belongs to the schedule entry and the
        // my-schedule entry comes second.
        if (isCombinedGuideSchedule) {
            items.add(new SpinnerItem(scheduleGuideTitle, TYPE_MY_SCHEDULE));
            items.add(new SpinnerItem(getScheduleMenuItemName(guideId), TYPE_SCHEDULE));
        } else {
            items.add(new SpinnerItem(scheduleGuideTitle, TYPE_SCHEDULE));
            items.add(new SpinnerItem(getMyScheduleMenuItemName(guideId), TYPE_MY_SCHEDULE));
        }
    }

    private String getScheduleMenuItemName(int guideId) {
        // Looks up the guide's menu items by id, widened to long, and expects that lookup to
        // return an object. Only a missing schedule menu item falls back to the resource string.
        GuideMenuItem scheduleMenuItem = Persistence.MENU_ITEMS_PERSISTENCE.get((long) guideId).getScheduleMenuItem();
        return scheduleMenuItem == null ? context.getString(R.string.SCHEDULES) : scheduleMenuItem.getName();
    }

    private String getMyScheduleMenuItemName(int guideId) {
        // Same lookup as above, for the my-schedule menu item and its resource-string fallback.
        GuideMenuItem myScheduleMenuItem = Persistence.MENU_ITEMS_PERSISTENCE.get((long) guideId).getMyScheduleMenuItem();
        return myScheduleMenuItem == null ? context.getString(R.string.MY_SCHEDULE) : myScheduleMenuItem.getName();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SpinnerItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the entry type (0 or 1) rather than the position; in combined mode position 0
        // has id 1.
        return getItem(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is attached only when the view is inflated, so a recycled view already carries
        // its TitleItemView tag.
        if (null == convertView) {
            convertView = createView(parent);
        }
        bindView(position, (TitleItemView) convertView.getTag());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows are created from their own layout but share the same holder class and
        // binding.
        if (null == convertView) {
            convertView = createDropdownView(parent);
        }
        bindDropDownView(position, (TitleItemView)convertView.getTag());
        return convertView;
    }

    private void bindView(int position, TitleItemView itemView) {
        itemView.setTitle(getItem(position).title);
    }

    private void bindDropDownView(int position, TitleItemView itemView) {
        itemView.setTitle(getItem(position).title);
    }

    private View createView(ViewGroup parent) {
        TextView view = (TextView) inflater.inflate(R.layout.schedule_spinner_item, parent, false);

        // SRC_IN keeps the arrow's shape, taken from its alpha, and replaces its color with the
        // navbar icon color.
        Drawable arrow = view.getContext().getResources().getDrawable(R.drawable.spinner_arrow);
        arrow.setColorFilter(context.getResources().getColor(R.color.navbar_icon_primary), PorterDuff.Mode.SRC_IN);

        // Padding of 10 dp is converted to pixels: a density of 2.0 gives 20 px, and 1.5 gives 15,
        // with the cast dropping any fraction.
        float dip = view.getResources().getDisplayMetrics().density;
        // Places the arrow after the text, on the right side, at its intrinsic size.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        view.setCompoundDrawablePadding((int) (dip * 10));
        view.setTag(new TitleItemView(view));
        return view;
    }

    private View createDropdownView(ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.schedule_spinner_dropdown_item, parent, false);
        convertView.setTag(new TitleItemView(convertView));
        return convertView;
    }
}
