/*
 * Binds one customer-service group into a list row: a title, an icon looked up by resource name
 * and an inner grid of the group's items. Tapping a grid cell or the whole row calls openKefuList.
 * That method starts a KefuListFragment inside FragmentHolderActivity with the group title, the
 * tapped position and the group's item list. A whole-row tap passes -1 as the position.
 */
package com.sy277.app.core.view.kefu.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.ResUtils;
import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.kefu.KefuListFragment;
import com.sy277.app.widget.InnerGridView;

import java.util.List;

public class KefuMainHolder extends InflatingItemDelegate<KefuInfoVo.DataBean, KefuMainHolder.ViewHolder> {
    public KefuMainHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new KefuMainHolder.ViewHolder(view);
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout clickArea;//总的点击区域
        private ImageView icon;//图标
        private TextView titleView;//客服的title
        private InnerGridView gridView;//客服的渠道


        /**
         * The child views are looked up once, when the holder is created, and reused on every
         * bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            clickArea = itemView.findViewById(R.id.click_area);
            icon = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(2131297896);
            gridView = itemView.findViewById(R.id.grid);
        }
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull KefuInfoVo.DataBean bean) {
        viewHolder.titleView.setText(bean.getTitle());
        // 动态获取图片资源id
        int resId = ResUtils.getResourceId(context, "mipmap", bean.getRes());
        viewHolder.icon.setImageResource(resId);

        // A new adapter is set on each bind, so a recycled row always shows the current bean's
        // items and not those of the previous one.
        KefuItemAdapter adapter = new KefuItemAdapter(bean.getItems());
        viewHolder.gridView.setAdapter(adapter);

        //grid点击事件
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is the index within bean.getItems(), the same list that is
                // passed on to the fragment.
                openKefuList(bean, position);
            }
        });

        // 整行点击事件
        //给总的窗口添加点击事件
        viewHolder.clickArea.setOnClickListener(v -> {
            // -1 marks a tap outside any specific grid cell.
            openKefuList(bean, -1);
        });
    }

    public void openKefuList(KefuInfoVo.DataBean bean, int pos) {
        KefuListFragment fragment = KefuListFragment.newInstance(bean.getTitle(), pos, bean.getItems());
        FragmentHolderActivity.startFragmentInActivity(context, fragment);
    }

    class KefuItemAdapter extends BaseAdapter {
        private List<KefuInfoVo.ItemsBean> items;

        public KefuItemAdapter(List<KefuInfoVo.ItemsBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null item list gives zero cells, so the grid stays empty instead of throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The stable id comes from the item's own id, not from its position.
            return items.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridItemHolder holder = null;
            View rowView = convertView;
            // The convertView is reused: its tag carries the GridItemHolder, so findViewById runs
            // only once for each inflated cell.
            if (rowView == null) {
                holder = new GridItemHolder();
                rowView = LayoutInflater.from(KefuMainHolder.this.context).inflate(2131493149, null);
                holder.title = rowView.findViewById(R.id.tv_title);
                rowView.setTag(holder);
            } else {
                holder = (GridItemHolder) rowView.getTag();
            }
            KefuInfoVo.ItemsBean bean = items.get(position);

            // A null entry skips setText, so the cell keeps whatever text its view already had.
            if (bean != null) {
                holder.title.setText(bean.getTitle1());
            }
            return rowView;
        }
    }

    class GridItemHolder {
        private TextView title;//客服的title
    }

    @Override
    public int getLayoutRes() {
        // This layout resource is the row layout whose views the ViewHolder looks up.
        return 2131493148;
    }
}
