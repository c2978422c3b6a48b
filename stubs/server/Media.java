// Stand-in for the platform's HTTP API (a game's server): its images (solid-colour PNGs) and web pages (terms, articles, web views) on the *.example hosts.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    private final ApiServer server;

    Media(ApiServer server) {
        this.server = server;
    }

    /** Images and pages by file type: any .png/.jpg/.gif path is an image, .html or /web/ a page. */
    ApiServer.Endpoint lookup(Request r) {
        String route = r.route();
        if (route.endsWith(".png") || route.endsWith(".jpg") || route.endsWith(".jpeg") || route.endsWith(".gif")) {
            return this::image;
        }
        if (route.endsWith(".html") || route.startsWith("/web/") || route.equals("/")) {
            return this::page;
        }
        return null;
    }

    /** A PNG whose colour comes from the path, so each image differs; 64x64 unless ?w=&h= say otherwise. */
    private Response image(Request r) {
        int w = r.has("w") ? Integer.parseInt(r.param("w")) : 64;
        int h = r.has("h") ? Integer.parseInt(r.param("h")) : 64;
        int hash = r.path.hashCode();
        int rgb = 0x404040 | (hash & 0xbfbfbf);
        return new Response(200, "image/png", png(w, h, rgb));
    }

    private Response page(Request r) {
        String title = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "").replace('-', ' ');
        return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + r.host + r.path + "</p></body></html>");
    }

    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
            for (int y = 0; y < height; y++) {
                deflate.write(0);
                for (int x = 0; x < width; x++) {
                    deflate.write((rgb >> 16) & 0xff);
                    deflate.write((rgb >> 8) & 0xff);
                    deflate.write(rgb & 0xff);
                }
            }
            deflate.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(data, "IHDR", header.toByteArray());
            chunk(data, "IDAT", raw.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes("US-ASCII");
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    static String imageUrl(String host, String name) {
        return "https://" + host + "/images/" + name.toLowerCase(Locale.ROOT) + ".png";
    }
}
