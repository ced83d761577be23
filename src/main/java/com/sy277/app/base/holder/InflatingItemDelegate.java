/*
 * A list item delegate that builds its view from a layout resource. createViewHolder inflates
 * getLayoutRes, copies the delegate's tags onto the new view and reads the owning fragment from
 * the tag_fragment tag. It then lets the subclass wrap the view in a holder. Subclasses also get
 * helpers for an image-preview click and for text that hides itself when empty.
 */
package com.sy277.app.base.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.game277.btgame.R;
import com.sy277.app.App;
import com.sy277.app.base.BaseFragment;

import java.util.ArrayList;

public abstract class InflatingItemDelegate<T, VH extends AbsHolder> extends ItemDelegate<T, VH> {
    public InflatingItemDelegate(Context context) {
        super();
        this.context = context;
    }

    public String getStringById(int id) {
        return App.getStringRes(id);
    }

    protected BaseFragment fragment;
    protected Context context;

    public abstract VH createItemHolder(View view);

    public abstract int getLayoutRes();

    protected void bindFragment(View view) {
        // Null if no tag_fragment entry was supplied. A value that is not a BaseFragment throws
        // ClassCastException.
        fragment = (BaseFragment) view.getTag(R.id.tag_fragment);
    }

    @NonNull
    @Override
    public VH createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(getLayoutRes(), parent, false);
        // With no tags, or an empty map, nothing is copied.
        if (tags != null && tags.size() > 0) {
            for (int tag : tags.keySet()) {
                view.setTag(tag, tags.get(tag));
            }
        }
        // Runs after the tags are copied, since the fragment is read from them.
        bindFragment(view);
        return createItemHolder(view);
    }


    public void bindPreviewClick(View view, ArrayList<String> imgUrlList, int position) {
        // With no URLs or no view, no listener is set and any earlier listener stays.
        if (imgUrlList == null || imgUrlList.isEmpty()) return;
        if (view == null) return;
        // The list is read when the view is clicked, so later changes to it show up in the
        // preview.
        view.setOnClickListener(v -> {
            ArrayList<Image> images = new ArrayList<>();
            for (String imgUrl : imgUrlList) {
                Image image = new Image();
                image.u(1);
                image.r(imgUrl);
                image.o(imgUrl);
                images.add(image);
            }
            PreviewActivity.w(fragment.getActivity(), images, true, position);
        });
    }

    public void setTextOrHide(TextView textView, String key) {
        // TextUtils.isEmpty is true for null as well as for "". The text is also cleared so no old
        // value remains.
        if (TextUtils.isEmpty(key)) {
            textView.setText("");
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(key);
            textView.setVisibility(View.VISIBLE);
        }
    }


}
