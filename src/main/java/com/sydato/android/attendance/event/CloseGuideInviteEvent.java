package com.sydato.android.attendance.event;

/**
 * The invite screen is done (access granted or given up) and closes.
 */
public class CloseGuideInviteEvent {
}
