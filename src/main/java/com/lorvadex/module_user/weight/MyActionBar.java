package com.lorvadex.module_user.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarefen.modulenet.callback.CharClass;
import com.lorvadex.module_user.R;

/**
 * The user screens' title bar: a back icon on the left and the title (android:text) in the middle.
 * The back icon reports its clicks to the listener given with setLeftIconClick.
 */
public class MyActionBar extends FrameLayout {

    private final ImageView leftIcon;

    private final TextView title;

    public MyActionBar(Context context) {
        this(context, null);
    }

    public MyActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        leftIcon = new ImageView(context);
        leftIcon.setImageResource(R.mipmap.ic_base_title_back);
        leftIcon.setPadding(size / 4, size / 4, size / 4, size / 4);
        addView(leftIcon, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(0xFF222222);
        if (attrs != null) {
            CharSequence text = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0);
            title.setText(text);
        }
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLeftIconClick(CharClass<Integer> click) {
        leftIcon.setOnClickListener(v -> click.onClick(v.getId()));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
