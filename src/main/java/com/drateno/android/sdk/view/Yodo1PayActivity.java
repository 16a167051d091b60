package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.sdk.adapter.callback.Yodo1PayViewCallback;

/**
 * The cashier: one button a pay type. The pay types come as an int[] in "pay_types", the game's
 * extra in "game_extra"; without pay types (the maker's own channel) the maker's platforms are
 * offered. A choice pays the "ProductData" product with that type from the game's activity; back
 * is the player's cancel.
 */
public class Yodo1PayActivity extends Activity {

    private ProductData productData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean landscape = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT)
                == Configuration.ORIENTATION_LANDSCAPE;
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        productData = (ProductData) getIntent().getSerializableExtra("ProductData");
        int[] payTypes = getIntent().getIntArrayExtra("pay_types");
        final String extra = getIntent().getStringExtra("game_extra");
        if (payTypes == null) {
            payTypes = new int[]{Yodo1PayViewCallback.Platform.WECHAT.val(), Yodo1PayViewCallback.Platform.ALIPAY.val()};
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int value : payTypes) {
            final PayType payType = PayType.getEntry(value);
            Button button = new Button(this);
            button.setText(payType.getName());
            button.setTag(payType.name());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Yodo1PayHelper.getInstance().startPay(Yodo1Builder.getInstance().getActivity(), payType, productData, extra);
                }
            });
            list.addView(button);
        }
        setContentView(list);
    }

    @Override
    public void onBackPressed() {
        Yodo1PayHelper.getInstance().purchased(2, "", productData, null);
        super.onBackPressed();
    }
}
