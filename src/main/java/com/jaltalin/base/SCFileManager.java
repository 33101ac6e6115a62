/*
 * Reads and writes small UTF-8 text files by path through one shared instance. Its methods are
 * synchronized, so calls from different threads run one at a time. Files are written whole or
 * appended to, read back as their non-empty lines, and cleared by deleting them.
 */
package com.jaltalin.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Small text files: append or write, read back line by line, clear.
 */
public class SCFileManager {

    private static final SCFileManager s_instance = new SCFileManager();

    public static SCFileManager sharedInstance() {
        return s_instance;
    }

    public synchronized void saveFile(String path, String data, boolean append) {
        File file = new File(path);
        // Creates missing parent directories so that the first write to a new path can succeed.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's lines, or null when there is no file.
     */
    public synchronized ArrayList<String> readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Blank lines are skipped; on an I/O error, the lines read so far are returned.
                if (!line.isEmpty()) lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }

    public synchronized void clearFile(String path) {
        new File(path).delete();
    }
}
