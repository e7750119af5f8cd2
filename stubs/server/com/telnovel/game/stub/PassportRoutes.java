package com.telnovel.game.stub;

/** Stand-in server routes of part passport (its data in stubs/data/passport/). Edited by part passport only. */
public class PassportRoutes implements Routes {

    @Override
    public Answer answer(Call call) throws Exception {
        return null;
    }
}
