/*
 * Checks DiffUtil.diff on Notification. Given an original and an edited copy, it returns a
 * Notification holding only the changed fields that the client sends, and Gson serialises it with
 * the other fields left out.
 */
package com.sydato.android.admin.notifications.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sydato.android.util.DiffUtil;

import org.junit.Test;

public class NotificationDiffTest {

    /**
     * Every copy has id 5 and the same message, so only the title and the like count can differ
     * between two copies.
     */
    private Notification notification(String title, long likes) {
        Notification notification = new Notification();
        notification.setId(5);
        notification.setTitle(title);
        notification.setMessage("Doors open at nine");
        notification.setLikeCount(likes);
        return notification;
    }

    @Test
    public void onlyChangedFieldsTheServerDoesNotManageAreSent() {
        Notification diff = DiffUtil.diff(Notification.class, notification("Welcome", 3), notification("Welcome!", 9));

        // The like count changed too, but the server manages it (policy 3); the id is never sent.
        assertEquals("{\"title\":\"Welcome!\"}", new Gson().toJson(diff));
        assertTrue(DiffUtil.isEmpty(DiffUtil.diff(Notification.class, notification("Welcome", 3), notification("Welcome", 9))));
    }

    @Test
    public void withoutAnOriginalEveryUserFieldIsSent() {
        Notification diff = DiffUtil.diff(Notification.class, null, notification("Welcome", 3));
        // A null original makes every user field count as changed, but id and like count are still
        // left out; two nulls give an empty diff.
        assertEquals("{\"title\":\"Welcome\",\"message\":\"Doors open at nine\"}", new Gson().toJson(diff));
        assertTrue(DiffUtil.isEmpty(DiffUtil.diff(Notification.class, null, null)));
    }
}
