/*
 * A BaseQuickAdapter showing string items with the layout resource passed in. The base gets the
 * list before it is null-checked, and convert only checks that the view holder is not null.
 */
package com.sy277.app.appstore.coin;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PowerRankAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PowerRankAdapter(int layoutResId, @NotNull List<String> data) {
        super(layoutResId, data);
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable String item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
    }
}
