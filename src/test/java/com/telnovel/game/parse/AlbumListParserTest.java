/*
 * Fetches the album list over HTTP from StandInServer and feeds the raw JSON through
 * AlbumListParser.parseToAlbumList. That call returns the albums and leaves total and
 * maxPublicDate on the parser for asking the next page. The test checks the first page's size and
 * the total, and that maxPublicDate becomes the last album's date. It checks that a stored click
 * entry in shared preferences marks the matching album as read. It checks that the next page,
 * asked with that date, returns only older albums, and that unparsable input yields an empty list.
 */
package com.telnovel.game.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.bean.Album;
import com.telnovel.game.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/** The album list's paging rule: the next page is asked below the last album's date, and albums read before are marked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumListParserTest {

    private Context context;

    @Before
    public void setUp() {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pagesByTheLastDateAndMarksReadAlbums() throws Exception {
        String url = GlobleConstant.URL_JIONG_ALBUM_LIST + "?platCode=ANDROID&sections=2";
        AlbumListParser parser = new AlbumListParser();
        ArrayList<Album> first = parser.parseToAlbumList(read(url), context);
        assertEquals(10, first.size());
        // With 15 albums in all and 10 on the first page, the page asked below the tenth album's
        // date must hold the remaining 5.
        assertEquals(15, parser.total);
        assertEquals(first.get(9).getPublicDate(), parser.maxPublicDate);
        assertFalse(first.get(0).isHaveRead());

        // The key is the prefix plus the album id, and the value is the id. commit writes
        // synchronously, so the next parse already sees the entry.
        context.getSharedPreferences("sp_name_albums_item_click", Context.MODE_PRIVATE).edit()
                .putLong("pref_key_albums_item_click" + first.get(0).getId(), first.get(0).getId()).commit();
        ArrayList<Album> again = parser.parseToAlbumList(read(url), context);
        assertTrue(again.get(0).isHaveRead());

        // The same parser is reused, so maxPublicDate still holds the first page's last date when
        // it is appended here.
        ArrayList<Album> next = parser.parseToAlbumList(read(url + "&maxPublicDate=" + parser.maxPublicDate), context);
        assertEquals(5, next.size());
        assertTrue(next.get(0).getPublicDate() < first.get(9).getPublicDate());
        assertTrue(parser.parseToAlbumList("not json", context).isEmpty());
    }

    private static String read(String url) throws Exception {
        // The "\\A" delimiter makes Scanner return the whole stream as one token. An empty body
        // has no token and gives the empty string.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
