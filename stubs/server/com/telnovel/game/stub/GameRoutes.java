package com.telnovel.game.stub;

/** Stand-in server routes of part game (its data in stubs/data/game/). Edited by part game only. */
public class GameRoutes implements Routes {

    @Override
    public Answer answer(Call call) throws Exception {
        return null;
    }
}
