/*
 * Composes chat messages and sends them into a Layer conversation, from typed text, camera or
 * gallery photos, and the device location. A picked photo is decoded to a bitmap, shown inline
 * with an ImageSpan over an [attachment=N] placeholder, and kept in photoMap under that
 * placeholder. On send, sendMessage(String) splits the text at the placeholders into text and JPEG
 * parts. Camera, gallery and permission results come back through activityObserver, which the
 * constructor registers with the hosting ObservableActivity and onDetachedFromWindow unregisters.
 * onFinishInflate must run before the view is attached, because it creates the location tracker
 * that attach and detach start and stop.
 */
package com.sydato.android.feature.messaging.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.feature.messaging.model.GuidebookParticipant;
import com.sydato.android.feature.messaging.util.MessagingAnalytics;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.KeyboardUtil;
import com.sydato.android.util.LocationTracker;
import com.sydato.android.util.LocationUtil;
import com.sydato.android.util.PermissionsUtil;
import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.messaging.MessagePart;
import com.layer.sdk.messaging.PushNotificationPayload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageComposerView extends LinearLayout implements TextWatcher, AppThemeThemeable {
    /**
     * Scratch builder reused by addImageMessagePart to rebuild the field's text with a new image
     * span. It is cleared before each use.
     */
    private SpannableStringBuilder textStringBuilder;

    private EditText messageFieldView;
    private ImageView actionAttachment;
    private ImageView actionAttachmentCamera;
    private ImageView actionAttachmentImage;
    private ImageView actionAttachmentLocation;
    private ImageView actionSend;
    private View attachmentButtons;

    /**
     * Built once in onFinishInflate and shown again on every tap of the location button.
     */
    private AlertDialog sendLocationDialog;

    private MessagingHelper mMessagingHelper;
    private String contextOrigin;
    private Conversation conversation;

    /**
     * Both codes are handled in activityObserver. The gallery code is used for both the picker and
     * the chooser intents that attachFromFile offers.
     */
    public static final int REQUEST_CODE_GALLERY = 111;
    public static final int REQUEST_CODE_CAMERA = 112;

    private View chatComposeMessageBar;
    /**
     * Maps each placeholder string, such as [attachment=0], to its decoded bitmap. Its size gives
     * the number of the next placeholder, and it is emptied after each sent text message.
     */
    private HashMap<String, Bitmap> photoMap;
    /**
     * Set when the camera is launched and read, then reset to null, on every activity result.
     */
    private Uri cameraFileUri;
    /**
     * Stays null until onFinishInflate creates it.
     */
    private LocationTracker locationTracker = null;
    private ObservableActivity activity;

    /**
     * Start from the color resources and are overwritten by applyTheme. The views read them only
     * when they are tinted, in onFinishInflate and on text changes.
     */
    private int footerBgd;
    private int footerTextMain;
    private int footerIconPrimary;
    private int footerIconSecondary;
    private int buttonFlatText;

    public ChatMessageComposerView(Context context, AttributeSet attr) {
        super(context, attr);
        this.photoMap = new HashMap<>();
        this.textStringBuilder = new SpannableStringBuilder();
        // The context must be an ObservableActivity, or this cast throws. Registering here lets
        // camera, gallery and permission results reach this view.
        this.activity = (ObservableActivity) context;
        this.activity.activityObservable.register(this.activityObserver);
        this.cameraFileUri = null;
        this.mMessagingHelper = new MessagingHelper(context);
        this.footerBgd = ContextCompat.getColor(context, R.color.footer_bgd);
        this.footerTextMain = ContextCompat.getColor(context, R.color.footer_text_main);
        this.footerIconPrimary = ContextCompat.getColor(context, R.color.footer_icon_primary);
        this.footerIconSecondary = ContextCompat.getColor(context, R.color.footer_icon_secondary);
        this.buttonFlatText = ContextCompat.getColor(context, R.color.button_flat_text);
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setContextOrigin(String origin) {
        this.contextOrigin = origin;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.locationTracker.startLocationTracking();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.locationTracker.stopLocationTracking();

        this.activity.activityObservable.unregister(this.activityObserver);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit, including clearInput and the setText in addImageMessagePart.
     * Non-empty text enables and highlights send and sends a STARTED typing indicator on each
     * change. Empty text disables send and sends FINISHED. Nothing happens before a conversation
     * is set.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (conversation != null) {
            if (editable.length() > 0) {
                actionSend.setEnabled(true);
                actionSend.setColorFilter(footerIconPrimary);

                conversation.send(LayerTypingIndicatorListener.TypingIndicator.STARTED);
            } else {
                actionSend.setEnabled(false);
                actionSend.setColorFilter(footerIconSecondary);

                conversation.send(LayerTypingIndicatorListener.TypingIndicator.FINISHED);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.chatComposeMessageBar = findViewById(R.id.chatComposeMessageBar);
        this.chatComposeMessageBar.setBackgroundColor(footerBgd);

        this.messageFieldView = (EditText) findViewById(R.id.messageField);
        this.messageFieldView.addTextChangedListener(this);
        this.messageFieldView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Only a hardware or IME Enter key-down with a KeyEvent sends. Editor actions that
                // come without an event are not consumed.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    sendMessage(messageFieldView.getText().toString());
                    clearInput();
                    consumed = true;
                }
                return consumed;
            }
        });
        this.messageFieldView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.showKeyboard(v.getContext(), messageFieldView);
            }
        });

        this.actionAttachment = (ImageView) findViewById(R.id.actionAttachment);
        this.actionAttachment.setColorFilter(footerIconPrimary);
        this.actionAttachment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentButtons.setVisibility(attachmentButtons.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        this.actionAttachmentCamera = (ImageView) findViewById(R.id.actionAttachmentCamera);
        this.actionAttachmentCamera.setColorFilter(footerIconPrimary);
        this.actionAttachmentCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attachFromCamera();
            }
        });

        this.actionAttachmentImage = (ImageView) findViewById(R.id.actionAttachmentImage);
        this.actionAttachmentImage.setColorFilter(footerIconPrimary);
        this.actionAttachmentImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attachFromFile();
            }
        });

        // The positive button sends right away when location permission is held. Otherwise it asks
        // for permission, and onRequestPermissionsResult calls sendLocation once it is granted.
        this.sendLocationDialog = new AlertDialog.Builder(getContext(), R.style.dialog)
                .setMessage(getContext().getResources().getString(R.string.LOCATION_SEND_ALERT_BODY))
                .setPositiveButton(getContext().getResources().getString(R.string.LOCATION_SEND_ALERT_BUTTON), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (PermissionsUtil.hasLocationPermission(getContext())) {
                            sendLocation();
                        } else {
                            PermissionsUtil.showLocationRequest(activity, R.string.LOCATION_POI_PERMISSION_MESSAGE);
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Do nothing.
                    }
                })
                .create();

        // Dialog buttons exist only once the dialog is shown, so they are tinted here rather than
        // at build time.
        this.sendLocationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                sendLocationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonFlatText);
                sendLocationDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(buttonFlatText);
            }
        });

        this.actionAttachmentLocation = (ImageView) findViewById(R.id.actionAttachmentLocation);
        this.actionAttachmentLocation.setColorFilter(footerIconPrimary);
        this.actionAttachmentLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocationDialog.show();
            }
        });

        this.actionSend = (ImageView) findViewById(R.id.actionSend);
        this.actionSend.setColorFilter(footerIconSecondary);
        // Send starts in the secondary tint. It is enabled only if the inflated field already
        // holds text.
        this.actionSend.setEnabled(!TextUtils.isEmpty(this.messageFieldView.getText().toString()));
        this.actionSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentButtons.setVisibility(View.GONE);
                sendMessage(messageFieldView.getText().toString());
                clearInput();
            }
        });

        this.attachmentButtons = findViewById(R.id.chatAttachmentButtons);
        findViewById(R.id.chatAttachmentButtonsLinearLayout).setBackgroundColor(ColorUtil.darkenColorByAmount(footerBgd, 0.02f, true));

        this.locationTracker = new LocationTracker(getContext());

        this.messageFieldView.setHintTextColor(ColorUtil.adjustAlpha(footerTextMain, 0.5f));

        // The 250 ms delay gives the field time to be laid out before the keyboard is requested.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Show the keyboard
                KeyboardUtil.showKeyboard(getContext(), messageFieldView);
            }
        }, 250);
    }

    /**
     * Every result, successful or not, hides the attachment buttons and leaves cameraFileUri null.
     * Results are passed on to the default handler.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
            attachmentButtons.setVisibility(View.GONE);
            switch (resultCode) {
                case Activity.RESULT_OK:
                    switch (requestCode) {
                        case REQUEST_CODE_GALLERY:
                        case REQUEST_CODE_CAMERA:
                            File cameraFile = null;
                            Uri selectedImageUri = null;

                            if (ChatMessageComposerView.this.cameraFileUri != null) {
                                cameraFile = new File(ChatMessageComposerView.this.cameraFileUri.getPath());
                            }

                            // A camera started with EXTRA_OUTPUT writes the photo to that file, so
                            // an existing file wins. For a gallery pick no camera file is pending,
                            // and the intent's data URI is used instead.
                            if (cameraFile != null && cameraFile.exists()) {
                                selectedImageUri = ChatMessageComposerView.this.cameraFileUri;
                            } else if (intent != null) {
                                selectedImageUri = intent.getData();
                            }
                            if (selectedImageUri != null) {
                                addImageMessagePart(selectedImageUri);
                            }
                            ChatMessageComposerView.this.cameraFileUri = null;
                            break;
                        default:
                            ChatMessageComposerView.this.cameraFileUri = null;
                            break;
                    }
                    break;
                default:
                    ChatMessageComposerView.this.cameraFileUri = null;
                    break;
            }
            return super.onActivityResult(requestCode, resultCode, intent);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, perms, grantResults);

            // After a grant, the action that asked for the permission runs again. Location
            // tracking is started before the location is sent.
            if (PermissionsUtil.requestedPermissionGranted(grantResults)) {
                switch (requestCode) {
                    // The camera, storage and location request codes re-run camera, gallery and
                    // location once granted; they are the codes PermissionsUtil asks with.
                    case PermissionsUtil.REQUEST_CODE_CAMERA:
                        attachFromCamera();
                        break;

                    case PermissionsUtil.READ_CODE_EXTERNAL_STORAGE:
                        attachFromFile();
                        break;

                    case PermissionsUtil.REQUEST_CODE_LOCATION:
                        locationTracker.startLocationTracking();
                        sendLocation();
                        break;

                    default:
                        break;
                }
            }
        }
    };

    private void attachFromCamera() {
        /* Launch the camera */
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name comes from the current time to the second, in the app's own external
        // pictures directory.
        String photoFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

        String dir = android.os.Environment.DIRECTORY_PICTURES;

        File photoFile = new File(getContext().getExternalFilesDir(dir), photoFileName);

        // cameraFileUri is set even when permission is missing. After a grant attachFromCamera
        // runs again and sets a fresh one.
        cameraFileUri = Uri.fromFile(photoFile);
        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraFileUri);

        if (PermissionsUtil.hasCameraPermission(getContext())) {
            activity.startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
        } else {
            PermissionsUtil.showCameraRequest(activity);
        }
    }

    private void attachFromFile() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");

        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");

        // The chooser offers both GET_CONTENT and PICK for images, and either result returns under
        // REQUEST_CODE_GALLERY.
        Intent chooser = Intent.createChooser(galleryIntent, getContext().getResources().getString(R.string.SELECT_IMAGE));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

        if (PermissionsUtil.hasReadStoragePermission(getContext())) {
            activity.startActivityForResult(chooser, REQUEST_CODE_GALLERY);
        } else {
            PermissionsUtil.showReadExternalStoragePermission(activity);
        }
    }

    /**
     * With no last known location, only a toast is shown and the attachment buttons stay open.
     * Otherwise it sends one part of type location/coordinate, holding JSON with lat, lon and an
     * address label. The push text is the location notification string.
     */
    private void sendLocation() {
        Location location = this.locationTracker.getLastKnownLocation();
        if (location == null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.LOCATION_UNKNOWN), Toast.LENGTH_SHORT).show();
        } else {
            try {
                String label = LocationUtil.getAddressStringFromLocation(getContext(), location.getLatitude(), location.getLongitude());

                JSONObject json = new JSONObject()
                        .put("lat", location.getLatitude())
                        .put("lon", location.getLongitude())
                        .put("label", label);

                MessagePart part = mMessagingHelper.getLayerClient().newMessagePart("location/coordinate", json.toString().getBytes());

                MessageOptions options = new MessageOptions();
                options.defaultPushNotificationPayload(new PushNotificationPayload.Builder()
                        .text(getContext().getString(R.string.CHAT_NOTIFICATION_TEXT_LOCATION))
                        .build());

                Message message = mMessagingHelper.getLayerClient().newMessage(options, Arrays.asList(part));
                sendMessage(message);
            } catch (JSONException e) {
                // A JSON failure is only logged, and nothing is sent.
                Crashlytics.logException(e);
            }
            attachmentButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text sends nothing and keeps photoMap. For "hi [attachment=0] there" with a bitmap
     * stored under [attachment=0], the first pass finds no placeholder at the start and adds "hi
     * ". The second pass matches the placeholder and adds a JPEG part. The third adds " there",
     * giving three parts. Any image part switches the push text to the photo notification string;
     * otherwise the push text is the whole text.
     */
    private void sendMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            LayerClient layerClient = mMessagingHelper.getLayerClient();

            List<MessagePart> parts = new ArrayList<>();

            // Regex to split a string like "somestuff[attachment=1]moreStuff[attachment=2]evenMoreStuff"
            Pattern imageStringPattern = Pattern.compile("(\\[attachment=[^\\]]*\\])");

            // Initial remainder is the text we were given
            String remainder = text;

            boolean wasImage = false;
            while (TextUtils.isEmpty(remainder) == false) {
                Matcher imageStringMatcher = imageStringPattern.matcher(remainder);

                // lookingAt matches only at the start of remainder, so each pass consumes either
                // one placeholder or the text up to the next one.
                if (imageStringMatcher.lookingAt()) {
                    Bitmap bmp = photoMap.get(imageStringMatcher.group(0));
                    if (bmp != null) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                        parts.add(layerClient.newMessagePart("image/jpeg", bos.toByteArray()));
                        wasImage = true;
                    } else {
                        // No attached photo for this placeholder, send it as plain text
                        parts.add(layerClient.newMessagePart(imageStringMatcher.group(0)));
                    }

                    // Chop off this [attachment=] string.
                    remainder = remainder.substring(imageStringMatcher.end());
                } else {
                    // The start is no complete placeholder, so look for the next one after it
                    int index = remainder.indexOf("[attachment=", 1);
                    // The search starts at index 1, so a remainder that begins with an unclosed
                    // "[attachment=" still shrinks. A search from 0 would return 0 and loop
                    // forever on the same string.
                    if (index != -1) {
                        // Add in the substring that comes before the next attachment. It should have no attachments in it.
                        parts.add(layerClient.newMessagePart(remainder.substring(0, index)));

                        // Chop off the remainder.
                        remainder = remainder.substring(index);
                    } else {
                        // Add in the final substring of text
                        parts.add(layerClient.newMessagePart(remainder));
                        remainder = "";
                    }
                }
            }

            MessageOptions options = new MessageOptions();
            options.defaultPushNotificationPayload(new PushNotificationPayload.Builder()
                    .text(wasImage ? getContext().getString(R.string.CHAT_NOTIFICATION_TEXT_PHOTO) : text)
                    .build());

            Message message = layerClient.newMessage(options, Arrays.asList(parts.toArray(new MessagePart[parts.size()])));
            sendMessage(message);

            // Clearing lets placeholder numbering start again at [attachment=0] for the next
            // message.
            this.photoMap.clear();
        }
    }

    private void clearInput() {
        // Clearing fires afterTextChanged, which disables send and sends a FINISHED typing
        // indicator.
        this.messageFieldView.getEditableText().clear();
    }

    private void addImageMessagePart(Uri imageUri) {
        Bitmap imageBitmap = null;
        try {
            // A failed read leaves the bitmap null, and then nothing is inserted.
            imageBitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), imageUri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imageBitmap != null) {

            // Get an image span object for this bitmap
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(), imageBitmap);

            // Wider images are scaled to the field's measured width, keeping their aspect ratio.
            // For example, 2000x1500 in a 500 px field gives 1500*500/2000 = 375, so the bounds
            // are 500x375. Multiplying first keeps the integer division exact enough.
            if (imageBitmap.getWidth() > this.messageFieldView.getMeasuredWidth()) {
                int height = imageBitmap.getHeight() * this.messageFieldView.getMeasuredWidth() / imageBitmap.getWidth();
                bitmapDrawable.setBounds(0, 0, this.messageFieldView.getMeasuredWidth(), height);
            } else {
                bitmapDrawable.setBounds(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
            }
            ImageSpan imgSpan = new ImageSpan(bitmapDrawable);

            // Copy the current text, then replace the selection with a placeholder carrying our new imgSpan
            this.textStringBuilder.clear();
            this.textStringBuilder.append(this.messageFieldView.getText());
            // The number is the count of photos held so far, so the first photo is [attachment=0]
            // and the second [attachment=1].
            String imageName = String.format("[attachment=%d]", this.photoMap.size());
            // Any selected text is replaced by the placeholder. The start is saved before the
            // replace so that the span covers exactly the inserted placeholder.
            int startSelection = this.messageFieldView.getSelectionStart();
            this.textStringBuilder.replace(this.messageFieldView.getSelectionStart(), this.messageFieldView.getSelectionEnd(), imageName);
            this.textStringBuilder.setSpan(imgSpan, startSelection, startSelection + imageName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Setting the text fires afterTextChanged, which enables send even when the field was
            // empty before.
            this.messageFieldView.setText(this.textStringBuilder);
            this.photoMap.put(imageName, imageBitmap);
        }
    }

    /**
     * If the conversation was deleted, a new one is created with the same participants and
     * replaces the field, so later messages go there too. Send failures are only printed.
     * Analytics is recorded only after a send that did not throw.
     */
    private void sendMessage(Message message) {
        if (conversation != null && message != null) {
            try {
                // conversation might have been deleted
                if (conversation.isDeleted()) {
                    List<GuidebookParticipant> guidebookParticipants = mMessagingHelper.getParticipantProvider().getParticipants(conversation);
                    conversation = mMessagingHelper.createConversation(guidebookParticipants);
                }
                conversation.send(message);
                MessagingAnalytics.trackChatSent(getContext(), conversation, message, contextOrigin);
            } catch (LayerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the stored colors change here. Views tinted in onFinishInflate keep their current
     * colors, while the send button picks up the new tint on its next text change.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        this.footerBgd = theme.get(ThemeColor.FOOTER_BGD);
        this.footerTextMain = theme.get(ThemeColor.FOOTER_TEXT_MAIN);
        this.footerIconPrimary = theme.get(ThemeColor.FOOTER_ICON_PRIMARY);
        this.footerIconSecondary = theme.get(ThemeColor.FOOTER_ICON_SECONDARY);
        this.buttonFlatText = theme.get(ThemeColor.BUTTON_FLAT_TEXT);
    }
}
