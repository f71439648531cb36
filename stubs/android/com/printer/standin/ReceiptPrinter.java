/*
 * Stand-in for the receipt printer device: what it is sent is appended to a file under the app's
 * files dir, so that a print can be read back.
 */
package com.printer.standin;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ReceiptPrinter {
    public static final String FILE = "receipt_printer.txt";

    public static void print(Context context, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE), true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
