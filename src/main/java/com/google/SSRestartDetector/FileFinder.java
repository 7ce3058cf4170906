package com.google.SSRestartDetector;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * A dumb fileFinder Uses a recursive depth first search to get all the files
 * that match a specific prerequisite.
 */

public class FileFinder {

    private static final String TAG = "FileFinder";

    // Because there are cyclic paths in the SS KOBJ tree, we need to avoid
    // visiting the same directory more than once
    private HashSet<String> mHashSet = new HashSet<String>();

    /**
     * A function to find all the file that reads the same content and has the
     * specific filename
     *
     * @param Path, of the folder where we want to start looking at
     *
     * @param FileName, the name of the file that we are actually
     * looking for
     *
     * @param FileContent, the expected file content for the file
     *
     * @return ArrayList<String>, the list of path for the files that meet our
     * expectations.
     */
    public ArrayList<String> getFileWithContent(String Path, String FileName,
            String FileContent) {
        // The start path may be relative; an unreadable or missing start directory simply yields
        // an empty list.
        File curdir = new File(Path);
        ArrayList<String> result = new ArrayList<String>();
        // The visited set lives for the life of this FileFinder, so a second search on the same
        // instance skips every directory already seen by the first.
        getFileWithContent(curdir, FileName, FileContent, result);
        return result;
    }

    /**
     * A helper function to assist the previous function
     *
     * @param curdir, The current directory where the function is working on
     *
     * @param fileName, the name of the file that we are actually
     * looking for
     *
     * @param fileContent, the expected file content for the file
     *
     * @param set, a temporary place for us to save all the temporary results
     *
     */
    private void getFileWithContent(File curdir, String fileName,
            String fileContent, ArrayList<String> set) {
        try {
            // Canonical paths resolve symlinks, so two links to one directory share one key and
            // the directory is walked once.
            String canonicalPath = curdir.getCanonicalPath();
            if (this.mHashSet.contains(canonicalPath)) {
                // Prevent cyclic links from looping us forever
                return;
            }
            this.mHashSet.add(canonicalPath);
        } catch (IOException e) {
            // A directory whose canonical path cannot be resolved is skipped with all its
            // contents.
            Log.d(TAG, "IOException " + e.getMessage());
            return;
        }

        // listFiles returns null for a non-directory or an unlistable directory; both are treated
        // as leaves.
        File[] children = curdir.listFiles();
        if (children == null) {
            return;
        }

        for (File child : children) {
            try {
                // Testing the canonical file makes symlinked directories count as directories, so
                // they are followed; the visited set bounds the walk.
                if (child.getCanonicalFile().isDirectory()) {
                    getFileWithContent(child, fileName, fileContent, set);
                } else if (child.getName().equals(fileName)) {
                    String line;
                    try (BufferedReader br = new BufferedReader(
                            new FileReader(child))) {
                        // Only the first line is compared, and it must equal the content exactly;
                        // an empty file gives null and never matches.
                        line = br.readLine();
                    }
                    if (line != null && line.equals(fileContent))
                        set.add(child.getPath());
                }
            } catch (FileNotFoundException e) {
                // A failure on one child is logged and the walk continues with its siblings.
                Log.d(TAG, "FileNotFoundException " + e.getMessage());
            } catch (IOException e) {
                Log.d(TAG, "IOException " + e.getMessage());
            }
        }

    }

    /**
     *
     * @param Path, the path to the folder where we want to start looking at
     *
     * @param substring, the substring that should be in the file name
     *
     * @return ArrayList<String>, the list of the file path that match the
     *         prerequisite
     *
     */
    public ArrayList<String> getFilesMatchingSubstring(String Path,
            String substring) {
        File dir = new File(Path); // the path where we wanna search

        // A FileFilter that accepts a file if its name contains the
        // substring provided.
        FileFilter matchprovider = filePath -> filePath.getName().indexOf(substring) != -1;
        File[] matchingFileList = dir.listFiles(matchprovider); // uses the filter above
        ArrayList<String> resultantList = new ArrayList<String>();
        // Null when Path is not a listable directory; callers get an empty list, never null.
        if (matchingFileList == null) {
            return resultantList;
        }
        for (File file : matchingFileList) {
            resultantList.add(file.getPath());
        }
        return resultantList;
    }

    /**
     * @param root, the path to the folder whose direct subfolders are looked at
     *
     * @param str, the substring that should be in the folder name
     *
     * @return String, the path of the first such folder, or null if there is none
     */
    public String getDirNameContainsStr(String root, String str) {
        File[] dirs = new File(root).listFiles(
                file -> file.isDirectory() && file.getName().contains(str));
        if (dirs == null || dirs.length == 0) {
            return null;
        }
        return dirs[0].getPath();
    }
}
