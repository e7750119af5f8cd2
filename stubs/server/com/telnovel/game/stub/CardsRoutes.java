package com.telnovel.game.stub;

/** Stand-in server routes of part cards (its data in stubs/data/cards/). Edited by part cards only. */
public class CardsRoutes implements Routes {

    @Override
    public Answer answer(Call call) throws Exception {
        return null;
    }
}
