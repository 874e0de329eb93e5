/*
 * Shows a plain list dialog of the actions ConversationActions offers for one conversation, and
 * hands the index of the tapped row back to it. create stores the conversation in a field,
 * onCreate builds ConversationActions from it and the activity, and onCreateDialog fills the list
 * from getActions(). The retained instance is what carries the conversation across configuration
 * changes.
 */
package com.sydato.android.feature.messaging.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.sydato.android.feature.messaging.model.ConversationActions;
import com.layer.sdk.messaging.Conversation;

public class ConversationActionsDialogFragment extends DialogFragment {
    public static final String TAG = ConversationActionsDialogFragment.class.getSimpleName();

    private ConversationActions conversationActions;
    private Conversation conversation;

    /**
     * The index of the tapped row in the getActions() list goes straight to performAction, so both
     * must number the actions in the same order.
     */
    private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            conversationActions.performAction(which);
        }
    };

    /**
     * The conversation is kept only in a field, and the arguments Bundle stays empty. It therefore
     * reaches a new activity only through the retained instance.
     */
    public static ConversationActionsDialogFragment create(Conversation conversation) {
        ConversationActionsDialogFragment dialog = new ConversationActionsDialogFragment();
        dialog.setConversation(conversation);

        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so the conversation field, across rotation and other
        // configuration changes.
        setRetainInstance(true);

        conversationActions = new ConversationActions(getActivity(), conversation);
        if (conversation == null) {
            // Recreated by the system after the process was killed: the conversation was not kept,
            // so there is nothing to act on.
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No activity means no context to build the dialog with.
        if (getActivity() == null) {
            return null;
        }

        return new AlertDialog.Builder(getActivity())
                .setAdapter(createAdapter(), clickListener)
                .create();
    }

    private void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    private ArrayAdapter<String> createAdapter() {
        return new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, conversationActions.getActions());
    }
}
