// Stand-in for the maker's z.com.basic.adapter.ViewHolder: one list row's views.
package z.com.basic.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daqsoft.yingkou.R;
import com.bumptech.glide.Glide;

/**
 * 一行的控件缓存
 */
public class ViewHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<View>();

    ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    /**
     * 按 id 取这一行中的控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置文字
     */
    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 用 Glide 加载网络图片，加载前显示 logo
     */
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        Glide.with(mConvertView.getContext()).load(url).placeholder(R.drawable.logo).into(iv);
        return this;
    }
}
