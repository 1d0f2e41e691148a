/*
 * Fetches a list of region names from the server and turns them into numeric codes. sendRequest
 * sends a packet and records it as the current request, and each RequestListener callback ignores
 * any reply that is not for that request. A successful reply rebuilds provinceCodes, numbering the
 * names by position starting at 1. It then either reports the code of the city carried by the
 * request or hands the whole map to the listener. filterCityNames separately selects names by a
 * letter derived from their characters and sorts them.
 */
package app.location.outlets;

import android.text.TextUtils;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.outlet.ProvinceTable;
import app.request.NetworkManager;

import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CityListLoader implements RequestListener
{
	/**
	 * Published through double-checked locking in getInstance; volatile makes the fully built
	 * object visible to other threads once the unlocked null check sees it.
	 */
	public static volatile CityListLoader instance;
	/**
	 * Rebuilt on every successful reply; the listener receives this same map object, so a later
	 * reply clears and refills what it holds.
	 */
	public ConcurrentHashMap<String, Integer> provinceCodes = null;
	public CityListListener listener = null;
	public ScreenRequest request = null;

	/** 城市列表更新监听器 */
	public static interface CityListListener
	{
		/** 城市列表更新失败 */
		public void onError();
		/** 返回城市对应的编号 */
		public void onCityCode(int code);
		/** 城市列表更新 */
		public void onCitiesLoaded(Map<String, Integer> cities);
	}

	public static CityListLoader getInstance()
	{
		if (instance == null)
		{
			synchronized (CityListLoader.class)
			{
				// The second check under the lock stops two threads that both saw null from each
				// building an instance.
				if (instance == null)
				{
					instance = new CityListLoader();
				}
			}
		}
		return instance;
	}

	public CityListLoader()
	{
		provinceCodes = new ConcurrentHashMap<String, Integer>();
	}

	/** 将城市名称转换成城市的编号 */
	public final int getCityCode(String city)
	{
		// Falls back to 1 when no lookup matches, including names that contain 省 more than once.
		int sl = 1;
		// split drops trailing empty strings, so "广东省" gives the single part "广东", while "广东省深圳"
		// gives "广东" and "深圳".
		String[] b = city.split("省");
		// With one part it tries the bare name, then the name with 市, then with 省 appended; e.g.
		// "北京" finds a stored "北京市".
		if (b.length == 1)
		{
			if (provinceCodes.get(b[0]) != null)
			{
				sl = provinceCodes.get(b[0]);
			}
			else if (provinceCodes.get(b[0] + "市") != null)
			{
				sl = provinceCodes.get(b[0] + "市");
			}
			else if (provinceCodes.get(b[0] + "省") != null)
			{
				sl = provinceCodes.get(b[0] + "省");
			}
		}
		else if (b.length == 2)
		{
			// With two parts the text before 省 wins, then the text after it, bare or with 市
			// appended.
			if (provinceCodes.get(b[0]) != null)
			{
				sl = provinceCodes.get(b[0]);
			}
			else if (provinceCodes.get(b[1]) != null)
			{
				sl = provinceCodes.get(b[1]);
			}
			else if (provinceCodes.get(b[1] + "市") != null)
			{
				sl = provinceCodes.get(b[1] + "市");
			}
		}
		return sl;
	}

	@Override
	public void handleResponse(Requestable request, Response response)
	{
		// The identity check drops replies to superseded requests, since sendRequest replaces
		// this.request each time.
		if (request != this.request)
		{
			return;
		}
		Packet resp = (Packet) response;
		if (resp == null)
		{
			notifyError();
			return;
		}
		if (resp.payload == null)
		{
			notifyError();
			return;
		}
		PacketReader r = new PacketReader(resp.payload.data);
		// The payload holds one string array, and its order defines the codes.
		String[] plist = r.readStringArray();
		r.close();

		// Clearing first means names missing from the new list lose their codes.
		provinceCodes.clear();
		for (int i = 0; i < plist.length; i++)
		{
			// Codes are 1-based: the first name gets 1 and the tenth gets 10.
			provinceCodes.put(plist[i], i + 1);
		}

		// A request carrying a city name is answered with that city's code; one without is
		// answered with the full map.
		if (request.getExtra() != null)
		{
			int groupId = getCityCode((String) request.getExtra());
			// Reading listener into a local means the null check and the call use the same object
			// even if the field changes meanwhile.
			CityListListener listener2 = listener;
			if (listener2 != null)
			{
				listener2.onCityCode(groupId);
			}
		}
		else
		{
			ConcurrentHashMap<String, Integer> provinceCodes2 = provinceCodes;
			CityListListener listener2 = listener;
			if (listener2 != null)
			{
				listener2.onCitiesLoaded(provinceCodes2);
			}
		}
	}

	@Override
	public void handleTimeout(Requestable request)
	{
		if (request != this.request)
		{
			return;
		}
		notifyError();
	}

	@Override
	public void netException(Requestable request, Exception e)
	{
		if (request != this.request)
		{
			return;
		}
		notifyError();
	}

	public final void sendRequest(String city)
	{
		// Command 1004 with a body of a single int 0; the city is not written to the packet and is
		// kept only as the request's extra.
		PacketWriter packetWriter = new PacketWriter(1004);
		packetWriter.writeInt(0);
		request = new ScreenRequest(packetWriter);
		request.setListener(this);
		request.extra = city;
		NetworkManager.getInstance().sendRequest(request);
	}

	/** 返回拼音首字母在指定区间内的城市列表，并按拼音排序 */
	public List<String> filterCityNames(Map<String, Integer> provinceCodes, final char startLetter,
			final char endLetter)
	{
		// Keeps names whose first derived letter lies between startLetter and endLetter inclusive,
		// then sorts them by Chinese collation.
		Iterator<String> iterator = provinceCodes.keySet().iterator();
		List<String> result = new ArrayList<String>();
		while (iterator.hasNext())
		{
			String cityName = iterator.next();
			boolean add = false;
			if (!TextUtils.isEmpty(cityName))
			{
				String pinyin;
				// These two names get fixed letters instead of the table lookup.
				if ("重庆".equals(cityName))
				{
					pinyin = "CQ";
				}
				else if ("长沙".equals(cityName))
				{
					pinyin = "CS";
				}
				else
				{
					StringBuffer buffer = new StringBuffer();
					// 循环获取字符串的每一个字的首字母并保存
					for (int i = 0; i < cityName.length(); i++)
					{
						char item = cityName.charAt(i);
						// Characters below 128 add nothing to the letter string.
						if (item >> 7 == 0)
						{
							continue;
						}
						else
						{
							Character character = null;
							byte[] bytes = null;
							try
							{
								// If GBK is unavailable, bytes stays null and the character
								// becomes '-'.
								bytes = String.valueOf(item).getBytes("GBK");
							}
							catch (UnsupportedEncodingException e)
							{
								// bytes 保持为 null，不再查表
							}
							if (bytes != null && (bytes[0] >= 128 || bytes[0] <= 0))
							{
								// 获取汉字拼音
								for (int j = 0; j < bytes.length; j++)
								{
									// Each byte is reduced by 160 before the first two are
									// combined as bytes[0]*100+bytes[1].
									bytes[j] -= 160;
								}
								// 得到该汉字的代码
								final int key = (bytes[0] * 100 + bytes[1]);
								// Looks for the half-open range from boundaries[j] up to
								// boundaries[j+1] that holds key and takes letters[j]; this reads
								// boundaries indices 0 to 23, and a key outside every range gives
								// '-'.
								for (int j = 0; j < 23; j++)
								{
									if (key >= ProvinceTable.boundaries[j] && key < ProvinceTable.boundaries[j + 1])
									{
										character = ProvinceTable.letters[j];
										break;
									}
								}
								if (character == null)
								{
									character = '-';
								}
							}
							buffer.append(String.valueOf(character == null ? '-' : character.charValue()));
						}
					}
					pinyin = buffer.toString();
				}
				// A name made only of ASCII characters yields no letters, so its upper-cased text
				// is tested instead; e.g. "abc" is tested by 'A'.
				if (TextUtils.isEmpty(pinyin))
				{
					// 不能识别的字符就用原名称的大写代替
					pinyin = cityName.toUpperCase();
				}
				// 判断首字母应该在的区间
				if (pinyin.charAt(0) >= startLetter && pinyin.charAt(0) <= endLetter)
				{
					add = true;
				}
			}
			if (add)
			{
				result.add(cityName);
			}
		}

		// 根据拼音进行排序
		// 获得一个Collator实例，语言环境为中文
		final Collator collator = Collator.getInstance(Locale.CHINA);
		// 根据新建的collator进行比较排序
		Collections.sort(result, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				String a = (String) o1;
				String b = (String) o2;
				return collator.getCollationKey(a).compareTo(collator.getCollationKey(b));
			}
		});
		return result;
	}

	public final void notifyError()
	{
		// With no listener set, the error is dropped.
		CityListListener listener2 = listener;
		if (listener2 != null)
		{
			listener2.onError();
		}
	}
}
