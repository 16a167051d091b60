/*
 * Checks four SDK helpers under Robolectric, each test on its own: that application startup has
 * already filled the builder singleton with the application and its channel and version settings,
 * that folder size sums file bytes through subfolders, that the IMSI read returns the subscriber
 * id once the phone-state permission is granted, and that the SHA helper yields the lowercase hex
 * SHA-1 digest.
 */
package com.drateno.android.sdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.sdk.kit.SHAUtils;
import com.drateno.sdk.kit.YFileUtils;
import com.drateno.sdk.kit.Yodo1OperatorUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void applicationStartLoadsConfigIntoBuilder() {
        // No test code initialises the builder, so the application, channel codes and versions
        // asserted below must already be in place once the Robolectric application has started.
        Yodo1Builder builder = Yodo1Builder.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), builder.getApplication());
        assertEquals("GooglePlay", builder.getChannelCode());
        assertEquals("GooglePlay", builder.getPublishChannelCode());
        assertEquals("1.0.0", builder.getSDKVersion());
        assertEquals("1.0", Yodo1GameUtils.getVersionName());
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void folderSizeCountsTheBytesOfSubfolders() throws Exception {
        write(folder.newFile("top.txt"), 5);
        write(new File(folder.newFolder("sub"), "inner.txt"), 10);
        // The 5 bytes at the top plus the 10 in sub/inner.txt make 15, so a size that skipped
        // subfolders would give 5 and fail.
        assertEquals(15, YFileUtils.getFolderSize(folder.getRoot()));
    }

    @Test
    public void imsiIsTheSubscriberId() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The permission is marked requested-and-granted in the package info and also granted on
        // the application, so the IMSI read finds it granted through either the package manager or
        // the context.
        info.requestedPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A device id that differs from the subscriber id makes the assertion fail if the helper
        // returned the device id instead.
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setSubscriberId("460001234567890");
        assertEquals("460001234567890", Yodo1OperatorUtils.getIMSI(app));
    }

    @Test
    public void shaIsTheHexSha1Digest() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHAUtils.getSHA("abc"));
    }

    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
