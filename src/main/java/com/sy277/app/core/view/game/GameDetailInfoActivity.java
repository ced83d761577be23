package com.sy277.app.core.view.game;

import android.os.Bundle;

import com.google.android.material.R;
import com.sy277.app.core.view.FragmentHolderActivity;

/**
 * Hosts the game detail fragment, built from the id and type in the launching intent.
 */
public class GameDetailInfoActivity extends FragmentHolderActivity  {
    private int gameId;
    private int gameType;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Missing extras default both values to 0, which is passed on to the fragment unchanged.
        if(getIntent()!=null){
            gameId=getIntent().getIntExtra("gameid",0);
            gameType=getIntent().getIntExtra("game_type",0);
        }
        // Extras are read before super.initView so the values are set before the root fragment
        // is loaded.
        super.initView(savedInstanceState);

        loadRootFragment(R.id.content, GameDetailInfoFragment.newInstance(gameId,gameType));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
