/*
 * Supplies a notes menu item for a poi or event detail screen when the guide allows notes.
 * addIfHasNotes checks the guide summary and the view's ModuleDetailsContext before adding the
 * item, and action opens the note editor for that item.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.app.activity.guide.details.ModuleDetailsContext;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Constants;

public class NotesMenuItem implements MenuItemDescriptor {

    private final Activity activity;
    private final long guideId;
    private final int type;
    private final long id;
    /**
     * Static, so every instance shows the icon passed by the most recent call to addIfHasNotes
     * that added an item.
     */
    private static int iconId;

    public static void addIfHasNotes(Activity activity, View view, long guideId,
                                     MenuDelegate.Observable menuItems, int order, int iconId) {

        // Guides that do not allow notes get no item.
        if (GuideSet.get().getDownloadedWithId((int)guideId).getSummary().allowNotes) {
            Context context = view.getContext();
            // The type and id come from the view's context, so views in any other context add
            // nothing.
            if (context instanceof ModuleDetailsContext) {
                ModuleDetailsContext moduleContext = (ModuleDetailsContext) context;
                String contentType = moduleContext.getType();
                // Only the "poi" and "event" types can carry notes; the string is then turned into
                // its integer type code.
                if (contentType.equals("poi") || contentType.equals("event")) {
                    int type = Constants.stringToIntType(contentType);
                    MenuItems.add(menuItems, new NotesMenuItem(activity, guideId, type, moduleContext.getId()), order);
                    NotesMenuItem.iconId = iconId;
                }
            }
        }
    }

    @Override
    public MenuItem getMenuItem() {
        return new MenuItem(R.id.add_new_note, R.string.NOTES, iconId, 2, true);
    }

    @Override
    public void action() {
        // The editor takes the item id as a string and the guide id as an int.
        EditDetailsNoteActivity.start(activity, type, String.valueOf(id), (int)guideId);
    }

    public NotesMenuItem(Activity activity, long guideId, int type, long id) {
        this.activity = activity;
        this.guideId = guideId;
        this.type = type;
        this.id = id;
    }

}
