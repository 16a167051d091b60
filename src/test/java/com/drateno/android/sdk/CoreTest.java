package com.drateno.android.sdk;

import com.drateno.android.sdk.open.Yodo1GameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void applicationStartLoadsConfigIntoBuilder() {
        Yodo1Builder builder = Yodo1Builder.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), builder.getApplication());
        assertEquals("GooglePlay", builder.getChannelCode());
        assertEquals("GooglePlay", builder.getPublishChannelCode());
        assertEquals("1.0.0", builder.getSDKVersion());
        assertEquals("1.0", Yodo1GameUtils.getVersionName());
    }
}
