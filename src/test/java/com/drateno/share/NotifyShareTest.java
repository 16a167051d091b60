/*
 * Tests the game-engine bridge for local notifications and for sharing an image. setUp puts the
 * app in the background, registers a launcher activity for its package and lets alarms fire as the
 * looper clock moves. The notification test pushes two notifications, cancels one and checks that
 * only the other is posted after its delay. share passes a callback to UnityYodo1SDK.onCreate,
 * makes a share request and returns whatever replies came within 3 seconds, so an empty list means
 * no reply.
 */
package com.drateno.share;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.drateno.android.sdk.unity.UnityYodo1SDK;
import com.drateno.android.sdk.unity.local.UnityYodo1Notification;
import com.drateno.android.sdk.unity.local.UnityYodo1Share;
import com.drateno.example.ProcessStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifyShareTest {
    /**
     * Set in setUp; activity is only assigned by the share test, before its first share.
     */
    private Context app;
    private Activity activity;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ProcessStart.providers();
        // the game is in the background, and it has a launcher activity
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // A cached importance makes the process count as background while the notifications are
        // pushed.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = app.getPackageName();
        info.activityInfo.name = Activity.class.getName();
        // Lets a MAIN/LAUNCHER query for this package resolve to a plain Activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        ShadowAlarmManager.setAutoSchedule(true);
    }

    private List<Integer> postedIds() {
        List<Integer> ids = new ArrayList<>();
        for (StatusBarNotification n : notifications.getActiveNotifications()) {
            ids.add(n.getId());
        }
        return ids;
    }

    @Test
    public void notificationPostedAfterItsDelayAndCancelledOneNever() throws Exception {
        UnityYodo1Notification.init();
        UnityYodo1Notification.pushNotification("daily", "7", "5", "Daily bonus", "Your gold is waiting");
        UnityYodo1Notification.pushNotification("daily", "8", "5", "Cancelled", "never shown");
        UnityYodo1Notification.cancelNotification("daily", "8");
        // Nothing may be posted before the delay passes.
        assertTrue(postedIds().isEmpty());
        // Advances the main looper's clock by 6 seconds so the delayed post comes due; waitFor
        // then allows real time for it to appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(ProcessStart.waitFor(() -> !postedIds().isEmpty(), 10));
        // Gives any later post time to arrive, so a wrongly posted id 8 would show up in the list
        // that follows.
        Thread.sleep(300);
        // Only id 7 may remain; the cancelled id 8 must never be posted.
        assertEquals(Arrays.asList(7), postedIds());
        StatusBarNotification posted = notifications.getActiveNotifications()[0];
        assertEquals("Daily bonus", posted.getNotification().extras.getCharSequence("android.title").toString());
        assertEquals("Your gold is waiting", posted.getNotification().extras.getCharSequence("android.text").toString());
    }

    private List<String> share(String json) throws Exception {
        List<String> replies = new ArrayList<>();
        // Registers a fresh callback on each call, and only the message argument is kept.
        UnityYodo1SDK.onCreate(activity, (game, method, message) -> replies.add(message));
        UnityYodo1Share.share("ShareObject", "OnShare", json);
        ProcessStart.waitFor(() -> !replies.isEmpty(), 3);
        return replies;
    }

    /**
     * Builds the share JSON; only the composite flag and the QR logo's file name vary, and callers
     * swap the game logo with String.replace.
     */
    private static String request(boolean composite, String qrLogo) {
        return "{\"image\":\"examples/share-image.png\",\"url\":\"https://game.example/invite\",\"qrText\":\"Play with me\","
                + "\"qrLogo\":\"" + qrLogo + "\",\"gameLogo\":\"drateno_share_icon.png\",\"title\":\"My castle\",\"composite\":" + composite + "}";
    }

    @Test
    public void shareStartsTheChooserWithTheImageAndCompositesOnlyWhenAsked() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cache file the share writes, which is compared against the source image's bytes.
        File shared = new File(activity.getCacheDir(), "drateno_share.png");
        byte[] original = Files.readAllBytes(new File("examples/share-image.png").toPath());

        // A plain share must answer with exactly this one reply, start a chooser around an
        // ACTION_SEND intent whose stream is a content URI under the SDK's file provider, and copy
        // the image unchanged.
        assertEquals("[{\"resulType\":4001,\"code\":1,\"snsType\":0}]", share(request(false, "drateno_share_logo.png")).toString());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.drateno.android.sdk.fileprovider/"));
        assertArrayEquals(original, Files.readAllBytes(shared.toPath()));

        // A composite share must succeed and change the shared file, so it is no longer the
        // original bytes.
        assertTrue(share(request(true, "drateno_share_logo.png")).get(0).contains("\"code\":1"));
        assertFalse(Arrays.equals(original, Files.readAllBytes(shared.toPath())));
        // without its QR logo the composite can't be made
        assertTrue(share(request(true, "no_such_logo.png")).get(0).contains("\"code\":0"));
        // nor without the game's logo
        assertTrue(share(request(true, "drateno_share_logo.png").replace("drateno_share_icon.png", "no_such_icon.png")).get(0).contains("\"code\":0"));
        // a missing image gets no reply
        assertTrue(share("{\"image\":\"examples/no-such-image.png\"}").isEmpty());
    }
}
