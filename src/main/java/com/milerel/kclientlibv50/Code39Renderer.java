/*
 * Draws a barcode for the inherited text on the inherited canvas. encodeChar turns each character
 * into a string of narrow and wide element widths. drawPattern paints those elements as
 * alternating black and white rectangles and advances the shared x after each one, so characters
 * sit side by side and a character without a pattern adds nothing.
 */
package com.milerel.kclientlibv50;

import android.graphics.Color;
import android.graphics.Rect;

import app.scanner.BarcodeRenderer;

public class Code39Renderer extends BarcodeRenderer {
    public Code39Renderer() {
        type = 0;
    }

    protected void drawAll() {
        for (int q = 0; q < text.length(); q++) {
            drawPattern(encodeChar(text.charAt(q)));
        }
    }

    void drawPattern(String pattern) {
        for (int q = 0; q < pattern.length(); q++) {
            int thick = pattern.charAt(q) == 'n' ? narrowWidth : wideWidth;

            // Even positions are bars and odd ones are spaces. Every table pattern has eight
            // elements, so each character starts with a black bar and ends on a white gap.
            paint.setColor(q % 2 == 0 ? Color.BLACK : Color.WHITE);

            canvas.drawRect(new Rect(x, top, x + thick, top + barHeight), paint);

            // Example: with narrow 2 and wide 5, pattern "nnwn" starting at x 10 draws at 10, 12,
            // 14 and 19 and leaves x at 21.
            x += thick;
        }
    }

    /**
     * Returns the bar and space pattern of a character, as a combination of 'n' (narrow)
     * and 'w' (wide), or an empty string for an unsupported character.
     */
    String encodeChar(char ch) {
        return ch == '0' ? "nnnnnwwn"
                : ch == '1' ? "nnnnwwnn"
                : ch == '2' ? "nnnwnnwn"
                : ch == '3' ? "wwnnnnnn"
                : ch == '4' ? "nnwnnwnn"
                : ch == '5' ? "wnnnnwnn"
                : ch == '6' ? "nwnnnnwn"
                : ch == '7' ? "nwnnwnnn"
                : ch == '8' ? "nwwnnnnn"
                : ch == '9' ? "wnnwnnnn"
                : ch == '-' ? "nnnwwnnn"
                : ch == '$' ? "nnwwnnnn"
                : ch == ':' ? "wnnnwnwn"
                : ch == '/' ? "wnwnnnwn"
                : ch == '.' ? "wnwnwnnn"
                : ch == '+' ? "nnwnwnwn"
                : ch == 'A' ? "nnwwnwnn"
                : ch == 'B' ? "nwnwnnwn"
                : ch == 'C' ? "nnnwnwwn"
                : ch == 'D' ? "nnnwwwnn"
                : "";
    }
}
