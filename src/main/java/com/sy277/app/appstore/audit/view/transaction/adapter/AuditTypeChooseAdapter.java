/*
 * Shows a list of type labels with single selection. Each item string is split at '@' into a
 * display name and a type code; the selected row is drawn in the main color, and a type code of -1
 * is drawn blue and bold whether selected or not. Clicking a row stores its position in
 * selectedPosition, redraws every row and passes the position to the ItemClickListener, while
 * setSelectedPosition changes the selection without calling the listener.
 */
package com.sy277.app.appstore.audit.view.transaction.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;

import java.util.List;

public class AuditTypeChooseAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private Context context;
    private ItemClickListener listener;
    /**
     * -1 means no row is selected; no position in the list matches it.
     */
    private int selectedPosition = -1;

    public AuditTypeChooseAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public String getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建ViewHolder实例，通过LayoutInflater加载布局文件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audit_typechoose_rv_item, parent, false);
        return new TypeViewHolder(view);
    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String item = items.get(position);
        // For example "Hot@-1" gives name "Hot" and type "-1"; an item with no '@' gets an empty
        // type.
        String[] split = item.split("@");
        String name = split.length > 0 ? split[0] : "";
        String type = split.length > 1 ? split[1] : "";

        TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
        typeViewHolder.checkBox.setId(position);
        // The hidden checkbox only carries the checked state, which then picks the text color
        // below.
        typeViewHolder.checkBox.setChecked(position == selectedPosition);
        typeViewHolder.checkBox.setVisibility(View.GONE);
        typeViewHolder.textView.setText(name);
        if (typeViewHolder.checkBox.isChecked()) {
            typeViewHolder.textView.setTextColor(context.getResources().getColor(R.color.ui_app_main_color));
        } else {
            typeViewHolder.textView.setTextColor(context.getResources().getColor(R.color.ui_333333));
        }
        typeViewHolder.textView.getPaint().setFakeBoldText(false);

        // Checked after the selection color, so for -1 rows it overrides both the selected and
        // unselected colors.
        if (type.equals("-1")) {
            typeViewHolder.textView.setTextColor(context.getResources().getColor(R.color.ui_4c89ff));
            typeViewHolder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    // ViewHolder类，用于保存每个Item的视图引用
    class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public CheckBox checkBox;

        public TypeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvType);
            checkBox = itemView.findViewById(R.id.checkbox);
            View.OnClickListener rowCheckBoxListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the holder's current adapter position, so the stored selection matches
                    // the row actually tapped.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(view, selectedPosition);
                    }
                }
            };
            itemView.setOnClickListener(rowCheckBoxListener);
            // The row and its checkbox share one listener, so a tap on either selects the row.
            checkBox.setOnClickListener(rowCheckBoxListener);
        }
    }

}
