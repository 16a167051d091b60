package com.drateno.sdk.kit;

import android.app.Application;

/**
 * Base application of the SDK; the game's application extends Yodo1Application, which extends this.
 */
public class Yodo1KitApplication extends Application {
}
