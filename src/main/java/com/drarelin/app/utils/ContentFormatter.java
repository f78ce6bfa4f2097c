package com.drarelin.app.utils;

import android.text.Html;

/**
 * Text from the server: format turns a comment's HTML into the plain text it shows, formatContent
 * wraps an HTML body in a page that fits a phone's width.
 */
public class ContentFormatter {

    @SuppressWarnings("deprecation")
    public static String format(String html) {
        if (html == null) {
            return "";
        }
        // trim removes the line breaks fromHtml leaves after block tags such as p.
        return Html.fromHtml(html).toString().trim();
    }

    public static String formatContent(String body) {
        // body goes in unescaped; a null body gives an empty page.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;}</style></head><body>"
                + (body == null ? "" : body) + "</body></html>";
    }
}
