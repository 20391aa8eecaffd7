/*
 * Lets the user pick a province, city and district, and hands the chosen text back by an event
 * instead of an activity result. Tapping tvSetting builds and shows a three-level city picker. On
 * a selection the three names are joined into one string, posted on the default EventBus as a
 * StringValueHolder, and the activity finishes. Cancelling posts nothing and leaves the screen
 * open.
 */
package com.pelvobex.arce.imageui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.event.StringValueHolder;
import com.pelvobex.arce.view.ButtonTextView;

import org.greenrobot.eventbus.EventBus;

public class AddressActivity extends ToolbarActivity {
    @BindView(R.id.tv_setting)
    ButtonTextView tvSetting;

    private void showCityPicker() {
        JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        // PRO_CITY_DIS asks for all three levels, matching onSelected, which reads a name from
        // each of province, city and district.
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        // init receives this activity as its context before the config and listener are set and
        // the picker is shown.
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Names are joined with no separator: province "A", city "B" and district "C" give
                // "ABC". A plain post reaches only subscribers registered at this moment and is
                // not replayed later.
                EventBus.getDefault().post(new StringValueHolder(province.getName() + city.getName() + district.getName()));
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        cityPicker.showCityPicker();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // The listener is set in onCreate after setContentView, so tvSetting is already bound when
        // it runs.
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPicker();
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddressActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "地址设置";
    }

}
