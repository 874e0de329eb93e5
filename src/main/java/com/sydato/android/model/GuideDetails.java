package com.sydato.android.model;

import com.sydato.android.spaces.Subspace;

import java.util.Date;

/**
 * A read-only view of a guide's metadata. It exposes identity, dates, owner, images, venue and
 * access flags.
 */
public interface GuideDetails {
    boolean isPreview();
    Long getId();
    String getName();
    String getDescriptionHtml();
    Subspace getSpace();
    Date getStartDate();
    Date getEndDate();
    Long getOwnerId();
    ImageSet getIcon();
    ImageSet getIconRaw();
    ImageSet getCover();
    String getProductIdentifier();
    boolean isLoginRequired();
    boolean isInviteOnly();
    Venue getVenue();
}
