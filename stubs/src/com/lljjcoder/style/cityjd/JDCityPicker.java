// Stand-in for the JD-style city picker library, written from this app's calls (AddressActivity):
// a bottom dialog listing the provinces, then the chosen province's cities, then the city's
// districts, read from the data file it ships (assets/city_picker_data.json). Choosing a district
// reports all three and closes; closing it earlier reports a cancel.
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class JDCityPicker {
    private static final String DATA_FILE = "city_picker_data.json";

    private Context context;
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces;
    private ProvinceBean province;
    private CityBean city;

    public void init(Context context) {
        this.context = context;
        try (Reader reader = new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8")) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("city data " + DATA_FILE, e);
        }
    }

    /**
     * The config is ignored here, unlike the library, which applies it to the picker.
     */
    public void setConfig(JDCityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        ListView list = new ListView(context);
        root.addView(title);
        root.addView(list, new LinearLayout.LayoutParams(-1, -2));
        showLevel(list, title, "", provinces);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (province == null) {
                province = provinces.get(position);
                showLevel(list, title, province.getName(), province.cities);
            } else if (city == null) {
                city = province.cities.get(position);
                showLevel(list, title, province.getName() + " " + city.getName(), city.districts);
            } else {
                DistrictBean district = city.districts.get(position);
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                listener.onSelected(province, city, district);
            }
        });
        dialog.setOnCancelListener(d -> listener.onCancel());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        province = null;
        city = null;
        dialog.show();
    }

    private void showLevel(ListView list, TextView title, String path, List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof ProvinceBean ? ((ProvinceBean) item).getName()
                    : item instanceof CityBean ? ((CityBean) item).getName() : ((DistrictBean) item).getName());
        }
        title.setText(path.isEmpty() ? "请选择" : path);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }
}
