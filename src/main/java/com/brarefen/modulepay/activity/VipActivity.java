/*
 * Builds the VIP screen in code as one vertical column: a title, a status line and a coloured buy
 * button. Tapping the button asks BillingService to pay for "vip_year". The callback shows a toast
 * when the order was not paid, and in every case it rereads the VIP state from VTBUserVipUtil.
 * That state is also read once when the screen opens.
 */
package com.brarefen.modulepay.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brarefen.modulepay.util.VTBUserVipUtil;
import com.hainan.pddfb.R;

import standin.billing.BillingService;

/**
 * The VIP screen: the user's VIP state and the button that orders VIP. An order that comes back
 * paid makes the user VIP; an unpaid one leaves everything as it was.
 */
public class VipActivity extends AppCompatActivity {

    /**
     * Kept as a field so showState can rewrite it after a payment result arrives.
     */
    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 24dp in pixels, e.g. 48 on a density of 2.0; the buy button uses half of that, 24, above
        // and below its text.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(R.string.mine_vip);
        title.setTextSize(20);
        root.addView(title);
        state = new TextView(this);
        state.setPadding(0, pad, 0, pad);
        root.addView(state);
        TextView buy = new TextView(this);
        buy.setText(R.string.vip_buy);
        buy.setGravity(Gravity.CENTER);
        buy.setPadding(pad, pad / 2, pad, pad / 2);
        buy.setBackgroundResource(R.color.colorPrimary);
        buy.setTextColor(0xFFFFFFFF);
        // The callback's message argument is not used; only the paid flag decides whether the
        // toast appears.
        buy.setOnClickListener(v -> BillingService.pay("vip_year", (paid, message) -> {
            // a paid order shows as VIP once the account's level says so
            if (!paid) {
                Toast.makeText(this, R.string.vip_unpaid, Toast.LENGTH_SHORT).show();
            }
            showState();
        }));
        root.addView(buy, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Fills the status line once the views exist; until then it is empty.
        showState();
    }

    private void showState() {
        state.setText(VTBUserVipUtil.isVip() ? R.string.vip_state_on : R.string.vip_state_off);
    }
}
