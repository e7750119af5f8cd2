package com.telnovel.game.stub;

/** Stand-in server routes of part screens (its data in stubs/data/screens/). Edited by part screens only. */
public class ScreensRoutes implements Routes {

    @Override
    public Answer answer(Call call) throws Exception {
        return null;
    }
}
