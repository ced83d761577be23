/*
 * Builds the RecyclerView adapters for the home feed, the server list, the customer-service
 * screens and the message list. Each method starts a BaseRecyclerAdapter.Builder, binds every data
 * class the list can hold to a holder created for the given activity, and returns the built
 * adapter. The factory holds no state, so every call creates a fresh adapter with its own holder
 * instances, and adapters built for different screens share nothing.
 */
package com.sy277.app.adapter;

import android.app.Activity;

import com.bytedance.bdtracker.MessageRecord;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.banner.BannerListVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameSearchVo;
import com.sy277.app.core.data.model.game.ServerListVo;
import com.sy277.app.core.data.model.gonggao.LunBoGongGaoListVo;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;
import com.sy277.app.core.data.model.mainpage.AntiAddictionVo;
import com.sy277.app.core.data.model.mainpage.H5PlayedVo;
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo;
import com.sy277.app.core.data.model.mainpage.figurepush.GameFigurePushVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumListVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumVo;
import com.sy277.app.core.data.model.mainpage.navigation.GameNavigationListVo;
import com.sy277.app.core.data.model.mainpage.tabgame.TabGameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.data.model.video.GameVideoInfoVo;
import com.sy277.app.core.view.kefu.holder.KefuMainHolder;
import com.sy277.app.core.view.kefu.holder.KefuProItemHolder;
import com.sy277.app.core.view.main.holder.AdBannerItemHolder;
import com.sy277.app.core.view.main.holder.BannerItemHolder;
import com.sy277.app.core.view.main.holder.BoutiqueGameItemHolder;
import com.sy277.app.core.view.main.holder.GameAlbumItemHolder;
import com.sy277.app.core.view.main.holder.GameAlbumListItemHolder;
import com.sy277.app.core.view.main.holder.GameAntiAddictionItemHolder;
import com.sy277.app.core.view.main.holder.GameFigurePushItemHolder;
import com.sy277.app.core.view.main.holder.GameH5PlayedItemHolder;
import com.sy277.app.core.view.main.holder.GameNavigationItemHolder;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.main.holder.GameNormalItemHolder;
import com.sy277.app.core.view.main.holder.GameSearchItemHolder;
import com.sy277.app.core.view.main.holder.GameVideoJZItemHolder;
import com.sy277.app.core.view.main.holder.LunBoGongGaoItemHolder;
import com.sy277.app.core.view.main.holder.TabGameItemHolder;
import com.sy277.app.core.view.main.holder.TryGameItemHolder;
import com.sy277.app.core.view.message.holder.MessageItemInfoHolder;
import com.sy277.app.core.view.server.holder.ServerListItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

/**
 * 各列表页的多类型适配器：数据类型与对应的条目 Holder。
 */
public class HolderAdapterFactory {

    /**
     * Created eagerly when the class loads; the class has no other fields.
     */
    private static final HolderAdapterFactory INSTANCE = new HolderAdapterFactory();

    private HolderAdapterFactory() {
    }

    public static HolderAdapterFactory getInstance() {
        return INSTANCE;
    }

    /** 首页游戏列表 */
    public BaseRecyclerAdapter buildMainAdapter(Activity activity) {
        // The home feed mixes many item kinds, including search, banners, announcements, try-play,
        // H5 games, boutique and tab lists, navigation, anti-addiction, figure push, albums, video
        // and plain game entries. AppJumpInfoBean items use AdBannerItemHolder, and the two end
        // markers, NoMoreDataVo and EmptyDataVo, each have their own holder.
        return new BaseRecyclerAdapter.Builder<>()
                .bind(GameSearchVo.class, new GameSearchItemHolder(activity))
                .bind(BannerListVo.class, new BannerItemHolder(activity))
                .bind(LunBoGongGaoListVo.class, new LunBoGongGaoItemHolder(activity))
                .bind(TryGameItemVo.class, new TryGameItemHolder(activity))
                .bind(H5PlayedVo.class, new GameH5PlayedItemHolder(activity))
                .bind(BoutiqueGameListVo.class, new BoutiqueGameItemHolder(activity))
                .bind(TabGameInfoVo.class, new TabGameItemHolder(activity))
                .bind(GameNavigationListVo.class, new GameNavigationItemHolder(activity))
                .bind(AntiAddictionVo.class, new GameAntiAddictionItemHolder(activity))
                .bind(GameFigurePushVo.class, new GameFigurePushItemHolder(activity))
                .bind(GameAlbumVo.class, new GameAlbumItemHolder(activity))
                .bind(GameAlbumListVo.class, new GameAlbumListItemHolder(activity))
                .bind(GameVideoInfoVo.class, new GameVideoJZItemHolder(activity))
                .bind(GameInfoVo.class, new GameNormalItemHolder(activity))
                .bind(AppJumpInfoBean.class, new AdBannerItemHolder(activity))
                .bind(NoMoreDataVo.class, new GameNoMoreItemHolder(activity))
                .bind(EmptyDataVo.class, new EmptyItemHolder(activity))
                .build();
    }

    /** 开服表 */
    public BaseRecyclerAdapter buildServerAdapter(Activity activity) {
        // This binds the nested ServerListVo.DataBean, so the list holds the entries of a response
        // rather than the response itself; EmptyDataVo items use EmptyItemHolder.
        return new BaseRecyclerAdapter.Builder<>()
                .bind(ServerListVo.DataBean.class, new ServerListItemHolder(activity))
                .bind(EmptyDataVo.class, new EmptyItemHolder(activity))
                .build();
    }

    /** 客服中心菜单 */
    public BaseRecyclerAdapter buildKefuAdapter(Activity activity) {
        // Unlike the other adapters, the kefu menu binds only KefuInfoVo.DataBean and has no
        // EmptyDataVo binding.
        return new BaseRecyclerAdapter.Builder<>()
                .bind(KefuInfoVo.DataBean.class, new KefuMainHolder(activity))
                .build();
    }

    /** 客服问题列表 */
    public BaseRecyclerAdapter buildKefuItemAdapter(Activity activity) {
        // The question list takes KefuInfoVo.ItemsBean entries, the nested items, rather than the
        // menu's DataBean.
        return new BaseRecyclerAdapter.Builder<>()
                .bind(KefuInfoVo.ItemsBean.class, new KefuProItemHolder(activity))
                .bind(EmptyDataVo.class, new EmptyItemHolder(activity))
                .build();
    }

    /** 消息列表 */
    public BaseRecyclerAdapter buildMessageAdapter(Activity activity) {
        // Message entries are MessageRecord objects, each shown by MessageItemInfoHolder.
        return new BaseRecyclerAdapter.Builder<>()
                .bind(MessageRecord.class, new MessageItemInfoHolder(activity))
                .bind(EmptyDataVo.class, new EmptyItemHolder(activity))
                .build();
    }
}
