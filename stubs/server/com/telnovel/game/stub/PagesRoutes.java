package com.telnovel.game.stub;

/** Stand-in server routes of part pages (its data in stubs/data/pages/). Edited by part pages only. */
public class PagesRoutes implements Routes {

    @Override
    public Answer answer(Call call) throws Exception {
        return null;
    }
}
