package com.telnovel.game.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** An answer of the stand-in server: status, content type and bytes. */
public final class Answer {

    public final int status;
    public final String contentType;
    public final byte[] bytes;
    /** Further response headers, name and value (e.g. Set-Cookie), sent in this order. */
    public final java.util.List<String[]> headers = new java.util.ArrayList<>();

    public Answer(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /** Adds a response header (a name may come more than once). */
    public Answer header(String name, String value) {
        headers.add(new String[] {name, value});
        return this;
    }

    /** 200 with the JSON text of a JSONObject, JSONArray or string. */
    public static Answer json(Object json) {
        return new Answer(200, "application/json; charset=utf-8",
                String.valueOf(json).getBytes(StandardCharsets.UTF_8));
    }

    public static Answer text(int status, String text) {
        return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Answer html(String html) {
        return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain web page bearing its title, as the app's web screens open; null (no page) without a title. */
    public static Answer page(String title) {
        return title == null ? null : html("<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3></body></html>");
    }

    public static Answer notFound(Call call) {
        return text(404, "no stand-in route for " + call);
    }

    /** A placeholder PNG, one solid colour that the path chooses, so that different images differ. */
    public static Answer image(String path) {
        try {
            int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Answer(200, "image/png", out.toByteArray());
        } catch (Exception e) {
            return text(500, String.valueOf(e));
        }
    }
}
