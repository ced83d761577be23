/*
 * Transfer (转游) requests. Each method fills a sorted TreeMap with an api name and its arguments
 * and passes it, with the answer model class, to BaseRepository.request. The parsed answer reaches
 * the eo callback. Paged lists send page and pagecount as decimal text, and single records are
 * addressed by index_id.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.transfer.TransferGameItemVo;
import com.sy277.app.core.data.model.transfer.TransferGameListVo;
import com.sy277.app.core.data.model.transfer.TransferRecordListVo;
import com.sy277.app.core.data.model.transfer.TransferRecordVo;

import java.util.TreeMap;

/**
 * 转游仓库
 */
public class hn extends BaseRepository {

    /**
     * 提交转游申请
     */
    public void G(String gameid, String xh_username, String servername, String rolename, String remark, String goods, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "transfer_apply");
        // All six fields go as given; a TreeMap stores null values, so an absent field is not
        // dropped here.
        params.put("gameid", gameid);
        params.put("xh_username", xh_username);
        params.put("servername", servername);
        params.put("rolename", rolename);
        params.put("remark", remark);
        params.put("goods", goods);
        // Only success or failure comes back, parsed as a plain BaseVo.
        request(params, BaseVo.class, call);
    }

    /**
     * 可转游游戏
     */
    public void H(int page, int pageCount, eo<TransferGameListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "transfer_game_list");
        // Paging values are not checked; page 2 with pageCount 20 sends "2" and "20".
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, TransferGameListVo.class, call);
    }

    /**
     * 游戏的转游奖励
     */
    public void I(int gameId, eo<TransferGameItemVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "transfer_game_item");
        // gameId arrives as an int and is sent as text, while gn.K takes gameid already as a
        // String.
        params.put("gameid", String.valueOf(gameId));
        request(params, TransferGameItemVo.class, call);
    }

    /**
     * 转游记录
     */
    public void J(int page, int pageCount, eo<TransferRecordListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "transfer_record_list");
        // Same paging form as H, but the answer is parsed as TransferRecordListVo.
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, TransferRecordListVo.class, call);
    }

    /**
     * 一条转游记录
     */
    public void K(String indexId, eo<TransferRecordVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "transfer_record");
        // indexId is sent as given; the same key identifies a record for cancelling in L.
        params.put("index_id", indexId);
        request(params, TransferRecordVo.class, call);
    }

    /**
     * 取消转游
     */
    public void L(String indexId, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "transfer_cancel");
        // The cancel request uses the index_id key that K reads records with.
        params.put("index_id", indexId);
        request(params, BaseVo.class, call);
    }
}
