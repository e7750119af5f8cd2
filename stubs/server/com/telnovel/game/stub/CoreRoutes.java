package com.telnovel.game.stub;

/** Stand-in server routes of part core (its data in stubs/data/core/). Edited by part core only. */
public class CoreRoutes implements Routes {

    @Override
    public Answer answer(Call call) throws Exception {
        return null;
    }
}
