/*
 * Builds its form in code from two text fields and one or two buttons, chosen by intent extras.
 * Name verification gives name and ID-code fields with a submit button. Guest conversion gives
 * username and password with a convert button. Otherwise the screen offers login and register.
 * Each button reads the fields through text and passes them to the ops user center or to
 * Yodo1AccountHelper; server failures show as a toast carrying the code that failed extracts.
 * Leaving by back records a timestamp, reports a cancel, or reports nothing, depending on the same
 * extras.
 */
package com.drateno.android.sdk.view.account;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONObject;

/**
 * The maker's account screen, one form a start: login and register (the default; EXTRA_CHANGE
 * when switching accounts), guest conversion ("drateno_account_guest_convert_pay") or real-name
 * registration ("drateno_account_nameverified"). "orientation" is the game's orientation.
 * Results go to Yodo1AccountHelper and to the preferences the pay path reads.
 */
public class Yodo1AccountActivity extends Activity {

    public static final String EXTRA_CHANGE = "drateno_account_change";
    private static final String GUEST_CONVERT = "drateno_account_guest_convert_pay";
    private static final String NAME_VERIFIED = "drateno_account_nameverified";

    /**
     * Must be set before field and button run, since both add their view to it.
     */
    private LinearLayout form;
    /**
     * Holds the username, or the real name when verifying; second holds the password, or the ID
     * code.
     */
    private EditText first;
    private EditText second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean landscape = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT)
                == Configuration.ORIENTATION_LANDSCAPE;
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels, e.g. 32 px on a screen with density 2.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);
        // The name-verified extra is checked first, so it wins if the guest-convert extra is also
        // set.
        if (getIntent().getBooleanExtra(NAME_VERIFIED, false)) {
            first = field("drateno_string_account_name", "name", false);
            second = field("drateno_string_account_idcode", "idcode", false);
            button("drateno_string_account_submit", "submit", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifyRealName();
                }
            });
        } else {
            first = field("drateno_string_account_username", "username", false);
            second = field("drateno_string_account_password", "password", true);
            if (getIntent().getBooleanExtra(GUEST_CONVERT, false)) {
                button("drateno_string_account_convert", "convert", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        convertGuest();
                    }
                });
            } else {
                button("drateno_string_account_login", "login", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login closes the screen at once without waiting for an answer and leaves
                        // the outcome to the helper. The change flag tells the helper whether this
                        // is an account switch.
                        Yodo1AccountHelper.getInstance().loginDrateno(text(first), text(second),
                                getIntent().getBooleanExtra(EXTRA_CHANGE, false));
                        finish();
                    }
                });
                button("drateno_string_account_register", "register", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        register();
                    }
                });
            }
        }
        setContentView(form);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(NAME_VERIFIED, false)) {
            // Asked today and left unverified: the pay path asks again after a day.
            Yodo1SharedPreferences.put(this, "drateno_account_nameverified_time", System.currentTimeMillis());
        } else if (!getIntent().getBooleanExtra(GUEST_CONVERT, false)) {
            // A cancelled plain login or register sends the helper state 2 with an empty message;
            // a cancelled guest conversion reports nothing.
            Yodo1AccountHelper.getInstance().callbackForYodo1View(2, "");
        }
        super.onBackPressed();
    }

    /**
     * Registers the typed username and password with the game's app key, region and channel code.
     * State 1 or 0 and the raw reply go to the helper's register callback, and the screen stays
     * open either way.
     */
    private void register() {
        Yodo1OpsUserCenter.getInstance().userCenterGameUserRegister(text(first), text(second),
                Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                Yodo1Builder.getInstance().getChannelCode(), new Yodo1OpsCallback() {
                    @Override
                    public void onResult(ResultCode resultCode, String msg) {
                        if (resultCode == ResultCode.Success) {
                            Yodo1AccountHelper.getInstance().callbackForYodo1RegistView(1, msg);
                            toast(RR.stringTo(Yodo1AccountActivity.this, "drateno_string_account_registered"));
                        } else {
                            Yodo1AccountHelper.getInstance().callbackForYodo1RegistView(0, msg);
                            failed(msg);
                        }
                    }
                });
    }

    /**
     * Turns the current guest, known by its ops uid and this device's id, into an account with the
     * typed credentials. On success, the preference flag and the helper's guest state are both set
     * before the screen closes. On failure the screen stays open for another try.
     */
    private void convertGuest() {
        Yodo1OpsUserCenter.getInstance().userCenterDeviceConvert(Yodo1AccountHelper.getInstance().getUser().getOpsUid(),
                Yodo1GameUtils.getDeviceId(this), Yodo1OPSBuilder.getInstance().getGameAppKey(),
                Yodo1OPSBuilder.getInstance().getGameRegionCode(), Yodo1Builder.getInstance().getChannelCode(),
                text(first), text(second), new Yodo1OpsCallback() {
                    @Override
                    public void onResult(ResultCode resultCode, String msg) {
                        if (resultCode == ResultCode.Success) {
                            Yodo1SharedPreferences.put(Yodo1AccountActivity.this, "drateno_account_guest_isconvert", true);
                            Yodo1AccountHelper.getInstance().setGuest(false);
                            finish();
                        } else {
                            failed(msg);
                        }
                    }
                });
    }

    private void verifyRealName() {
        // The ID code (second) is passed before the name (first), with the fixed value "1" as the
        // second argument.
        Yodo1OpsUserCenter.getInstance().userCenterVerifiedUserInfo(Yodo1AccountHelper.getInstance().getYid(), "1",
                text(second), text(first), new Yodo1OpsCallback() {
                    @Override
                    public void onResult(ResultCode resultCode, String msg) {
                        if (resultCode == ResultCode.Success) {
                            // Success is stored in preferences under the same key string as the
                            // intent extra.
                            Yodo1SharedPreferences.put(Yodo1AccountActivity.this, "drateno_account_nameverified", true);
                            finish();
                        } else {
                            failed(msg);
                        }
                    }
                });
    }

    /**
     * Adds a single-line field with a localized hint and a tag. Views are added in call order, so
     * the fields sit above the buttons added after them.
     */
    private EditText field(String hint, String tag, boolean password) {
        EditText field = new EditText(this);
        field.setHint(RR.stringTo(this, hint));
        field.setTag(tag);
        field.setSingleLine(true);
        if (password) {
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        form.addView(field);
        return field;
    }

    private void button(String text, String tag, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(RR.stringTo(this, text));
        button.setTag(tag);
        button.setOnClickListener(listener);
        form.addView(button);
    }

    private static String text(EditText field) {
        // Leading and trailing spaces are dropped, so " bob " is sent as "bob".
        return field.getText().toString().trim();
    }

    /**
     * Shows the localized failure text followed by the reply's error_code. A reply that is null,
     * not JSON, or lacks the key shows 0; for example, {"error_code":101} shows 101.
     */
    private void failed(String msg) {
        int code = 0;
        try {
            code = new JSONObject(msg).optInt("error_code");
        } catch (Exception e) {
            YLog.d("Yodo1AccountActivity, reply: " + msg);
        }
        toast(RR.stringTo(this, "drateno_string_account_failed") + " " + code);
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
