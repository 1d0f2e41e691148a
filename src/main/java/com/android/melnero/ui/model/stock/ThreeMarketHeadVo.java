/*
 * Gson models for one JSON response made of a data object and a header object, with each JSON key
 * mapped by its exact name onto a public field of a nested static class. Every class has the same
 * four static parsers. Two hand the whole text to CommonHelper. The other two open the text as an
 * org.json JSONObject, take the value under a key with getString and pass that text to a new Gson.
 * On a missing key or text that is not an object, the keyed object parser returns null and the
 * keyed list parser returns an empty list, while Gson's unchecked errors pass through both.
 */
package com.android.melnero.ui.model.stock;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import app.trade.args.CommonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the response, holding the data body and the header. Gson fills the two fields from the
 * JSON keys data and header. Either one stays null when its key is absent, so readers must check
 * both before going deeper.
 */
public class ThreeMarketHeadVo {

    /**
     * Gson writes this field directly by reflection and never calls setData. Renaming the field
     * changes the JSON key it reads unless a SerializedName annotation keeps the old key.
     */
    public DataBean data;
    public HeaderBean header;

    /**
     * Parses json as a JSON array of whole responses. Parsing and error handling are left to
     * CommonHelper.parseJsonAsType.
     */
    public static List<ThreeMarketHeadVo> arrayXinSanbanHeadVoFromData(String json) {

        // The empty braces make an anonymous TypeToken subclass, which keeps
        // ArrayList<ThreeMarketHeadVo> at run time. A plain ArrayList.class would lose the element
        // type to erasure, and Gson would then fill the list with generic maps instead of
        // ThreeMarketHeadVo objects.
        Type listType = new TypeToken<ArrayList<ThreeMarketHeadVo>>(){}.getType();

        // The element class is written twice, once in listType and once in the return type, and
        // nothing in this method ties the two together. Change both at once when retyping the
        // list.
        return CommonHelper.parseJsonAsType(json, listType);
    }

    /**
     * Parses json as a single JSON object through CommonHelper.parseJsonAsClass, with whatever
     * failure result that helper gives.
     */
    public static ThreeMarketHeadVo objectFromData(String json) {

        // This overload expects json to be the response object itself. Text that wraps the
        // response under a key must go through the keyed overload at the end of the class.
        return CommonHelper.parseJsonAsClass(json, ThreeMarketHeadVo.class);
    }

    /**
     * Every getter and setter in this file only reads or writes its public field. None adds a
     * check, copy or default, so getData returns null whenever the parse left data unset.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    /**
     * Body of the response. Each field matches the JSON key of the same name, and a key the server
     * leaves out keeps its field null. Every list here can therefore be null as well as empty, and
     * code that iterates topMenu or hsMarket needs a null check first.
     */
    public static class DataBean {

        /**
         * Declared with a wildcard, so Gson reads it as a list of Object: a JSON number becomes a
         * Double, a JSON object a map and a JSON array a list. For example [1, 2] arrives as [1.0,
         * 2.0], and casting an element to Integer throws ClassCastException.
         */
        public List<?> indexNum;
        /**
         * Eight lists in this class (topMenu, agTradeMenu, gmyTradeMenu, kcMarket, hsMarket,
         * ownerUser, xsbMarket, hjMarket) use separate classes with the same five fields. A change
         * to one of these classes does not reach the other seven.
         */
        public List<TopMenuBean> topMenu;
        /**
         * Group menu items have two more string fields than topMenu items, menutype and dicType.
         * Both stay null for items that do not send them.
         */
        public List<GroupMenuBean> groupMenu;
        public List<AgTradeMenuBean> agTradeMenu;
        public List<GmyTradeMenuBean> gmyTradeMenu;
        /**
         * Untyped like indexNum. By contrast, xsbIndexMark, hjIndexMark and engIndexMark below are
         * lists of String, so an element sent as a JSON object parses here but throws in those
         * lists.
         */
        public List<?> kcIndexMark;
        public List<KcMarketBean> kcMarket;
        /**
         * Config items carry imageWhite next to imagepath. Both are plain strings whose content
         * Gson stores without any check.
         */
        public List<ConfigBean> config;
        public List<HsMarketBean> hsMarket;
        public List<GroupImBean> groupIm;
        /**
         * A single object, as are hysModular and listenCloud. If the server sends an array under
         * this key, Gson throws JsonSyntaxException and the whole response fails to parse, not
         * just this field.
         */
        public GubaModularBean gubaModular;
        public HysModularBean hysModular;
        public ListenCloudBean listenCloud;
        public List<OwnerUserBean> ownerUser;
        public List<NewPersonalBean> newPersonal;
        public List<PersonalMenuBean> personalMenu;
        public List<XsbMarketBean> xsbMarket;
        /**
         * Gson's String adapter also takes JSON numbers and booleans and keeps their text, so [7,
         * true] becomes the strings "7" and "true". A nested object or array element throws
         * instead.
         */
        public List<String> xsbIndexMark;
        public List<String> hjIndexMark;
        public List<HjMarketBean> hjMarket;
        public List<String> engIndexMark;

        /**
         * Items of this list are ButtonConfBean objects, keyed bName and bUrl rather than the
         * menuname and callurl used by the menu lists.
         */
        public List<ButtonConfBean> buttonConf;


        /**
         * In data this key holds an object of named URLs, while HeaderBean has a field of the same
         * name typed String. If the server sends the other shape under either key, Gson throws, so
         * each type must match what the JSON sends there.
         */
        public DomainUrlBean domainUrl;

        /**
         * For text that is a JSON array of data bodies rather than a full response. The element
         * type comes from the TypeToken on the next line.
         */
        public static List<DataBean> arrayDataBeanFromData(String json) {

            Type listType = new TypeToken<ArrayList<DataBean>>(){}.getType();

            return CommonHelper.parseJsonAsType(json, listType);
        }

        /**
         * Delegates with DataBean.class, so json must already be the data body, not the full
         * response that wraps it.
         */
        public static DataBean objectFromData(String json) {

            return CommonHelper.parseJsonAsClass(json, DataBean.class);
        }

        public List<?> getIndexNum() {
            return indexNum;
        }

        public void setIndexNum(List<?> indexNum) {
            this.indexNum = indexNum;
        }

        public List<TopMenuBean> getTopMenu() {
            return topMenu;
        }

        public void setTopMenu(List<TopMenuBean> topMenu) {
            this.topMenu = topMenu;
        }

        public List<GroupMenuBean> getGroupMenu() {
            return groupMenu;
        }

        public void setGroupMenu(List<GroupMenuBean> groupMenu) {
            this.groupMenu = groupMenu;
        }

        public List<AgTradeMenuBean> getAgTradeMenu() {
            return agTradeMenu;
        }

        public void setAgTradeMenu(List<AgTradeMenuBean> agTradeMenu) {
            this.agTradeMenu = agTradeMenu;
        }

        public List<GmyTradeMenuBean> getGmyTradeMenu() {
            return gmyTradeMenu;
        }

        public void setGmyTradeMenu(List<GmyTradeMenuBean> gmyTradeMenu) {
            this.gmyTradeMenu = gmyTradeMenu;
        }

        public List<?> getKcIndexMark() {
            return kcIndexMark;
        }

        public void setKcIndexMark(List<?> kcIndexMark) {
            this.kcIndexMark = kcIndexMark;
        }

        public List<KcMarketBean> getKcMarket() {
            return kcMarket;
        }

        public void setKcMarket(List<KcMarketBean> kcMarket) {
            this.kcMarket = kcMarket;
        }

        public List<ConfigBean> getConfig() {
            return config;
        }

        public void setConfig(List<ConfigBean> config) {
            this.config = config;
        }

        public List<HsMarketBean> getHsMarket() {
            return hsMarket;
        }

        public void setHsMarket(List<HsMarketBean> hsMarket) {
            this.hsMarket = hsMarket;
        }

        public List<GroupImBean> getGroupIm() {
            return groupIm;
        }

        public void setGroupIm(List<GroupImBean> groupIm) {
            this.groupIm = groupIm;
        }

        public GubaModularBean getGubaModular() {
            return gubaModular;
        }

        public void setGubaModular(GubaModularBean gubaModular) {
            this.gubaModular = gubaModular;
        }

        public HysModularBean getHysModular() {
            return hysModular;
        }

        public void setHysModular(HysModularBean hysModular) {
            this.hysModular = hysModular;
        }

        public ListenCloudBean getListenCloud() {
            return listenCloud;
        }

        public void setListenCloud(ListenCloudBean listenCloud) {
            this.listenCloud = listenCloud;
        }

        public List<OwnerUserBean> getOwnerUser() {
            return ownerUser;
        }

        public void setOwnerUser(List<OwnerUserBean> ownerUser) {
            this.ownerUser = ownerUser;
        }

        public List<NewPersonalBean> getNewPersonal() {
            return newPersonal;
        }

        public void setNewPersonal(List<NewPersonalBean> newPersonal) {
            this.newPersonal = newPersonal;
        }

        public List<PersonalMenuBean> getPersonalMenu() {
            return personalMenu;
        }

        public void setPersonalMenu(List<PersonalMenuBean> personalMenu) {
            this.personalMenu = personalMenu;
        }

        public List<XsbMarketBean> getXsbMarket() {
            return xsbMarket;
        }

        public void setXsbMarket(List<XsbMarketBean> xsbMarket) {
            this.xsbMarket = xsbMarket;
        }

        public List<String> getXsbIndexMark() {
            return xsbIndexMark;
        }

        public void setXsbIndexMark(List<String> xsbIndexMark) {
            this.xsbIndexMark = xsbIndexMark;
        }

        public List<String> getHjIndexMark() {
            return hjIndexMark;
        }

        public void setHjIndexMark(List<String> hjIndexMark) {
            this.hjIndexMark = hjIndexMark;
        }

        public List<HjMarketBean> getHjMarket() {
            return hjMarket;
        }

        public void setHjMarket(List<HjMarketBean> hjMarket) {
            this.hjMarket = hjMarket;
        }


        public List<String> getEngIndexMark() {
            return engIndexMark;
        }

        public void setEngIndexMark(List<String> engIndexMark) {
            this.engIndexMark = engIndexMark;
        }

        public DomainUrlBean getDomainUrl() {
            return domainUrl;
        }

        public void setDomainUrl(DomainUrlBean domainUrl) {
            this.domainUrl = domainUrl;
        }

        public List<ButtonConfBean> getButtonConf() {
            return buttonConf;
        }

        public void setButtonConf(List<ButtonConfBean> buttonConf) {
            this.buttonConf = buttonConf;
        }

        /**
         * Maps the value stored under key in the JSON object json to a DataBean. A missing key or a
         * json that is not a JSON object raises JSONException, and that yields null. Gson's own
         * parse errors are not caught.
         */
        public static DataBean objectFromData(String json, String key) {

            // JSONException is a checked exception, so this try block is needed for the method to
            // compile. Gson's JsonSyntaxException is unchecked, needs no catch and is not caught
            // here.
            try {
                // The top level of json must be a JSON object. A top-level JSON array here raises
                // JSONException and takes the null path.
                JSONObject jsonObject = new JSONObject(json);

                // Gson skips keys it has no field for. A value under key that is a full response,
                // with data and header on top, therefore gives a DataBean whose fields are all
                // null rather than an error.
                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {

                // Both a missing key and non-object text end here. The exception is dropped, so
                // the caller cannot tell which of the two happened.
                return null;
            }
        }

        /**
         * Keyed list form: reads the value under key and parses it as a JSON array of data bodies.
         * An org.json failure gives an empty list here but null from objectFromData(json, key), so
         * the two overloads report the same missing key differently.
         */
        public static List<DataBean> arrayDataBeanFromData(String json, String key) {

            try {
                // Each keyed method parses text twice, once here into a JSONObject and again in
                // Gson from the string that getString returns for key. The code relies on that
                // string being the JSON text of the value.
                JSONObject jsonObject = new JSONObject(json);

                Type listType = new TypeToken<ArrayList<DataBean>>(){}.getType();

                // If key holds a JSON object instead of an array, Gson throws JsonSyntaxException,
                // which passes through the catch below. Only org.json failures reach the empty
                // list.
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {

                // A new mutable ArrayList on each failure, so a caller may add to it without
                // affecting later calls.
                return new ArrayList<>();
            }
        }

        /**
         * One configurable button: an int id, a name string and a link string. id is 0 when
         * absent, so an item whose real id is 0 looks the same as one that sends no id.
         */
        public static class ButtonConfBean {

            /**
             * Gson also reads a quoted integer into an int, so "id": "12" gives 12. "id": 12.5, a
             * non-numeric string, or a value past the int range such as 3000000000 throws
             * JsonSyntaxException.
             */
            public int id;
            /**
             * The JSON keys are bName and bUrl exactly, with a lower-case b first. Gson matches
             * names case by case, so a key BName is skipped and the field stays null.
             */
            public String bName;
            public String bUrl;

            /**
             * Parses a JSON array of buttons through CommonHelper. The TypeToken fixes the element
             * class, so the items come back as ButtonConfBean.
             */
            public static List<ButtonConfBean> arrayButtonConfBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<ButtonConfBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static ButtonConfBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, ButtonConfBean.class);
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * The accessors are getBName and setBName. Gson ignores accessors, so their names play
             * no part in which key is read.
             */
            public String getBName() {
                return bName;
            }

            public void setBName(String bName) {
                this.bName = bName;
            }

            public String getBUrl() {
                return bUrl;
            }

            public void setBUrl(String bUrl) {
                this.bUrl = bUrl;
            }

            /**
             * A missing key or non-object text gives null here, while the list method below gives
             * an empty list for the same input.
             */
            public static ButtonConfBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // A value under key that is a JSON string holding object text, such as
                    // "{\"id\":1}", also parses, because getString returns the string content and
                    // Gson reads it as an object.
                    return new Gson().fromJson(jsonObject.getString(key), ButtonConfBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * Same extraction as objectFromData(json, key), but with a list type. An empty JSON
             * array under key gives an empty list with no exception.
             */
            public static List<ButtonConfBean> arrayButtonConfBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<ButtonConfBean>>() {
                    }.getType();

                    // Items keep the order of the JSON array, and duplicate items stay as separate
                    // objects. Nothing here merges or removes them.
                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }


        /**
         * One entry of the top menu: a display string, a call target, an image path, an int
         * countid and a type string. type is a String, so a type sent as the number 3 arrives as
         * "3".
         */
        public static class TopMenuBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            /**
             * Stays 0 when the item has no countid. A JSON null also leaves 0, because Gson does
             * not assign null to a primitive field.
             */
            public int countid;
            public String type;

            /**
             * The TypeToken fixes the element class, so this method always yields TopMenuBean
             * objects, even for JSON meant for another menu list.
             */
            public static List<TopMenuBean> arrayTopMenuBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<TopMenuBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static TopMenuBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, TopMenuBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Null when json is not a JSON object or lacks key; Gson errors propagate.
             */
            public static TopMenuBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), TopMenuBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * Empty list when json is not a JSON object or lacks key.
             */
            public static List<TopMenuBean> arrayTopMenuBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<TopMenuBean>>() {
                    }.getType();

                    // Gson keeps the order of the JSON array. If an item repeats a key, the last
                    // value wins for that field.
                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Menu entry with the five common fields plus two strings, menutype and dicType. Gson
         * fills only the keys it finds, so an item without menutype leaves it null while the other
         * fields still parse.
         */
        public static class GroupMenuBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            public int countid;
            public String type;
            public String menutype;
            /**
             * Mixed case as written. Gson matches it exactly, so a key spelled dictype is ignored
             * and this field stays null.
             */
            public String dicType;

            public static List<GroupMenuBean> arrayGroupMenuBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<GroupMenuBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static GroupMenuBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, GroupMenuBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMenutype() {
                return menutype;
            }

            public void setMenutype(String menutype) {
                this.menutype = menutype;
            }

            public String getDicType() {
                return dicType;
            }

            public void setDicType(String dicType) {
                this.dicType = dicType;
            }

            /**
             * Null on JSONException. A value of the wrong shape, such as an array under key,
             * throws JsonSyntaxException from Gson instead.
             */
            public static GroupMenuBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // Extra keys in the extracted object are skipped, so fields the server adds
                    // later do not break this parse.
                    return new Gson().fromJson(jsonObject.getString(key), GroupMenuBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * Empty list on JSONException, which includes json whose top level is an array rather
             * than an object.
             */
            public static List<GroupMenuBean> arrayGroupMenuBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<GroupMenuBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Five-field entry for agTradeMenu, the same shape as TopMenuBean but a distinct type. A
         * List<TopMenuBean> cannot be passed where this list is expected, even for identical JSON.
         */
        public static class AgTradeMenuBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            /**
             * A JSON 2.0 is stored as 2 because the double equals an int, while 2.5 throws
             * JsonSyntaxException.
             */
            public int countid;
            public String type;

            public static List<AgTradeMenuBean> arrayAgTradeMenuBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<AgTradeMenuBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static AgTradeMenuBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, AgTradeMenuBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Builds a new default Gson on every call and shares no Gson instance. Adapters or
             * naming policies configured elsewhere in the program do not apply to this parse.
             */
            public static AgTradeMenuBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), AgTradeMenuBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * Empty list when json is not an object or lacks key. A value of the wrong JSON shape
             * under key still throws from Gson.
             */
            public static List<AgTradeMenuBean> arrayAgTradeMenuBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<AgTradeMenuBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Five-field entry for gmyTradeMenu. Setters change only this object after parsing and
         * never the JSON text it came from.
         */
        public static class GmyTradeMenuBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            public int countid;
            public String type;

            public static List<GmyTradeMenuBean> arrayGmyTradeMenuBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<GmyTradeMenuBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static GmyTradeMenuBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, GmyTradeMenuBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static GmyTradeMenuBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // The string under key is parsed on its own, so nothing outside that value in
                    // json affects the result.
                    return new Gson().fromJson(jsonObject.getString(key), GmyTradeMenuBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * Any org.json failure becomes an empty list, so an empty result does not show whether
             * the key was missing or its array was empty.
             */
            public static List<GmyTradeMenuBean> arrayGmyTradeMenuBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<GmyTradeMenuBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }


        /**
         * Entry of the kcMarket list with the five shared menu fields. Unlike kcIndexMark in
         * DataBean, which holds raw Objects, these items map to named fields.
         */
        public static class KcMarketBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            public int countid;
            public String type;

            public static List<KcMarketBean> arrayKcMarketBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<KcMarketBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static KcMarketBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, KcMarketBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static KcMarketBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // Gson ignores keys the item has no field for, so extra keys in a kcMarket
                    // item do not cause an error.
                    return new Gson().fromJson(jsonObject.getString(key), KcMarketBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            public static List<KcMarketBean> arrayKcMarketBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<KcMarketBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Config entry with two image strings, imagepath and imageWhite, next to the shared menu
         * fields. imageWhite is null for items that send only imagepath.
         */
        public static class ConfigBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            /**
             * Case matters: only a key spelled imageWhite fills this field.
             */
            public String imageWhite;
            public int countid;
            public String type;

            public static List<ConfigBean> arrayConfigBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<ConfigBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static ConfigBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, ConfigBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public String getImageWhite() {
                return imageWhite;
            }

            public void setImageWhite(String imageWhite) {
                this.imageWhite = imageWhite;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static ConfigBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), ConfigBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * A key holding a JSON string with array text inside also parses, because getString
             * returns that inner text unchanged and Gson reads it as an array.
             */
            public static List<ConfigBean> arrayConfigBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<ConfigBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Entry of the hsMarket list with the five shared menu fields. countid reads 0 both when
         * the key is absent and when it is sent as 0.
         */
        public static class HsMarketBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            public int countid;
            public String type;

            public static List<HsMarketBean> arrayHsMarketBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<HsMarketBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static HsMarketBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, HsMarketBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Null when json is not an object or lacks key. A type mismatch inside an item, such
             * as a non-numeric countid, throws from Gson.
             */
            public static HsMarketBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), HsMarketBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * Returns a list of HsMarketBean. Each call builds its own list, so results of two
             * calls never share items.
             */
            public static List<HsMarketBean> arrayHsMarketBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<HsMarketBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Pair of a group name and an int id, read from groupIm. id must be an integral JSON
         * number or a quoted integer, and any other value makes the whole parse throw.
         */
        public static class GroupImBean {

            public String groupName;
            /**
             * 0 when the item has no id or sends JSON null, so a caller cannot tell either case
             * from a real id of 0.
             */
            public int id;

            public static List<GroupImBean> arrayGroupImBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<GroupImBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static GroupImBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, GroupImBean.class);
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public static GroupImBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), GroupImBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * Keyed list of groups. If the value under key is a single object rather than an
             * array, Gson throws instead of wrapping it in a one-item list.
             */
            public static List<GroupImBean> arrayGroupImBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<GroupImBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * An int isDisplay and two untyped lists. The lists hold Gson's generic values (Double for
         * numbers, String for strings, a map for objects) and stay null when their keys are
         * absent.
         */
        public static class GubaModularBean {

            /**
             * Sending true or false here throws JsonSyntaxException, because Gson's int adapter
             * does not accept JSON booleans.
             */
            public int isDisplay;
            /**
             * Elements are Objects, so an entry sent as the number 123 comes back as the Double
             * 123.0. Reading it as text needs an explicit conversion.
             */
            public List<?> typeDisplay;
            public List<?> stockDisplay;

            public static List<GubaModularBean> arrayGubaModularBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<GubaModularBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static GubaModularBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, GubaModularBean.class);
            }

            public int getIsDisplay() {
                return isDisplay;
            }

            public void setIsDisplay(int isDisplay) {
                this.isDisplay = isDisplay;
            }

            public List<?> getTypeDisplay() {
                return typeDisplay;
            }

            public void setTypeDisplay(List<?> typeDisplay) {
                this.typeDisplay = typeDisplay;
            }

            public List<?> getStockDisplay() {
                return stockDisplay;
            }

            public void setStockDisplay(List<?> stockDisplay) {
                this.stockDisplay = stockDisplay;
            }

            /**
             * Keyed parse of the module object. A JSON array under key makes Gson throw rather
             * than return null.
             */
            public static GubaModularBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), GubaModularBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            public static List<GubaModularBean> arrayGubaModularBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<GubaModularBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * A name string, an int isDisplay and an untyped excludeDisplay list. The list stays null,
         * not empty, when its key is missing.
         */
        public static class HysModularBean {

            public String hysName;
            public int isDisplay;
            /**
             * Elements are Objects: strings stay String and numbers become Double, so 5 arrives as
             * 5.0 and equals() against an Integer 5 is false.
             */
            public List<?> excludeDisplay;

            public static List<HysModularBean> arrayHysModularBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<HysModularBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static HysModularBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, HysModularBean.class);
            }

            public String getHysName() {
                return hysName;
            }

            public void setHysName(String hysName) {
                this.hysName = hysName;
            }

            public int getIsDisplay() {
                return isDisplay;
            }

            public void setIsDisplay(int isDisplay) {
                this.isDisplay = isDisplay;
            }

            public List<?> getExcludeDisplay() {
                return excludeDisplay;
            }

            public void setExcludeDisplay(List<?> excludeDisplay) {
                this.excludeDisplay = excludeDisplay;
            }

            public static HysModularBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), HysModularBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * Empty list on org.json failure. Gson errors pass through unchanged.
             */
            public static List<HysModularBean> arrayHysModularBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<HysModularBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * A switch value and a datetime string. datetime keeps the raw text, and nothing here
         * parses it into a date or checks its format.
         */
        public static class ListenCloudBean {

            // "switch" is a Java keyword, so the JSON key is mapped onto switchX
            @SerializedName("switch")
            public int switchX;
            /**
             * A datetime sent as a JSON number arrives as its decimal text, because Gson's String
             * adapter accepts numbers.
             */
            public String datetime;

            public static List<ListenCloudBean> arrayListenCloudBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<ListenCloudBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static ListenCloudBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, ListenCloudBean.class);
            }

            /**
             * Accessors use the Java field name switchX, while the JSON key stays switch through
             * the annotation on the field.
             */
            public int getSwitchX() {
                return switchX;
            }

            public void setSwitchX(int switchX) {
                this.switchX = switchX;
            }

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            /**
             * Null when json is not an object or lacks key. Because of the annotation, a JSON key
             * named switchX is ignored and leaves the field 0.
             */
            public static ListenCloudBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), ListenCloudBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            public static List<ListenCloudBean> arrayListenCloudBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<ListenCloudBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Five-field menu entry from ownerUser. Gson builds each item as its own object, so
         * changing one item does not affect any other list.
         */
        public static class OwnerUserBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            public int countid;
            public String type;

            public static List<OwnerUserBean> arrayOwnerUserBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<OwnerUserBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static OwnerUserBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, OwnerUserBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Same extraction as the other keyed parsers. JSON null under a countid key leaves it
             * 0 rather than throwing.
             */
            public static OwnerUserBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), OwnerUserBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            public static List<OwnerUserBean> arrayOwnerUserBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<OwnerUserBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Entry of newPersonal with a name, a call string and an int id but no imagepath or type.
         * Such keys in the JSON are skipped.
         */
        public static class NewPersonalBean {

            public String menuname;
            public String callurl;
            public int id;

            public static List<NewPersonalBean> arrayNewPersonalBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<NewPersonalBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static NewPersonalBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, NewPersonalBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Null on JSONException. A non-integral id such as 1.5 makes Gson throw
             * JsonSyntaxException past the catch.
             */
            public static NewPersonalBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), NewPersonalBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            public static List<NewPersonalBean> arrayNewPersonalBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<NewPersonalBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Entry of personalMenu with both an int id and an int countid. Both are 0 when absent, so
         * a test such as id != 0 cannot tell an absent id from an explicit 0.
         */
        public static class PersonalMenuBean {

            public String menuname;
            public String callurl;
            /**
             * Accepts an integral number or a quoted integer, for example 4, 4.0 or "4", all of
             * which give 4.
             */
            public int id;
            public int countid;
            public String type;

            public static List<PersonalMenuBean> arrayPersonalMenuBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<PersonalMenuBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static PersonalMenuBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, PersonalMenuBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static PersonalMenuBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), PersonalMenuBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            public static List<PersonalMenuBean> arrayPersonalMenuBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<PersonalMenuBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Entry of xsbMarket with the five shared menu fields. xsbIndexMark in DataBean is a
         * separate String list, and no code here links its strings to these items.
         */
        public static class XsbMarketBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            public int countid;
            public String type;

            public static List<XsbMarketBean> arrayXsbMarketBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<XsbMarketBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static XsbMarketBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, XsbMarketBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Null when key is absent. A present key whose items carry unknown fields still
             * parses, with those fields skipped.
             */
            public static XsbMarketBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), XsbMarketBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            public static List<XsbMarketBean> arrayXsbMarketBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<XsbMarketBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Entry of hjMarket with the same five fields. hjIndexMark in DataBean is a separate list
         * of strings.
         */
        public static class HjMarketBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            public int countid;
            public String type;

            public static List<HjMarketBean> arrayHjMarketBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<HjMarketBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static HjMarketBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, HjMarketBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Returns null only for org.json failures. A value under key that is not a JSON object
             * makes Gson throw.
             */
            public static HjMarketBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), HjMarketBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            public static List<HjMarketBean> arrayHjMarketBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<HjMarketBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }


        /**
         * Named URL strings read from data.domainUrl. The field names are upper case with
         * underscores and must match the JSON keys exactly, since Gson uses the names as written.
         * Each field stays null when its key is absent.
         */
        public static class DomainUrlBean {

            /**
             * No URL is checked or normalised: whatever text the server sends is stored unchanged,
             * and a number sent here is kept as its text.
             */
            public String KLINE_URL_CONFIG;
            public String KLINE_URL_CONFIG_FUND;
            public String PLATE_NEW_URL_CONFIG;
            public String PLATE_F10_BASE_URL;
            public String STOCK_US_NEWS_CONFIG;
            public String STOCK_US_F10_BASE_URL;
            public String STOCK_GDR_F10_BASE_URL;
            public String FUTURE_COMM_BASE_F10_URL;
            public String STOCK_F10_URL_FUTURE;
            public String STOCK_F10_BASE_URL;
            public String STOCK_FY_BASE_URL;
            public String STOCK_YT_BASE_URL;
            public String SEARCH_SUGGEST_URL;
            public String SEARCH_URL;
            public String SEARCH_LOG_URL;
            public String SEARCH_SHOW_URL;
            public String SEARCH_WEB_URL;

            /**
             * An array of URL sets parses into separate objects. Nothing merges them or picks one.
             */
            public static List<DomainUrlBean> arrayDomainUrlBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<DomainUrlBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static DomainUrlBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, DomainUrlBean.class);
            }

            public String getKLINE_URL_CONFIG() {
                return KLINE_URL_CONFIG;
            }

            public void setKLINE_URL_CONFIG(String KLINE_URL_CONFIG) {
                this.KLINE_URL_CONFIG = KLINE_URL_CONFIG;
            }

            public String getKLINE_URL_CONFIG_FUND() {
                return KLINE_URL_CONFIG_FUND;
            }

            public void setKLINE_URL_CONFIG_FUND(String KLINE_URL_CONFIG_FUND) {
                this.KLINE_URL_CONFIG_FUND = KLINE_URL_CONFIG_FUND;
            }

            public String getPLATE_NEW_URL_CONFIG() {
                return PLATE_NEW_URL_CONFIG;
            }

            public void setPLATE_NEW_URL_CONFIG(String PLATE_NEW_URL_CONFIG) {
                this.PLATE_NEW_URL_CONFIG = PLATE_NEW_URL_CONFIG;
            }

            public String getPLATE_F10_BASE_URL() {
                return PLATE_F10_BASE_URL;
            }

            public void setPLATE_F10_BASE_URL(String PLATE_F10_BASE_URL) {
                this.PLATE_F10_BASE_URL = PLATE_F10_BASE_URL;
            }

            public String getSTOCK_US_NEWS_CONFIG() {
                return STOCK_US_NEWS_CONFIG;
            }

            public void setSTOCK_US_NEWS_CONFIG(String STOCK_US_NEWS_CONFIG) {
                this.STOCK_US_NEWS_CONFIG = STOCK_US_NEWS_CONFIG;
            }

            public String getSTOCK_US_F10_BASE_URL() {
                return STOCK_US_F10_BASE_URL;
            }

            public void setSTOCK_US_F10_BASE_URL(String STOCK_US_F10_BASE_URL) {
                this.STOCK_US_F10_BASE_URL = STOCK_US_F10_BASE_URL;
            }

            public String getSTOCK_GDR_F10_BASE_URL() {
                return STOCK_GDR_F10_BASE_URL;
            }

            public void setSTOCK_GDR_F10_BASE_URL(String STOCK_GDR_F10_BASE_URL) {
                this.STOCK_GDR_F10_BASE_URL = STOCK_GDR_F10_BASE_URL;
            }

            public String getFUTURE_COMM_BASE_F10_URL() {
                return FUTURE_COMM_BASE_F10_URL;
            }

            public void setFUTURE_COMM_BASE_F10_URL(String FUTURE_COMM_BASE_F10_URL) {
                this.FUTURE_COMM_BASE_F10_URL = FUTURE_COMM_BASE_F10_URL;
            }

            public String getSTOCK_F10_URL_FUTURE() {
                return STOCK_F10_URL_FUTURE;
            }

            public void setSTOCK_F10_URL_FUTURE(String STOCK_F10_URL_FUTURE) {
                this.STOCK_F10_URL_FUTURE = STOCK_F10_URL_FUTURE;
            }

            public String getSTOCK_F10_BASE_URL() {
                return STOCK_F10_BASE_URL;
            }

            public void setSTOCK_F10_BASE_URL(String STOCK_F10_BASE_URL) {
                this.STOCK_F10_BASE_URL = STOCK_F10_BASE_URL;
            }

            public String getSTOCK_FY_BASE_URL() {
                return STOCK_FY_BASE_URL;
            }

            public void setSTOCK_FY_BASE_URL(String STOCK_FY_BASE_URL) {
                this.STOCK_FY_BASE_URL = STOCK_FY_BASE_URL;
            }

            public String getSTOCK_YT_BASE_URL() {
                return STOCK_YT_BASE_URL;
            }

            public void setSTOCK_YT_BASE_URL(String STOCK_YT_BASE_URL) {
                this.STOCK_YT_BASE_URL = STOCK_YT_BASE_URL;
            }

            public String getSEARCH_SUGGEST_URL() {
                return SEARCH_SUGGEST_URL;
            }

            public void setSEARCH_SUGGEST_URL(String SEARCH_SUGGEST_URL) {
                this.SEARCH_SUGGEST_URL = SEARCH_SUGGEST_URL;
            }

            public String getSEARCH_URL() {
                return SEARCH_URL;
            }

            public void setSEARCH_URL(String SEARCH_URL) {
                this.SEARCH_URL = SEARCH_URL;
            }

            public String getSEARCH_LOG_URL() {
                return SEARCH_LOG_URL;
            }

            public void setSEARCH_LOG_URL(String SEARCH_LOG_URL) {
                this.SEARCH_LOG_URL = SEARCH_LOG_URL;
            }

            public String getSEARCH_SHOW_URL() {
                return SEARCH_SHOW_URL;
            }

            public void setSEARCH_SHOW_URL(String SEARCH_SHOW_URL) {
                this.SEARCH_SHOW_URL = SEARCH_SHOW_URL;
            }

            public String getSEARCH_WEB_URL() {
                return SEARCH_WEB_URL;
            }

            public void setSEARCH_WEB_URL(String SEARCH_WEB_URL) {
                this.SEARCH_WEB_URL = SEARCH_WEB_URL;
            }

            /**
             * Keyed extraction of the URL set. A JSON string under one of the URL keys is stored
             * as is, while an object under such a key throws.
             */
            public static DomainUrlBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), DomainUrlBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * Empty list on org.json failure. Gson errors pass through unchanged.
             */
            public static List<DomainUrlBean> arrayDomainUrlBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<DomainUrlBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

    }

    /**
     * Header of the response: a flat mix of URL strings, int settings and four lists of small
     * beans. Every int field reads 0 and every String or List field reads null when its key is
     * absent.
     */
    public static class HeaderBean {

        /**
         * A plain string here, while DataBean.domainUrl is an object of URLs. The two fields share
         * a key name but not a type.
         */
        public String domainUrl;
        public String vipUrl;
        public String androidMarketUrl;
        public String iosMarketUrl;
        public String detailUrl;
        public String diaUrl;
        /**
         * Read as an int with no unit conversion: 30.0 or a quoted "30" gives 30, while 30.5
         * throws JsonSyntaxException.
         */
        public int refreshTime;
        public String showUrl;
        public String scourUrl;
        /**
         * isTable and the similar int flags below accept only integral values. A JSON true or
         * false throws and fails the whole header.
         */
        public int isTable;
        public int isKcBank;
        public int period;
        public int displayModul;
        public int displayModulNext;
        public int exposureTime;
        /**
         * All lower case, unlike isKcBank above. Gson matches each spelling exactly, so a key
         * isKcbShou would be skipped and leave 0.
         */
        public int iskcbshou;
        public int showTable;
        public int hysSeconds;
        public int kjSeconds;
        public int guqunMinuteT;
        /**
         * A String, so an array or object sent under hisData throws, while a number or boolean is
         * stored as its text.
         */
        public String hisData;
        public String vs;
        public int isShowBird;
        public int isHotStock;
        public int backMinute;
        public int backDefTabMinute;
        public String shareCode;
        public int lengthTime;
        /**
         * Kept as text. Nothing here turns it into a time or checks its format.
         */
        public String inTime;
        public int wordLength;
        public String simplDetailUrl;
        public String accountUrl;
        public String transactionUrl;
        public String huiYenDongUrl;
        public String customer;
        public String accountListUrl;
        public int videoSize;
        public String level2Url;
        public String aiVipUrl;
        public String wpdnPurchase;
        public String jzPurchase;
        public String stPurchase;
        public String bdwPurchase;
        public String aiIosRobot;
        public String aiAndroidRobot;
        public String aiIosJiuzhuan;
        public String aiAndroidJiuzhuan;
        public String aiIosShuangt;
        public String aiAndroidShuangt;
        public int isAuth;
        /**
         * A String, unlike the int flags of this class, so sending 1 gives "1". Comparing it with
         * an int needs a conversion first.
         */
        public String isUpload;
        public String scoreboard;
        /**
         * Four lists follow, each parsed with its own element class declared below, and each null
         * when its key is absent.
         */
        public List<ZdpMenuBean> zdpMenu;
        public List<RightRmTopBean> rightRmTop;
        public List<AgreementMsgBean> agreementMsg;
        public List<ImForbiddenTipsBean> imForbiddenTips;

        /**
         * Parses a JSON array of headers without any data part. The keyed overload handles headers
         * wrapped under a key.
         */
        public static List<HeaderBean> arrayHeaderBeanFromData(String json) {

            Type listType = new TypeToken<ArrayList<HeaderBean>>() {
            }.getType();

            return CommonHelper.parseJsonAsType(json, listType);
        }

        /**
         * Expects json to be the header object itself, not the full response that holds it under
         * the key header.
         */
        public static HeaderBean objectFromData(String json) {

            return CommonHelper.parseJsonAsClass(json, HeaderBean.class);
        }

        public String getDomainUrl() {
            return domainUrl;
        }

        public void setDomainUrl(String domainUrl) {
            this.domainUrl = domainUrl;
        }

        public String getVipUrl() {
            return vipUrl;
        }

        public void setVipUrl(String vipUrl) {
            this.vipUrl = vipUrl;
        }

        public String getAndroidMarketUrl() {
            return androidMarketUrl;
        }

        public void setAndroidMarketUrl(String androidMarketUrl) {
            this.androidMarketUrl = androidMarketUrl;
        }

        public String getIosMarketUrl() {
            return iosMarketUrl;
        }

        public void setIosMarketUrl(String iosMarketUrl) {
            this.iosMarketUrl = iosMarketUrl;
        }


        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getDiaUrl() {
            return diaUrl;
        }

        public void setDiaUrl(String diaUrl) {
            this.diaUrl = diaUrl;
        }

        public int getRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(int refreshTime) {
            this.refreshTime = refreshTime;
        }

        public String getShowUrl() {
            return showUrl;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public String getScourUrl() {
            return scourUrl;
        }

        public void setScourUrl(String scourUrl) {
            this.scourUrl = scourUrl;
        }


        public int getIsTable() {
            return isTable;
        }

        public void setIsTable(int isTable) {
            this.isTable = isTable;
        }

        public int getIskcbshou() {
            return iskcbshou;
        }

        public void setIskcbshou(int iskcbshou) {
            this.iskcbshou = iskcbshou;
        }

        public int getIsKcBank() {
            return isKcBank;
        }

        public void setIsKcBank(int isKcBank) {
            this.isKcBank = isKcBank;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public int getDisplayModul() {
            return displayModul;
        }

        public void setDisplayModul(int displayModul) {
            this.displayModul = displayModul;
        }

        public int getDisplayModulNext() {
            return displayModulNext;
        }

        public void setDisplayModulNext(int displayModulNext) {
            this.displayModulNext = displayModulNext;
        }

        public int getExposureTime() {
            return exposureTime;
        }

        public void setExposureTime(int exposureTime) {
            this.exposureTime = exposureTime;
        }

        public int getShowTable() {
            return showTable;
        }

        public void setShowTable(int showTable) {
            this.showTable = showTable;
        }

        public int getHysSeconds() {
            return hysSeconds;
        }

        public void setHysSeconds(int hysSeconds) {
            this.hysSeconds = hysSeconds;
        }

        public int getKjSeconds() {
            return kjSeconds;
        }

        public void setKjSeconds(int kjSeconds) {
            this.kjSeconds = kjSeconds;
        }


        public int getGuqunMinuteT() {
            return guqunMinuteT;
        }

        public void setGuqunMinuteT(int guqunMinuteT) {
            this.guqunMinuteT = guqunMinuteT;
        }

        public String getHisData() {
            return hisData;
        }

        public void setHisData(String hisData) {
            this.hisData = hisData;
        }

        public String getVs() {
            return vs;
        }

        public void setVs(String vs) {
            this.vs = vs;
        }

        public int getIsShowBird() {
            return isShowBird;
        }

        public void setIsShowBird(int isShowBird) {
            this.isShowBird = isShowBird;
        }

        public int getIsHotStock() {
            return isHotStock;
        }

        public void setIsHotStock(int isHotStock) {
            this.isHotStock = isHotStock;
        }

        public int getBackMinute() {
            return backMinute;
        }

        public void setBackMinute(int backMinute) {
            this.backMinute = backMinute;
        }

        public int getBackDefTabMinute() {
            return backDefTabMinute;
        }

        public void setBackDefTabMinute(int backDefTabMinute) {
            this.backDefTabMinute = backDefTabMinute;
        }

        public String getShareCode() {
            return shareCode;
        }

        public void setShareCode(String shareCode) {
            this.shareCode = shareCode;
        }

        public int getLengthTime() {
            return lengthTime;
        }

        public void setLengthTime(int lengthTime) {
            this.lengthTime = lengthTime;
        }

        public String getInTime() {
            return inTime;
        }

        public void setInTime(String inTime) {
            this.inTime = inTime;
        }

        public int getWordLength() {
            return wordLength;
        }

        public void setWordLength(int wordLength) {
            this.wordLength = wordLength;
        }

        public String getSimplDetailUrl() {
            return simplDetailUrl;
        }

        public void setSimplDetailUrl(String simplDetailUrl) {
            this.simplDetailUrl = simplDetailUrl;
        }

        public String getAccountUrl() {
            return accountUrl;
        }

        public void setAccountUrl(String accountUrl) {
            this.accountUrl = accountUrl;
        }

        public String getTransactionUrl() {
            return transactionUrl;
        }

        public void setTransactionUrl(String transactionUrl) {
            this.transactionUrl = transactionUrl;
        }

        public String getHuiYenDongUrl() {
            return huiYenDongUrl;
        }

        public void setHuiYenDongUrl(String huiYenDongUrl) {
            this.huiYenDongUrl = huiYenDongUrl;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getAccountListUrl() {
            return accountListUrl;
        }

        public void setAccountListUrl(String accountListUrl) {
            this.accountListUrl = accountListUrl;
        }

        public int getVideoSize() {
            return videoSize;
        }

        public void setVideoSize(int videoSize) {
            this.videoSize = videoSize;
        }

        public String getLevel2Url() {
            return level2Url;
        }

        public void setLevel2Url(String level2Url) {
            this.level2Url = level2Url;
        }

        public String getAiVipUrl() {
            return aiVipUrl;
        }

        public void setAiVipUrl(String aiVipUrl) {
            this.aiVipUrl = aiVipUrl;
        }

        public String getWpdnPurchase() {
            return wpdnPurchase;
        }

        public void setWpdnPurchase(String wpdnPurchase) {
            this.wpdnPurchase = wpdnPurchase;
        }

        public String getJzPurchase() {
            return jzPurchase;
        }

        public void setJzPurchase(String jzPurchase) {
            this.jzPurchase = jzPurchase;
        }

        public String getStPurchase() {
            return stPurchase;
        }

        public void setStPurchase(String stPurchase) {
            this.stPurchase = stPurchase;
        }

        public String getBdwPurchase() {
            return bdwPurchase;
        }

        public void setBdwPurchase(String bdwPurchase) {
            this.bdwPurchase = bdwPurchase;
        }

        public String getAiIosRobot() {
            return aiIosRobot;
        }

        public void setAiIosRobot(String aiIosRobot) {
            this.aiIosRobot = aiIosRobot;
        }

        public String getAiAndroidRobot() {
            return aiAndroidRobot;
        }

        public void setAiAndroidRobot(String aiAndroidRobot) {
            this.aiAndroidRobot = aiAndroidRobot;
        }

        public String getAiIosJiuzhuan() {
            return aiIosJiuzhuan;
        }

        public void setAiIosJiuzhuan(String aiIosJiuzhuan) {
            this.aiIosJiuzhuan = aiIosJiuzhuan;
        }

        public String getAiAndroidJiuzhuan() {
            return aiAndroidJiuzhuan;
        }

        public void setAiAndroidJiuzhuan(String aiAndroidJiuzhuan) {
            this.aiAndroidJiuzhuan = aiAndroidJiuzhuan;
        }

        public String getAiIosShuangt() {
            return aiIosShuangt;
        }

        public void setAiIosShuangt(String aiIosShuangt) {
            this.aiIosShuangt = aiIosShuangt;
        }

        public String getAiAndroidShuangt() {
            return aiAndroidShuangt;
        }

        public void setAiAndroidShuangt(String aiAndroidShuangt) {
            this.aiAndroidShuangt = aiAndroidShuangt;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }


        public String getIsUpload() {
            return isUpload;
        }

        public void setIsUpload(String isUpload) {
            this.isUpload = isUpload;
        }

        public String getScoreboard() {
            return scoreboard;
        }

        public void setScoreboard(String scoreboard) {
            this.scoreboard = scoreboard;
        }

        public List<ZdpMenuBean> getZdpMenu() {
            return zdpMenu;
        }

        public void setZdpMenu(List<ZdpMenuBean> zdpMenu) {
            this.zdpMenu = zdpMenu;
        }


        public List<RightRmTopBean> getRightRmTop() {
            return rightRmTop;
        }

        public void setRightRmTop(List<RightRmTopBean> rightRmTop) {
            this.rightRmTop = rightRmTop;
        }

        public List<AgreementMsgBean> getAgreementMsg() {
            return agreementMsg;
        }

        public void setAgreementMsg(List<AgreementMsgBean> agreementMsg) {
            this.agreementMsg = agreementMsg;
        }


        public List<ImForbiddenTipsBean> getImForbiddenTips() {
            return imForbiddenTips;
        }

        public void setImForbiddenTips(List<ImForbiddenTipsBean> imForbiddenTips) {
            this.imForbiddenTips = imForbiddenTips;
        }

        /**
         * Null when json is not a JSON object or lacks key. Gson errors, such as a string under an
         * int key that is not numeric, propagate.
         */
        public static HeaderBean objectFromData(String json, String key) {

            try {
                JSONObject jsonObject = new JSONObject(json);

                return new Gson().fromJson(jsonObject.getString(key), HeaderBean.class);
            } catch (JSONException e) {

                return null;
            }
        }

        /**
         * Same rules as HeaderBean.objectFromData(json, key), but with an empty list in place of
         * null. An object rather than an array under key throws from Gson.
         */
        public static List<HeaderBean> arrayHeaderBeanFromData(String json, String key) {

            try {
                JSONObject jsonObject = new JSONObject(json);

                Type listType = new TypeToken<ArrayList<HeaderBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {

                return new ArrayList<>();
            }
        }

        /**
         * Five-field menu entry held by the header rather than the data part. It has the same
         * shape as the DataBean menu entries but is a separate class.
         */
        public static class ZdpMenuBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            public int countid;
            public String type;

            public static List<ZdpMenuBean> arrayZdpMenuBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<ZdpMenuBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static ZdpMenuBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, ZdpMenuBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Null on JSONException. An item whose countid is not integral throws from Gson
             * instead.
             */
            public static ZdpMenuBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), ZdpMenuBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            public static List<ZdpMenuBean> arrayZdpMenuBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<ZdpMenuBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }


        /**
         * The same five fields again, for header.rightRmTop: countid defaults to 0 and type stays
         * text.
         */
        public static class RightRmTopBean {

            public String menuname;
            public String callurl;
            public String imagepath;
            public int countid;
            public String type;

            public static List<RightRmTopBean> arrayRightRmTopBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<RightRmTopBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static RightRmTopBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, RightRmTopBean.class);
            }

            public String getMenuname() {
                return menuname;
            }

            public void setMenuname(String menuname) {
                this.menuname = menuname;
            }

            public String getCallurl() {
                return callurl;
            }

            public void setCallurl(String callurl) {
                this.callurl = callurl;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public int getCountid() {
                return countid;
            }

            public void setCountid(int countid) {
                this.countid = countid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public static RightRmTopBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), RightRmTopBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * Empty list when json is not an object or lacks key. Any item shape Gson cannot map
             * throws past the catch.
             */
            public static List<RightRmTopBean> arrayRightRmTopBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<RightRmTopBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * Text item with content and type strings. Field order here differs from
         * ImForbiddenTipsBean, but Gson matches by name, so declaration order has no effect on
         * parsing.
         */
        public static class AgreementMsgBean {

            public String content;
            public String type;

            public static List<AgreementMsgBean> arrayAgreementMsgBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<AgreementMsgBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static AgreementMsgBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, AgreementMsgBean.class);
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Null when key is absent. Neither string is checked, so content is stored with
             * whatever markup or length it arrives with.
             */
            public static AgreementMsgBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), AgreementMsgBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            public static List<AgreementMsgBean> arrayAgreementMsgBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<AgreementMsgBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }

        /**
         * A type and a content string, the same keys as AgreementMsgBean in a separate class, so
         * lists of the two cannot be exchanged.
         */
        public static class ImForbiddenTipsBean {

            public String type;
            public String content;

            public static List<ImForbiddenTipsBean> arrayImForbiddenTipsBeanFromData(String json) {

                Type listType = new TypeToken<ArrayList<ImForbiddenTipsBean>>() {
                }.getType();

                return CommonHelper.parseJsonAsType(json, listType);
            }

            public static ImForbiddenTipsBean objectFromData(String json) {

                return CommonHelper.parseJsonAsClass(json, ImForbiddenTipsBean.class);
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Keyed parse of one tip. A number under type or content is kept as its text.
             */
            public static ImForbiddenTipsBean objectFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    return new Gson().fromJson(jsonObject.getString(key), ImForbiddenTipsBean.class);
                } catch (JSONException e) {

                    return null;
                }
            }

            /**
             * Empty list on org.json failure. Gson errors pass through unchanged.
             */
            public static List<ImForbiddenTipsBean> arrayImForbiddenTipsBeanFromData(String json, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    Type listType = new TypeToken<ArrayList<ImForbiddenTipsBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {

                    return new ArrayList<>();
                }
            }
        }
    }

    /**
     * Keyed lookup of a whole response. It returns null when json is not a JSON object or has no
     * such key. Gson parse errors are unchecked and reach the caller.
     */
    public static ThreeMarketHeadVo objectFromData(String json, String key) {

        // The value under key must itself be a full response with data and header inside it.
        // Anything else parses with both fields left null.
        try {
            JSONObject jsonObject = new JSONObject(json);

            return new Gson().fromJson(jsonObject.getString(key), ThreeMarketHeadVo.class);
        } catch (JSONException e) {

            return null;
        }
    }

    /**
     * Keyed list of whole responses. Items that lack data or header hold null there, and an object
     * instead of an array under key makes Gson throw.
     */
    public static List<ThreeMarketHeadVo> arrayXinSanbanHeadVoFromData(String json, String key) {

        try {
            JSONObject jsonObject = new JSONObject(json);

            // The anonymous TypeToken keeps the ThreeMarketHeadVo element type so that items are
            // not left as generic maps.
            Type listType = new TypeToken<ArrayList<ThreeMarketHeadVo>>(){}.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {

            // A new empty list, so callers may iterate the result without a null check whenever
            // org.json fails.
            return new ArrayList<>();
        }
    }
}
