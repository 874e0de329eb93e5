/*
 * Builds the rows of an app chooser list from DisplayResolveInfo entries, each with a label, an
 * icon sized like a launcher icon, and a second line when the label is ambiguous. The constructor
 * finds labels that occur more than once, before the items are set. bindView then shows extended
 * info only for those labels. createRow sizes the icon once per new row, and bindView reloads the
 * icon from the package manager on every bind.
 */
package com.sydato.android.ui.adapter;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.model.DisplayResolveInfo;
import com.sydato.android.util.ApiLevel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooserAdapter extends ResourceAdapter<DisplayResolveInfo>
{
    /**
     * Holds a row's child views so they are looked up once per created row rather than on every
     * bind.
     */
    private static class ViewHolder
    {
        public TextView text;
        public TextView text2;
        public ImageView icon;

        public ViewHolder(View root)
        {
            text = (TextView)root.findViewById(R.id.text1);
            text2 = (TextView)root.findViewById(R.id.text2);
            icon = (ImageView)root.findViewById(R.id.icon);
        }
    }

    private final int iconSize;
    private final PackageManager pm;
    private final List<DisplayResolveInfo> info;
    /**
     * Computed once from the constructor list, so it reflects only that list.
     */
    private final Set<CharSequence> duplicateNames;

    public ChooserAdapter(Context context, int item_resource, List<DisplayResolveInfo> info)
    {
        super(item_resource);
        this.info = info;
        this.pm = context.getPackageManager();
        this.iconSize = getLauncherLargeIconSize(context);
        // This must follow the assignment of info, because getDuplicateNames iterates that field.
        this.duplicateNames = getDuplicateNames();

        setItems(info);
    }

    @Override
    protected void bindView(Object row, DisplayResolveInfo resolveInfo)
    {
        ViewHolder holder = (ViewHolder)row;
        CharSequence displayLabel = resolveInfo.getDisplayLabel();
        holder.text.setText(displayLabel);
        // Example: labels "Mail", "Mail" and "Chat" give duplicates {"Mail"}, so both Mail rows
        // show their extended info and Chat does not.
        if (duplicateNames.contains(displayLabel))
        {
            holder.text2.setVisibility(View.VISIBLE);
            holder.text2.setText(resolveInfo.getExtendedInfo());
        }
        else
        {
            // This has to be reset explicitly because a recycled row may have shown the second
            // line before.
            holder.text2.setVisibility(View.GONE);
        }

        Drawable icon = resolveInfo.getResolveInfo().loadIcon(pm);
        holder.icon.setImageDrawable(icon);
    }

    @Override
    protected Object createRow(View inflater)
    {
        ViewHolder viewHolder = new ViewHolder(inflater);
        // Changes the inflated icon's layout params in place to a square of the launcher icon
        // size, before the row is measured.
        ViewGroup.LayoutParams layoutParams = viewHolder.icon.getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        return viewHolder;
    }

    @TargetApi(11)
    private int getLauncherLargeIconSize(Context context)
    {
        final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On API 11 and above this asks ActivityManager for the launcher's large icon size. Older
        // releases fall back to the platform's app_icon_size dimension, truncated to int.
        return ApiLevel.aboveEq(ApiLevel.HONEY) ?
                activityManager.getLauncherLargeIconSize() :
                (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
    }

    private Set<CharSequence> getDuplicateNames()
    {
        Set<CharSequence> found = new HashSet<CharSequence>();
        Set<CharSequence> dups = new HashSet<CharSequence>();
        for (DisplayResolveInfo r : info)
        {
            CharSequence s = r.getDisplayLabel();
            // Set.add returns false when the label was already seen, so a label repeated three
            // times is still recorded once.
            if (!found.add(s))
            {
                dups.add(s);
            }
        }
        return dups;
    }
}
