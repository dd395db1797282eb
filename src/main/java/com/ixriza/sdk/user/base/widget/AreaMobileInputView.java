package com.ixriza.sdk.user.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.model.CountryMobileAreaCodeInfo;

/**
 * Mobile number input with its country's dialing code and flag in front; tapping the code picks
 * another country (through the listener the screen sets).
 */
public class AreaMobileInputView extends LinearLayout {

    private final ImageView areaIconView;
    private final TextView areaCodeView;
    private final EditText mobileView;
    private String areaCode;

    public AreaMobileInputView(Context context) {
        this(context, null);
    }

    public AreaMobileInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.uc_common_input_area_mobile, this);
        areaIconView = findViewById(R.id.ivAreaIcon);
        areaCodeView = findViewById(R.id.tvAreaCode);
        mobileView = findViewById(R.id.etMobile);
    }

    public EditText getEditText() {
        return mobileView;
    }

    public String getMobile() {
        return mobileView.getText().toString().trim();
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        areaCodeView.setText(TextUtils.isEmpty(areaCode) ? "" : "+" + areaCode);
    }

    public void setMobile(String mobile) {
        mobileView.setText(mobile);
    }

    /**
     * Shows the country's dialing code and flag; null keeps what is shown.
     */
    public void setCountry(CountryMobileAreaCodeInfo country) {
        if (country != null) {
            setAreaCode(country.getAreaCode());
            setAreaIcon(country.getIcon());
        }
    }

    public void setAreaIcon(String icon) {
        if (TextUtils.isEmpty(icon)) {
            areaIconView.setImageDrawable(null);
        } else {
            Glide.with(getContext()).load(icon).error(R.drawable.uc_country_flag_placeholder).into(areaIconView);
        }
    }

    public void setCountryClickListener(View.OnClickListener listener) {
        areaCodeView.setOnClickListener(listener);
        areaIconView.setOnClickListener(listener);
    }

    /**
     * A locked input takes no typing and offers no country choice.
     */
    public void setCanEditable(boolean canEditable) {
        mobileView.setEnabled(canEditable);
        areaCodeView.setEnabled(canEditable);
        areaIconView.setEnabled(canEditable);
    }
}
