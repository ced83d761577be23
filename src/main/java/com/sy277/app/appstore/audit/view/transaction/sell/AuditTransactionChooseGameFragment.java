/*
 * Lists the games a user can pick when selling, hands the choice to a second picker and passes
 * that picker's result back to whoever started this page. initView reads the preselected game id
 * and xh_id from the arguments, requests the game list and wires taps. Each tap starts
 * AuditTransactionChooseXhFragment for a result and records the game's type. When that result
 * arrives with RESULT_OK, onFragmentResult forwards its Bundle with game_type added and pops this
 * page.
 */
package com.sy277.app.appstore.audit.view.transaction.sell;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameListVo;
import com.sy277.app.appstore.audit.view.transaction.holder.AuditTradeChooseGameItemHolder;
import com.sy277.app.appstore.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

public class AuditTransactionChooseGameFragment extends BaseListFragment<AuditTransactionViewModel> {
    /**
     * gameId is the preselected game from the arguments; gameType is set on each tap and read when
     * the result comes back.
     */
    private String gameId,gameType;
    /**
     * -1 stands for no preselected xh_id and is also the getInt default when the key is absent.
     */
    private int selectedXhId = -1;

    /**
     * Called once from initView; a null data field adds the empty placeholder instead of rows.
     */
    private void requestGameList(){
        if(viewModel!=null){
            viewModel.loadPending(new ao<AuditGameListVo>(){
                @Override
                public void c(AuditGameListVo response) {
                    if(response!=null){
                        if(response.isStateOK()){
                            if(response.getData()!=null){
                                setData(response.getData());
                            }else {
                                addItem(new EmptyDataVo(R.drawable.empty_icon));
                            }
                        }else {
                            vo.a(_mActivity,response.getMsg());
                        }
                    }
                }

                // Stops the refresh indicator after the superclass's d runs.
                @Override
                public void d() {
                    super.d();
                    stopRefreshing();
                }
            });
        }
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class,new EmptyItemHolder(_mActivity));
        builder.register(AuditGameInfoVo.class,new AuditTradeChooseGameItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if(getArguments()!=null){
            gameId = getArguments().getString("gameid");
            selectedXhId = getArguments().getInt("xh_id",-1);
        }
        super.initView(savedInstanceState);
        initToolbar();
        setToolbarTitle(getResString(R.string.juxing_text_choose_game));

        requestGameList();

        setItemClickListener((view, position, item) -> {
            if(item==null)return;
            if(item instanceof AuditGameInfoVo){
                AuditGameInfoVo gameInfoVo = (AuditGameInfoVo) item;
                // The saved xh_id carries over only when the tapped game is the preselected one:
                // with gameid "105" and xh_id 7, tapping game 105 passes 7 and tapping game 200
                // passes -1.
                int xhid = !TextUtils.isEmpty(gameId) && gameId.equals(String.valueOf(gameInfoVo.getGameid())) ? selectedXhId : -1;
                startForResult(AuditTransactionChooseXhFragment.newInstance(String.valueOf(gameInfoVo.getGameid()),
                        gameInfoVo.getGamename(),
                        gameInfoVo.getGameicon(),xhid), 34929);
                // Stored on each tap so that onFragmentResult, which runs later, can add the
                // tapped game's type to the returned Bundle.
                gameType = gameInfoVo.getGame_type()+"";
            }
        });
    }

    public static AuditTransactionChooseGameFragment newInstanceForGame(String gameid,int xhid){
        AuditTransactionChooseGameFragment fragment = new AuditTransactionChooseGameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid",gameid);
        bundle.putInt("xh_id",xhid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only results for the request code used by the tap handler, and only with RESULT_OK, are
        // forwarded; any other result leaves this page open.
        if(requestCode == 34929 && resultCode == RESULT_OK){
            setFragmentResult(RESULT_OK,data);
            data.putString("game_type",gameType);
            pop();
        }
    }
}
