/*
 * Plain holder for one download: remote url, target directory and file name.
 */
package app.download;

import java.io.File;

public class DownloadTask {
	//要保存的文件名
	public String fileName;
	//要保存的目录
	public File dir;
	//要下载的文件的路径
	public String url;

}
