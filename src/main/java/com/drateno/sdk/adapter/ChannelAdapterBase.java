package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel SDK: names its function adapters' classes; each adapter is made once, on first use,
 * and the same instance is returned after that. Without its own UI adapter a channel gets the
 * default one; extra, push and community adapters are optional.
 */
public abstract class ChannelAdapterBase {

    private final Map<Class<?>, Object> adapters = new HashMap<>();

    public abstract Class<?> getBasicAdapterClass();

    public abstract Class<?> getAccountAdapterClass();

    public abstract Class<?> getPayAdapterClass();

    public Class<?> getUIAdapterClass() {
        return UIAdapterBase.class;
    }

    public Class<?> getExtraAdapterClass() {
        return null;
    }

    public Class<?> getPushAdapterClass() {
        return null;
    }

    public Class<?> getCommunityAdapterClass() {
        return null;
    }

    public abstract String getChannelCode();

    public abstract String getSDKVersion();

    public BasicAdapterBase getBasicAdapter() {
        return (BasicAdapterBase) adapter(getBasicAdapterClass());
    }

    public AccountAdapterBase getAccountAdapter() {
        return (AccountAdapterBase) adapter(getAccountAdapterClass());
    }

    public PayAdapterBase getPayAdapter() {
        return (PayAdapterBase) adapter(getPayAdapterClass());
    }

    public UIAdapterBase getUIAdapter() {
        return (UIAdapterBase) adapter(getUIAdapterClass());
    }

    private synchronized Object adapter(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        Object adapter = adapters.get(cls);
        if (adapter == null) {
            try {
                adapter = cls.getDeclaredConstructor().newInstance();
                adapters.put(cls, adapter);
            } catch (ReflectiveOperationException e) {
                YLog.e("ChannelAdapterBase, " + cls.getName() + " could not be made: " + e);
            }
        }
        return adapter;
    }
}
