package com.telnovel.game.stub;

/**
 * One part's routes on the stand-in server (see stubs/server/README.md). An implementation looks at the
 * call (host, path, parameters, body) and answers it, or returns null when the call is not one of its own.
 */
public interface Routes {

    Answer answer(Call call) throws Exception;
}
