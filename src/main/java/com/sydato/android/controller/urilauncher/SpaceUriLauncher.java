/*
 * Launches space URIs. Validation parses the string with SpaceUriParser only to learn whether it
 * matches, and parseLaunchObject parses it again to get the SpaceUri. A URI naming a space opens
 * SwitchSpaceActivity for it, and one without a space opens HomeActivity for the current space.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.SwitchSpaceActivity;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.spaces.persistence.SpacesManager;

public class SpaceUriLauncher extends UriLauncher<SpaceUri> {

    protected SpaceUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    protected void validateInternal(String uriString, Context context) {
        assertValidSpaceUri(uriString, context);
    }

    @Override
    protected SpaceUri parseLaunchObject(String uriString, Context context) {
        return new SpaceUriParser(uriString, context).parse();
    }

    @Override
    protected Intent getLaunchIntent(SpaceUri launchObject, Context context) {
        String currentSpaceUid = SpacesManager.get().getCurrentSpace().getUid();
        String targetSpaceUid = launchObject.getSpaceUid();

        return !launchObject.hasSpaceUid()
                ? HomeActivity.makeIntent(context, currentSpaceUid)
                : SwitchSpaceActivity.makeIntent(context, targetSpaceUid)
                ;
    }

    private void assertValidSpaceUri(String uriString, Context context) {
        SpaceUriParser uriParser = new SpaceUriParser(uriString, context);
        try {
            uriParser.parse();
        } catch (SpaceUriParser.ParseException e) {
            throw new ValidationException(uriString + " is not a valid space URI!");
        }
    }
}
