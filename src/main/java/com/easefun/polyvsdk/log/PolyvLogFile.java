/*
 * Gathers recent logcat output plus caller-supplied message and exception lines into one text
 * report, and writes it as a timestamped file under a folder named for today, first in the app's
 * external files directory and then in the SDK download directory. Every call is queued on one
 * single-thread executor, so reports are built and written one at a time, in call order, off the
 * caller's thread. Date folders other than today's and yesterday's are deleted on each write.
 * Failures are reported through PolyvLogEventReporter, and only a written download copy hands the
 * message lines to eLogStore. sendLogInfo stamps statistics objects with client identity fields
 * and feeds their JSON in as a message line.
 */
package com.easefun.polyvsdk.log;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.util.PolyvDownloadDirUtil;
import com.easefun.polyvsdk.vo.PolyvLogVideoLable;
import com.easefun.polyvsdk.vo.log.PolyvStaticsBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志文件打印
 */
public class PolyvLogFile {
    // <editor-fold defaultstate="collapsed" desc="变量">
    private final static String TAG = PolyvLogFile.class.getSimpleName();
    /**
     * 换行符
     */
    public static final String SEPARATOR_CODE = "\r\n";
    /**
     * 用于获取外部存储目录的上下文
     */
    private static Context mContext = null;
    /**
     * Shared by every queued task; it receives the message text only after a report has been
     * written to the download directory.
     */
    private static PolyvELogStore eLogStore = new PolyvELogStore();
    // </editor-fold>

    public static void setContext(Context context) {
        // While this is null the external-files copy is skipped entirely and only the
        // download-directory copy is attempted; the static field keeps the reference until it is
        // replaced.
        mContext = context;
    }

    /**
     * 提取logcat日志并保存到文件
     */
    public static void extractLogcat2File(List<String> exceptions) {
        // Passes empty strings rather than null as ids, so the header's video field is blank and
        // failure reports carry empty ids.
        extractLogcat2File("", "", exceptions);
    }

    /**
     * 提取logcat日志并保存到文件
     */
    public static void extractLogcat2File(List<String> exceptions, List<String> msg) {
        // Used by sendLogInfo when no video label is set; each msg line goes into the file and
        // also into the text sent to eLogStore.
        extractLogcat2File("", "", exceptions, msg);
    }


    /**
     * Both short forms fall through to the four-argument one with null lists, and a null list just
     * adds no lines.
     */
    public static void extractLogcat2File(String playId, String videoId) {
        extractLogcat2File(playId, videoId, null);
    }

    public static void extractLogcat2File(final String playId, final String videoId, final List<String> exceptions) {
        extractLogcat2File(playId, videoId, exceptions, null);
    }

    /**
     * 单线程执行日志写入
     */
    private final static ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Returns at once and runs the work on the executor thread. The file body is a header with
     * time and videoId, the msg lines, a dash rule, the exception lines, a second rule, then the
     * logcat text or the error text that replaced it; both rules appear even when the lists are
     * null.
     */
    public static void extractLogcat2File(final String playId, final String videoId, final List<String> exceptions, final List<String> msg) {

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                String errorContent = "";
                try {
                    // -d dumps the buffer and exits instead of following it, -v time prefixes each
                    // line with a timestamp, and -t 70 keeps only the last 70 lines; if exec
                    // throws, the exception text becomes the logcat section.
                    process = Runtime.getRuntime().exec("logcat -d -v time -t 70");
                } catch (Exception e) {
                    errorContent = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                }
                if (process != null) {
                    // The error stream is read first and the normal output only when that is
                    // empty, so any stderr text replaces the log lines in the report.
                    errorContent = readStream(process.getErrorStream());
                    if ("".equals(errorContent) || TextUtils.isEmpty(errorContent)) {
                        errorContent = readStream(process.getInputStream());
                    }
                }

                // Millisecond precision in the header helps order several reports written close
                // together.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
                StringBuilder error = new StringBuilder();
                // info collects only the msg lines, not exceptions or logcat output; it is the
                // text passed to eLogStore, while error becomes the file body.
                StringBuilder info = new StringBuilder();
                error.append("============================")
                        .append(sdf.format(new Date()))
                        .append("==")
                        .append(videoId)
                        .append("==")
                        .append("polyv-android-apicloud-sdk2.5.2-20180829")
                        .append("==========================")
                        .append(PolyvLogFile.SEPARATOR_CODE);
                if (msg != null) {
                    for (String msgLine : msg) {
                        error.append(msgLine).append(PolyvLogFile.SEPARATOR_CODE);
                        info.append(msgLine).append(PolyvLogFile.SEPARATOR_CODE);
                    }
                }
                error.append("-------------------------------------------------").append(PolyvLogFile.SEPARATOR_CODE);
                if (exceptions != null) {
                    for (String exception : exceptions) {
                        error.append(exception).append(PolyvLogFile.SEPARATOR_CODE);
                    }
                }
                error.append("-------------------------------------------------").append(PolyvLogFile.SEPARATOR_CODE);
                error.append(errorContent);
                // Stays -1 when logcat never started or waiting failed; the value only appears in
                // the Log.i messages.
                int exitValue = -1;
                if (process != null) {
                    try {
                        // Waiting happens after both streams were read to their end, so the
                        // process has already finished producing output.
                        process.waitFor();
                        exitValue = process.exitValue();
                    } catch (Exception e) {
                        Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e));
                    }
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar months start at 0, hence the +1, and nothing is zero-padded, so MONTH 2
                // and day 5 give a name ending "-3-5"; these names must match the folder names
                // compared in the cleanup loops.
                String rootPathNow = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

                // Calendar.add rolls across month and year ends, so on the first of a month the
                // kept previous folder is the last day of the prior month.
                calendar.add(Calendar.DATE, -1);
                String rootPathYesterday = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

                // One name serves both copies, so the external file and the download file of a
                // report can be matched.
                final String logName = "polyv_log_" + System.currentTimeMillis() + ".txt";
                // 先写入外部存储root路径
                if (mContext != null) {
                    // getExternalFilesDir returns null when shared storage is unavailable, and
                    // then this copy is skipped.
                    File externalFilesDir = mContext.getExternalFilesDir(null);
                    externalCopy:
                    if (externalFilesDir != null && externalFilesDir.exists()) {
                        File rootLogFile = new File(externalFilesDir, "polyvlog");
                        boolean mkdirs = false;
                        try {
                            mkdirs = PolyvDownloadDirUtil.mkdirs(rootLogFile);
                        } catch (Exception e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                        if (!mkdirs) {
                            Log.e(TAG, "external root log dir not exists");
                            // Each failure sends two reports: one holding just this message via
                            // sendErrorTestEvent, then one with the caller's exceptions list.
                            sendErrorTestEvent(playId, videoId, "external root log dir not exists");
                            PolyvLogEventReporter.report(playId, videoId, exceptions);
                            // A failure in the optional external copy leaves only that copy, so
                            // the download-directory copy and eLogStore.sendLog still follow.
                            break externalCopy;
                        }
                        if (rootLogFile.exists()) {
                            // 删除非当天和昨天的log
                            String[] dateDirs = rootLogFile.list();
                            if (dateDirs != null) {
                                for (String dateDir : dateDirs) {
                                    // Any entry not named for today or yesterday is removed, files
                                    // included, so only two date folders survive each write.
                                    if (!rootPathNow.equals(dateDir) && !rootPathYesterday.equals(dateDir)) { // 不包含于当天/昨天目录时进行删除
                                        deleteRecursive(new File(rootLogFile, dateDir));
                                    }
                                }
                            }
                            File rootChildLogFile = new File(rootLogFile, rootPathNow);
                            mkdirs = false;
                            try {
                                mkdirs = PolyvDownloadDirUtil.mkdirs(rootChildLogFile);
                            } catch (Exception e) {
                                Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                            }
                            if (!mkdirs) {
                                Log.e(TAG, "external today dir not exists");
                                sendErrorTestEvent(playId, videoId, "external today dir not exists");
                                PolyvLogEventReporter.report(playId, videoId, exceptions);
                                break externalCopy;
                            }
                            File logFile = new File(rootChildLogFile, logName);
                            // The file is created up front so a failure here is reported
                            // separately from a failure while writing.
                            if (!logFile.exists()) {
                                try {
                                    logFile.createNewFile();
                                } catch (Exception e) {
                                    String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                                    Log.e(TAG, exceptionFullMessage);
                                    sendErrorTestEvent(playId, videoId, exceptionFullMessage);
                                    PolyvLogEventReporter.report(playId, videoId, exceptions);
                                    break externalCopy;
                                }
                            }
                            FileOutputStream outputStream = null;
                            try {
                                // Without the append flag an existing file of the same name is
                                // truncated, and getBytes encodes with the platform default
                                // charset.
                                outputStream = new FileOutputStream(logFile);
                                outputStream.write(error.toString().getBytes());
                                Log.i(TAG, "logcat exit value " + exitValue + "," + "外部存储目录错误日志保存在" + logFile.getAbsolutePath() + "请查看");
                            } catch (Exception e) {
                                String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                                Log.e(TAG, exceptionFullMessage);
                                sendErrorTestEvent(playId, videoId, exceptionFullMessage);
                                PolyvLogEventReporter.report(playId, videoId, exceptions);
                                break externalCopy;
                            } finally {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                                    }
                                }
                            }
                        }
                    }
                }

                // download下的log目录
                File externalDownloadDir = PolyvSDKClient.getInstance().getDownloadDir();
                // A null download directory ends the task: an external copy already written stays,
                // but eLogStore receives nothing.
                if (externalDownloadDir == null) {
                    Log.e(TAG, "download is null");
                    sendErrorTestEvent(playId, videoId, "download is null");
                    PolyvLogEventReporter.report(playId, videoId, exceptions);
                    return;
                }
                boolean mkdirs = false;
                try {
                    mkdirs = PolyvDownloadDirUtil.mkdirs(externalDownloadDir);
                } catch (Exception e) {
                    Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                }
                // A false result or a thrown exception from mkdirs is treated alike and ends the
                // task; the same holds for each directory level below.
                if (!mkdirs) {
                    Log.e(TAG, "download not exists");
                    sendErrorTestEvent(playId, videoId, "download not exists");
                    PolyvLogEventReporter.report(playId, videoId, exceptions);
                    return;
                }
                File pathFile = new File(externalDownloadDir.getAbsolutePath(), "polyvlog");
                mkdirs = false;
                try {
                    mkdirs = PolyvDownloadDirUtil.mkdirs(pathFile);
                } catch (Exception e) {
                    Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                }
                if (!mkdirs) {
                    Log.e(TAG, "polyvlog not exists");
                    sendErrorTestEvent(playId, videoId, "polyvlog not exists");
                    PolyvLogEventReporter.report(playId, videoId, exceptions);
                    return;
                }
                // Unlike the external copy, the file here is created before old folders are
                // pruned; today's folder is never a pruning target, so the new file is unaffected.
                File childOfLogFile = new File(pathFile, rootPathNow);
                mkdirs = false;
                try {
                    mkdirs = PolyvDownloadDirUtil.mkdirs(childOfLogFile);
                } catch (Exception e) {
                    Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                }
                if (!mkdirs) {
                    Log.e(TAG, "today not exists");
                    sendErrorTestEvent(playId, videoId, "today not exists");
                    PolyvLogEventReporter.report(playId, videoId, exceptions);
                    return;
                }
                File logFile = new File(childOfLogFile, logName);
                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                    } catch (Exception e) {
                        String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                        Log.e(TAG, exceptionFullMessage);
                        sendErrorTestEvent(playId, videoId, exceptionFullMessage);
                        PolyvLogEventReporter.report(playId, videoId, exceptions);
                        return;
                    }
                }
                // 删除非当天和昨天的log
                String[] dateDirs = pathFile.list();
                if (dateDirs != null) {
                    for (String dateDir : dateDirs) {
                        if (!rootPathNow.equals(dateDir) && !rootPathYesterday.equals(dateDir)) { // 不包含于当天/昨天目录时进行删除
                            deleteRecursive(new File(pathFile, dateDir));
                        }
                    }
                }

                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(logFile);
                    // The full report, not just info, is written here, so this file matches the
                    // external copy byte for byte.
                    outputStream.write(error.toString().getBytes());
                } catch (Exception e) {
                    String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                    Log.e(TAG, exceptionFullMessage);
                    sendErrorTestEvent(playId, videoId, exceptionFullMessage);
                    PolyvLogEventReporter.report(playId, videoId, exceptions);
                    return;
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                }

                // Reached only after the download copy has been written; with no msg lines, info
                // is an empty string.
                eLogStore.sendLog(info.toString(), false);

                // Logged only after a successful download-directory write; exitValue shows -1 if
                // logcat never ran or could not be waited on.
                Log.i(TAG, "logcat exit value " + exitValue + "," + "错误日志保存在" + logFile.getAbsolutePath() + "请查看");
            }

            // Copies the stream into memory through a 4 KB buffer and decodes it with the default
            // charset; on any failure the exception text is returned instead, and the channels and
            // the stream itself are closed whatever happens.
            private String readStream(@NonNull InputStream inputStream) {
                ReadableByteChannel src = null;
                ByteArrayOutputStream dest = null;
                WritableByteChannel wChannel = null;
                String result = "";
                try {
                    src = Channels.newChannel(inputStream);
                    dest = new ByteArrayOutputStream();
                    wChannel = Channels.newChannel(dest);
                    ByteBuffer buf = ByteBuffer.allocate(1024 * 4);
                    // read returns -1 only at end of stream; a read of 0 bytes just loops again.
                    while (src.read(buf) != -1) { // 读取一段数据
                        ((Buffer) buf).flip();
                        wChannel.write(buf); // 把这段数据写入到dest
                        ((Buffer) buf).clear();
                    }
                    ((Buffer) buf).clear();
                    result = dest.toString();
                } catch (Exception e) {
                    result = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                } finally {
                    if (wChannel != null)
                        try {
                            wChannel.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    if (dest != null)
                        try {
                            dest.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    if (src != null)
                        try {
                            src.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    if (inputStream != null)
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                }
                return result;
            }

            // Deletes children before the directory itself, because File.delete fails on a
            // non-empty directory. It stops at the first child that cannot be removed and returns
            // false, leaving the remaining entries, and a path that no longer exists counts as
            // deleted.
            private boolean deleteRecursive(File fileOrDirectory) {
                boolean flag = false;
                if (fileOrDirectory.isDirectory()) {
                    String[] files = fileOrDirectory.list();
                    if (files != null) {
                        for (String child : files) {
                            flag = deleteRecursive(new File(fileOrDirectory, child));
                            if (!flag) {
                                return false;
                            }
                        }
                    }
                }
                // A path already gone returns true so that removing it concurrently does not abort
                // the walk.
                return fileOrDirectory.exists() ? fileOrDirectory.delete() : true;
            }
        });
    }

    /**
     * Wraps one message in a list so it is reported in the same form as a caller's exceptions
     * list.
     */
    private static void sendErrorTestEvent(String playId, String videoId, String errorMsg) {
        ArrayList<String> errorList = new ArrayList<>(1);
        errorList.add(errorMsg);
        PolyvLogEventReporter.report(playId, videoId, errorList);
    }

    /**
     * A null or empty list does nothing. Otherwise each item is stamped in place, the whole list
     * becomes a single JSON line, and that line goes both into the report file and to eLogStore.
     */
    public static void sendLogInfo(List<PolyvStaticsBase> logList) {
        if (logList == null || logList.isEmpty())
            return;
        for (PolyvStaticsBase staticsBase : logList) {
            createBaseLog(staticsBase);
        }
        List<String> infoList = new ArrayList<>();
        infoList.add(PolyvSDKUtil.toJson(logList));
        // With no video label the report falls back to empty ids; otherwise it carries the label's
        // play and video ids.
        PolyvLogVideoLable logVideoLable = PolyvSDKClient.getInstance().getPolyvLogVideoLable();
        if (logVideoLable == null) {
            extractLogcat2File(null, infoList);
        } else {
            extractLogcat2File(logVideoLable.getPlayId(), logVideoLable.getVideoId(), null, infoList);
        }
    }

    /**
     * Overwrites the identity and version fields of the caller's object with the client
     * singleton's current values, so earlier values are lost.
     */
    private static void createBaseLog(PolyvStaticsBase polyvStaticsBase) {
        polyvStaticsBase.setImei(PolyvSDKClient.getInstance().getImei());
        polyvStaticsBase.setViewerId(PolyvSDKClient.getInstance().getViewerId());
        polyvStaticsBase.setUserId(PolyvSDKClient.getInstance().getUserId());
        polyvStaticsBase.setVersion("polyv-android-apicloud-sdk2.5.2-20180829");
    }
}
