package com.telnovel.game.stub;

/** Stand-in server routes of part show (its data in stubs/data/show/). Edited by part show only. */
public class ShowRoutes implements Routes {

    @Override
    public Answer answer(Call call) throws Exception {
        return null;
    }
}
