/*
 * Reads a raw resource line by line into one string. Line breaks are dropped, so content "a\nb"
 * returns "ab", and bytes are decoded with the platform default charset.
 */
package de.fenvemex.android.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceReader {

    public static String readRawResource(Context context, int id) throws IOException {
        StringBuilder body = new StringBuilder();
        InputStream inputStream =
                context.getResources().openRawResource(id);
        BufferedReader bufferedReader =
                new BufferedReader(new InputStreamReader(inputStream));
        String nextLine;

        while ((nextLine = bufferedReader.readLine()) != null) {
            body.append(nextLine);
        }
        bufferedReader.close();
        return body.toString();
    }
}
