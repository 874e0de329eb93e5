/*
 * Shows a yes/cancel dialog for removing a downloaded guide from a space. Confirming looks up the
 * local downloaded copy by the home guide's id within that space and queues a DeleteGuide for it,
 * while cancel only closes the dialog.
 */
package com.sydato.android.home.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.network.DeleteGuide;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Guide;

public class RemoveGuideDialogBuilder {

    public static void showDialog(final Context context, final String spaceUid, final HomeGuide guide) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.REMOVE_GUIDE_DIALOG_TITLE)
                .setMessage(R.string.REMOVE_GUIDE_DIALOG_MESSAGE)
                .setPositiveButton(R.string.YES_COMMA_REMOVE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Looked up when the user confirms, not when the dialog opens, so it uses
                        // the space's downloaded set at that moment; the result is used without a
                        // null check.
                        final Guide localGuide = GuideSet.forSpace(spaceUid).getDownloadedWithId(guide.getId());
                        // Identifiers come from the local copy rather than the home guide, and the
                        // dialog is dismissed right after queueing without waiting for the
                        // deletion.
                        new DeleteGuide(localGuide.getProductIdentifier(), localGuide.getGuideId(), spaceUid, context).queue();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
