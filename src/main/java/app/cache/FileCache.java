/*
 * Stores timestamped log text and Gson-serialized objects as files under the app's cache
 * directory, and reads objects back. writeLog and writeObject share the same steps: build the
 * target path from the cache directory, an optional subdirectory and a file name, create the
 * directory, and, when a subdirectory is given, prune its oldest files through trimFiles before
 * writing. trimFiles relies on listFiles to gather every file recursively and on
 * LastModifiedComparator to put them oldest first. readObject reads a whole file as UTF-8 and
 * parses it with a Gson TypeToken, returning null when there is no context or cache directory,
 * when the file is absent, or when reading or parsing fails.
 */
package app.cache;

import android.app.Application;
import android.content.Context;
import android.text.format.DateFormat;

import app.trade.args.CommonHelper;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OptionalDataException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.http.util.ByteArrayBuffer;

public final class FileCache {
    public static FileCache instance;
    public Context context;

    public FileCache(Context context) {
        new LinkedBlockingDeque<>();
        this.context = context;
    }

    /**
     * Synchronized lazy creation, so only the Application passed on the first call becomes the
     * stored context; arguments on later calls are ignored.
     */
    public static synchronized FileCache getInstance(Application context) {
        if (instance == null) {
            instance = new FileCache(context);
        }
        return instance;
    }

    /**
     * Appends rather than overwrites: each call adds a timestamp line and then the log text.
     * FILE_NUMBER is the cap that trimFiles enforces on the subdirectory.
     */
    public void writeLog(String path, String pathDir, String log,int FILE_NUMBER) {
        if (log == null)
            return;
        // Returns without writing when no cache directory can be resolved, so callers get no error
        // signal either way.
        if (context == null || context.getCacheDir() == null || context.getCacheDir().getAbsolutePath() == null)
            return;
        File dir = null;
        File file = null;
        String base = context.getCacheDir().getAbsolutePath();
        if (pathDir != null  && !pathDir.isEmpty()) {
            StringBuilder builder = new StringBuilder(base);
            dir = new File(CommonHelper.appendTwoTexts(builder,File.separator,pathDir));
            file = new File(CommonHelper.appendTwoTexts(new StringBuilder(base).append(File.separator).append(pathDir),File.separator,path));
        } else {
            dir = new File(base);
            file = new File(CommonHelper.appendTwoTexts(new StringBuilder(base),File.separator,path));
        }
        if (!dir.exists())
            dir.mkdirs();
        // Pruning runs before the write and only for a subdirectory, so these calls never prune
        // the cache root itself; because listFiles recurses, files in nested folders count toward
        // the cap too.
        if (pathDir != null  && !pathDir.isEmpty())
            trimFiles(dir.getAbsolutePath(), FILE_NUMBER);
        PrintWriter writer = null;
        BufferedWriter bWriter = null;
        try {
            if (!file.exists())
                file.createNewFile();
            // The true flag opens the FileWriter in append mode, which keeps earlier entries in
            // the file.
            bWriter = new BufferedWriter(new FileWriter(file, true));
            writer = new PrintWriter(bWriter);
            writer.print(DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) + "\n");
            writer.print(log + "\n");
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (bWriter != null) {
                try {
                    bWriter.close();
                } catch (IOException e) {

                }
            }
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Unlike writeLog, this replaces the file's contents, because FileOutputStream is opened
     * without append, and it caps the subdirectory at a fixed 30 files.
     */
    public void writeObject(String filename, String pathDir, Object json) {
        if (json == null)
            return;
        if (context == null || context.getCacheDir() == null || context.getCacheDir().getAbsolutePath() == null)
            return;
        File dir = null;
        File file = null;
        String base = context.getCacheDir().getAbsolutePath();
        if (pathDir != null  && !pathDir.isEmpty()) {
            dir = new File(CommonHelper.appendTwoTexts(new StringBuilder(base),File.separator,pathDir));
            file = new File(CommonHelper.appendTwoTexts(new StringBuilder(base).append(File.separator).append(pathDir),File.separator,filename));
        } else {
            dir = new File(base);
            file = new File(CommonHelper.appendTwoTexts(new StringBuilder(base),File.separator,filename));
        }
        if (!dir.exists())
            dir.mkdirs();
        if (pathDir != null  && !pathDir.isEmpty())
            trimFiles(dir.getAbsolutePath(), 30);
        FileOutputStream writer = null;
        try {
            if (!file.exists())
                file.createNewFile();
            Gson mapper = new Gson();
            writer = new FileOutputStream(file);
            // Encoded as UTF-8 so that readObject, which decodes with the same charset, gets the
            // same text back.
            String data = mapper.toJson(json);
            writer.write(data.getBytes("UTF-8"));
        } catch (IOException e) {

        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Sorts the files oldest first and deletes enough of them to leave FILE_NUMBER - 1, which
     * makes room for the file about to be written. For example, 32 files with a cap of 30 gives
     * count 3, so 29 remain. FILE_NUMBER is expected to be positive.
     */
    public final void trimFiles(String pathDir, int FILE_NUMBER) {
        List<File> list = new ArrayList<File>();
        listFiles(pathDir, list);
        if (list.size() > 0)
            Collections.sort(list, new LastModifiedComparator());
        // Below the cap nothing is deleted; the return value of delete is not checked.
        if (list.size() >= FILE_NUMBER) {
            int count = list.size() - FILE_NUMBER + 1;
            for (int i = 0; i < count; i++) {
                list.get(i).delete();
            }
        }
    }

    /**
     * Depth-first walk that adds only non-directory entries to the given list and returns that
     * same list; a path that is not a directory leaves the list unchanged.
     */
    public static List<File> listFiles(String path, List<File> list) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // File.listFiles returns null when the directory cannot be read, so such folders are
            // skipped.
            if (files != null) {
                for (File next : files) {
                    if (next.isDirectory())
                        listFiles(next.getAbsolutePath(), list);
                    else
                        list.add(next);
                }
            }
        }
        return list;
    }

    //读取文件
    public <T> T readObject(String pathDir, TypeToken<T> adapter) {
        // The cache-relative path given here names the file itself, including any subdirectory,
        // whereas the writers take the folder and the file name separately.
        if (context == null || context.getCacheDir() == null || context.getCacheDir().getAbsolutePath() == null)
            return null;
        String path = CommonHelper.stringBuilderPath(new StringBuilder(context.getCacheDir().getAbsolutePath()),File.separator,"",pathDir);
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInputStream inputStream = null;
        T cached = null;
        try {
            inputStream = new FileInputStream(file);
            // Reads in 100-byte chunks into a growable buffer and decodes only once all bytes are
            // in, so a multibyte UTF-8 character split across two chunks still decodes correctly.
            byte[] buffer = new byte[100];
            int n = 0;
            ByteArrayBuffer bab = new ByteArrayBuffer(0);
            while ((n = inputStream.read(buffer)) != -1) {
                bab.append(buffer, 0, n);
            }
            String jsonStr = new String(bab.toByteArray(),"UTF-8");
            bab.clear();
            Gson mapper = new Gson();
            // The TypeToken keeps generic type arguments such as a list's element type, which Gson
            // needs to build the right objects; if any of the caught exceptions is thrown, cached
            // remains null.
            cached = mapper.fromJson(jsonStr, adapter.getType());
        } catch (FileNotFoundException e) {
        } catch (OptionalDataException e) {
        } catch (JsonSyntaxException e) {
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }
        return cached;
    }
}
