/*
 * Downloads one space by uid as an RxDownloader task group. On success it returns RESULT_OK with
 * the launching intent and makes that space current; on error it shows a toast and closes. Callers
 * start it for a result with DOWNLOAD_SPACE_REQUEST_CODE, and the uid must arrive in the spaceUid
 * extra.
 */
package com.sydato.android.spaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.model.GuideParams;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.rxdownloader.RxDownloader;

public class DownloadSpaceActivity extends AppCompatActivity {
    public static final int DOWNLOAD_SPACE_REQUEST_CODE = 15;
    private static final String SPACE_DOWNLOADED = "SPACE_DOWNLOADED";

    private String spaceUid;

    /**
     * onCreate reads only the spaceUid extra, so this intent works only if setAsExtras stores the
     * uid under that key.
     */
    public static Intent makeIntent(Context context, GuideParams guideParams) {
        Intent intent = new Intent(context, DownloadSpaceActivity.class);
        guideParams.setAsExtras(intent);
        return intent;
    }

    public static Intent makeIntent(Context context, String space) {
        Intent intent = new Intent(context, DownloadSpaceActivity.class);
        intent.putExtra("spaceUid", space);
        return intent;
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);

        setContentView(R.layout.activity_space_download);

        spaceUid = getIntent().getStringExtra("spaceUid");

        // A missing or empty uid throws, which crashes the activity instead of returning a result.
        if (TextUtils.isEmpty(spaceUid)) {
            throw new RuntimeException("No valid space UID provided!");
        }

        RxDownloader.getInstance()
            .builder()
            .addGroup(new SpaceDownloadGroup(spaceUid))
            .build()
            .subscribe(ignored -> {}, this::onError, this::onSuccess);
    }

    public void onSuccess() {
        Intent intent = getIntent();
        // The flag is added to the original intent, so the caller also gets back the extras it
        // sent.
        intent.putExtra(SPACE_DOWNLOADED, true);
        setResult(RESULT_OK, intent);

        SpacesManager.get().setCurrentSpace(spaceUid);
        finish();
    }

    public void onError(Throwable throwable) {
        Toast.makeText(DownloadSpaceActivity.this, R.string.SPACE_DOWNLOAD_ERROR, Toast.LENGTH_SHORT).show();
        finish();
    }
}
