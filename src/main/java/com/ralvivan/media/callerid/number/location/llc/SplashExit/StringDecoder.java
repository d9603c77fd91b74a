package com.ralvivan.media.callerid.number.location.llc.SplashExit;

/**
 * Stand-in for the decoder of the hidden app-list addresses: it decodes nothing and hands the text
 * back unchanged (project rule). AppListLoader asks the server_url server for that text as a name.
 */
public class StringDecoder {

    public static String decode(String text) {
        // Returns the same reference, so null in gives null out.
        return text;
    }
}
