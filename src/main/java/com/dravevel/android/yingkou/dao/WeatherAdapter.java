/*
 * Feeds a list of weather maps to a list view, one item_weather row per map, showing a trimmed
 * date, the weather text and two temperatures; getView reuses recycled rows through a ViewHolder
 * kept in the view's tag, so findViewById runs only once per inflated row.
 */
package com.dravevel.android.yingkou.dao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;

import java.util.List;
import java.util.Map;

/**
 * 本类：天气信息的适配器<br>
 */
public class WeatherAdapter extends BaseAdapter {

    private List<Map<String, Object>> mListItem;
    private LayoutInflater inflater;
    private Context mContext;

    public WeatherAdapter(Context context, List<Map<String, Object>> list) {
        this.mListItem = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested and the null list is not read.
        return mListItem != null ? mListItem.size() : 0;
    }

    @Override
    public Map<String, Object> getItem(int i) {
        return mListItem.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_weather, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String date = (String) mListItem.get(i).get("tdate");
        // tdate must contain a two-space separator and the second piece is shown, so "A  B" shows
        // "B" and "A  B  C" also shows "B"; a value without the separator throws
        // ArrayIndexOutOfBoundsException.
        String subdate = date.split("  ")[1];
        viewHolder.tvDate.setText(subdate);
        viewHolder.tvWeather.setText(mListItem.get(i).get("wt") + "");
        // String concatenation turns a missing t1 or t2 into the text null; t1=5 and t2=12 give
        // 5℃/12℃.
        viewHolder.tvHigh.setText(mListItem.get(i).get("t1") + "℃/" + mListItem.get(i).get("t2") + "℃");
        return view;
    }

    static class ViewHolder {

        private TextView tvDate;
        private TextView tvWeather;
        private TextView tvHigh;

        public ViewHolder(View view) {
            tvDate = (TextView) view.findViewById(R.id.tv_air_item_week);
            tvWeather = (TextView) view.findViewById(R.id.tv_air_item_weather);
            tvHigh = (TextView) view.findViewById(R.id.tv_air_item_weather_low_high);
        }
    }
}
