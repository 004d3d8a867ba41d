package net.allerex.zaomeng.homework.utils;

import android.support.v4.content.FileProvider;

/**
 * Shares downloaded homework documents with the app that opens them; its own class so that its
 * authority and paths (xml/homework_file_paths) stay apart from the other providers.
 */
public class HomeworkFileProvider extends FileProvider {
}
