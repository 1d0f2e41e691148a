/*
 * Keeps a map from broker id to broker name, read from a tab-separated hkbroker.txt in app storage
 * or, if that is missing, from the bundled asset. The file is kept current by a download request
 * keyed by a stored CRC. The constructor loads the map and starts that download; its response
 * saves the returned CRC, writes the body to the file, reloads the map and notifies the listener.
 * A separate query request fills the group and item index arrays and also notifies the listener,
 * which is held only weakly.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;

import com.android.dazhihui.DzhApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HkBrokerCache implements RequestListener {
	public interface UpdateListener{
		void onChanged();
	}
	/**
	 * volatile so the double-checked lock in getInstance publishes a fully built instance.
	 */
	public static volatile HkBrokerCache instance;
	public HashMap<String,String> brokerMap;
	public Context context;
	
	public WeakReference<UpdateListener> listenerRef;
	public ScreenRequest downloadRequest;
	public ScreenRequest queryRequest;
	/**
	 * Sent with each download request; persisted under HK_QUEUE_BOOK_CRC and replaced by the value
	 * the server returns.
	 */
	public int crc;
	public int dataVersion;
	/**
	 * Set while a download is outstanding; getBrokerName does not reload or re-request while it is
	 * true.
	 */
	public boolean loading = false;
	public int[][] groupIndex;
	public int[][] itemIndex;
	public String queryCode;
	public static HkBrokerCache getInstance(){
		if(instance==null){
			synchronized(HkBrokerCache.class){
				if(instance==null){
					instance=new HkBrokerCache(DzhApplication.instance.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	public HkBrokerCache(Context context){
		this.context=context;
		SharedPreferences prefs=context.getSharedPreferences("HK_QUEUE", 0);
		crc=prefs.getInt("HK_QUEUE_BOOK_CRC", 290665553);
		this.loadBrokers(false);
		requestDownload();
	}
	/**
	 * Returns "" for unknown ids or when no map exists yet; a missing map starts a load and a
	 * download unless one is running. Example: id 123 looks up key "123".
	 */
	public String getBrokerName(int idCode){
		String brokerName="";
		if(brokerMap!=null){
			brokerName=brokerMap.get(String.valueOf(idCode));
		}else {
			if(!loading){
				loadBrokers(false);
				requestDownload();
			}
		}
		if(brokerName==null){
			brokerName="";
		}
		return brokerName; 
	}
	
	@Override
	public void handleResponse(Requestable request, Response response) {
		if(request==queryRequest){
			byte[] data ;
			Packet.Payload payload = ((Packet)response).payload;
			// An empty payload leaves the indexes and dataVersion unchanged and does not notify.
			if(payload!=null&&payload.data!=null &&payload.data.length>0) {
				data = payload.data;
				PacketReader reader = new PacketReader(data);
				// Reply layout is a short version, two skipped ints, a short count of group
				// arrays, then a short count of item arrays, each count followed by that many
				// short arrays; a zero count leaves the field null.
				dataVersion = reader.readShort();
				reader.readInt();
				reader.readInt();
				int cnt = reader.readShort();
				groupIndex = null;
				if (cnt > 0) {
					groupIndex = new int[cnt][];
					for (int i = 0; i < groupIndex.length; i++) {
						groupIndex[i] = reader.readShortArray();
					}
				}
				cnt = reader.readShort();
				itemIndex = null;
				if (cnt > 0) {
					itemIndex = new int[cnt][];
					for (int i = 0; i < itemIndex.length; i++) {
						itemIndex[i] = reader.readShortArray();
					}
				}
				reader.close();
				if(listenerRef!=null&&listenerRef.get()!=null){
					listenerRef.get().onChanged();
				}
			}
			return ;
		} else if(request==downloadRequest) {
			boolean gzip  = ((Packet)response).extra;
			Packet.Payload payload = ((Packet)response).payload;
			if(payload!=null&&payload.data!=null &&payload.data.length>0) {
				PacketReader reader = new PacketReader(payload.data);
				// The CRC is saved before the body is read, so it is kept even when len is 0 and
				// no file is written.
				crc = reader.readInt();
				SharedPreferences prefs=context.getSharedPreferences("HK_QUEUE", 0);
				prefs.edit().putInt("HK_QUEUE_BOOK_CRC", crc).commit();
				
				int len = reader.readInt();
				if(len>0){
					byte[] data = reader.readRemaining();
					if(gzip){
						data = DensityUtil.decompress(data);
					}
					saveBrokerFile(data);
				}
				reader.close();
			}
			// Cleared even without data; timeout and network errors clear it too, so getBrokerName
			// can retry.
			loading = false;
		}
	}
	@Override
	public void handleTimeout(Requestable request) {
		if(request==downloadRequest) {
			loading = false;
		}
	}
	@Override
	public void netException(Requestable request, Exception e) {
		if(request==downloadRequest) {
			loading = false;
		}
	}
	/**
	 * Sends request 2999 with the data version and code, resetting the version to 0 when the code
	 * differs from the previous one.
	 */
	public void requestBrokers(String qc,UpdateListener listener){
		// Replaced only when a different listener is passed.
		if(listenerRef==null||listenerRef.get()!=listener){
			listenerRef = new WeakReference<HkBrokerCache.UpdateListener>(listener);
		}
		if(queryCode!=qc){
			dataVersion= 0;
		}
		queryCode = qc;
		queryRequest  = new ScreenRequest();
		PacketWriter writer = new PacketWriter(2999);
		writer.writeShort(dataVersion);
		writer.writeString(queryCode);
		queryRequest.addPacket(writer);
		queryRequest.setListener(this);
		NetworkManager.getInstance().sendRequest(queryRequest);
	}
	public final void requestDownload(){
		loading = true;
		downloadRequest = new ScreenRequest();
		PacketWriter writer = new PacketWriter(3200);
		writer.writeInt(crc);
		writer.writeString("hkbroker.txt");
		downloadRequest.addPacket(writer);
		downloadRequest.setListener(this);
		NetworkManager.getInstance().sendRequest(downloadRequest);
	}
	/**
	 * With reload true the map starts empty, otherwise entries are added to it. Each line is split
	 * on runs of tabs and needs at least four fields: field 0 is the key, field 2 the name, so
	 * "123\tA\tName\tB" maps "123" to "Name". Read errors are swallowed, keeping what was loaded.
	 */
	public final void loadBrokers(boolean reload){
		if(brokerMap==null||reload){
			brokerMap = new HashMap<String, String>();
		}
		String fileName = context.getFilesDir().getPath() + "/hkbroker.txt";
		File file = new File(fileName);
		BufferedReader br=null;
		InputStreamReader isr=null;
		if(!file.exists() || !file.canRead()) {
			try {
				isr = new InputStreamReader(context.getAssets().open("hkbroker.txt"), "UTF-8");
				br = new BufferedReader(isr);
				while(true) {
					String line = br.readLine();
					if(line==null){
						break;
					}
					String[] values = line.trim().split("(\t)+");
					if (values.length > 3) {
						brokerMap.put(values[0], values[2]);
					}
				}
			} catch (Exception e) {
			} finally{
				if(isr!=null){
					try {
						isr.close();
					} catch (IOException e) {
					}
				}
				if(br!=null){
					try {
						br.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			FileReader fr=null;
			try {
				fr=new FileReader(file);
				br = new BufferedReader(fr);
				while(true) {
					String line = br.readLine();
					if(line==null){
						break;
					}
					String[] values = line.trim().split("(\t)+");
					if (values.length > 3) {
						brokerMap.put(values[0], values[2]);
					}
				}
			} catch (Exception e) {
			} finally{
				if(fr!=null){
					try {
						fr.close();
					} catch (IOException e) {
					}
				}
				if(br!=null){
					try {
						br.close();
					} catch (IOException e) {
					}
				}
			}
		}

	}
	/**
	 * Null data or no files directory returns with nothing changed.
	 */
	public final void saveBrokerFile(byte[] data){
		if(data==null){
			return;
		}
		if(context.getFilesDir()==null){
			return;
		}
		String fileName = context.getFilesDir().getPath() + "/hkbroker.txt";
		File file=new File(fileName);
		if(file.exists()){
			file.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			// A failed write drops the stored CRC, so the next download sends the default value.
			context.getSharedPreferences("HK_QUEUE", 0).edit().remove("HK_QUEUE_BOOK_CRC").commit();
		} finally {
			if(out!=null){
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		// Runs even after a failed write, reading whichever file or asset is readable.
		loadBrokers(true);

		if(listenerRef!=null&&listenerRef.get()!=null){
			listenerRef.get().onChanged();
		}
	}
}
