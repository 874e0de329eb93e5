package com.sydato.android.admin.sessions.util;

/**
 * The location chosen for a session being edited was cleared.
 */
public class SelectedLocationClearedEvent {
}
