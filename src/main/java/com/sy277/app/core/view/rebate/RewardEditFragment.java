/*
 * Lets the user edit a reward text. The field is prefilled from the "reward" argument and can be
 * capped at "maxLength" characters. The confirm button returns the trimmed text under "data" with
 * RESULT_OK and then closes the screen. newInstance packs both arguments, and initView shows the
 * content view before initViews looks up and wires the widgets.
 */
package com.sy277.app.core.view.rebate;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

public class RewardEditFragment extends BaseFragment {
    private EditText inputEdit;
    private Button confirmButton;

    private void initViews() {
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        inputEdit = (EditText) findViewById(R.id.edit_input);

        setTitleText(getResString(R.string.text_reward_q));

        // These defaults give an empty field and no length cap when there are no arguments.
        String reward = "";
        int maxLength = 0;
        if (getArguments() != null) {
            // Bundle.getString with a default also turns a null "reward" into an empty string, so
            // reward.length() below cannot fail.
            reward = getArguments().getString("reward", "");
            maxLength = getArguments().getInt("maxLength");
        }

        confirmButton.setOnClickListener(v -> {
            String r = inputEdit.getText().toString().trim();

            if (TextUtils.isEmpty(r)) {
                r = "";
            }

            Bundle bundle = new Bundle();
            bundle.putString("data", r);
            // The result is set before pop so the caller receives it when this screen closes;
            // outer spaces are dropped, so "  5 " comes back as "5".
            setFragmentResult(RESULT_OK, bundle);
            pop();
        });

        inputEdit.setText(reward);
        inputEdit.setSelection(reward.length());
        // A maxLength of 0 or less adds no filter; a value of 20 limits input to 20 characters.
        if (maxLength > 0) {
            //限制最大长度
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public static RewardEditFragment newInstance(String reward, int maxLength) {
        RewardEditFragment fragment = new RewardEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reward", reward);
        bundle.putInt("maxLength", maxLength);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showContentView();
        initViews();
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sy_dialog_reward_edit_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
