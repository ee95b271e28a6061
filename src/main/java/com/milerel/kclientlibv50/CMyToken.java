package com.milerel.kclientlibv50;

/**
 * Tokenizer over a string: every character of the delimiter string ends a token. Empty tokens
 * between two delimiters are returned as ""; once the text is used up GetNextToken returns "".
 */
public class CMyToken {
    String text;
    String delimiters;
    int position;

    public CMyToken(String text, String delimiters) {
        this.text = (text == null) ? "" : text;
        this.delimiters = (delimiters == null) ? "" : delimiters;
        position = 0;
    }

    public boolean HasTokens() {
        return position < text.length();
    }

    public String GetNextToken() {
        if (position >= text.length())
            return "";
        int end = position;
        // With no delimiters, the rest of the text is one token.
        while (end < text.length() && delimiters.indexOf(text.charAt(end)) < 0)
            end++;
        String token = text.substring(position, end);
        // Skipping past the delimiter means a trailing one yields no final empty token: "a,,b"
        // gives "a", "", "b", but "a," gives only "a".
        position = end + 1;
        return token;
    }
}
