// Stand-in for the platform's HTTP API (a game's server): its images (solid-colour PNGs, a button's with its word) and web pages (terms, articles, web views) on the *.example hosts.
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.imageio.ImageIO;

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

    /** A PNG whose colour comes from the path, so each image differs; 64x64 unless ?w=&h= say otherwise; a button's (?word=) carries its word. */
    private Response image(Request r) {
        int w = r.has("w") ? Integer.parseInt(r.param("w")) : 64;
        int h = r.has("h") ? Integer.parseInt(r.param("h")) : 64;
        int hash = r.path.hashCode();
        int rgb = 0x404040 | (hash & 0xbfbfbf);
        return new Response(200, "image/png", r.has("word") ? png(w, h, rgb, r.param("word")) : png(w, h, rgb));
    }

    /** The word in the middle, black or white, whichever contrasts more with the colour; the plain picture where the machine has no font. */
    static byte[] png(int width, int height, int rgb, String word) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, width, height);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            Font font = new Font(Font.SANS_SERIF, Font.BOLD, 1).deriveFont(height * 0.4f);
            FontMetrics m = g.getFontMetrics(font);
            if (m.stringWidth(word) > width * 0.84f) {
                font = font.deriveFont(font.getSize2D() * width * 0.84f / m.stringWidth(word));
                m = g.getFontMetrics(font);
            }
            double l = 0.2126 * linear(rgb >> 16) + 0.7152 * linear(rgb >> 8) + 0.0722 * linear(rgb);
            g.setColor((l + 0.05) / 0.05 >= 1.05 / (l + 0.05) ? Color.BLACK : Color.WHITE);
            g.setFont(font);
            g.drawString(word, (width - m.stringWidth(word)) / 2f, (height - m.getAscent() - m.getDescent()) / 2f + m.getAscent());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException | Error e) {
            return png(width, height, rgb);
        }
    }

    /** One sRGB channel (the low byte) as linear light, for the relative luminance. */
    private static double linear(int channel) {
        double c = (channel & 0xff) / 255.0;
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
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
