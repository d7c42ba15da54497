/*
 * Downloads a book file by POSTing its id to a URL and shows the progress in a dialog. It then
 * decrypts the file into a second file and opens that file in PDFActivity. showDownloadDialog
 * stores the request values in fields, builds the dialog and starts a worker thread that runs
 * mdownFileRunnable. The worker writes shared fields (paths, progress, size strings) and posts
 * message codes to mHandler, which does every dialog update, toast and file opening on the
 * handler's thread. getKey must run before decrypt, because decrypt reads the key and byteTemp
 * fields that getKey fills.
 */
package com.mb.slideglass.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.PDFActivity;
import com.mb.slideglass.views.DownLoadDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * pdf文件下载
 */
public class DownloadFileManager {
    private Thread downLoadThread; // 下载线程
    private boolean interceptFlag; // 用户取消下载
    private int progress; // 下载进度
    private ProgressBar mProgress; // 进度条
    private TextView mProgressText;    //百分比文字
    /**
     * The three paths stay empty unless external storage is mounted; an empty mFilePath makes the
     * worker report DOWN_NOSDCARD.
     */
    private String mFilePath = "";
    private String decryptFilePath = "";
    private String tmpFilePath = "";
    /**
     * Both size strings are megabytes with two decimals, shown together as "done/total", such as
     * "1.00MB/2.00MB".
     */
    private String mFileSize;       //整个下载文件大小
    private String tmpFileSize;
    private Context mContext;
    private DownLoadDialog downloadDialog;
    private String savePath = "";
    private String downloadeName;   //下载的文件名
    private String bookId;
    private String bookTitle;
    private String downloadUrl;
    /**
     * Expected total size in bytes as a decimal string; it is parsed as a double to get the
     * percentage and the total MB.
     */
    private String downloadByte;
    private Key key;
    /**
     * Filled by getKey and read by decrypt, which uses these same 8 bytes as the CBC IV.
     */
    private byte[] byteTemp;

    /**
     * Values for Message.what that the worker sends to mHandler.
     */
    private final int DOWN_NOSDCARD = 0;
    private final int DOWN_UPDATE = 1;
    private final int DOWN_OVER = 2;
    private final int DOWN_ERROR = 3;
    private final int DOWN_DECRYPT = 4;

    private TextView tv_title;

    public DownloadFileManager() {
    }

    /**
     * Must be called before any download work, because the context, dialog and views it stores are
     * used by the handler and worker; it ends by starting the worker thread.
     */
    public void showDownloadDialog(Context mContext, String downloadName, String bookId, String downloadUrl, String bookTitle, String downloadByte) {
        this.mContext = mContext;
        this.downloadeName = downloadName;
        this.bookId = bookId;
        this.downloadUrl = downloadUrl;
        this.downloadByte = downloadByte;
        this.bookTitle = bookTitle;
        // 构造软件下载对话框
        downloadDialog = new DownLoadDialog(mContext, "正在下载");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.download_dialog, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mProgressText = v.findViewById(R.id.update_progress_text);
        tv_title = v.findViewById(R.id.tv_title);
        downloadDialog.show();
        // The inflated layout replaces the dialog content only after show(), so mProgress,
        // mProgressText and tv_title are the views the user sees.
        downloadDialog.setContentView(v);

        downloadDialog.setClicklistener(new DownLoadDialog.ClickListenerInterface() {

            @Override
            public void doCancel() {
                downloadDialog.dismiss();
                // 设置取消状态
                interceptFlag = true;
            }
        });

        //提示框控件外不销毁
        downloadDialog.setCanceledOnTouchOutside(false);

        downloadFile();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so that
     * thread must have one for these UI calls to run.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    // progress and tmpFileSize are written by the worker just before it sends
                    // DOWN_UPDATE.
                    mProgress.setProgress(progress);
                    mProgressText.setText(tmpFileSize + "/" + mFileSize);
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    // Reached only from decrypt after the decrypted file has been fully written
                    // and closed.
                    openFile();
                    break;
                case DOWN_DECRYPT:
                    tv_title.setText("下载完成，正在载入请稍等");
                    break;
                case DOWN_NOSDCARD:
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, R.string.msg_not_download_file, Toast.LENGTH_SHORT).show();
                    break;
                case DOWN_ERROR:
                    downloadDialog.dismiss();
                    String error = (String) msg.obj;
                    showErrorDialog(error);
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable mdownFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Keeps the text before the first dot, so "book.pdf" becomes "book.tmp" and
                // "a.b.pdf" becomes "a.tmp".
                String tmpFileName = downloadeName.split("\\.")[0] + ".tmp";
                //判断SDCard是否存在
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    savePath = Constants.URL.BOOK_PATH;
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    mFilePath = savePath + "/" + downloadeName;
                    // The decrypted copy sits beside the download with a "DBN_" prefix, such as
                    // ".../DBN_book.pdf".
                    decryptFilePath = savePath + "/DBN_" + downloadeName;
                    tmpFilePath = savePath + "/" + tmpFileName;
                }
                if (mFilePath == null || mFilePath == "") {
                    mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                    return;
                }
                File encryptedFile = new File(mFilePath);
                // An existing final file means an earlier download was renamed into place;
                // openFile deletes it and opens the decrypted copy if one exists.
                if (encryptedFile.exists()) {  //文件已经存在，不需要重复下载
                    downloadDialog.dismiss();
                    openFile();
                    return;
                }
                File tmpFile = new File(tmpFilePath);
                // Opening the stream creates the temp file or truncates an earlier partial one, so
                // each download starts from zero.
                FileOutputStream fos = new FileOutputStream(tmpFile);
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                Map<String, String> params = new HashMap<>();
                params.put("id", bookId);
                // With bookId "42" the body is "id=42", sent as a form-encoded POST.
                byte[] data = getRequestData(params, "utf-8").toString().getBytes();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(20 * 1000);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(data);
                // For downloadByte "2097152", mFileSize is "2.00MB"; after 1048576 bytes are read,
                // tmpFileSize is "1.00MB" and progress is 50.
                double currentFileSize = Double.parseDouble(downloadByte);
                InputStream is = conn.getInputStream();
                DecimalFormat df = new DecimalFormat("0.00");
                mFileSize = df.format((float) currentFileSize / 1024 / 1024) + "MB";
                int tmpCount = 0;
                byte buf[] = new byte[1024];
                //写缓存
                do {
                    // read returns -1 at end of stream, which the check below treats as the
                    // download being finished.
                    int numread = is.read(buf);
                    tmpCount += numread;
                    tmpFileSize = df.format((float) tmpCount / 1024 / 1024) + "MB";
                    progress = (int) (tmpCount / currentFileSize * 100);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        //下载完成
                        if (tmpFile.renameTo(encryptedFile)) {
                            mHandler.sendEmptyMessage(DOWN_DECRYPT);
                            //运行解密
                            String myKey = "YOUR_DECRYPTION_KEY";
                            getKey(myKey);
                            decrypt(mFilePath, decryptFilePath);
                        }
                        // After a successful rename the temp file no longer exists, so the cancel
                        // cleanup below is skipped.
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);   //点击取消就停止下载
                //取消下载删除文件
                if (tmpFile.exists()) {
                    tmpFile.delete();
                    // Toast只能在主线程显示
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, R.string.canecl_download_success, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                Message message = mHandler.obtainMessage(DOWN_ERROR);
                message.obj = mContext.getString(R.string.not_download_path);
                message.sendToTarget();
            } catch (IOException e) {
                if (e instanceof FileNotFoundException) {//显示文件没有找到
                    Message message = mHandler.obtainMessage(DOWN_ERROR);
                    message.obj = mContext.getString(R.string.file_does_not);
                    message.sendToTarget();
                } else {
                    Message message = mHandler.obtainMessage(DOWN_ERROR);
                    message.obj = mContext.getString(R.string.error_text);
                    message.sendToTarget();
                }
            }

        }
    };

    /**
     * Shows the error with a single button that only closes the dialog; it runs on the handler
     * thread because it is called from handleMessage.
     */
    private void showErrorDialog(String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.dialog_prompt);
        builder.setMessage(error);
        builder.setNegativeButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //下载文件
    private void downloadFile() {
        downLoadThread = new Thread(mdownFileRunnable);
        downLoadThread.start();
    }

    //打开文件
    private void openFile() {
        // The decrypted copy is all that is kept; if it is missing, the method returns without
        // opening anything.
        File encryptedFile = new File(mFilePath);   //删除加密的下载文件
        if (encryptedFile.exists()) {
            encryptedFile.delete();
        }
        File file = new File(decryptFilePath);
        if (!file.exists()) return;
        //打开解密后的文件
        try {
            Intent intent = new Intent();
            // Concatenating with "" turns the File into its path string for PDFActivity.
            intent.putExtra("pdfName", "" + file);
            intent.putExtra("title", bookTitle);
            intent.setClass(mContext, PDFActivity.class);
            mContext.startActivity(intent);

        } catch (Exception e) {
            Log.i("Home", "" + e);
        }

    }

    /**
     * Builds "key=value" pairs with URL-encoded values joined by "&", then drops the trailing "&".
     * For an empty map, deleteCharAt(-1) throws, the exception is caught, and an empty buffer is
     * returned.
     */
    public static StringBuffer getRequestData(Map<String, String> params, String encode) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), encode))
                        .append("&");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }


    /**
     * Hashes the UTF-8 bytes of arg with SHA-1, keeps the first 8 of the 20 digest bytes in
     * byteTemp, and wraps them as the key stored in the key field. It returns null if UTF-8 or
     * SHA-1 is unavailable.
     */
    public Key getKey(String arg) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(arg.getBytes("utf-8"));
            byte[] bytes = sha.digest();
            byteTemp = new byte[8];
            for (int i = 0; i < 8; i++)
                byteTemp[i] = bytes[i];
            key = new SecretKeySpec(byteTemp, "desede/CBC/PKCS7Padding");
            return key;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Streams the input file through a decrypting CipherOutputStream into out in 1 KB chunks, with
     * byteTemp as the IV. DOWN_OVER is sent only when every step succeeds; on any caught exception
     * the trace is printed and no message is sent.
     */
    public void decrypt(String in, String out) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
            IvParameterSpec iv = new IvParameterSpec(byteTemp);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            InputStream is = new FileInputStream(in);
            OutputStream fileOut = new FileOutputStream(out);
            CipherOutputStream cos = new CipherOutputStream(fileOut, cipher);
            byte[] buffer = new byte[1024];
            int r;
            while ((r = is.read(buffer)) >= 0) {
                cos.write(buffer, 0, r);
            }
            // Closing the cipher stream writes the last block and removes padding, so out is
            // complete before DOWN_OVER makes openFile read it.
            cos.close();
            fileOut.close();
            is.close();
            mHandler.sendEmptyMessage(DOWN_OVER);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }
}
