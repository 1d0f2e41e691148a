package app.cache.core;

import app.sdk.quote.db.CompanyDao;
import app.sdk.quote.db.HkCodesDao;
import com.drateto.core.SearchResultItem;
import com.drateto.core.sqlite.table.HkCodes;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import android.content.Context;

import app.cache.store.DiskCache;
import app.cache.store.MemoryCache;
import app.format.AppConfig;

import java.io.File;
import java.util.HashMap;

public class CacheManager {

	public static CacheManager instance;

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager(AppConfig.getContext());
		}
		return instance;
	}

	public CacheManager(Context context) {
		// The shared caches are created only once; later CacheManagers reuse the existing
		// instances.
		if (MemoryCache.instance == null) {
			MemoryCache.instance = new MemoryCache();
		}

		if (DiskCache.instance == null) {
			DiskCache.instance = new DiskCache(context);
		}

		new HashMap<>();
	}

	/** Empties the caches: the files of the disk cache go, and both caches are made anew on next use. */
	public void reset() {
		if (DiskCache.instance != null && DiskCache.instance.cacheDir != null) {
			File[] files = DiskCache.instance.cacheDir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile()) {
						file.delete();
					}
				}
			}
		}
		MemoryCache.instance = null;
		DiskCache.instance = null;
		instance = null;
	}


	public CompanyDao companyDao;

	/** Opens the company symbol table (Company) the downloaded stock lists go to. */
	public void initCompanySymbols() {
		if (companyDao == null) {
			companyDao = new CompanyDao();
		}
	}

	public <T> void putList(ConcurrentHashMap<String, String> properties, List<T> items, Class<T> type) {
		putList(properties, items, type, null);
	}

	/**
	 * Stores a downloaded list in its table: HK codes replace the whole HkCodes table, companies
	 * are written to Company with the properties as its order map. An empty list stores nothing.
	 */
	@SuppressWarnings("unchecked")
	public <T> void putList(ConcurrentHashMap<String, String> properties, List<T> items, Class<T> type, String key) {
		if (items == null || items.isEmpty()) {
			return;
		}
		if (type == HkCodes.class) {
			HkCodesDao dao = new HkCodesDao();
			dao.clearHkCodes();
			dao.saveHkCodes((List<HkCodes>) items);
		} else if (type == SearchResultItem.class) {
			initCompanySymbols();
			companyDao.saveCompanies(new ArrayList<SearchResultItem>((List<SearchResultItem>) items), properties);
		}
	}
}
