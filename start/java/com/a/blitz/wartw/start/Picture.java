/*
 * Renders a view tree to a PNG with java.awt instead of Android drawing. draw sets up a white
 * canvas at twice the size, paints the root window, then paints each overlay window shifted by its
 * layout x/y relative to the root. paint walks each shown view recursively, drawing backgrounds,
 * image drawables, web boxes, texts or hints, and check boxes, then offsets each child by its
 * place and its parent's scroll. bitmap copies a BitmapDrawable's pixels into an AWT image, and
 * text wraps words to a width or draws a line when fonts fail. All calls share one Graphics2D, so
 * a colour or stroke set in one step stays for the next.
 */
package com.a.blitz.wartw.start;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A picture of a window for the start's "shot": each shown view as a box in its place, with its
 * background colour or picture, texts in their colour and size, fields, checks and web pages marked.
 * Drawn with java.awt, so it looks the same whatever graphics Robolectric runs with.
 */
final class Picture {
    /**
     * g.scale multiplies every view coordinate by this, so a 360x640 root gives a 720x1280 PNG.
     */
    private static final int SCALE = 2;

    private Picture() {
    }

    /** The window, then the windows over it that take no input (floating buttons, popups) at their places. */
    static void draw(View root, List<View> over, File file) throws IOException {
        // Set before any AWT image or graphics is made, so the drawing needs no display.
        System.setProperty("java.awt.headless", "true");
        // Clamped to 1 so a root that was never laid out (width 0) still yields a valid image.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        BufferedImage image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.scale(SCALE, SCALE);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        paint(g, root, root, 0, 0);
        for (View window : over) {
            // Overlay offset: with the root at x 0 and a popup at x 120, the popup's views paint
            // from 120.
            paint(g, window, window, left(window) - left(root), top(window) - top(root));
        }
        g.dispose();
        ImageIO.write(image, "png", file);
    }

    /**
     * A window whose params are not WindowManager.LayoutParams is placed at 0, like top below.
     */
    private static int left(View window) {
        return window.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) window.getLayoutParams()).x : 0;
    }

    private static int top(View window) {
        return window.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) window.getLayoutParams()).y : 0;
    }

    private static void paint(Graphics2D g, View root, View v, int x, int y) {
        // Returning here also skips the whole subtree, since children are painted only at the end.
        if (!Harness.shown(v, root) || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return;
        }
        int w = v.getWidth();
        int h = v.getHeight();
        int background = Harness.colourOf(v.getBackground());
        // A bitmap background wins; otherwise the colour fills only when its alpha byte is
        // non-zero, so 0x00ffffff draws nothing.
        if (!bitmap(g, v.getBackground(), x, y, w, h) && (background >>> 24) != 0) {
            g.setColor(new Color(background, true));
            g.fillRect(x, y, w, h);
        }
        if (v instanceof ImageView && !(v instanceof TextView)) {
            Drawable d = ((ImageView) v).getDrawable();
            int c = Harness.colourOf(d);
            if (!bitmap(g, d, x, y, w, h) && (c >>> 24) != 0) {
                g.setColor(new Color(c, true));
                g.fillRect(x, y, w, h);
            }
            // The grey frame marks the image box even when no drawable or colour was drawn.
            g.setColor(new Color(0x99, 0x99, 0x99));
            g.drawRect(x, y, w - 1, h - 1);
        }
        if (v instanceof WebView) {
            g.setColor(new Color(0xf4, 0xf4, 0xf4));
            g.fillRect(x, y, w, h);
            g.setColor(Color.GRAY);
            g.drawRect(x, y, w - 1, h - 1);
            text(g, "web: " + org.robolectric.Shadows.shadowOf((WebView) v).getLastLoadedUrl(), x + 4, y + 4, w - 8, 11, Color.DARK_GRAY);
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // A clickable text that is not a field counts as a button and gets a rounded frame
            // only when its background has no visible colour.
            boolean button = v.isClickable() && !(v instanceof EditText);
            if (v instanceof EditText) {
                g.setColor(new Color(0x66, 0x66, 0x66));
                g.drawRect(x, y, w - 1, h - 1);
            } else if (button && (background >>> 24) == 0) {
                g.setColor(new Color(0xaa, 0xaa, 0xaa));
                // This stroke stays on the shared Graphics2D for all later drawing.
                g.setStroke(new BasicStroke(1f));
                g.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
            }
            String s = t.getText().toString();
            int colour = t.getCurrentTextColor();
            // Empty text falls back to the hint, drawn in a fixed opaque grey.
            if (s.isEmpty() && t.getHint() != null) {
                s = t.getHint().toString();
                colour = 0xff999999;
            }
            if (v instanceof CompoundButton) {
                g.setColor(Color.DARK_GRAY);
                g.drawRect(x + 2, y + h / 2 - 6, 12, 12);
                if (((CompoundButton) v).isChecked()) {
                    g.drawLine(x + 4, y + h / 2, x + 7, y + h / 2 + 4);
                    g.drawLine(x + 7, y + h / 2 + 4, x + 13, y + h / 2 - 4);
                }
                // The 12-pixel box sits at x+2, so the label starts 18 to the right and loses 18
                // of its width.
                x += 18;
                w -= 18;
            }
            // getTextSize is in pixels; at least 8 is used, so a size of 5.4 becomes 8.
            int size = Math.max(8, Math.round(t.getTextSize()));
            // A colour whose alpha byte is 0 is built without alpha, so it is drawn opaque rather
            // than invisible.
            text(g, s, x + t.getPaddingLeft(), y + t.getPaddingTop(), w - t.getPaddingLeft() - t.getPaddingRight(), size,
                    new Color(colour, (colour >>> 24) != 0));
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Children sit at their left/top inside the parent minus its scroll, so a list
                // scrolled by 200 draws row 300 at 100.
                paint(g, root, child, x + child.getLeft() - v.getScrollX(), y + child.getTop() - v.getScrollY());
            }
        }
    }

    /** Draws a picture drawable stretched over the box; false when it has no pixels to give. */
    private static boolean bitmap(Graphics2D g, Drawable d, int x, int y, int w, int h) {
        // getCurrent picks the drawable for the present state, so the bitmap of a state list or
        // similar wrapper is still found.
        Drawable current = d != null ? d.getCurrent() : null;
        Bitmap b = current instanceof BitmapDrawable ? ((BitmapDrawable) current).getBitmap() : null;
        if (b == null || b.getWidth() <= 0 || b.getHeight() <= 0) {
            return false;
        }
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        try {
            b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        } catch (RuntimeException noPixels) {
            return false;
        }
        BufferedImage image = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, b.getWidth(), b.getHeight(), pixels, 0, b.getWidth());
        // Stretched to the full box without keeping the bitmap's aspect ratio.
        g.drawImage(image, x, y, w, h, null);
        return true;
    }

    /** Draws text wrapped to the width; without fonts (a bare JDK) only a line marks it. */
    private static void text(Graphics2D g, String s, int x, int y, int width, int size, Color colour) {
        g.setColor(colour);
        try {
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, size));
            int line = g.getFontMetrics().getHeight();
            int baseline = y + g.getFontMetrics().getAscent();
            StringBuilder current = new StringBuilder();
            // Newlines become spaces and words wrap greedily; runs of spaces yield empty words
            // that add extra gaps.
            for (String word : s.replace('\n', ' ').split(" ")) {
                String next = current.length() == 0 ? word : current + " " + word;
                // A line breaks only when it already holds a word, so one word wider than the box
                // stays on its own line; widths under 10 are treated as 10.
                if (current.length() > 0 && g.getFontMetrics().stringWidth(next) > Math.max(width, 10)) {
                    g.drawString(current.toString(), x, baseline);
                    baseline += line;
                    current = new StringBuilder(word);
                } else {
                    current = new StringBuilder(next);
                }
            }
            g.drawString(current.toString(), x, baseline);
        } catch (Throwable noFonts) {
            // Without fonts the text is a middle line about half the size per character, capped at
            // the width: 10 characters at size 12 give 60.
            g.drawLine(x, y + size / 2, x + Math.min(width, s.length() * size / 2), y + size / 2);
        }
    }
}
