/*
 * Shows strings encoded as name@count as single-choice rows, keeping one selected position that a
 * row click or setSelected updates before every row is redrawn. The checkbox stays hidden and only
 * decides the title colour, and a count of -1 gives a row its own colour and a bold typeface. A
 * click reports the new position to the listener when one is set.
 */
package com.sy277.app.core.view.transaction.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;

import java.util.List;

public class TypeChooseAdapter extends RecyclerView.Adapter {
    private List<String> items;
    /**
     * -1 means nothing is selected, since no row has that position.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;
    private Context context;

    public TypeChooseAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public String getItem(int position) {
        return items.get(position);
    }

    public void setSelected(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493211, parent, false);
        return new TypeHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item = items.get(position);
        // Example: "RPG@12" gives name RPG and count 12, while "RPG" or "RPG@" gives an empty
        // count, because split drops trailing empty strings.
        String[] data = item.split("@");
        String name = data.length > 0 ? data[0] : "";
        String count = data.length > 1 ? data[1] : "";
        TypeHolder typeHolder = (TypeHolder) holder;
        typeHolder.checkBox.setId(position);
        typeHolder.checkBox.setChecked(position == selectedPosition);
        typeHolder.checkBox.setVisibility(View.GONE);
        typeHolder.titleView.setText(name);
        if (typeHolder.checkBox.isChecked()) {
            typeHolder.titleView.setTextColor(context.getResources().getColor(2131099870));
        } else {
            typeHolder.titleView.setTextColor(context.getResources().getColor(2131100034));
        }
        // Fake bold is cleared on every bind so that a recycled view does not carry it over.
        typeHolder.titleView.getPaint().setFakeBoldText(false);
        // This colour is applied after the selection colour, so a -1 row looks the same whether or
        // not it is selected.
        if (count.equals("-1")) {
            typeHolder.titleView.setTextColor(context.getResources().getColor(2131099871));
            typeHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    class TypeHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CheckBox checkBox;

        public TypeHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.type_choose_title);
            checkBox = itemView.findViewById(R.id.type_choose_check_box);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can return NO_POSITION (-1) during layout changes, and
                    // then no row shows as selected.
                    selectedPosition = getAdapterPosition();
                    // A full redraw is needed so that the previously selected row also loses its
                    // highlight colour.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(view, selectedPosition);
                    }
                }
            };
            itemView.setOnClickListener(clickListener);
            checkBox.setOnClickListener(clickListener);
        }
    }
}
