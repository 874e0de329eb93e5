package com.sydato.android.feature.networking;

// Posted after fetched invitations have been written to the cache
public class EventConnectInvitationUpdated {

}
