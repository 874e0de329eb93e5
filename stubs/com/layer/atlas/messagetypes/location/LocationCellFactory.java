/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: shows a "location/coordinate" message (JSON with lat, lon and label) as its label and
 * coordinates; a tap opens the place in a maps app. No map image is fetched, so Picasso is not used.
 */
package com.layer.atlas.messagetypes.location;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layer.atlas.messagetypes.AtlasCellFactory;
import com.layer.atlas.messagetypes.MessageStyle;
import com.layer.sdk.messaging.Message;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class LocationCellFactory extends AtlasCellFactory implements View.OnClickListener {
    private static final String MIME_TYPE = "location/coordinate";

    private final Context context;

    public LocationCellFactory(Context context, Picasso picasso) {
        this.context = context;
    }

    @Override
    public boolean isBindable(Message message) {
        return message.getMessageParts().size() == 1 && MIME_TYPE.equals(message.getMessageParts().get(0).getMimeType());
    }

    @Override
    public View createCell(ViewGroup parent, boolean mine) {
        TextView text = new TextView(parent.getContext());
        text.setOnClickListener(this);
        return text;
    }

    @Override
    public void bindCell(View cell, Message message, boolean mine, MessageStyle style) {
        TextView text = (TextView) cell;
        try {
            JSONObject json = new JSONObject(text(message.getMessageParts().get(0)));
            double lat = json.getDouble("lat");
            double lon = json.getDouble("lon");
            String label = json.optString("label", "");
            text.setText(String.format(Locale.US, "%s\n%.5f, %.5f", label, lat, lon).trim());
            text.setTag(Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", lat, lon, lat, lon, Uri.encode(label))));
        } catch (JSONException e) {
            text.setText(text(message.getMessageParts().get(0)));
            text.setTag(null);
        }
        styleBubble(cell, mine, style);
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof Uri)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, (Uri) v.getTag());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No maps app on the device: the cell still shows the coordinates.
        }
    }
}
