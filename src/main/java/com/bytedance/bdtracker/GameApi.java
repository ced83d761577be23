/*
 * Wraps a set of server calls that all follow one pattern. Each method fills a TreeMap with an
 * "api" name and its parameters, then hands it to the inherited post together with the caller's
 * callback and an anonymous ResponseHandler. That handler's handle turns the response body into a
 * fixed model type with Gson and gives the result to the callback. The TreeMap keeps parameter
 * keys in sorted order. Every handler skips parsing when callback is null, so a null callback is
 * accepted and gets nothing from handle.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.appstore.audit.data.model.comment.AuditCommentListVo;
import com.sy277.app.appstore.audit.data.model.game.AuditGameCollectionVo;
import com.sy277.app.appstore.audit.data.model.game.AuditGameDataVo;
import com.sy277.app.appstore.audit.data.model.game.AuditGameItemListVo;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameListVo;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditHomeGameIndexVo;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoListVo;
import com.sy277.app.core.data.model.BaseVo;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class GameApi extends VerificationCodeApi{

    /**
     * Requests one page of comments for gameId, always asking for replies too through
     * reply_list=1, and parses the body as AuditCommentListVo.
     */
    public void getCommentList(int gameId, int page, int pageCount, final eo callback){
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api","comment_list");
        treeMap.put("gameid",String.valueOf(gameId));
        treeMap.put("page",String.valueOf(page));
        treeMap.put("pagecount",String.valueOf(pageCount));
        treeMap.put("reply_list","1");
        post(treeMap,callback,new ResponseHandler() {
            @Override
            protected void handle(String body) {
                if(callback!=null){
                    Gson gson = new Gson();
                    Type type = new TypeToken<AuditCommentListVo>(){}.getType();
                    // Gson returns null for a null body and throws a JsonSyntaxException on
                    // malformed JSON, so this handler then ends without reaching the callback.
                    callback.c(gson.fromJson(body,type));
                }
            }
        });
    }

    /**
     * Fetches the game container with the given id and parses it as AuditGameCollectionVo.
     */
    public void getGameCollection(int id, final eo callback){
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api","game_container");
        treeMap.put("id",String.valueOf(id));
        post(treeMap,callback,new ResponseHandler() {
            @Override
            protected void handle(String body) {
                if(callback!=null){
                    Gson gson = new Gson();
                    Type type = new TypeToken<AuditGameCollectionVo>(){}.getType();
                    callback.c(gson.fromJson(body,type));
                }
            }
        });
    }

    /**
     * Fetches the details of one game and parses them as AuditGameDataVo.
     */
    public void getGameInfo(int gameId, final eo callback){
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api","gameinfo");
        treeMap.put("gameid",String.valueOf(gameId));
        post(treeMap,callback, new ResponseHandler() {
            @Override
            protected void handle(String body) {
                if(callback!=null){
                    Gson gson = new Gson();
                    Type type = new TypeToken<AuditGameDataVo>(){}.getType();
                    callback.c(gson.fromJson(body,type));
                }
            }
        });
    }

    //获取游戏列表
    public void getGameItemList(TreeMap<String, String> treeMap,final eo callback){
        // With no map, nothing is posted and the callback at once gets a BaseVo built from
        // "ok","ok", so a null map reads as success. Otherwise the caller's map, including its own
        // "api" key, is sent as given.
        if(treeMap==null){
            if(callback!=null) callback.c(new BaseVo("ok","ok"));
            return;
        }
        post(treeMap,callback,new ResponseHandler() {
            @Override
            protected void handle(String body) {
                if(callback!=null){
                    Gson gson = new Gson();
                    Type type = new TypeToken<AuditGameItemListVo>(){}.getType();
                    callback.c(gson.fromJson(body,type));
                }
            }
        });
    }

    //交易商品列表
    public void getTradeGoodsList(int gameId, int page, int pageCount, final eo callback) {
        // Pages through the trade goods of one game, with scene always set to normal.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api", "trade_goods_list");
        treeMap.put("scene", "normal");
        treeMap.put("gameid", String.valueOf(gameId));
        treeMap.put("page", String.valueOf(page));
        treeMap.put("pagecount", String.valueOf(pageCount));

        post(treeMap, callback, new ResponseHandler() {
            @Override
            protected void handle(String body) {
                if(callback!=null){
                    Gson gson = new Gson();
                    Type type = new TypeToken<AuditTradeGoodInfoListVo>(){}.getType();
                    callback.c(gson.fromJson(body,type));
                }
            }
        });
    }

    //游戏收藏
    public void addGameFavorite(int gameId, int type, final eo callback){
        // Adds gameId to favorites with the given type, and the reply is parsed only as a plain
        // BaseVo.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api","game_favorite_add");
        treeMap.put("gameid", String.valueOf(gameId));
        treeMap.put("type", String.valueOf(type));
        post(treeMap,callback,new ResponseHandler() {
            @Override
            protected void handle(String body) {
                if(callback!=null){
                    Gson gson = new Gson();
                    // Inside handle, type names this Gson Type and hides the int parameter, which
                    // was already copied into the map.
                    Type type = new TypeToken<BaseVo>(){}.getType();
                    callback.c(gson.fromJson(body,type));
                }
            }
        });
    }

    /**
     * Removes gameId from favorites. Unlike the add call, it sends no type.
     */
    public void cancelGameFavorite(int gameId, final eo callback){
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api","game_favorite_cancel");
        treeMap.put("gameid", String.valueOf(gameId));
        post(treeMap,callback,new ResponseHandler() {
            @Override
            protected void handle(String body) {
                if(callback!=null){
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseVo>(){}.getType();
                    callback.c(gson.fromJson(body,type));
                }
            }
        });
    }

    public void getIndexPage(int type,  int page, final eo callback){
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("page",String.valueOf(page));
        // Chooses the endpoint from type: 1 to 4 map to the bt, zk, h5 and dj index pages. Any
        // other value adds no "api" key, and the map is still posted with page alone.
        switch (type){
            case 4:
                treeMap.put("api", "dj_index_page_v3");
                break;
            case 3:
                treeMap.put("api", "h5_index_page_v3");
                break;
            case 2:
                treeMap.put("api", "zk_index_page_v3");
                break;
            case 1:
                treeMap.put("api", "bt_index_page_v3");
                break;
        }
        post(treeMap,callback,new ResponseHandler() {
            @Override
            protected void handle(String body) {
                if(callback!=null){
                    Gson gson = new Gson();
                    Type type = new TypeToken<AuditHomeGameIndexVo>(){}.getType();
                    callback.c(gson.fromJson(body,type));
                }
            }
        });
    }

    //游戏列表
    public void getGameList(int gameType,  int page,int pageCount, final eo callback){
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api", "gamelist_v3");
        treeMap.put("page", String.valueOf(page));
        treeMap.put("pagecount", String.valueOf(pageCount));
        treeMap.put("game_type", String.valueOf(gameType));
        // Sorting is always by hot, and callers cannot pick another order.
        treeMap.put("order", "hot");

        // Only gameType 1 adds index_tutui=1. For getGameList(1, 2, 20, cb), the map in key order
        // is api=gamelist_v3, game_type=1, index_tutui=1, order=hot, page=2, pagecount=20.
        if (gameType == 1) {
            treeMap.put("index_tutui", "1");
        }
        post(treeMap,callback,new ResponseHandler() {
            @Override
            protected void handle(String body) {
                if(callback!=null){
                    Gson gson = new Gson();
                    Type type = new TypeToken<AuditGameListVo>(){}.getType();
                    callback.c(gson.fromJson(body,type));
                }
            }
        });
    }
}
