/*
 * Builds list and grid adapters that turn server rows, each a map of field names to values, into
 * item views. Most public factories only pick an image address prefix, an image field and two
 * label and field pairs, and then delegate to getRowAdapter or getGridAdapter. getNewsAdapter
 * binds its own layout. Every binding reads fields through text, which shows "暂无" when a value is
 * missing, and through image, which joins the prefix to a relative image path or gives an empty
 * string.
 */
package com.dravevel.android.yingkou.dao;

import android.content.Context;
import android.text.format.DateFormat;

import com.android.daqsoft.yingkou.R;

import java.util.List;
import java.util.Map;

import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.HelpUtils;

/**
 * 本类：各列表的适配器<br>
 * Rows of one shape share a layout: item_resource for resource, guide and goods rows, item_news
 * for news, item_grid for the grids.
 */
public class Adapters {

    /** 资源、导游、720、资讯图片地址前缀 */
    private static final String IMAGE_URL = "http://www.tourism.example/";
    /** 商品、美食图片地址前缀 */
    private static final String GOODS_IMAGE_URL = "http://www.tourism-portal.example/";

    /** 资讯列表 */
    public static CommonAdapter<Map<String, Object>> getNewsAdapter(Context context, List<Map<String, Object>> list) {
        return new CommonAdapter<Map<String, Object>>(context, list, R.layout.item_news) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> item) {
                // The title falls back to "暂无" through text, like every other name field.
                holder.setText(R.id.item_news_tv_title, text(item, "title"));
                // addtime is in milliseconds
                holder.setText(R.id.item_news_tv_date, HelpUtils.isnotNull(item.get("addtime"))
                        ? DateFormat.format("yyyy-MM-dd", Long.parseLong(item.get("addtime") + "")).toString() : "暂无");
                // A missing view count shows as zero. For example, views 12 gives "浏览12次", and no
                // value gives "浏览0次".
                holder.setText(R.id.item_news_tv_views, "浏览" + (HelpUtils.isnotNull(item.get("views")) ? item.get("views") : "0") + "次");
                holder.setImageByUrl(R.id.item_news_iv, image(IMAGE_URL, item, "image"));
            }
        };
    }

    /** 旅游商品 */
    public static CommonAdapter<Map<String, Object>> getGoodAdapter(Context context, List<Map<String, Object>> list) {
        // Goods take their images from the goods prefix and the "logo" field, not "logosmall" as
        // resources do.
        return getRowAdapter(context, list, GOODS_IMAGE_URL, "logo", "简介：", "summary", "价格：", "price");
    }

    /** 名菜（网格） */
    public static CommonAdapter<Map<String, Object>> getFamousFoodAdapter(Context context, List<Map<String, Object>> list) {
        // Famous foods use the same goods prefix and "logo" field as goods, but the grid layout.
        return getGridAdapter(context, list, GOODS_IMAGE_URL, "logo");
    }

    /**
     * 资源列表：type 1 美食、2 酒店显示价格，其它显示类型
     */
    public static CommonAdapter<Map<String, Object>> getResourceAdapter(Context context, List<Map<String, Object>> list, int type) {
        // Both branches share the image, the name and the address line. Only the second line
        // differs: for example, type 3 shows "类型：" with resourcelevelName, while types 1 and 2
        // show the price.
        if (type == 1 || type == 2) {
            return getRowAdapter(context, list, IMAGE_URL, "logosmall", "地址：", "address", "价格：", "price");
        }
        return getRowAdapter(context, list, IMAGE_URL, "logosmall", "地址：", "address", "类型：", "resourcelevelName");
    }

    /** 景区 */
    public static CommonAdapter<Map<String, Object>> getSceneryAdapter(Context context, List<Map<String, Object>> list) {
        // Scenery differs from the country and travel lists only in the label "级别：" for the same
        // level field.
        return getRowAdapter(context, list, IMAGE_URL, "logosmall", "地址：", "address", "级别：", "resourcelevelName");
    }

    /** 乡村旅游 */
    public static CommonAdapter<Map<String, Object>> getCountryAdapter(Context context, List<Map<String, Object>> list) {
        return getRowAdapter(context, list, IMAGE_URL, "logosmall", "地址：", "address", "类型：", "resourcelevelName");
    }

    /** 旅行社 */
    public static CommonAdapter<Map<String, Object>> getTravelAdapter(Context context, List<Map<String, Object>> list) {
        return getRowAdapter(context, list, IMAGE_URL, "logosmall", "地址：", "address", "类型：", "resourcelevelName");
    }

    /** 导游 */
    public static CommonAdapter<Map<String, Object>> getGuideAdapter(Context context, List<Map<String, Object>> list) {
        // Guides reuse the resource row layout. The first line holds the license number and the
        // second the company.
        return getRowAdapter(context, list, IMAGE_URL, "logosmall", "导游证号：", "identification", "所属公司：", "company");
    }

    /** 720全景（网格） */
    public static CommonAdapter<Map<String, Object>> getFullViewAdapter(Context context, List<Map<String, Object>> list) {
        return getGridAdapter(context, list, IMAGE_URL, "logosmall");
    }

    /** 列表行：图片、名称和两行信息（标签+字段值） */
    private static CommonAdapter<Map<String, Object>> getRowAdapter(Context context, List<Map<String, Object>> list,
            final String imageUrl, final String imageKey, final String firstLabel, final String firstKey,
            final String secondLabel, final String secondKey) {
        // The label strings and keys are captured as final parameters, so one anonymous adapter
        // class serves every row list.
        return new CommonAdapter<Map<String, Object>>(context, list, R.layout.item_resource) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> item) {
                holder.setText(R.id.item_resource_tv_name, text(item, "name"));
                // The label is always shown, so a missing value reads, for example, "地址：暂无".
                holder.setText(R.id.item_resource_tv_first, firstLabel + text(item, firstKey));
                holder.setText(R.id.item_resource_tv_second, secondLabel + text(item, secondKey));
                holder.setImageByUrl(R.id.item_resource_iv, image(imageUrl, item, imageKey));
            }
        };
    }

    /** 网格项：图片和名称 */
    private static CommonAdapter<Map<String, Object>> getGridAdapter(Context context, List<Map<String, Object>> list,
            final String imageUrl, final String imageKey) {
        return new CommonAdapter<Map<String, Object>>(context, list, R.layout.item_grid) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> item) {
                // Grid items show only the name and the image, so no labels are passed.
                holder.setText(R.id.item_grid_tv_name, text(item, "name"));
                holder.setImageByUrl(R.id.item_grid_iv, image(imageUrl, item, imageKey));
            }
        };
    }

    /** 字段值，缺失时为"暂无" */
    private static String text(Map<String, Object> item, String key) {
        // When HelpUtils.isnotNull accepts the value, string concatenation turns it into text. A
        // numeric price 25 therefore shows as "25".
        return HelpUtils.isnotNull(item.get(key)) ? item.get(key) + "" : "暂无";
    }

    /** 图片完整地址，缺失时为空（显示默认图） */
    private static String image(String url, Map<String, Object> item, String key) {
        // Stored image values are relative paths. For example, "upload/a.jpg" becomes the prefix
        // followed by "upload/a.jpg".
        return HelpUtils.isnotNull(item.get(key)) ? url + item.get(key) : "";
    }
}
