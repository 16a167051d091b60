package com.drateno.android.ops.usercenter;

/**
 * The game's update check.
 */
public class GameUpdateRequest extends UserCenterRequestBase {
}
