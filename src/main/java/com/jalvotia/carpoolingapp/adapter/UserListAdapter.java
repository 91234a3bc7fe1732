/*
 * Shows PyUser rows: status text, name, sign, a sex-coloured age badge, the avatar and a car
 * description. Each bind fetches the car from /GetCarByMasterId through loadCarInfo.
 * CarInfoResponseHandler then calls showCarInfo, which turns the stored indexes into brand, colour
 * and masked plate text. setUsers copies a new list into the adapter's own list.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.bean.CarBrandData;
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.TimeUtil;
import com.jalvotia.carpoolingapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UserListAdapter extends BaseAdapter {
    /**
     * Used for inflation, for resource arrays and for CarInfoResponseHandler's toasts.
     */
    Context context;
    //大于0时显示修改时间，否则显示在线状态
    private int sortByDistance;
    private List<PyUser> users;
    /**
     * These first options only cache; every bind replaces them with options that also show
     * default_head for an empty or failed avatar.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true).build();
    SharedPreferences prefs;
    //按拼音排序后的车辆品牌
    public List<String> carBrands;

    public UserListAdapter(Context context) {
        super();
        this.context = context;
        this.sortByDistance = 1;
        // The adapter owns this list; setUsers refills it instead of swapping the reference.
        users = new ArrayList<PyUser>();
        prefs = MyApplication.getInstance().prefs;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users == null ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder comes from the recycled row's tag. Every field is set again on each bind; the
     * age text is cleared when the age layer is not valid.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        if (convertView == null) {
            // New rows are inflated with a null parent and their views kept in a UserViewHolder
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user, null);
            holder = new UserViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.nickname);
            holder.sexAgeView = (TextView) convertView.findViewById(R.id.age_sex);
            holder.signView = (TextView) convertView.findViewById(R.id.sign);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            holder.carInfoView = (TextView) convertView.findViewById(R.id.carInfo);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        holder.statusView.setVisibility(View.VISIBLE);
        if (sortByDistance > 0) {
            Double distanceValue = users.get(position).getDistance();
            String distance = CommonUtil.formatDistance(distanceValue);

            // TimeUtil's interval text gets a trailing space appended.
            String modificationDate = TimeUtil.getTimeInterval(users.get(position)
                    .getModificationDate()) + " ";
            holder.statusView.setText(modificationDate);
        } else {
            // A login_statu above 0 counts as online; zero or negative counts as offline.
            if (users.get(position).getLogin_statu() > 0) {
                holder.statusView.setText("在线");
            } else {
                holder.statusView.setText("不在线");
            }
        }

        // Concatenation with "" shows a null name as "null".
        holder.nameView.setText(users.get(position).getName() + "");
        String sign = users.get(position).getSign();
        if (sign != null) {
            holder.signView.setText(sign);
        } else {
            holder.signView.setText("");
        }
        // The username is sent as master_id. The reply writes into this row's car TextView
        // if the row still shows this user when it arrives; until then the view is empty.
        String tel = users.get(position).getUsername();
        holder.carInfoView.setText("");
        loadCarInfo(tel,holder.carInfoView);
        // Sex "0" (female, as registration stores it) gets the mpink colour and the female_big
        // icon. Any other value, null included, gets mblue and male_big. imageOptions is rebuilt
        // on every bind.
        if ("0".equals(users.get(position).getSex())) {
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head).build();
            holder.sexAgeView.setBackgroundColor(context.getResources().getColor(R.color.mpink));
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.female_big);
            holder.sexAgeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head).build();
            holder.sexAgeView.setBackgroundColor(context.getResources().getColor(R.color.mblue));
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.male_big);
            holder.sexAgeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);//左上右下
        }
        // The layer indexes R.array.age_layers and must be below that array's length. A null or
        // negative layer clears the text.
        if (users.get(position).getAge_layer() != null && users.get(position).getAge_layer() > -1) {
            String[] age_codes = context.getResources().getStringArray(R.array.age_layers);
            String age_layer_name = age_codes[users.get(position).getAge_layer()];
            holder.sexAgeView.setText(age_layer_name);
        } else {
            holder.sexAgeView.setText("");
        }

        String avatarURL = users.get(position).getIcon();
        ImageLoader.getInstance().displayImage(avatarURL,
                holder.avatar, imageOptions);
        return convertView;
    }

    public void setUsers(List<PyUser> users) {
        // Clearing and copying means later changes to the caller's list do not reach the adapter;
        // observers are not notified here.
        this.users.clear();
        this.users.addAll(users);

    }

    final void showCarInfo(String car_brand, String car_color, String car_num, final TextView view) {
        //配置品牌
        sortCarBrands();
        // sortCarBrands runs first so carBrands is set; it stays null before the first call. Each
        // index string must parse as a decimal inside its array, and the brand index refers to the
        // list after pinyin sorting.
        String car_brand_name = carBrands.get(Integer.valueOf(car_brand));
        //配置颜色
        String[] colors = context.getResources().getStringArray(R.array.car_colors);
        String car_color_name = colors[Integer.valueOf(car_color)];
        //配置省份归属地
        String[] province_names = context.getResources().getStringArray(R.array.car_provinces);
        // car_num needs at least 7 characters. Characters 0-1 index the provinces and 2-3 the
        // cities, 4-6 become "***", and everything from 7 on is shown. Example: "0312ABC45" gives
        // province_names[3] + city_names[12] + "***45".
        String province_idx = car_num.substring(0, 2);
        String province_code = province_names[Integer.valueOf(province_idx)];
        //配置城市归属地
        String[] city_names = context.getResources().getStringArray(R.array.car_cities);
        String city_idx = car_num.substring(2, 4);
        String city_code = city_names[Integer.valueOf(city_idx)];
        //配置车牌号
        String num = car_num.substring(7);
        String car_num_modified = province_code + city_code + "***" + num;
        String text = car_color_name + " " + car_brand_name + " " + car_num_modified;
        view.setText(text);
    }

    /**
     * 按车辆品牌名称拼音排序
     */
    private void sortCarBrands() {
        // Arrays.asList wraps CarBrandData.brands without copying, so the sort reorders that
        // shared array itself; it is redone on every showCarInfo call.
        carBrands = Arrays.asList(CarBrandData.brands);
        Collections.sort(carBrands, new CityNameComparator2(this));
    }


    /**
     * 通过master_id加载车主车辆信息
     */
    public void loadCarInfo(String master_id, final TextView targetView) {
        RequestParams params = new RequestParams();
        params.put("id", master_id);
        // The handler's constructor tags targetView with itself, so a later load for the same view
        // supersedes this one and this reply is ignored.
        ServerApi.post("/GetCarByMasterId", params,
                new CarInfoResponseHandler(this, targetView));
    }

}
