/*
 * Maps security codes to upper-case market strings through one process-wide instance built on
 * MarketConfig's code table. Most lookups scan a fixed index array in priority order and return
 * the allCodes entry at the first position held in blockedIndexes, so the answers depend on what
 * blockCode and unblockCode have applied. formatCode and resolveMarket choose among these finders
 * by the code's shape, a lookup in the HkCodes table, the device configuration and whether a user
 * is signed in. The mode setters and option methods write enabledOptions, modeSettings and
 * userSettings, which later calls read.
 */
package app.permission;

import android.text.TextUtils;

import app.cache2.DeviceInfo;
import app.format.AppConfig;
import app.cache.core.CacheManager;
import app.sdk.quote.db.DbUtil;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.event.DataMessage;
import app.event.EventBus;
import app.quote.kline.StockUtils;
import app.trade.args.CommonHelper;

import com.drateto.core.sqlite.table.HkCodes;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public final class MarketCodeResolver extends MarketConfig {
   /**
    * Volatile so that the double-checked locking in getInstance publishes a fully constructed
    * object to other threads.
    */
   public static volatile MarketCodeResolver instance;

   /**
    * Runs after the MarketConfig constructor, so modeSettings already exists; it seeds mode "1"
    * for several exchange keys, including shfe, which formatCode reads when it builds futures
    * markets.
    */
   public MarketCodeResolver() {
      if(!TextUtils.isEmpty("1") && "1".matches("[1-2]{1}")) {
         this.modeSettings.put("", "1");
         this.modeSettings.put("", "1");
         this.modeSettings.put("", "1");
         this.modeSettings.put("", "1");
         this.modeSettings.put("", "1");
         this.modeSettings.put("shfe", "1");
         this.modeSettings.put("", "1");
      }
   }

   /**
    * Scans mainIndexes in order and returns the upper-cased code at the first position held in
    * blockedIndexes; null when no position is held or the code there is empty.
    */
   public String findByIndex() {
      for(int index = 0; index < this.mainIndexes.length; ++index) {
         if(this.blockedIndexes.contains(this.mainIndexes[index])) {
            return this.toUpperOrNull(this.allCodes[this.mainIndexes[index].intValue()]);
         }
      }

      return null;
   }

   public final String findFirstActive() {
      ArrayList<String> codes = new ArrayList<>();
      // blockedIndexes is kept ascending by SortedIntegerList, so the candidates come out in table
      // order and the lowest remaining position wins.
      for(Integer index : this.blockedIndexes) {
         codes.add(this.allCodes[index.intValue()]);
      }

      // List.remove(Object) drops only the first equal element, so each call removes at most one
      // occurrence.
      codes.remove("");
      codes.remove("");
      codes.remove("");
      codes.remove("");
      // Without this check an empty list after filtering would throw on get(0); it returns null
      // instead.
      if(!codes.isEmpty()) {
         return this.toUpperOrNull(codes.get(0).replace("", ""));
      } else {
         return null;
      }
   }

   public String findNearestMarket() {
      String market;
      // When hk10Index is held, the fixed literal is returned; otherwise the first held position
      // from primaryIndexes and from secondaryIndexes is found, and the smaller one wins.
      if(!this.blockedIndexes.contains(this.hk10Index)) {
         // allCodes.length serves as the not-found marker because it is never a valid index;
         // Math.min keeps it only when both scans fail.
         int primary = this.allCodes.length;
         for(int index = 0; index < this.primaryIndexes.length; ++index) {
            if(this.blockedIndexes.contains(this.primaryIndexes[index])) {
               primary = this.primaryIndexes[index].intValue();
               break;
            }
         }

         int secondary = this.allCodes.length;
         for(int index = 0; index < this.secondaryIndexes.length; ++index) {
            if(this.blockedIndexes.contains(this.secondaryIndexes[index])) {
               secondary = this.secondaryIndexes[index].intValue();
               break;
            }
         }

         // For example, a primary match at 4 and a secondary match at 2 give 2, and allCodes[2] is
         // returned; a result of 0 is treated the same as no match.
         int nearest = Math.min(primary, secondary);
         if(nearest == 0) {
            return null;
         }

         if(nearest == this.allCodes.length) {
            return null;
         }

         market = this.allCodes[nearest];
      } else {
         market = "";
      }

      return market.toUpperCase();
   }

   public String findQuoteMarket() {
      // Same first-match scan as findByIndex, but over quoteIndexes.
      for(Integer index : this.quoteIndexes) {
         if(this.blockedIndexes.contains(index)) {
            return this.toUpperOrNull(this.allCodes[index.intValue()]);
         }
      }

      return null;
   }

   /**
    * Every non-null result is upper-cased on return; null means no permitted market for the code.
    */
   public String formatCode(String code) {
      if(TextUtils.isEmpty(code)) {
         return null;
      }

      // Lower-cases, trims and keeps only the text after the last dot, so "abc.def" becomes "def".
      String key = code.toLowerCase().trim();
      if(key.contains(".")) {
         key = key.substring(key.lastIndexOf(".") + 1);
      }

      String result = "";
      if("".equals(key)) {
         result = this.resolveMarket(code);
      } else if(StockUtils.isFuturesCode(key)) {
         // The exchange is the part before the first underscore, so a key such as "shfe_x1" gives
         // "shfe"; that exchange is looked up in modeSettings, and a value of "2" selects the
         // first builder.
         String exchange = key.split("_")[0].toLowerCase();
         result = ("2".equals(this.modeSettings.get(exchange)) ? CommonHelper.buildTwoTexts(exchange, "") : CommonHelper.buildTwoTexts(exchange, "")).toString().toUpperCase();
      } else {
         if(key.equals("") || key.contains("")) {
            key = "";
         }

         // The option branches test the original code, not the trimmed key. Signed-in users on an
         // initialized device get resolveOptionName, which is null unless a matching entry is in
         // enabledOptions.
         if(StockUtils.isShOptionCode(code)) {
            if(!this.isAnonymous() && DeviceInfo.initialized) {
               result = this.resolveOptionName("");
            } else {
               result = "";
            }
         } else if(StockUtils.isSzOptionCode(code)) {
            if(!this.isAnonymous() && DeviceInfo.initialized) {
               result = this.resolveOptionName("");
            } else {
               result = "";
            }
         } else if(StockUtils.isKnownShCode(code)) {
            if(this.isAnonymous() || !DeviceInfo.initialized) {
               result = "";
            } else if(this.enabledOptions.contains("olshl1") || this.enabledOptions.contains("olshl2")) {
               result = "";
            } else {
               result = null;
            }
         } else if(!key.startsWith("")) {
            if(!key.startsWith("")) {
               // Device configs "2" and "1" follow the same pattern, with signed-in users
               // delegating to pickByMode; any other config gives null.
               if(DeviceInfo.getConfig().equals("2")) {
                  if(!this.isAnonymous() && DeviceInfo.initialized) {
                     result = this.pickByMode(key, "");
                  } else if(key.equalsIgnoreCase("") || key.equalsIgnoreCase("")) {
                     result = CommonHelper.newBuilder(key).append("").toString();
                  } else {
                     result = key;
                  }
               } else if(!DeviceInfo.getConfig().equals("1")) {
                  result = null;
               } else if(!this.isAnonymous() && DeviceInfo.initialized) {
                  result = this.pickByMode(key, "");
               } else if(key.equalsIgnoreCase("") || key.equalsIgnoreCase("")) {
                  result = CommonHelper.newBuilder(key).append("").toString();
               } else {
                  result = key;
               }
            }
         } else if(this.isAnonymous() || !DeviceInfo.initialized
               || (this.enabledOptions.contains("olshl1") && this.enabledOptions.contains(""))
               || (this.enabledOptions.contains("olshl2") && this.enabledOptions.contains(""))) {
            // Anonymous or uninitialized sessions, or a user holding either pair of entitlements,
            // get the fixed market; anyone else gets null.
            result = "";
         } else {
            result = null;
         }
      }

      return result != null ? result.toUpperCase() : null;
   }

   /**
    * Reads the mode that the two setters write and that MarketConfig seeds with "1".
    */
   public String getCurrentMode() {
      return this.modeSettings.get("");
   }

   /**
    * Null or empty input gives null; otherwise "shplus" is returned only for the one code compared
    * case-insensitively, and "szplus" for every other code.
    */
   public String getPlusSuffix(String code) {
      if(TextUtils.isEmpty(code)) {
         return null;
      }

      return "".equalsIgnoreCase(code) ? "shplus" : "szplus";
   }

   /**
    * The unsynchronized first read skips the lock once the instance exists; the second check, made
    * inside the class lock, stops two threads from both constructing one.
    */
   public static MarketCodeResolver getInstance() {
      if(instance == null) {
         synchronized(MarketCodeResolver.class) {
            if(instance == null) {
               instance = new MarketCodeResolver();
            }
         }
      }

      return instance;
   }

   /**
    * For mode "2" or "1", codes outside the two special cases pass through unchanged, and the
    * special cases need a matching entry in enabledOptions. In mode "2", olshl2 is preferred over
    * olshl1. Any other mode, or no matching entry, gives null.
    */
   public final String pickByMode(String code, String mode) {
      if("2".equals(mode)) {
         if(!"".equalsIgnoreCase(code)) {
            if(!"".equalsIgnoreCase(code)) {
               return code;
            }

            if(this.enabledOptions.contains("")) {
               return "";
            }

            if(this.enabledOptions.contains("")) {
               return "";
            }
         } else {
            if(this.enabledOptions.contains("olshl2")) {
               return "olshl2";
            }

            if(this.enabledOptions.contains("olshl1")) {
               return "olshl1";
            }
         }
      } else if("1".equals(mode)) {
         if(!code.equalsIgnoreCase("")) {
            if(!code.equalsIgnoreCase("")) {
               return code;
            }

            if(this.enabledOptions.contains("")) {
               return "";
            }
         } else if(this.enabledOptions.contains("olshl1")) {
            return "olshl1";
         }
      }

      return null;
   }

   public String resolveMarket(String code) {
      String result = null;
      // Returns null when the code is empty or no position is held, since every finder below
      // depends on blockedIndexes.
      if(!TextUtils.isEmpty(code) && !this.blockedIndexes.isEmpty()) {
         int type = 0;
         String market;
         resolved: {
            if(code.contains(".")) {
               // Dotted codes other than the listed ones are looked up in the HkCodes table; the
               // listed ones go straight to findQuoteMarket.
               if(!"".equals(code) && !"".equals(code) && !"".equals(code) && !"".equals(code) && !"".equals(code) && !"".equals(code) && !"".equals(code) && !"".equals(code) && !"".equals(code)) {
                  if(CacheManager.getInstance() == null) {
                     throw null;
                  }

                  DbUtil.getHelper();
                  ArrayList<HkCodes> codes = new ArrayList<>();
                  try {
                     DbUtil.openReadable();
                     // quotes are doubled so the code cannot break out of the SQL literal
                     ArrayList<Hashtable<String, String>> rows = DbUtil.queryRows("HkCodes", " code = '" + code.replace("'", "''") + "' ", null, null, null, null, null);
                     DbUtil.closeReadable();
                     if(rows != null) {
                        for(int row = 0; row < rows.size(); ++row) {
                           Hashtable<String, String> values = rows.get(row);
                           HkCodes hkCode = new HkCodes();
                           hkCode.code = values.get("code");
                           hkCode.type = values.get("type");
                           codes.add(hkCode);
                        }
                     }
                  } catch (Exception e) {
                     // A failed query is treated like an empty result, so it falls through to
                     // findByIndex.
                     codes = null;
                  }

                  // Zero rows use findByIndex, several rows use findNearestMarket, and exactly one
                  // row is dispatched on its type column.
                  if(codes == null || codes.isEmpty()) {
                     market = this.findByIndex();
                  } else if(codes.size() != 1) {
                     market = this.findNearestMarket();
                  } else {
                     HkCodes hkCode = codes.get(0);
                     // HK_INDEX rows use quoteIndexes. The other types scan primaryIndexes or
                     // secondaryIndexes inline and break out of the resolved block on the first
                     // held position, so the trailing null assignment is skipped.
                     if(!"HK_INDEX".equals(hkCode.type)) {
                        if("".equals(hkCode.type)) {
                           market = this.findFirstActive();
                        } else if("".equals(hkCode.type)) {
                           for(int index = 0; index < this.primaryIndexes.length; ++index) {
                              if(this.blockedIndexes.contains(this.primaryIndexes[index])) {
                                 market = this.toUpperOrNull(this.allCodes[this.primaryIndexes[index].intValue()]);
                                 break resolved;
                              }
                           }

                           market = null;
                        } else {
                           for(int index = 0; index < this.secondaryIndexes.length; ++index) {
                              if(this.blockedIndexes.contains(this.secondaryIndexes[index])) {
                                 market = this.toUpperOrNull(this.allCodes[this.secondaryIndexes[index].intValue()]);
                                 break resolved;
                              }
                           }

                           market = null;
                        }
                     } else {
                        market = this.findQuoteMarket();
                     }
                  }
               } else {
                  market = this.findQuoteMarket();
               }
            } else {
               // Undotted codes are first mapped to a type number, then grouped. HKTong keeps the
               // initial 0, and unmatched codes get -1.
               switch(code) {
               case "HSI":
                  type = 13;
                  break;
               case "SZHK":
                  type = 2;
                  break;
               case "HKAHG":
                  type = 3;
                  break;
               case "HKGGT":
                  type = 6;
                  break;
               case "HKHGT":
                  type = 7;
                  break;
               case "HKSGT":
                  type = 8;
                  break;
               case "SHHGT":
                  type = 4;
                  break;
               case "SZSGT":
                  type = 5;
                  break;
               case "HKUA2301":
                  type = 1;
                  break;
               case "HK1000":
                  type = 10;
                  break;
               case "HK1004":
                  type = 12;
                  break;
               case "HK1010":
                  type = 11;
                  break;
               case "HK1400":
                  type = 9;
                  break;
               case "HKTong":
                  break;
               default:
                  type = -1;
                  break;
               }

               // For example, "HKHGT" gives 7 and the fixed market, "HK1400" gives 9 and
               // findQuoteMarket, "HSI" gives 13 and findFirstActive, and an unknown code falls to
               // findByIndex.
               switch(type) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
                  market = this.findNearestMarket();
                  break;
               case 7:
               case 8:
                  market = "";
                  break;
               case 9:
                  market = this.findQuoteMarket();
                  break;
               case 10:
               case 11:
               case 12:
               case 13:
                  market = this.findFirstActive();
                  break;
               default:
                  market = this.findByIndex();
                  break;
               }
            }
         }

         // Any finder may return null; only a non-null market is upper-cased, so null flows out
         // unchanged.
         if(market != null) {
            result = market.toUpperCase();
         }
      }

      return result;
   }

   /**
    * Null or empty input gives null; otherwise one of two fixed suffixes is chosen by a
    * case-insensitive comparison and upper-cased.
    */
   public String toMarketSuffix(String code) {
      if(TextUtils.isEmpty(code)) {
         return null;
      }

      return ("".equalsIgnoreCase(code) ? "" : "").toUpperCase();
   }

   /**
    * Unlike formatCode, this method leaves the result lower-case. Several branches return early,
    * so the final replace runs only when the device-config checks fall through.
    */
   public String toStandardCode(String code) {
      if(TextUtils.isEmpty(code)) {
         return null;
      }

      String lower = code.toLowerCase();
      String result = "";
      if(lower.contains("")) {
         int index = this.indexOfCode(lower.replace("", ""));
         // indexOfCode gives -1 for codes not in allCodes, and that becomes null here.
         result = index != -1 ? this.allCodes[index] : null;
      } else if(!lower.equals("") && !"".equals(lower) && !"".equals(lower)) {
         if(lower.endsWith("shopt")) {
            result = "";
         } else if(lower.endsWith("")) {
            result = "";
         } else if(lower.endsWith("shindex")) {
            result = "";
         } else if(!lower.equals("") && !lower.equals("")) {
            if(lower.contains("")) {
               result = "";
            } else if(StockUtils.isFuturesCode(lower)) {
               result = "";
            } else if(!lower.contains("")) {
               result = lower.replace("", "").replace("", "");
               // Under config "2", anonymous, uninitialized and non-special results return now,
               // with a fixed suffix appended for the two compared codes; special results for
               // signed-in users fall through to the final replace.
               if(DeviceInfo.getConfig().equals("2")) {
                  if(this.isAnonymous() || !DeviceInfo.initialized || !"".equals(result) && !"".equals(result)) {
                     if(!result.equalsIgnoreCase("") && !result.equalsIgnoreCase("")) {
                        return result;
                     }

                     return CommonHelper.concatTwo(result, "");
                  }
               } else if(!DeviceInfo.getConfig().equals("1") || !result.endsWith("")) {
                  return result;
               }

               result = result.replace("", "");
            }
         } else {
            result = "";
         }
      } else {
         result = "";
      }

      return result;
   }

   /**
    * Repeats the first step of formatCode, but delegates the dotted case to
    * CommonHelper.substringAfterIndex. code must not be null, since toLowerCase is called on it
    * directly.
    */
   public String normalizeKey(String code) {
      String key = code.toLowerCase().trim();
      return key.contains(".") ? CommonHelper.substringAfterIndex(key, "", 1) : key;
   }

   /**
    * Builds the option market from name and the "opt" suffix when either of the two name-derived
    * entries is in enabledOptions; otherwise returns null, which formatCode passes through.
    */
   public final String resolveOptionName(String name) {
      if(this.enabledOptions.contains("" + name + "") || this.enabledOptions.contains("" + name + "")) {
         return CommonHelper.concatThree("", name, "opt");
      }

      return null;
   }

   public void reloadWhitelist() {
      // clear and addAll run under the set's own lock, so another block synchronized on it sees
      // either the old contents or the new ones.
      synchronized(this.whitelist) {
         Set<String> codes = AppConfig.getInstance().getWhitelist();
         this.whitelist.clear();
         this.whitelist.addAll(codes);
      }
   }

   /**
    * Keeps only the options still in AppConfig's enabled set, removing through the iterator to
    * avoid ConcurrentModificationException. Nothing is added here; options arrive only through
    * addOption. Returns this for chaining.
    */
   public MarketCodeResolver pruneOptions() {
      synchronized(this.enabledOptions) {
         Set<String> options = AppConfig.getInstance().getEnabledOptions();
         Iterator<String> iterator = this.enabledOptions.iterator();

         while(iterator.hasNext()) {
            String option = iterator.next();
            if(!options.contains(option)) {
               iterator.remove();
            }
         }
      }

      return this;
   }

   public MarketCodeResolver addOption(String option) {
      // Empty options, and calls made before DeviceInfo is initialized, change nothing.
      if(!TextUtils.isEmpty(option) && DeviceInfo.initialized) {
         synchronized(this.enabledOptions) {
            // the option names are matched by hash first, as compiled from a string switch
            int type = -1;
            int hash = option.hashCode();
            if(hash != -1013861960) {
               if(hash != -1013844662) {
                  if(hash == 3413986 && option.equals("")) {
                     type = 0;
                  }
               } else if(option.equals("")) {
                  type = 2;
               }
            } else if(option.equals("olshl2")) {
               type = 1;
            }

            // Types 1 and 2 add the option itself, set userSettings to "2" and, for signed-in
            // users, also update modeSettings. Type 0 adds two entries, including olshl1, and
            // changes userSettings only when it is not already "2". Every other option is ignored.
            if(type != 0) {
               if(type != 1 && type != 2) {
                  return this;
               }

               this.enabledOptions.add(option);
               this.userSettings.put("", "2");
               if(this.isAnonymous()) {
                  return this;
               }

               this.modeSettings.put("", "");
            } else {
               this.enabledOptions.add("olshl1");
               this.enabledOptions.add("");
               if("2".equals(this.userSettings.get(""))) {
                  return this;
               }

               this.userSettings.put("", "");
            }

            return this;
         }
      }

      return this;
   }

   public boolean isMarketEnabled(String code) {
      // Before initialization, or for anonymous users, the answer depends only on device config
      // "1"; otherwise the code, after the two rewrites, must appear in enabledOptions in one of
      // two derived forms.
      if(!DeviceInfo.initialized || this.isAnonymous()) {
         return "1".equals(DeviceInfo.getConfig());
      }

      if(TextUtils.isEmpty(code)) {
         return false;
      }

      if(code.contains("")) {
         code = "";
      }

      if(code.contains("")) {
         code = "";
      }

      return this.enabledOptions.contains("" + code + "") || this.enabledOptions.contains("" + code + "");
   }

   /** Whether quotes of the code may be subscribed: the codes isAllowedCode lets through. */
   public boolean isSupported(String code) {
      return isAllowedCode(code);
   }

   /**
    * Mirrors isMarketEnabled, but falls back to device config "2" and checks a single derived
    * form.
    */
   public boolean isAllowedCode(String code) {
      if(!DeviceInfo.initialized) {
         return "2".equals(DeviceInfo.getConfig());
      }

      if(this.isAnonymous()) {
         return "2".equals(DeviceInfo.getConfig());
      }

      if(TextUtils.isEmpty(code)) {
         return false;
      }

      if(code.contains("")) {
         code = "";
      }

      String name = code.contains("") ? "" : code;
      return this.enabledOptions.contains("" + name + "");
   }

   public boolean isWhitelisted(String code) {
      // The whitelist is consulted only when isAllowedCode passes, and the lookup uses the
      // lower-cased code plus a fixed suffix.
      return this.isAllowedCode(code) && this.whitelist.contains(code.toLowerCase() + "");
   }

   public MarketCodeResolver setPrimaryMode(String mode) {
      // Accepts only a single 1 or 2 that differs from getCurrentMode. For a signed-in user on an
      // initialized device, only the user preference is stored and nothing is refreshed. Otherwise
      // both maps change, QuoteManager refreshes its level and ChartSubscriptionManager is sent a
      // message of type 6. Exceptions are swallowed, so maps already written stay written.
      if(!TextUtils.isEmpty(mode) && !mode.equals(this.getCurrentMode()) && mode.matches("[1-2]{1}")) {
         try {
            if(!this.isAnonymous() && DeviceInfo.initialized) {
               this.userSettings.put("", mode);
               return this;
            }

            this.modeSettings.put("", mode);
            this.userSettings.put("", mode);
            QuoteManager.getInstance().refreshLevel();
            EventBus.getInstance().post(new DataMessage(6, ""), ChartSubscriptionManager.class);
         } catch (Exception e) {
         }
      }

      return this;
   }

   /**
    * Reads the chinaMarket flag through AppConfig.flag, passing true as the second argument.
    */
   public boolean isChinaMarket() {
      return AppConfig.flag("chinaMarket", true);
   }

   public MarketCodeResolver setSecondaryMode(String mode) {
      // Same checks as setPrimaryMode, but it always writes both maps and refreshes, whether or
      // not a user is signed in.
      if(!TextUtils.isEmpty(mode) && !mode.equals(this.getCurrentMode()) && mode.matches("[1-2]{1}")) {
         try {
            this.modeSettings.put("", mode);
            this.userSettings.put("", mode);
            QuoteManager.getInstance().refreshLevel();
            EventBus.getInstance().post(new DataMessage(6, ""), ChartSubscriptionManager.class);
         } catch (Exception e) {
         }
      }

      return this;
   }
}
