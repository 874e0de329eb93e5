package com.sydato.android.messaging;

import com.sydato.android.messaging.event.Event;

/**
 * The inbox messages changed (fetched, read or marked unread).
 */
public class MessagesUpdated extends Event {
}
