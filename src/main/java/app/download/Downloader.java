/*
 * Downloads queued files over HTTP GET, one at a time, inside a Runnable. DownloadWorker takes
 * tasks from its shared vector in FIFO order and streams each response into a "cache"-prefixed
 * temp file in the task's directory. It renames that file to the target name only when the byte
 * count equals Content-Length. After a complete download or any exception, it posts message 0 to
 * the handler of the listener's owner, which requires the listener to be a ChartPanel.
 */
package app.download;

import android.content.Context;
import android.os.Handler;

import app.ui.listeners.ChartPanel;

import com.android.dazhihui.util.Functions;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class Downloader {
   public DownloadWorker worker;
	public Thread thread;
	public DownloadListener2 listener;
	
	public interface DownloadListener2{
	}
	public Downloader(Context context,DownloadListener2 listener){

		this.listener=listener;

	}
	public final class DownloadWorker implements Runnable {

		/**
		 * Byte counts for the task being processed; both are overwritten for each task.
		 */
		public int downloadedSize;
		public int totalSize;
		public File tempFile;
		public File targetFile;
		public DownloadTask task;
		/**
		 * True only while run is looping through the queue.
		 */
		public boolean running=false;
		public Vector<DownloadTask> tasks = new Vector<DownloadTask>();

		public DownloadWorker(DownloadTask task) {
			enqueue(task);
		}
		/**
		 * Locks the worker, the same lock that run uses to remove tasks. A task added after run
		 * has found the queue empty stays queued until run is called again.
		 */
		public void enqueue(DownloadTask task){
			synchronized (this) {
				tasks.add(task);
			}
		}

		@Override
		public void run() {
		
			running=true;
			Functions.info("download", "start");
			while(tasks.size()>0){
				synchronized (this) {
					task = tasks.remove(0);
				}
				// Null entries are skipped rather than failing the loop.
				if (task == null) {
					continue;
				}
		
				HttpURLConnection conn = null;
				try {
					URL url = new URL(task.url);
					if (!task.dir.exists())
						task.dir.mkdirs();
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setReadTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
					conn.setRequestProperty("Accept-Language", "zh-CN");
					conn.setRequestProperty("Referer", task.url);
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
					conn.setRequestProperty("Connection", "Keep-Alive"); 
					conn.connect();
					if (conn.getResponseCode() == 200){
						this.totalSize = conn.getContentLength();//获得文件的长度 
						// An unknown length, such as -1, throws, so the catch below handles it.
						if (this.totalSize <= 0)
							throw new RuntimeException("Unkown file size ");

						targetFile = new File(task.dir, task.fileName);
						// For example, fileName "a.png" gives "cachea.png". Any leftover temp file
						// is deleted, so every download starts from byte zero.
						tempFile = new File(task.dir, "cache" + task.fileName);
						if (tempFile.exists()) //如果存在
							tempFile.delete();
						tempFile.createNewFile();//新建一个空文件 


						InputStream inStream = conn.getInputStream();
						byte[] buffer = new byte[1024 * 4];
						RandomAccessFile threadfile = new RandomAccessFile(tempFile, "rwd");
						try {
							threadfile.seek(0);
				
							downloadedSize = 0;
							int offset = 0;
							while ((offset = inStream.read(buffer, 0, 1024 * 4)) != -1) {
								threadfile.write(buffer, 0, offset);
								downloadedSize += offset;
							}
						} finally {
							threadfile.close();
							inStream.close();
						}

						// A short read sends no message and leaves the temp file in place.
						if (downloadedSize == this.totalSize) {
							if (targetFile.exists()){
								targetFile.delete();
							}
							tempFile.renameTo(targetFile);
							if(listener!=null){
								//通过监听方的Handler通知下载完成
								Handler handler = ((ChartPanel) listener).owner.handler;
								handler.sendMessage(handler.obtainMessage(0));
								Functions.info("download", "onDownloadCompletion");
							}
						}
					
						conn.disconnect();
					} else {
						throw new RuntimeException("server no response ");
					}

				} catch (Exception e) {
					// Failures post the same message 0 as success, so the message alone does not
					// tell the receiver which outcome occurred.
					DownloadListener2 currentListener = listener;
					if(currentListener!=null){
						Handler handler = ((ChartPanel) currentListener).owner.handler;
						handler.sendMessage(handler.obtainMessage(0));
						Functions.info("download", "onDownloadCompletion");
					}
					
				
				}


				finally {
					// Runs on the exception path too, so the connection is released whether the
					// task succeeds or fails.
					if (conn != null)
						conn.disconnect();
				}
			}
		Functions.info("download", "end");
		running=false;
		}


	}



}
