package com.drateno.sdk.kit;

import android.content.Context;

/**
 * Resource ids looked up by name in the application's package; 0 when the resource is absent.
 */
public class RR {

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    public static int drawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int raw(Context context, String name) {
        return get(context, name, "raw");
    }

    /**
     * The string resource's text, or "" when there is none.
     */
    public static String stringTo(Context context, String name) {
        int id = get(context, name, "string");
        return id > 0 ? context.getString(id) : "";
    }
}
