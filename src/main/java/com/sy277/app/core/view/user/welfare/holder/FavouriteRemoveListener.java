/*
 * Captures the holder and the game when the dialog is built. On click it asks the list fragment to
 * drop that game's id, then dismisses the dialog.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.DialogInterface;

import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.view.user.welfare.MyFavouriteGameListFragment;

/** The confirm button of the long-press dialog: removes the game from the user's favourites list. */
final class FavouriteRemoveListener implements DialogInterface.OnClickListener {
    private final FavouriteGameItemHolder holder;
    private final GameInfoVo game;

    FavouriteRemoveListener(FavouriteGameItemHolder holder, GameInfoVo game) {
        this.holder = holder;
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When the holder's fragment is not a MyFavouriteGameListFragment, nothing is removed and
        // the dialog just closes.
        if (holder.fragment5 instanceof MyFavouriteGameListFragment) {
            ((MyFavouriteGameListFragment) holder.fragment5).removeFavourite(game.getGameid());
        }
        dialog.dismiss();
    }
}
