/*
 * Shows one category of messages in a list, with the category chosen by the message_type argument.
 * Category 2 is fetched page by page through the view model's fetchMessagePage, converted into
 * MessageRecord items and handed to the list. Pull-to-refresh resets the shared page counter to 1,
 * and load-more advances it. Categories 1, 3 and 4 are read from MessageDao on a background thread
 * and posted back to the UI thread. There they replace the adapter's items, or are replaced by an
 * empty hint when nothing is stored. Loading starts in initView and runs again on each lazy load.
 */
package com.sy277.app.core.view.message;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.MessageDao;
import com.bytedance.bdtracker.MessageRecord;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.AppConstants;
import com.sy277.app.R;
import com.sy277.app.adapter.HolderAdapterFactory;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.message.InteractiveMessageListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.vm.message.MessageViewModel;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseListFragment<MessageViewModel> {

    /**
     * A value outside 1 to 4 leaves the title blank and makes refreshMessages load nothing.
     */
    private int messageType = 0;//1.交易消息 2.互动消息 3.系统消息 4.红利消息

    /**
     * Page for the next category-2 request. It starts at 1, and -1 marks that a later page came
     * back without data, which stops onLoadMore.
     */
    private int page = 1;
    /**
     * Sent as the page size with every request and also reported by getPageSize.
     */
    private int pageSize24 = 12;

    /**
     * Stores the category under message_type, the same key initView reads it back from.
     */
    public static MessageListFragment newInstance(int messageType) {
        MessageListFragment filterFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("message_type", messageType);
        filterFragment.setArguments(bundle);
        return filterFragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Only category 2 pages; the other categories load their whole stored list at once.
        if(messageType == 2) {
            // A page of -1 means the end was already reached, so no request is made.
            if (page < 0) return;
            page++;
            requestMessages();

        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            messageType = getArguments().getInt("message_type", messageType);
        }
        // The message type must be read before the base initView runs, since the adapter built there
        // receives it as an extra.
        super.initView(savedInstanceState);
        initTitleBar("");
        // Refresh and load-more start disabled; refreshMessages turns both on for category 2 only.
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        switch (messageType) {
            case 1:
                setTitleText(getResString(R.string.message_title_trading_message));
                break;
            case 2:
                setTitleText(getResString(R.string.message_title_interactive_message));
                break;
            case 3:
                setTitleText(getResString(R.string.message_title_system_message));
                break;
            case 4:
                setTitleText(getResString(R.string.message_title_bonus_message));
                break;
        }
        refreshMessages();
        Bundle bundle = new Bundle();
        bundle.putInt("message_type", messageType);
        // Reports the shown category back to the caller as a fragment result with RESULT_OK.
        setFragmentResult(RESULT_OK, bundle);
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Reloads on lazy load as well, so the list is fetched both in initView and when the fragment
        // becomes visible.
        refreshMessages();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter adapter = HolderAdapterFactory.getInstance().buildMessageAdapter(_mActivity);
        // The adapter receives the category and this fragment as extras under two fixed integer
        // keys.
        adapter.putExtra(2131297508,messageType);
        adapter.putExtra(2131297509,this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageSize24;
    }

    /**
     * 刷新消息
     */
    private void refreshMessages() {
        // Dispatches on the category. Category 2 goes to the network starting from page 1, while
        // 1, 3 and 4 read stored records.
        if (messageType == 1) {
            loadMessagesOfType1();
        } else if(messageType == 2){
            setPullRefreshEnabled(true);
            setLoadMoreEnabled(true);
            // Resetting to page 1 makes the success handler clear the old items before the new
            // ones are set.
            page = 1;
            requestMessages();
        } else if (messageType == 3) {
            loadMessagesOfType3();
        } else if (messageType == 4) {
            loadMessagesOfType4();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads only category 2; for other categories only the base refresh
        // runs.
        if (messageType == 2) {
            page = 1;
            requestMessages();
        }
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.MESSAGE_LIST;
    }

    private void requestMessages() {
        // Without a view model, nothing is requested and the list stays as it is.
        if (viewModel != null) {
            viewModel.fetchMessagePage(page, pageSize24, new DataCallback<InteractiveMessageListVo>() {
                @Override
                public void onSuccess(InteractiveMessageListVo respVo) {
                    // Refreshing is stopped as soon as any response arrives, whatever its state.
                    stopRefreshing();
                    if (respVo != null) {
                        if (respVo.isStateOK()) {
                            List<InteractiveMessageListVo.DataBean> data = respVo.getData();
                            if (data != null) {
                                // Only the first page clears existing items before the converted
                                // records are passed to setData.
                                if (page == 1) {
                                    clearData();
                                }
                                List<MessageRecord> messageList = convertToMessages(data);
                                setData(messageList);
                            } else {
                                //没有更多数据
                                if (page == 1) {
                                    clearData();
                                    addItemAndNotify(new EmptyDataVo(R.string.empty_message_hint));
                                } else {
                                    // Past the first page, a response without data sets page to
                                    // -1, so later onLoadMore calls return early.
                                    page = -1;
                                }
                                setNoMoreData(true);
                            }
                        } else {
                            // A non-OK state passes the response message to vo.e and leaves the
                            // list untouched.
                            vo.e(_mActivity, respVo.getMsg());
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    stopRefreshing();
                }

                @Override
                public void onFinish() {
                    // Clears the no-more-data flag after any page-1 request, so a refreshed list
                    // can load further pages.
                    if (page == 1) {
                        setNoMoreData(false);
                    }
                }
            });
        }
    }

    @NonNull
    private List<MessageRecord> convertToMessages(List<InteractiveMessageListVo.DataBean> data) {
        List<MessageRecord> messageList = new ArrayList<>();
        for (InteractiveMessageListVo.DataBean datum : data) {
            MessageRecord md = new MessageRecord();
            md.setCid(datum.getCid());
            md.setQid(datum.getQid());
            md.setInteractionType(datum.getType());
            md.setCategory(1);

            String title = "";
            CommunityInfoVo communityInfo = datum.getCommunity_info();
            if (communityInfo != null) {
                if (datum.getType() == 1) {
                    title = communityInfo.getUser_nickname() + getResString(R.string.string_label_like_your_comment);
                } else if (datum.getType() == 2) {
                    title = communityInfo.getUser_nickname() + getResString(R.string.string_label_replied_to_you);
                } else if (datum.getType() == 3) {
                    title = communityInfo.getUser_nickname() + getResString(R.string.string_label_like_your_comment_all);
                } else if (datum.getType() == 4) {
                    title = communityInfo.getUser_nickname() + getResString(R.string.string_label_notice_jubao);
                }
            }
            md.setTitle(title);
            md.setContent(datum.getContent());
            md.setAddTime(datum.getAdd_time());
            md.setMessageType(2);
            md.setStatus(1);
            // The uid comes from the user object returned by vr.b().e(), falling back to -1 when
            // that is null. It is looked up again for every item.
            UserInfoVo.DataBean user = vr.b().e();
            try {
                if(user != null) {
                    md.setUid(user.getUid());
                }else{
                    md.setUid(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            messageList.add(md);
        }
        return messageList;
    }

    /**
     * Categories 1, 3 and 4 differ only in the stored type they pass to loadLocalMessages.
     */
    private void loadMessagesOfType1() {
        loadLocalMessages(1);
    }

    private void loadMessagesOfType3() {
        loadLocalMessages(3);
    }

    private void loadMessagesOfType4() {
        loadLocalMessages(4);
    }

    /**
     * Shows the success state at once, then reads the records on a new thread. The adapter is
     * touched only inside runOnUiThread, because RecyclerView adapters are updated on the main
     * thread. Each call starts its own thread, so calls from initView and lazyLoad can overlap,
     * and whichever finishes last decides what is shown.
     */
    private void loadLocalMessages(int type) {
        showSuccess();
        new Thread(() -> {
            List<MessageRecord> list = MessageDao.getInstance().getMessageList(type);
            _mActivity.runOnUiThread(() -> {
                // A non-empty result replaces the items; an empty result replaces them with the
                // hint.
                if(!list.isEmpty()){
                    adapter.clearItems();
                    adapter.addAll(list);
                    adapter.notifyDataSetChanged();
                }else{
                    adapter.clearItems();
                    adapter.addData(new EmptyDataVo(R.string.empty_message_hint));
                    adapter.notifyDataSetChanged();
                }
            });
        }).start();
    }

    @Override
    protected boolean hasHeader() {
        //是否有筛选条件公共栏目:true，无:false
        return true;
    }


}
