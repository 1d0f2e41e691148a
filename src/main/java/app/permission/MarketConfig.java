/*
 * Holds the code table and the mutable permission state that MarketCodeResolver reads. The
 * constructor finds each named code's position in allCodes, builds the priority-ordered index
 * arrays from those positions, seeds both mode maps and passes each initial code to unblockCode.
 * blockCode and unblockCode move codes between blockedIndexes, which holds positions into
 * allCodes, and the blockedCodes map. restoreAll either replays that map or re-records group
 * codes, depending on whether a user is signed in.
 */
package app.permission;

import android.text.TextUtils;

import app.format.AppConfig;
import app.dns.hosts.ChartSubscriptionManager;
import app.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MarketConfig {
   public String[] initialCodes = new String[]{"", ""};
   /**
    * Every index field and index array below holds positions in this array.
    */
   public final String[] allCodes = new String[]{"", "", "", "", "", "", "", "", ""};
   public final String[] groupCodes = new String[]{"", "", ""};
   public final Set<String> enabledOptions = new HashSet<>();
   public final Set<String> whitelist = new HashSet<>();
   public ConcurrentHashMap<String, String> blockedCodes = new ConcurrentHashMap<>();
   /**
    * Arrays.asList returns a fixed-size list backed by groupCodes, so contains reflects that
    * array.
    */
   public List<String> groupList = Arrays.asList(groupCodes);
   public int hkdzIndex;
   public int hkazIndex;
   public int szhk1Index;
   public int hk1Index;
   public int hkd1Index;
   public int hka1Index;
   public int szhk5Index;
   public int hk5Index;
   public int hk10Index;
   /**
    * Each array lists positions in priority order; the subclass's finders return the first of them
    * held in blockedIndexes.
    */
   public final Integer[] mainIndexes;
   public final Integer[] primaryIndexes;
   public final Integer[] secondaryIndexes;
   public final Integer[] quoteIndexes;
   public SortedIntegerList<Integer> blockedIndexes;
   public Map<String, String> modeSettings;
   public Map<String, String> userSettings;

   public MarketConfig() {
      // A code absent from allCodes leaves its index field at the default 0, and findNearestMarket
      // treats 0 as no match.
      for(int index = 0; index < this.allCodes.length; ++index) {
         String code = this.allCodes[index];
         int type;
         switch(code) {
         case "hk1":
            type = 5;
            break;
         case "hk5":
            type = 1;
            break;
         case "hk10":
            type = 0;
            break;
         case "hka1":
            type = 3;
            break;
         case "hkaz":
            type = 7;
            break;
         case "hkd1":
            type = 4;
            break;
         case "hkdz":
            type = 8;
            break;
         case "szhk1":
            type = 6;
            break;
         case "szhk5":
            type = 2;
            break;
         default:
            type = -1;
            break;
         }

         switch(type) {
         case 0:
            this.hk10Index = index;
            break;
         case 1:
            this.hk5Index = index;
            break;
         case 2:
            this.szhk5Index = index;
            break;
         case 3:
            this.hka1Index = index;
            break;
         case 4:
            this.hkd1Index = index;
            break;
         case 5:
            this.hk1Index = index;
            break;
         case 6:
            this.szhk1Index = index;
            break;
         case 7:
            this.hkazIndex = index;
            break;
         case 8:
            this.hkdzIndex = index;
            break;
         default:
            break;
         }
      }

      // Built after the scan so they capture the final positions.
      this.mainIndexes = new Integer[]{Integer.valueOf(this.hk10Index), Integer.valueOf(this.hka1Index), Integer.valueOf(this.hkd1Index)};
      this.primaryIndexes = new Integer[]{Integer.valueOf(this.hk10Index), Integer.valueOf(this.hk5Index), Integer.valueOf(this.hka1Index), Integer.valueOf(this.hk1Index), Integer.valueOf(this.hkd1Index)};
      this.secondaryIndexes = new Integer[]{Integer.valueOf(this.hk10Index), Integer.valueOf(this.szhk5Index), Integer.valueOf(this.hka1Index), Integer.valueOf(this.szhk1Index), Integer.valueOf(this.hkd1Index)};
      this.quoteIndexes = new Integer[]{Integer.valueOf(this.hkazIndex), Integer.valueOf(this.hkdzIndex)};
      this.blockedIndexes = new SortedIntegerList<>();
      this.modeSettings = new HashMap<>();
      this.modeSettings.put("", "1");
      this.userSettings = new HashMap<>(4);
      this.userSettings.put("", "1");
      // unblockCode calls isAnonymous, so the sign-in state at construction decides whether each
      // initial code is added to blockedIndexes or recorded in blockedCodes.
      for(String code : this.initialCodes) {
         this.unblockCode(code);
      }
   }

   public synchronized MarketConfig restoreAll() {
      // Anonymous: every code in blockedCodes is passed to blockCode, which removes it from the
      // map; ConcurrentHashMap's iterator tolerates that removal. Signed in: each group code whose
      // position was held is removed from blockedIndexes and recorded in blockedCodes.
      if(this.isAnonymous()) {
         for(Map.Entry<String, String> entry : this.blockedCodes.entrySet()) {
            this.blockCode(entry.getKey());
         }
      } else {
         for(String code : this.groupList) {
            int index = this.indexOfCode(code);
            if(index != -1 && this.blockedIndexes.remove(Integer.valueOf(index))) {
               this.blockedCodes.put(code, code);
            }
         }
      }

      return this;
   }

   /**
    * Does nothing for unknown codes or positions already held; otherwise it adds the position,
    * drops the code from blockedCodes and posts an event to ChartSubscriptionManager.
    */
   public void blockCode(String code) {
      int index = this.indexOfCode(code);
      if(index == -1) {
         return;
      }

      if(this.blockedIndexes.contains(index)) {
         return;
      }

      this.blockedIndexes.add(Integer.valueOf(index));
      this.blockedCodes.remove(code);
      EventBus.getInstance().post("", ChartSubscriptionManager.class);
   }

   public synchronized MarketConfig unblockCode(String code) {
      // For a signed-in user and a group code, the code is recorded in blockedCodes and its
      // position removed; every other case is delegated to blockCode.
      if(!this.isAnonymous() && this.groupList.contains(code)) {
         this.blockedCodes.put(code, code);
         int index = this.indexOfCode(code);
         if(index == -1) {
            return this;
         }

         this.blockedIndexes.remove(Integer.valueOf(index));
         return this;
      }

      this.blockCode(code);
      return this;
   }

   public boolean isAnonymous() {
      // Anonymous when AppConfig's user id is null or empty, among the checked cases.
      return "".equals(AppConfig.getInstance().getUserId()) || TextUtils.isEmpty(AppConfig.getInstance().getUserId());
   }

   /**
    * Linear scan returning the first matching position, or -1; code must not be null because
    * equals is called on it.
    */
   public int indexOfCode(String code) {
      for(int index = 0; index < this.allCodes.length; ++index) {
         if(code.equals(this.allCodes[index])) {
            return index;
         }
      }

      return -1;
   }

   public String toUpperOrNull(String code) {
      if(TextUtils.isEmpty(code)) {
         return null;
      }

      return code.toUpperCase();
   }
}
