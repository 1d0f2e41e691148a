/*
 * Keeps the app's local SQLite data in one database file: a key/value table with typed save and
 * get methods, cached offline broker assets, account snapshots and same-day trade rows, a
 * self-selected stock list, and several push-message tables whose save methods delete one row
 * before inserting once a table (or, for templates, one message type) holds 100. The nested
 * DatabaseHelper builds every table on first open and takes older schema versions up to 9, one
 * pass per starting version. Callers reach one lazily built instance through getInstance. Its
 * synchronized methods open a connection through the helper, park it and their query cursor in the
 * shared database and cursor fields, and close the cursor before returning. getSelfStocks and
 * every message-center reader except getFirstTemplate then call closeCursorAndDatabase, which
 * closes the connection only on the thread that first called getInstance, so the next call reopens
 * it through the helper.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.elravel.ElraVelEntrust;
import app.elravel.ElraVelOrder;
import app.elravel.ElraVelStock;
import app.format.StatusNotifier;
import app.push.AppContext;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class LocalDataStore {

	/**
	 * Set only inside getInstance, on its first successful call. The constructor is public as
	 * well; an instance built directly has its own helper, database and cursor fields, and it is
	 * not the one getInstance returns.
	 */
	public static LocalDataStore instance = null;
	/**
	 * Thread that made the first getInstance call. closeCursorAndDatabase compares the calling
	 * thread with this and does nothing on any other thread, so readers run elsewhere leave the
	 * connection open.
	 */
	public static Thread ownerThread;
	/**
	 * Opens the schema below on first use. get*Database on an SQLiteOpenHelper returns its cached
	 * connection while that connection stays open, so after closeCursorAndDatabase closes it, the
	 * next call opens a fresh one.
	 */
	public DatabaseHelper helper;
	/**
	 * Context handed to the helper. Through getInstance it is the application context, which
	 * outlives any single screen.
	 */
	public Context context;

	/**
	 * Every method shares database and cursor. Each method parks its query cursor here, then
	 * closes and nulls it in finally. The methods that use them are synchronized on the instance,
	 * so one call finishes before another call on the same instance reuses the field.
	 */
	public SQLiteDatabase database;
	/**
	 * Null between calls. Every method that queries assigns it and then closes and nulls it,
	 * either in finally or right after its count check in the save methods, so
	 * closeCursorAndDatabase normally finds it already null.
	 */
	public Cursor cursor = null;

	/**
	 * Builds the helper only. No database file is opened or created until the first
	 * getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade
	 * runs.
	 */
	public LocalDataStore(Context context) {
		this.context = context;
		this.helper = new DatabaseHelper(this.context);
	}

	/**
	 * Static synchronized, so it locks on the class and not on the instance the other methods lock
	 * on. Two threads calling it at once still get the same object.
	 */
	public static synchronized LocalDataStore getInstance() {
		if (instance == null) {
			// Recorded before construction and not changed once instance is set, so the first
			// caller's thread is the only one on which closeCursorAndDatabase closes anything.
			ownerThread = Thread.currentThread();
			// Needs the application object's static instance to be set already. A first call made
			// earlier fails with a NullPointerException and leaves instance null, so the next call
			// records ownerThread again and retries.
			instance = new LocalDataStore(DzhApplication.instance.getApplicationContext());
		}

		if (ownerThread != Thread.currentThread()) {

		}

		return instance;
	}

	/**
	 * Inner, non-static class, built by the enclosing constructor. The framework runs onCreate and
	 * onUpgrade inside one transaction while it opens the first connection, so a statement that
	 * throws rolls back the whole step and leaves the stored version unchanged; the same step is
	 * then tried on the next open.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			// Fixed file name and schema version 9. The framework compares 9 with the version
			// stored in the file: version 0 leads to onCreate, a lower number leads to
			// onUpgrade(old, 9). Raising this number makes onUpgrade receive the new value, so the
			// dispatch there needs a branch for it, or its final fallback drops dzh_table.
			super(context, "AJZQDAZHIHUI", null, 9);
		}

		/**
		 * Runs once, for a file with no stored version, and creates all fifteen tables at their
		 * version 9 shape. Only dzh_table and read_marks lack IF NOT EXISTS, which makes no
		 * difference on a fresh file.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// dzh_table backs the key/value savers, getters and deleteData. The self_stock columns
			// are read by position in getSelfStocks, so their order in this statement is part of
			// that reader's contract.
			CommonHelper.execSqlStatements(db,"create table dzh_table (_id integer primary key autoincrement, key text not null, data text not null);",
					"create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );",
					"create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)",
					"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)"
			);
			// offline_capital's column order matches the positional reads in the capital getters:
			// id at 0, then quanshang_name at 1 through profitorloss_deviation at 9. In
			// push_public_table and push_template_table the first column is the autoincrement key
			// that the save methods read at index 0 when trimming.
			CommonHelper.execSqlStatements(db,
					"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
					,
					"create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)"
					,
					"create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)"
					,
					"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
			);
			// offline_entrust and offline_drcj are also read by position, at indexes 1 to 7 and 1
			// to 5. In push_all_table, getAllMessages filters on all_isread and updateReadState
			// sets it.
			CommonHelper.execSqlStatements(db,
					"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
					,
					"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
					,
					"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
					,
					"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
			);

			// These three tables share one column layout with push_investment_secretary_table.
			// That lets saveMessage and getPagedMessages pick any of the four by name and then use
			// the same column names and indexes.
			db.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
			db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
			db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
		}

		/**
		 * Chooses by target version first, then by starting version. Each inner branch takes its
		 * starting schema to the target in one pass instead of chaining through the versions
		 * between. The helper is built at version 9, so the framework passes 9 here and the first
		 * outer branch is the one taken. Only the final fallback drops dzh_table.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if(newVersion == 9){
				// Creates every table except dzh_table. read_marks is created without IF NOT
				// EXISTS on this path, which expects it absent; the newVersion 2 branch at the end
				// creates it from a version 1 start.
				if(oldVersion == 1){
					CommonHelper.execSqlStatements(db,
							"create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );",
							"create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)",
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");

				}else if(oldVersion == 2){
					// From version 2, read_marks and lottery are left alone, matching the
					// newVersion 2 branch that adds exactly those two to a version 1 file.
					// Everything from self_stock on is created where missing.
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
							,
							"create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
							,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
				}else if(oldVersion == 3){
					// Rebuilds self_stock in four ordered steps. The rename frees the name, the
					// create makes the 13-column table, the copy fills it, and the drop removes
					// the old table only after the rows are in. SELECT *, 0 appends a constant, so
					// the old table must have exactly 12 columns in the new order. Each copied
					// stock gets ping_top 0, which getSelfStocks reads as false and sorts as 0.
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE self_stock RENAME TO self_stock_temp",
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"INSERT INTO self_stock SELECT *, 0 from self_stock_temp",
							"DROP TABLE self_stock_temp"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
							,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
					);
					// SQLite rejects ADD COLUMN for a column name already present, so these lines
					// assume that version 3 push tables lack phone. The push tables created after
					// them already include phone in their create statements.
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_public_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_warn_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_template_table ADD COLUMN phone TEXT",
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");

				}else if(oldVersion == 4){
					// Same steps as the version 3 branch without the self_stock rebuild, so a
					// version 4 file is taken to already have ping_top.
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
							,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_public_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_warn_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_template_table ADD COLUMN phone TEXT",
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");

				}else if(oldVersion == 5){
					// For version 5, push_all_table is created where missing and phone is added to
					// the three older push tables. The offline tables are left as they are.
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)",
							"ALTER TABLE push_public_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_warn_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_template_table ADD COLUMN phone TEXT"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);

				}else if(oldVersion == 6){
					// For version 6, push_all_table is widened with all_isread (INTEGER affinity,
					// as in the create statement), all_title and phone, and then the other push
					// tables get phone.
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_all_table ADD COLUMN all_isread integer",
							"ALTER TABLE push_all_table ADD COLUMN all_title TEXT",
							"ALTER TABLE push_all_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_public_table ADD COLUMN phone TEXT"
					);
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_warn_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_template_table ADD COLUMN phone TEXT",
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
				}else if(oldVersion == 7){
					//早期数据库未包含all_isread,all_title字段，t添加并判断
					if(!TradeManager.hasColumn(db,"push_all_table","all_isread")){
						// Added here with TEXT affinity, while the create statements declare
						// INTEGER. In such a file SQLite stores the Integer values that
						// saveAllMessage and updateReadState write as text such as '1', and the
						// '1' argument in getAllMessages still matches them.
						db.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread TEXT");
					}
					if(!TradeManager.hasColumn(db,"push_all_table","all_title")){
						db.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
					}

					// Unlike the version 8 branch below, these ALTERs run without a hasColumn
					// check. They assume that none of the eight push tables in this batch and the
					// next has a phone column yet.
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_all_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_public_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_warn_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_template_table ADD COLUMN phone TEXT"
					);
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_investment_secretary_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_trading_assistant_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_new_tips_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_system_news_table ADD COLUMN phone TEXT"
					);
				}else if(oldVersion == 8){
					//早期数据库未包含all_isread,all_title字段，t添加并判断
					if(!TradeManager.hasColumn(db,"push_all_table","all_isread")){
						// Every ALTER in this branch runs only when TradeManager.hasColumn returns
						// false for that column. A version 8 file with any mix of these columns
						// already present therefore ends with each column exactly once.
						db.execSQL("ALTER TABLE push_all_table ADD COLUMN all_isread TEXT");
					}
					if(!TradeManager.hasColumn(db,"push_all_table","all_title")){
						db.execSQL("ALTER TABLE push_all_table ADD COLUMN all_title TEXT");
					}

					// phone for all eight push tables goes the same way: one guarded ALTER per
					// table, each independent of the others.
					if(!TradeManager.hasColumn(db,"push_all_table","phone")){
						db.execSQL("ALTER TABLE push_all_table ADD COLUMN phone TEXT");
					}
					if(!TradeManager.hasColumn(db,"push_public_table","phone")){
						db.execSQL("ALTER TABLE push_public_table ADD COLUMN phone TEXT");
					}
					if(!TradeManager.hasColumn(db,"push_warn_table","phone")){
						db.execSQL("ALTER TABLE push_warn_table ADD COLUMN phone TEXT");
					}
					if(!TradeManager.hasColumn(db,"push_template_table","phone")){
						db.execSQL("ALTER TABLE push_template_table ADD COLUMN phone TEXT");
					}

					if(!TradeManager.hasColumn(db,"push_investment_secretary_table","phone")){
						db.execSQL("ALTER TABLE push_investment_secretary_table ADD COLUMN phone TEXT");
					}
					if(!TradeManager.hasColumn(db,"push_trading_assistant_table","phone")){
						db.execSQL("ALTER TABLE push_trading_assistant_table ADD COLUMN phone TEXT");
					}
					if(!TradeManager.hasColumn(db,"push_new_tips_table","phone")){
						db.execSQL("ALTER TABLE push_new_tips_table ADD COLUMN phone TEXT");
					}
					if(!TradeManager.hasColumn(db,"push_system_news_table","phone")){
						db.execSQL("ALTER TABLE push_system_news_table ADD COLUMN phone TEXT");
					}
				}

			}else if (newVersion == 8){
				// Target 8 branches mirror the target 9 ones for starting versions 1 to 6. Only
				// the version 7 case differs: it adds phone without the all_isread and all_title
				// checks.
				if (oldVersion == 1){
					CommonHelper.execSqlStatements(db,"create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );",
							"create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)",
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");

				}else if(oldVersion == 2){
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
							,
							"create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
							,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
				}else if(oldVersion == 3){
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE self_stock RENAME TO self_stock_temp",
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"INSERT INTO self_stock SELECT *, 0 from self_stock_temp",
							"DROP TABLE self_stock_temp"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
							,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_public_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_warn_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_template_table ADD COLUMN phone TEXT",
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");

				}else if(oldVersion == 4){
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
							,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_public_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_warn_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_template_table ADD COLUMN phone TEXT",
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");

				}else if(oldVersion == 5){
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)",
							"ALTER TABLE push_public_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_warn_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_template_table ADD COLUMN phone TEXT"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);

				}else if(oldVersion == 6){
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_all_table ADD COLUMN all_isread integer",
							"ALTER TABLE push_all_table ADD COLUMN all_title TEXT",
							"ALTER TABLE push_all_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_public_table ADD COLUMN phone TEXT"
					);
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_warn_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_template_table ADD COLUMN phone TEXT",
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
				}else if(oldVersion == 7){
					// From version 7 to 8, phone is added to all eight push tables with no column
					// check, and all_isread and all_title are left alone.
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_all_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_public_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_warn_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_template_table ADD COLUMN phone TEXT"
					);
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_investment_secretary_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_trading_assistant_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_new_tips_table ADD COLUMN phone TEXT",
							"ALTER TABLE push_system_news_table ADD COLUMN phone TEXT"
					);
				}

			}else if(newVersion == 7){
				// For target 7, no branch adds phone by ALTER. phone arrives only where a push
				// table is created from the statements that already include it.
				if(oldVersion == 1){
					CommonHelper.execSqlStatements(db,
							"create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );",
							"create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)",
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
							,
							"ALTER TABLE push_all_table ADD COLUMN all_isread integer",
							"ALTER TABLE push_all_table ADD COLUMN all_title TEXT"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
				}else if(oldVersion == 2){
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"

							,
							"create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)"

					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
							,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_all_table ADD COLUMN all_isread integer",
							"ALTER TABLE push_all_table ADD COLUMN all_title TEXT",
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
				}else if(oldVersion == 3){
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE self_stock RENAME TO self_stock_temp",
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"INSERT INTO self_stock SELECT *, 0 from self_stock_temp",
							"DROP TABLE self_stock_temp"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
							,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_all_table ADD COLUMN all_isread integer",
							"ALTER TABLE push_all_table ADD COLUMN all_title TEXT",
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
				}else if(oldVersion == 4){
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
							,
							"create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )"
							,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_all_table ADD COLUMN all_isread integer",
							"ALTER TABLE push_all_table ADD COLUMN all_title TEXT",
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
				}else if(oldVersion == 5){
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_all_table(all_id INTEGER PRIMARY KEY AUTOINCREMENT, all_message_id INTEGER NOT NULL,all_mesage_type INTEGER,all_mesage_son_type INTEGER,all_res TEXT,all_ct TEXT,all_push_time TEXT,all_des TEXT,all_exp TEXT,all_isread INTEGER,all_title TEXT,phone TEXT)",
							"ALTER TABLE push_all_table ADD COLUMN all_isread integer",
							"ALTER TABLE push_all_table ADD COLUMN all_title TEXT",
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
				}else if(oldVersion == 6){
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE push_all_table ADD COLUMN all_isread integer",
							"ALTER TABLE push_all_table ADD COLUMN all_title TEXT",
							"create table IF NOT EXISTS push_investment_secretary_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)",
							"create table IF NOT EXISTS push_trading_assistant_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_new_tips_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_system_news_table(mesage_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL,message_type INTEGER,message_son_type INTEGER,mesage_res TEXT,mesage_ct TEXT,mesage_push_time TEXT,mesage_des TEXT,mesage_exp TEXT,mesage_isread INTEGER,mesage_title TEXT,phone TEXT)");
				}

			}else if(newVersion == 5){
				// Target 5 creates tables only up to the offline ones. Among these branches,
				// push_all_table and the four typed message tables appear from target 7 on.
				if(oldVersion == 1){
					CommonHelper.execSqlStatements(db,
							"create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );",
							"create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)",
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
					);
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)"
							,
							"create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )"
					);
					db.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
				}else if(oldVersion == 2){
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
							,
							"create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)"

					);
					db.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
					db.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
					db.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
				}else if(oldVersion == 3){
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE self_stock RENAME TO self_stock_temp",
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"INSERT INTO self_stock SELECT *, 0 from self_stock_temp",
							"DROP TABLE self_stock_temp"
					);
					db.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
					db.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
					db.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
				}else if(oldVersion == 4){
					db.execSQL("create table IF NOT EXISTS offline_capital(id INTEGER PRIMARY KEY AUTOINCREMENT, quanshang_name TEXT,name TEXT,code TEXT NOT NULL,cost TEXT,amount INTEGER,available_amount INTEGER,type INTEGER,profitorloss TEXT,profitorloss_deviation TEXT)");
					db.execSQL("create table IF NOT EXISTS offline_entrust(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,entrust_state TEXT,entrust_time TEXT, entrust_account TEXT ,keyongzijin TEXT ,dangriyingkui_deviation TEXT ,dangriyingkui_deviation_type TEXT )");
					db.execSQL("create table IF NOT EXISTS offline_drcj(id INTEGER PRIMARY KEY AUTOINCREMENT, buy_or_sell TEXT,name TEXT,price TEXT, amount TEXT ,code TEXT )");
				}

			}else if(newVersion == 4){
				// Target 4 adds no offline tables. From version 3, its only step is the self_stock
				// rebuild that adds ping_top.
				if(oldVersion == 1){
					CommonHelper.execSqlStatements(db,
							"create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );",
							"create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)",
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
				}else if(oldVersion == 2){
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
							,
							"create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)"

					);
				}else if(oldVersion == 3){
					CommonHelper.execSqlStatements(db,
							"ALTER TABLE self_stock RENAME TO self_stock_temp",
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"INSERT INTO self_stock SELECT *, 0 from self_stock_temp",
							"DROP TABLE self_stock_temp"
					);
				}
			}else if(newVersion == 3){
				// Target 3 adds self_stock and the push_public, push_warn and push_template
				// tables.
				if(oldVersion == 1){
					CommonHelper.execSqlStatements(db,
							"create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );",
							"create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)",
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
					);
					db.execSQL("create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)");
					db.execSQL("create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)");
				}else if(oldVersion == 2){
					CommonHelper.execSqlStatements(db,
							"create table IF NOT EXISTS self_stock(self_stock_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,code TEXT NOT NULL,type INTEGER,decf_len INTEGER,close_price INTEGER,latest_price INTEGER,loan INTEGER,bulletin INTEGER,self_type INTEGER,trade_volumn INTEGER,trade_numbers INTEGER,ping_top INTEGER)",
							"create table IF NOT EXISTS push_public_table(public_id INTEGER PRIMARY KEY AUTOINCREMENT, public_message_id INTEGER NOT NULL,public_name TEXT,public_code TEXT,public_type INTEGER,public_param TEXT,pubic_message TEXT,public_push_time TEXT, phone TEXT)"
							,
							"create table IF NOT EXISTS push_warn_table(warn_id INTEGER PRIMARY KEY AUTOINCREMENT, warn_message_id INTEGER NOT NULL,warn_name TEXT,warn_code TEXT,warn_message TEXT,warn_time TEXT,phone TEXT)"
							,
							"create table IF NOT EXISTS push_template_table(template_id INTEGER PRIMARY KEY AUTOINCREMENT, template_message_id INTEGER,template_redirect TEXT,template_type TEXT,template_url TEXT,template_code TEXT,template_message TEXT,template_message_type INTEGER,template_time TEXT,phone TEXT)"

					);
				}
			}else if(newVersion == 2){
				// Target 2 from 1 adds exactly read_marks and lottery, the two tables that the
				// target 3 to 9 branches skip for a version 2 start.
				if(oldVersion == 1){
					db.execSQL("create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );");
					db.execSQL("create table IF NOT EXISTS lottery(_id INTEGER PRIMARY KEY AUTOINCREMENT, gametype INTEGER NOT NULL, playtype TEXT NOT NULL, number TEXT NOT NULL, amount INTEGER NOT NULL)");
				}
			}else{
				// Any other target, including 6 and anything above 9, drops dzh_table with every
				// saved key and value, then reruns onCreate to build the schema again.
				db.execSQL("DROP TABLE IF EXISTS dzh_table");
				onCreate(db);
			}
		}
	}

	/**
	 * Upsert into dzh_table: update every row with this key, and insert only when the update
	 * touched none. key has no UNIQUE constraint, so one row per key holds only while every write
	 * goes through this update-first pattern. The int lands in the TEXT column as text: after
	 * saveInt("k", 5), getInt reads 5 and getData reads "5". Of the key/value savers, only this
	 * one catches exceptions, and it discards them, so a failed write returns normally.
	 */
	public synchronized void saveInt(String key, int data) {
		try {
			// Assigned to the shared field before the upsert. Nothing here closes the connection,
			// so it stays open for the next call.
			database = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			String[] whereArgs = new String[]{key};
			values.put("key", key);
			values.put("data", data);

			// 更新数据
			if (database.update("dzh_table", values, "key = ?", whereArgs) == 0) {
				// 插入新纪录
				database.insert("dzh_table",null, values);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same update-then-insert as saveInt, but with no catch: an SQLiteException from update
	 * reaches the caller, and a failed insert only returns -1, which is ignored. The long is
	 * stored as digit text, and this class has no getLong, so it reads back through getData as a
	 * string.
	 */
	public synchronized void saveLong(String key, long data) {
		database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		String[] whereArgs = new String[]{key};
		values.put("key", key);
		values.put("data", data);

		// 更新数据
		if (database.update("dzh_table", values, "key = ?", whereArgs) == 0) {
			// 插入新纪录
			database.insert("dzh_table",null, values);
		}
	}

	/**
	 * data is NOT NULL, so null data fails. If the key already has a row, the update throws a
	 * constraint exception to the caller. If it has none, the update touches 0 rows and insert,
	 * which catches SQL errors and returns -1, stores nothing.
	 */
	public synchronized void saveString(String key, String data) {
		database = helper.getWritableDatabase();

		ContentValues values = new ContentValues();
		String[] whereArgs = new String[]{key};
		values.put("key", key);
		values.put("data", data);

		if (database.update("dzh_table", values, "key = ?", whereArgs) == 0) {
			database.insert("dzh_table",null, values);
		}
	}

	/**
	 * value is the default. It is returned unchanged when the key has no row or the query fails.
	 * When a key has duplicate rows, the first row the unordered query returns wins. Example:
	 * after saveInt("k", 5), getInt("k", -1) gives 5 and getInt("absent", -1) gives -1.
	 */
	public synchronized int getInt(String key, int value) {
		try {
			database = helper.getReadableDatabase();
			cursor = database.query("dzh_table", 
					new String[] { "_id", "key", "data" }, 
					"key = ?", new String[] { key }, null, null, null);
			int dataIndex = cursor.getColumnIndex("data");
			// The result of moveToFirst is ignored; the count check below keeps getInt from
			// running on an empty cursor.
			cursor.moveToFirst();
			if (cursor.getCount() != 0) {
				value = cursor.getInt(dataIndex);
			}
		} catch (Exception e) {
			// The error is logged and swallowed, and control falls through to return the default.
			Functions.log(e.toString());
		} finally {
			if(cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return value;
	}


	/**
	 * Returns the first row's data as a string, or null both when the key is absent and when the
	 * query throws, so callers cannot tell those two apart. Values stored by saveInt or saveLong
	 * come back as their decimal text.
	 */
	public synchronized String getData(String key) {
		try {
			database = helper.getReadableDatabase();
			cursor = database.query("dzh_table", 
					new String[] { "_id", "key", "data" }, 
					"key = ?", new String[] { key }, null, null, null);
			int dataIndex = cursor.getColumnIndex("data");
			cursor.moveToFirst();
			if (cursor.getCount() != 0) {
				// Returning inside try still runs finally, so the cursor is closed after getString
				// has copied the value out.
				return cursor.getString(dataIndex);
			} else {
				return null;
			}
		} catch (Exception e) {
			Functions.log(e.toString());
		} finally {
			if(cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return null;
	}
	
	/**
	 * Reverses saveStringArray's encoding: elements separated by '|', with a '$' after the last.
	 * Example: "a|b$" is read character by character. 'a' is buffered, '|' pushes "a" and resets
	 * the buffer, 'b' is buffered, and '$' pushes "b" and returns {"a", "b"}. Returns null when
	 * the key is absent or reading fails.
	 */
	public synchronized String[] getStringArray(String key){
		String[] data = null;
		try {
			database = helper.getReadableDatabase();
			cursor = database.query("dzh_table", 
					new String[] { "_id", "key", "data" }, 
					"key = ?", new String[] { key }, null, null, null);
			int dataIndex = cursor.getColumnIndex("data");
			cursor.moveToFirst();
			if (cursor.getCount() != 0) {
				String s = cursor.getString(dataIndex);
				// Scan position into s. It only moves forward, one character per pass of the loop.
				int index = 0;
				// Collects finished elements; its size at the '$' fixes the length of the returned
				// array.
				Vector<String> v = new Vector<String>();
				StringBuffer buffer = new StringBuffer();
				// The empty string a zero-length array is saved as reads back as an empty array.
				// Otherwise the loop stops only at a '$'. A stored string with no '$' runs past its
				// end; the index exception is caught and passed to Functions.log, and the method
				// returns null.
				if (s.length() == 0) {
					data = new String[0];
				}
				// data doubles as the stop flag, and the break right after the '$' branch leaves
				// the loop as soon as data is filled.
				while(data == null){
					// Anything after the first '$' is ignored, and the element before it is still
					// pushed: "a$" gives {"a"}, and "$" alone gives one empty element, {""}.
					if(s.charAt(index) == '$'){
						v.addElement(buffer.toString());
						data = new String[v.size()];
						v.toArray(data);
						break;
					}else if(s.charAt(index) == '|'){
						v.addElement(buffer.toString());
						buffer = new StringBuffer();
					}else{
						buffer.append(s.charAt(index));
					}
					index++;
				}
			}
		} catch (Exception e) {
			Functions.log(e.toString());
		} finally {
			if(cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		
		return data;
	}
	
	/**
	 * Counterpart of saveBytes. Returns the first row's data as a byte array, or null when the key
	 * is absent or the read fails. Blobs keep their bytes in the TEXT-affinity data column,
	 * because SQLite converts only numbers to text under TEXT affinity.
	 */
	public synchronized byte[] getBlob(String key) {
		try {
			database = helper.getReadableDatabase();
			cursor = database.query("dzh_table", 
					new String[] { "_id", "key", "data" }, 
					"key = ?", new String[] { key }, null, null, null);
			int dataIndex = cursor.getColumnIndex("data");
			cursor.moveToFirst();

			if (cursor.getCount() != 0) {
				return cursor.getBlob(dataIndex);
			} else {
				return null;
			}
		} catch (Exception e) {
			Functions.log(e.toString());
		} finally {
			if(cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return null;
	}

	/**
	 * Upsert of raw bytes under key, using the same update-then-insert pattern and no catch. A
	 * null array meets the NOT NULL rule on data the same way a null in saveString does.
	 */
	public synchronized void saveBytes(String key, byte[] data) {
		database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		String[] whereArgs = new String[]{key};

		values.put("key", key);
		values.put("data", data);

		// 更新数据
		if (database.update("dzh_table", values, "key = ?", whereArgs) == 0) {
			// 插入新纪录
			database.insert("dzh_table", null, values);
		}
	}
	
	/**
	 * Encodes the array as one string: each element followed by '|', and the last followed by '$'.
	 * Example: {"a", "b"} is stored as "a|b$". Elements containing '|' or '$' do not survive the
	 * round trip: {"a|b"} is stored as "a|b$" and read back as {"a", "b"}. A null element is
	 * appended as the text "null", and a null array throws at value.length before anything is
	 * written.
	 */
	public synchronized void saveStringArray(String key, String[] value){
		database = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		StringBuffer buffer = new StringBuffer();
		for(int i = 0, size = value.length; i < size; i++){
			buffer.append(value[i]);
			if(i == size - 1){
				buffer.append("$");
			}else{
				buffer.append("|");
			}
		}
		
		String[] whereArgs = new String[]{key};
		values.put("key", key);
		values.put("data", buffer.toString());
		
		// 更新数据
		if (database.update("dzh_table", values, "key = ?", whereArgs) == 0) {
			// 插入新纪录
			database.insert("dzh_table", null, values);
		}
	}

	/**
	 * Removes every row with this key, duplicates included. A missing key deletes nothing and
	 * raises no error, and a later getData for a deleted key returns null.
	 */
	public synchronized void deleteData(String key) {
		SQLiteDatabase db = getWritableDb();
		this.database = db;
		if (db != null){
			db.delete("dzh_table", "key = ?", new String[]{key});
		}
	}
	/**
	 * 线下资金账户中缓存的所有资产
	 */
	public synchronized ArrayList<ElraVelStock> getOfflineCapitals(){
		// Passing null columns returns every offline_capital column in create order, and the
		// positional reads below depend on that order. Each row is inserted at position 0, so the
		// list comes out reversed from the order the unordered query returned. Any exception is
		// swallowed, and the rows built so far are returned.
		ArrayList<ElraVelStock> elraVelStocks = new ArrayList<>();
		try {
			SQLiteDatabase sqLiteDatabase = getReadableDb();
			this.database = sqLiteDatabase;
			if (sqLiteDatabase != null){
				// This overload takes a limit as its last argument; null means no LIMIT clause.
				this.cursor = this.database.query("offline_capital", null, null, null, null,null,null,null);
				if (this.cursor != null){
					for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst; moveToFirst = this.cursor.moveToNext()){
						// Columns 5 to 7 (amount, available_amount, type) are read as ints and the
						// rest as strings, then passed to the ElraVelStock constructor in table
						// order.
						elraVelStocks.add(0,new ElraVelStock(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getInt(5),cursor.getInt(6),cursor.getInt(7),cursor.getString(8),cursor.getString(9)));
					}
				}
			}
		}catch (Exception e){
		}finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
		}
		return elraVelStocks;
	}
	//查询该券商名下的所有资产
	public synchronized Vector<ElraVelStock> getOfflineCapitalsByName(String name){
		// Same reversed read as getOfflineCapitals, limited to rows whose quanshang_name equals
		// name exactly. A null name is rejected as a bind argument; the catch swallows that, and
		// an empty Vector comes back.
		Vector<ElraVelStock> elraVelStocks = new Vector<>();
		try {
			SQLiteDatabase sqLiteDatabase = getReadableDb();
			this.database = sqLiteDatabase;
			if (sqLiteDatabase != null){
				this.cursor = this.database.query("offline_capital", null, "quanshang_name = ? ", new String[]{name}, null,null,null);
				if (this.cursor != null){
					for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst; moveToFirst = this.cursor.moveToNext()){
						elraVelStocks.add(0,new ElraVelStock(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getInt(5),cursor.getInt(6),cursor.getInt(7),cursor.getString(8),cursor.getString(9)));
					}
				}
			}
		}catch (Exception e){
		}finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
		}
		return elraVelStocks;
	}
	//查询该券商下面的某个类型的资产
	public synchronized Vector<ElraVelStock> getCapitalsByNameAndType(String name,int stockType){
		Vector<ElraVelStock> elraVelStocks = new Vector<>();
		try {
			SQLiteDatabase sqLiteDatabase = getReadableDb();
			this.database = sqLiteDatabase;
			if (sqLiteDatabase != null){
				// stockType is bound as text. The INTEGER affinity of the type column makes SQLite
				// compare it as a number, so stockType 1 becomes "1" and matches rows that
				// saveCapital stored with market 1.
				this.cursor = this.database.query("offline_capital", null, "quanshang_name = ? and type = ?", new String[]{name,String.valueOf(stockType)}, null,null,null);
				if (this.cursor != null){
					for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst; moveToFirst = this.cursor.moveToNext()){
						elraVelStocks.add(0,new ElraVelStock(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getInt(5),cursor.getInt(6),cursor.getInt(7),cursor.getString(8),cursor.getString(9)));
					}
				}
			}
		}catch (Exception e){
		}finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
		}
		return elraVelStocks;
	}

	/**
	 * Always inserts. Saving the same stock twice leaves two rows, and every reader returns both.
	 * The market value goes into the type column that getCapitalsByNameAndType filters on. Nothing
	 * is caught: a null stock throws before the insert, while a failed insert only returns -1,
	 * which is ignored.
	 */
	public synchronized void saveCapital(ElraVelStock elraVelStock) {
		SQLiteDatabase db = getWritableDb();
		this.database = db;
		if (db != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("quanshang_name", elraVelStock.quanShangName);
			contentValues.put("name", elraVelStock.name);
			contentValues.put("code", elraVelStock.code);
			contentValues.put("cost", elraVelStock.capitalCost);
			contentValues.put("amount", Integer.valueOf(elraVelStock.capitalAmount));
			contentValues.put("available_amount", Integer.valueOf(elraVelStock.availableCapitalAmount));
			contentValues.put("type", Integer.valueOf(elraVelStock.market));
			contentValues.put("profitorloss", elraVelStock.buyAmount);
			contentValues.put("profitorloss_deviation", elraVelStock.extraCapital);
			db.insert("offline_capital", null, contentValues);
		}
	}

	/**
	 *
	 * 删除整个券商下的所有资产
	 *
	 */
	public synchronized void deleteCapitalsByName(String name) {
		// saveCapital never replaces rows, so clearing one broker's cached assets takes this call.
		// A null name is rejected as a bind argument and, with no catch here, the exception
		// reaches the caller.
		SQLiteDatabase db = getWritableDb();
		this.database = db;
		if (db != null) {
			db.delete("offline_capital", "quanshang_name = ? ", new String[]{name});
		}
	}

	/**
	 * Deletes every offline_capital row for all brokers. c stays 0 when no database came back and
	 * otherwise holds what delete reports.
	 */
	public synchronized long deleteAllCapitals() {
		SQLiteDatabase db = getWritableDb();
		this.database = db;
		long c = 0;
		if (db != null) {
			c = db.delete("offline_capital", null, null);
		}
		return c;
	}

	/*
	读取线下资金账户中缓存的所有券商数据
	 */
	public synchronized ArrayList<ElraVelEntrust> getOfflineEntrusts() {
		// Reads every offline_entrust row by position, all as strings: 1 name, 2 entrust_state, 3
		// entrust_time, 4 entrust_account, 5 keyongzijin, 6 dangriyingkui_deviation, 7
		// dangriyingkui_deviation_type. As in the capital readers, rows are prepended, and errors
		// are swallowed, leaving a partial list.
		ArrayList<ElraVelEntrust> elraVelEntrusts = new ArrayList<>();
		try {
			SQLiteDatabase sqLiteDatabase = getReadableDb();
			this.database = sqLiteDatabase;
			if (sqLiteDatabase != null) {
				this.cursor = this.database.query("offline_entrust", null, null, null, null, null, null,null);
				if (this.cursor != null) {
					for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst; moveToFirst = this.cursor.moveToNext()) {
						elraVelEntrusts.add(0, new ElraVelEntrust(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7)));
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
		}
		return elraVelEntrusts;
	}
	//查询某个券商的缓存
	public synchronized ElraVelEntrust getOfflineEntrust(String name) {
		// null is the result for no match, a null name or any error. If saveEntrust ran more than
		// once for a name, only the first row the unordered query returns is used.
		ElraVelEntrust elraVelEntrust = null;
		try {
			SQLiteDatabase sqLiteDatabase = getReadableDb();
			this.database = sqLiteDatabase;
			if (sqLiteDatabase != null) {
				this.cursor = this.database.query("offline_entrust", null, "name = ?", new String[]{name}, null, null,null);
				if (this.cursor != null && this.cursor.moveToFirst()) {
					elraVelEntrust = new ElraVelEntrust(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
				}
			}
		} catch (Exception e) {
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
		}
		return elraVelEntrust;
	}

	/**
	 * Inserts without checking for an existing row; updateEntrust is the method that rewrites a
	 * row in place. Fields go in the same column order that getOfflineEntrust reads them back in.
	 */
	public synchronized void saveEntrust(ElraVelEntrust elraVelEntrust) {
		SQLiteDatabase db = getWritableDb();
		this.database = db;
		if (db != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("name", elraVelEntrust.name);
			contentValues.put("entrust_state", elraVelEntrust.stateTongbu);
			contentValues.put("entrust_time", elraVelEntrust.tongbuTime);
			contentValues.put("entrust_account", elraVelEntrust.account);
			contentValues.put("keyongzijin", elraVelEntrust.keyongzijin);
			contentValues.put("dangriyingkui_deviation", elraVelEntrust.yingkui);
			contentValues.put("dangriyingkui_deviation_type", elraVelEntrust.shizhi);
			db.insert("offline_entrust", null, contentValues);
		}
	}

	/**
	 * Rewrites every row whose name matches, leaving name itself unchanged. When no row matches,
	 * nothing is written and nothing reports it, so the first snapshot for a name has to go
	 * through saveEntrust. The row count from update is discarded.
	 */
	public synchronized void updateEntrust(ElraVelEntrust elraVelEntrust) {
		SQLiteDatabase db = getWritableDb();
		this.database = db;
		if (db != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("name", elraVelEntrust.name);
			contentValues.put("entrust_state", elraVelEntrust.stateTongbu);
			contentValues.put("entrust_time", elraVelEntrust.tongbuTime);
			contentValues.put("entrust_account", elraVelEntrust.account);
			contentValues.put("keyongzijin", elraVelEntrust.keyongzijin);
			contentValues.put("dangriyingkui_deviation", elraVelEntrust.yingkui);
			contentValues.put("dangriyingkui_deviation_type", elraVelEntrust.shizhi);
			db.update("offline_entrust", contentValues, "name = ?", new String[]{elraVelEntrust.name});
		}
	}
	/**
	 * 返回该账户的当日成交记录;
	 */
	public synchronized ArrayList<ElraVelOrder> getDrcjRecords(String name) {
		// Filters offline_drcj by name and reads columns 1 to 5 (buy_or_sell, name, price, amount,
		// code) as strings into ElraVelOrder, prepending each row. No method in this class writes
		// offline_drcj.
		ArrayList<ElraVelOrder> elraVelEntrusts = new ArrayList<>();
		try {
			SQLiteDatabase sqLiteDatabase = getReadableDb();
			this.database = sqLiteDatabase;
			if (sqLiteDatabase != null) {
				this.cursor = this.database.query("offline_drcj", null, "name = ?", new String[]{name}, null, null,null);
				if (this.cursor != null) {
					for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst; moveToFirst = this.cursor.moveToNext()) {
						elraVelEntrusts.add(0, new ElraVelOrder(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5)));
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
		}
		return elraVelEntrusts;
	}

	/**
	 * Does nothing on any thread other than ownerThread, so readers called from other threads
	 * leave the connection open for the helper to reuse. On the owner thread it closes any parked
	 * cursor, then the connection. The readers that call it from their finally blocks already hold
	 * the same lock; Java monitors are reentrant, so that nested call does not block.
	 */
	public synchronized void closeCursorAndDatabase() {
		if (ownerThread != Thread.currentThread()) {
			return;
		}
		
		if(this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
		}
		// isOpen skips a connection that an earlier call already closed. After this, the helper
		// opens a new connection on the next get*Database call.
		if(this.database != null && this.database.isOpen()) {
			this.database.close();
		}
	}
	
	/**
	 * Unsynchronized pass-through to the helper; callers store the result in the shared database
	 * field themselves.
	 */
	public SQLiteDatabase getWritableDb() {
		return this.helper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDb() {
		return this.helper.getReadableDatabase();
	}
	/**
	 * type is bound as text against the INTEGER self_type column, where affinity turns "0" into 0.
	 * Only type "0" is sorted, by ping_top ascending, and each row is then inserted at index 0, so
	 * the Vector ends with the highest ping_top first. Example: rows A (ping_top 0) and B
	 * (ping_top 1) leave the cursor as A, B and end as [B, A]. Other types keep the query's
	 * unspecified order, reversed.
	 */
	public synchronized Vector<SelfStock> getSelfStocks(String type) {
		this.database = getReadableDb();
		String orderBy = null;
		if (String.valueOf(0).equals(type)) {
			orderBy = "ping_top ASC";
		}
		String[] selectionArgs = new String[]{type};

		Vector<SelfStock> selfStocks = new Vector<>();
		// No catch: a failing query or row read propagates after the finally has closed the cursor
		// and, on the owner thread, the connection.
		try {
			this.cursor = this.database.query("self_stock", null, "self_type = ?", selectionArgs, null, null, orderBy,null);
			if (this.cursor != null) {
				for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst; moveToFirst = this.cursor.moveToNext()) {
					// Columns 7 (loan) and 12 (ping_top) become booleans through != 0. The other
					// numbers are passed as ints, and positions 1 to 12 follow the self_stock
					// create statement.
					selfStocks.add(0,new SelfStock(this.cursor.getString(1),this.cursor.getString(2),this.cursor.getInt(3),this.cursor.getInt(4),this.cursor.getInt(5),this.cursor.getInt(6),this.cursor.getInt(7)!=0,this.cursor.getInt(8),
							this.cursor.getInt(9),this.cursor.getInt(10),this.cursor.getInt(11),this.cursor.getInt(12) != 0));
				}
			}
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
		return selfStocks;
	}


//消息中心数据库方法
	public synchronized AppContext.WarnMessage getWarn(){
		// Returns only the newest warning by warn_time across all phones, or null for an empty
		// table. A null or non-numeric warn_time makes Long.parseLong throw, and with no catch the
		// exception reaches the caller after the finally has cleaned up.
		this.database = getReadableDb();
		try{
			this.cursor = this.database.query("push_warn_table",null,null,null,null,null,"warn_time DESC");
			if (this.cursor==null ||!this.cursor.moveToFirst()) {
				return null;
			}
			AppContext.WarnMessage warnMessage = new AppContext.WarnMessage();
			// Positions follow push_warn_table: 1 warn_message_id, 2 warn_name, 3 warn_code, 4
			// warn_message, 5 warn_time.
			warnMessage.messageId = this.cursor.getInt(1);
			warnMessage.name = this.cursor.getString(2);
			warnMessage.code = this.cursor.getString(3);
			warnMessage.message = this.cursor.getString(4);
			warnMessage.time = Long.parseLong(this.cursor.getString(5));
			// getColumnIndex returns -1 when there is no phone column, and getString(-1) throws,
			// which lands in the catch and gives "". A phone column that exists but holds NULL
			// yields null, not "".
			try {
				int columnIndex = this.cursor.getColumnIndex("phone");
				warnMessage.phone = this.cursor.getString(columnIndex);
			}catch (Exception e){
				warnMessage.phone = "";
			}
			return warnMessage;
		}finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
	}
	/**
	 * Inserts one push_public_table row after the trim below. Nothing is caught, and the
	 * connection is left open after the insert.
	 */
	public synchronized void savePublicMessage(AppContext.PublicMessage publicMessage) {
		//先判断是否超过100条,超过则删除第一条数据
		this.database = getWritableDb();
		String[] selectionArgs = null;
		this.cursor = this.database.query("push_public_table", null,null,selectionArgs, null, null,null, null);
		if (this.cursor != null) {
			// The cap is 100 rows across the whole table, for all phones and types. At 100 rows,
			// one row is deleted (leaving 99) and the new one is inserted (100 again). The row
			// removed is the first one the unordered query returns. The cursor is closed and
			// nulled afterwards whatever the count.
			if (this.cursor.getCount() >= 100) {
				if (this.cursor.moveToFirst()) {
					// Column 0 is public_id, the autoincrement key; its value is read as a string
					// to bind into the delete.
					String id = this.cursor.getString(0);
					String where = "public_id = ?";
					String[] whereValue ={id};
					this.database.delete("push_public_table", where, whereValue);
				}
			}
			// Closed right here rather than in a finally, so the insert below runs with the cursor
			// already released.
			this.cursor.close();
			this.cursor = null;
		}
		ContentValues values = new ContentValues();
		values.put("public_message_id", Integer.valueOf(publicMessage.messageId));
		values.put("public_name", publicMessage.name);
		values.put("public_code", publicMessage.code);
		values.put("public_type", Byte.valueOf(publicMessage.type));
		values.put("public_param", publicMessage.param);
		values.put("pubic_message", publicMessage.message);
		// Stored as a Long, which the TEXT affinity of public_push_time turns into digit text; the
		// readers parse it back with Long.parseLong. Their DESC ordering compares strings, which
		// sorts like numbers only while every stored time has the same number of digits.
		values.put("public_push_time", Long.valueOf(publicMessage.pushTime));
		values.put("phone",publicMessage.phone);
		this.database.insert("push_public_table", null, values);
	}

	/**
	 * Newest row by public_push_time across all types and phones, or null when the table is empty.
	 * Unlike getPublicMessages, there is no catch around parseLong here, so a bad time throws to
	 * the caller.
	 */
	public synchronized AppContext.PublicMessage getFirstPublicMessage(){
		this.database=getReadableDb();
		try{
			this.cursor=this.database.query("push_public_table",null,null, null, null, null,"public_push_time DESC");
			if (this.cursor==null || !this.cursor.moveToFirst()) {
				return null;
			}
			AppContext.PublicMessage publicMessage = new AppContext.PublicMessage();
			// Positions follow push_public_table: 1 public_message_id through 7 public_push_time,
			// in create order.
			publicMessage.messageId = this.cursor.getInt(1);
			publicMessage.name = this.cursor.getString(2);
			publicMessage.code = this.cursor.getString(3);
			// Cast back to byte, which restores the signed value that savePublicMessage stored.
			publicMessage.type = ((byte)this.cursor.getInt(4));
			publicMessage.param = this.cursor.getString(5);
			publicMessage.message = this.cursor.getString(6);
			publicMessage.pushTime = Long.parseLong(this.cursor.getString(7));
			try {
				int columnIndex = this.cursor.getColumnIndex("phone");
				publicMessage.phone = this.cursor.getString(columnIndex);
			}catch (Exception e){
				publicMessage.phone = "";
			}
			return publicMessage;
		}finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
	}

	//获取type类型的最新一条缓存数据
	public synchronized AppContext.TemplateMessage getFirstTemplate(int type){
		// Newest template of one message type across all phones, or null. Unlike getTemplates, its
		// finally closes only the cursor and leaves the connection open.
		this.database=getReadableDb();
		try{
			this.cursor=this.database.query("push_template_table",null,"template_message_type = ?",new String[]{String.valueOf(type)},null, null,"template_time DESC");
			if (this.cursor==null || !this.cursor.moveToFirst()) {
				return null;
			}
			AppContext.TemplateMessage templateMessage = new AppContext.TemplateMessage();
			// Positions: 1 template_message_id, 2 template_redirect, 3 template_type (a TEXT
			// column, converted to a number by getInt), 4 template_url, 5 template_code, 6
			// template_message, 7 template_message_type, 8 template_time.
			templateMessage.messageId = this.cursor.getInt(1);
			templateMessage.redirect = this.cursor.getString(2);
			templateMessage.type = this.cursor.getInt(3);
			templateMessage.url = this.cursor.getString(4);
			templateMessage.code = this.cursor.getString(5);
			templateMessage.message = this.cursor.getString(6);
			templateMessage.messageType = this.cursor.getInt(7);
			templateMessage.time = Long.parseLong(this.cursor.getString(8));
			try {
				int columnIndex = this.cursor.getColumnIndex("phone");
				templateMessage.phone = this.cursor.getString(columnIndex);
			}catch (Exception e){
				templateMessage.phone = "";
			}
			return templateMessage;
		}finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
		}
	}

	/**
	 * All public messages for every phone and type, newest public_push_time first. The catch ends
	 * the loop at the first row that fails to parse and keeps the rows gathered before it.
	 */
	public synchronized List<AppContext.PublicMessage> getPublicMessages() {
		this.database = getReadableDb();
		
		List<AppContext.PublicMessage> publicMessages = new ArrayList<>();
		try {
			this.cursor = this.database.query("push_public_table", null,
					null, null, null, null, "public_push_time DESC");
			if(this.cursor != null) {
				for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst;
						moveToFirst = this.cursor.moveToNext()) {
					AppContext.PublicMessage publicMessage = new AppContext.PublicMessage();
					publicMessage.messageId = this.cursor.getInt(1);
					publicMessage.name = this.cursor.getString(2);
					publicMessage.code = this.cursor.getString(3);
					publicMessage.type= (byte) this.cursor.getInt(4);
					publicMessage.param= this.cursor.getString(5);
					publicMessage.message= this.cursor.getString(6);
					publicMessage.pushTime= Long.parseLong(this.cursor.getString(7));
					try {
						int columnIndex = this.cursor.getColumnIndex("phone");
						publicMessage.phone = this.cursor.getString(columnIndex);
					}catch (Exception e){
						publicMessage.phone="";
					}
					
					publicMessages.add(publicMessage);
				}
			}
		} catch (Exception e) {
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
		return publicMessages;
	}
	/**
	 * Every warning, newest first, with no catch: a single unparsable warn_time discards the whole
	 * list and throws to the caller.
	 */
	public synchronized List<AppContext.WarnMessage> getWarnMessages() {
		this.database = getReadableDb();
		
		List<AppContext.WarnMessage> warnMessages = new ArrayList<>();
		try {
			this.cursor = this.database.query("push_warn_table", null,
					null, null, null, null, "warn_time DESC");
			if(this.cursor != null) {
				for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst;
						moveToFirst = this.cursor.moveToNext()) {
					AppContext.WarnMessage warnMessage = new AppContext.WarnMessage();
					warnMessage.messageId = this.cursor.getInt(1);
					warnMessage.name = this.cursor.getString(2);
					warnMessage.code = this.cursor.getString(3);
					warnMessage.message= this.cursor.getString(4);
					warnMessage.time= Long.parseLong(this.cursor.getString(5));
					try {
						int columnIndex = this.cursor.getColumnIndex("phone");
						warnMessage.phone = this.cursor.getString(columnIndex);
					}catch (Exception e){
						warnMessage.phone="";
					}
					warnMessages.add(warnMessage);
				}
			}
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
		return warnMessages;
	}

	/**
	 * Templates of one message type saved for one phone, newest first. Rows whose phone is NULL
	 * never match '='. A null phone argument is rejected as a bind argument and, with no catch,
	 * throws to the caller.
	 */
	public synchronized List<AppContext.TemplateMessage> getTemplatesByTypeAndPhone(int type,String phone) {
		this.database = getReadableDb();

		List<AppContext.TemplateMessage> templateMessages = new ArrayList<>();
		String[] selectionArgs={String.valueOf(type),phone};
		try {
			// "?and" still parses as two tokens, because SQLite ends a '?' parameter at the first
			// non-digit character, so the missing space changes nothing.
			this.cursor = this.database.query("push_template_table", null, "template_message_type = ?and phone = ?", selectionArgs, null, null, "template_time DESC");
			if (this.cursor != null) {
				for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst;
						moveToFirst = this.cursor.moveToNext()) {
					AppContext.TemplateMessage templateMessage = new AppContext.TemplateMessage();
					templateMessage.messageId = this.cursor.getInt(1);
					templateMessage.redirect = this.cursor.getString(2);
					templateMessage.type = this.cursor.getInt(3);
					templateMessage.url = this.cursor.getString(4);
					templateMessage.code = this.cursor.getString(5);
					templateMessage.message = this.cursor.getString(6);
					templateMessage.messageType = this.cursor.getInt(7);
					templateMessage.time = Long.parseLong(this.cursor.getString(8));
					try {
						int columnIndex = this.cursor.getColumnIndex("phone");
						templateMessage.phone = this.cursor.getString(columnIndex);
					}catch (Exception e){
						templateMessage.phone="";
					}
					templateMessages.add(templateMessage);
				}
			}
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
		return templateMessages;
	}

	/**
	 * Same as getTemplatesByTypeAndPhone without the phone filter, so rows for every phone, NULL
	 * included, come back newest first. A bad template_time throws out of the loop with no catch.
	 */
	public synchronized List<AppContext.TemplateMessage> getTemplates(int type) {
		this.database = getReadableDb();
		List<AppContext.TemplateMessage> templateMessages = new ArrayList<>();
		String[] selectionArgs={String.valueOf(type)};
		try {
			this.cursor = this.database.query("push_template_table", null, "template_message_type = ?", selectionArgs, null, null, "template_time DESC");
			if (this.cursor != null) {
				for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst;
						moveToFirst = this.cursor.moveToNext()) {
					AppContext.TemplateMessage templateMessage = new AppContext.TemplateMessage();
					templateMessage.messageId = this.cursor.getInt(1);
					templateMessage.redirect = this.cursor.getString(2);
					templateMessage.type = this.cursor.getInt(3);
					templateMessage.url = this.cursor.getString(4);
					templateMessage.code = this.cursor.getString(5);
					templateMessage.message = this.cursor.getString(6);
					templateMessage.messageType = this.cursor.getInt(7);
					templateMessage.time = Long.parseLong(this.cursor.getString(8));
					try {
						int columnIndex = this.cursor.getColumnIndex("phone");
						templateMessage.phone = this.cursor.getString(columnIndex);
					}catch (Exception e){
						templateMessage.phone="";
					}
					templateMessages.add(templateMessage);
				}
			}
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
		return templateMessages;
	}

	/**
	 * Caps push_template_table per message type rather than as a whole. Once 100 rows share this
	 * messageType, the first one the unordered query returns is deleted, and the new row brings
	 * the count back to 100. Example: with 100 type-3 rows and 5 type-4 rows, saving a type-3
	 * template leaves 100 and 5. Rows of other types never count toward this cap and are never
	 * removed by it.
	 */
	public synchronized void saveTemplate(AppContext.TemplateMessage templateMessage){

		this.database = getWritableDb();
		
		String[] selectionArgs={String.valueOf(templateMessage.messageType)};
		this.cursor = this.database.query("push_template_table", null, "template_message_type = ?", selectionArgs, null, null, null);
		if (this.cursor != null) {
			if (this.cursor.getCount() >= 100) {
				// 先判断是否超过100条,超过则删除第一条数据
				if (this.cursor.moveToFirst()) {
					// Column 0 is template_id, the autoincrement key that the delete matches.
					String id = this.cursor.getString(0);
					String where = "template_id = ?";
					String[] whereValue = {id};
					this.database.delete("push_template_table", where, whereValue);
				}
			}
			this.cursor.close();
			this.cursor = null;
		}
		ContentValues values = new ContentValues();
		values.put("template_message_id", templateMessage.messageId);
		values.put("template_redirect", templateMessage.redirect);
		values.put("template_type", templateMessage.type);
		values.put("template_url", templateMessage.url);
		values.put("template_code",templateMessage.code);
		values.put("template_message", templateMessage.message);
		values.put("template_message_type", templateMessage.messageType);
		values.put("template_time", templateMessage.time);
		values.put("phone",templateMessage.phone);
		this.database.insert("push_template_table", null, values);
	}
	/**
	 * synchronized holds the same instance lock as the other methods that use the shared cursor
	 * and database fields. Returns the rows for this phone whose
	 * all_isread equals 1, with "1" matched against the INTEGER column by affinity. phone must be
	 * non-null, because Android rejects a null bind argument.
	 */
	public synchronized List<AppContext.AllMessage> getAllMessages(String phone) {
		this.database = getReadableDb();

		List<AppContext.AllMessage> publicMessages = new ArrayList<>();
		String[] selectionArgs={phone,"1"};
		try {
			this.cursor = this.database.query("push_all_table", null,
					"phone = ? and all_isread = ?", selectionArgs, null, null, "all_push_time DESC");
			if(this.cursor != null) {
				for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst;
					 moveToFirst = this.cursor.moveToNext()){
					AppContext.AllMessage allMessage = new AppContext.AllMessage();
					// Positions follow push_all_table: 1 all_message_id, 2 and 3 the two type
					// columns, 4 all_res, 5 all_ct, 6 all_push_time, 7 all_des, 8 all_exp. The
					// last three columns are looked up by name.
					allMessage.messageId = this.cursor.getInt(1);
					allMessage.messageType = this.cursor.getInt(2);
					allMessage.messageSonType = this.cursor.getInt(3);
					allMessage.res = this.cursor.getString(4);
					allMessage.ct = this.cursor.getString(5);
					// parseLong throws on a NULL or non-numeric all_push_time. With no catch in
					// this method, the exception ends the read and reaches the caller once finally
					// has closed the cursor.
					allMessage.pushTime = Long.parseLong(this.cursor.getString(6));
					allMessage.des = this.cursor.getString(7);
					allMessage.exp = this.cursor.getString(8);
					try {
						int columnIndex = this.cursor.getColumnIndex("all_isread");
						allMessage.isRead = this.cursor.getInt(columnIndex);
					}catch (Exception e){
						allMessage.isRead=1;
					}
					try {
						int columnIndex = this.cursor.getColumnIndex("all_title");
						allMessage.title = this.cursor.getString(columnIndex);
					}catch (Exception e){
						allMessage.title="";
					}
					try {
						int columnIndex = this.cursor.getColumnIndex("phone");
						allMessage.phone = this.cursor.getString(columnIndex);
					}catch (Exception e){
						allMessage.phone="";
					}
					publicMessages.add(allMessage);
				}
			}
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
		return publicMessages;
	}
	/**
	 * Every push_all_table row for all phones and read states, newest all_push_time first. It
	 * reads by the same positions as getAllMessages; a missing all_isread, all_title or phone
	 * column falls back to 1, "" and "".
	 */
	public synchronized List<AppContext.AllMessage> getAllMessagesByTime() {
		this.database = getReadableDb();

		List<AppContext.AllMessage> publicMessages = new ArrayList<>();
		try {
			this.cursor = this.database.query("push_all_table", null,
					null, null, null, null, "all_push_time DESC");
			if(this.cursor != null) {
				for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst;
					 moveToFirst = this.cursor.moveToNext()){
					AppContext.AllMessage allMessage = new AppContext.AllMessage();
					allMessage.messageId = this.cursor.getInt(1);
					allMessage.messageType = this.cursor.getInt(2);
					allMessage.messageSonType = this.cursor.getInt(3);
					allMessage.res = this.cursor.getString(4);
					allMessage.ct = this.cursor.getString(5);
					allMessage.pushTime = Long.parseLong(this.cursor.getString(6));
					allMessage.des = this.cursor.getString(7);
					allMessage.exp = this.cursor.getString(8);
					try {
						int columnIndex = this.cursor.getColumnIndex("all_isread");
						allMessage.isRead = this.cursor.getInt(columnIndex);
					}catch (Exception e){
						allMessage.isRead=1;
					}
					try {
						int columnIndex = this.cursor.getColumnIndex("all_title");
						allMessage.title = this.cursor.getString(columnIndex);
					}catch (Exception e){
						allMessage.title="";
					}
					try {
						int columnIndex = this.cursor.getColumnIndex("phone");
						allMessage.phone = this.cursor.getString(columnIndex);
					}catch (Exception e){
						allMessage.phone="";
					}
					publicMessages.add(allMessage);
				}
			}
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
		return publicMessages;
	}
	
	/**
	 * The byte is bound as its signed decimal text, the same value savePublicMessage stored, so a
	 * type of (byte) 200 is matched as -56. A parse error on a row is swallowed by the outer
	 * catch, which ends the loop and returns the rows gathered before it.
	 */
	public synchronized List<AppContext.PublicMessage> getPublicMessagesByType(byte type) {
		this.database = getReadableDb();
		
		List<AppContext.PublicMessage> publicMessages = new ArrayList<>();
		String[] selectionArgs={String.valueOf(type)};
		try {
			this.cursor = this.database.query("push_public_table", null,
					"public_type = ?", selectionArgs, null, null, "public_push_time DESC");
			if(this.cursor != null) {
				for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst;
						moveToFirst = this.cursor.moveToNext()){
					AppContext.PublicMessage publicMessage = new AppContext.PublicMessage();
					publicMessage.messageId = this.cursor.getInt(1);
					publicMessage.name = this.cursor.getString(2);
					publicMessage.code = this.cursor.getString(3);
					publicMessage.type= (byte) this.cursor.getInt(4);
					publicMessage.param= this.cursor.getString(5);
					publicMessage.message= this.cursor.getString(6);
					publicMessage.pushTime= Long.parseLong(this.cursor.getString(7));
					try {
						int columnIndex = this.cursor.getColumnIndex("phone");
						publicMessage.phone = this.cursor.getString(columnIndex);
					}catch (Exception e){
						publicMessage.phone="";
					}
					publicMessages.add(publicMessage);
				}
			}
		} catch (Exception e) {
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
		return publicMessages;
	}

	/**
	 * Rows with a NULL public_type are left out as well, because NULL <> value is NULL in SQL and
	 * so never true. Errors are swallowed by the catch, and the rows read before them are
	 * returned.
	 */
	public synchronized List<AppContext.PublicMessage> getPublicMessagesExcludingType(byte excludedType) {
		this.database = getReadableDb();

		List<AppContext.PublicMessage> publicMessages = new ArrayList<>();
		String[] selectionArgs = {String.valueOf(excludedType)};
		try {
			// Query for messages NOT matching the specified type
			this.cursor = this.database.query(
					"push_public_table",
					null,
					"public_type <> ?",
					selectionArgs,
					null,
					null,
					"public_push_time DESC"
			);
			if (this.cursor != null) {
				for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst; moveToFirst = this.cursor.moveToNext()) {
					AppContext.PublicMessage publicMessage = new AppContext.PublicMessage();
					publicMessage.messageId = this.cursor.getInt(1);
					publicMessage.name = this.cursor.getString(2);
					publicMessage.code = this.cursor.getString(3);
					publicMessage.type = (byte) this.cursor.getInt(4);
					publicMessage.param = this.cursor.getString(5);
					publicMessage.message = this.cursor.getString(6);
					publicMessage.pushTime = Long.parseLong(this.cursor.getString(7));
					try {
						int columnIndex = this.cursor.getColumnIndex("phone");
						publicMessage.phone = this.cursor.getString(columnIndex);
					} catch (Exception e) {
						publicMessage.phone = "";
					}
					publicMessages.add(publicMessage);
				}
			}
		} catch (Exception e) {
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
		return publicMessages;
	}
	
	/**
	 * Caps the whole push_all_table at 100 rows across phones and message types, deleting the
	 * first row the unordered query returns before inserting. Unlike the other capped savers, the
	 * trim sits in a try whose exceptions are discarded, so the insert below still runs after a
	 * failed count or delete. The phone column is filled from allMessage.account.
	 */
	public synchronized void saveAllMessage(AppContext.AllMessage allMessage) {
		//先判断是否超过100条,超过则删除第一条数据
		String[] selectionArgs = null;
		try {
			this.database = getWritableDb();
			// Reads every row of the table just to count them; with a null limit, this
			// eight-argument overload fetches them all.
			this.cursor = this.database.query("push_all_table", null,null,selectionArgs, null, null,null, null);
			if (this.cursor != null) {

				if (this.cursor.getCount() >= 100) {
					if (this.cursor.moveToFirst()) {
						String id = this.cursor.getString(0);
						String where = "all_id = ?";
						String[] whereValue = { id };
						this.database.delete("push_all_table", where, whereValue);
					}
				}
			}
		}catch (Exception e){

		}finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
		}


		ContentValues values = new ContentValues();
		values.put("all_message_id", Integer.valueOf(allMessage.messageId));
		values.put("all_mesage_type",Integer.valueOf(allMessage.messageType));
		values.put("all_mesage_son_type",Integer.valueOf(allMessage.messageSonType));
		values.put("all_res", allMessage.res);
		values.put("all_ct", allMessage.ct);
		values.put("all_push_time", Long.valueOf(allMessage.pushTime));
		values.put("all_des",allMessage.description);
		values.put("all_exp",allMessage.extraJson);
		// isRead is stored as an integer, which getAllMessages later matches against '1' and
		// updateReadState can change afterwards.
		values.put("all_isread",Integer.valueOf(allMessage.isRead));
		values.put("all_title",allMessage.title);
		values.put("phone",allMessage.account);
		this.database.insert("push_all_table", null, values);
	}

	/**
	 * Routes a message to one of four tables by its type, 11 to 14, then trims that table alone to
	 * 100 rows before inserting. For any other type no table is chosen, and the query on it throws
	 * to the caller.
	 */
	public synchronized void saveMessage(AppContext.AllMessage allMessage){
		this.database = getWritableDb();
		String table = "";
		switch (allMessage.type){
			case 11:table ="push_investment_secretary_table"; break;
			case 12:table ="push_trading_assistant_table"; break;
			case 13:table ="push_new_tips_table"; break;
			case 14:table ="push_system_news_table"; break;
		}
		// Fetches every row of the chosen table only to count them. The cap is per table, so each
		// of the four tables holds up to 100 rows on its own.
		this.cursor = this.database.query(table,null,null,null,null,null,null,null);
		if (this.cursor != null) {

			if (this.cursor.getCount() >= 100) {
				if (this.cursor.moveToFirst()) {
					// Index 0 is mesage_id, the row's autoincrement key, which the delete matches.
					// message_id, one letter apart, holds the message's own id and plays no part
					// in trimming.
					String id = this.cursor.getString(0);
					String where = "mesage_id = ?";
					String[] whereValue = { id };
					this.database.delete(table, where, whereValue);
				}
			}
			this.cursor.close();
			this.cursor = null;
		}
		ContentValues values = new ContentValues();
		// id goes to message_id and category to message_son_type; getPagedMessages reads them back
		// by positions 1 and 3, the latter into messageSonType.
		values.put("message_id", Integer.valueOf(allMessage.id));
		values.put("message_type",Integer.valueOf(allMessage.type));
		values.put("message_son_type",Integer.valueOf(allMessage.category));
		values.put("mesage_res", allMessage.res);
		values.put("mesage_ct", allMessage.ct);
		values.put("mesage_push_time", Long.valueOf(allMessage.time));
		values.put("mesage_des",allMessage.description);
		values.put("mesage_exp",allMessage.extra);
		values.put("mesage_isread",Integer.valueOf(allMessage.isRead));
		values.put("mesage_title",allMessage.title);
		values.put("phone",allMessage.phone);
		this.database.insert(table, null, values);
	}

//	根据Type和时间分页查询消息表的内容，startIndex和pageSize都为0时查询全部
	public synchronized List<AppContext.AllMessage> getPagedMessages(int messageType,int startIndex,int pageSize) {
		// Same type-to-table mapping as saveMessage; an unmapped messageType leaves no table, and
		// the query throws to the caller. The limit "startIndex,pageSize" is SQLite's offset,count
		// form: startIndex 20 with pageSize 10 skips the 20 newest rows and returns the next 10,
		// and startIndex 5 with pageSize 0 returns none. SQLiteQueryBuilder accepts only digits
		// there, so a negative value is rejected with an IllegalArgumentException.
		this.database = getReadableDb();
		String table = "";
		switch (messageType){
			case 11:table ="push_investment_secretary_table"; break;
			case 12:table ="push_trading_assistant_table"; break;
			case 13:table ="push_new_tips_table"; break;
			case 14:table ="push_system_news_table"; break;
		}

		List<AppContext.AllMessage> messages = new ArrayList<>();
		try {
			//判断是否是无参数的查询，是则查询全部
			if (startIndex == 0 && pageSize == 0){
				this.cursor = this.database.query(table, null, null, null,
						null, null, "mesage_push_time DESC");
			}else {
				// Ordered the same way as the unpaged branch, so pages follow newest-first order,
				// and a row inserted between two page reads shifts the later pages by one.
				this.cursor = this.database.query(table, null, null, null,
						null, null, "mesage_push_time DESC", startIndex+","+pageSize);
			}

			if(this.cursor != null) {
				for (boolean moveToFirst = this.cursor.moveToFirst(); moveToFirst;
					 moveToFirst = this.cursor.moveToNext()){
					AppContext.AllMessage allMessage = new AppContext.AllMessage();
					// Positions follow the shared layout of the four tables: 1 message_id, 2
					// message_type, 3 message_son_type, 4 mesage_res, 5 mesage_ct, 6
					// mesage_push_time, 7 mesage_des, 8 mesage_exp.
					allMessage.id = this.cursor.getInt(1);
					allMessage.type = this.cursor.getInt(2);
					allMessage.messageSonType = this.cursor.getInt(3);
					allMessage.res = this.cursor.getString(4);
					allMessage.ct = this.cursor.getString(5);
					// With no catch in this method, a parseLong failure ends the whole read.
					allMessage.time = Long.parseLong(this.cursor.getString(6));
					allMessage.content = this.cursor.getString(7);
					allMessage.exp = this.cursor.getString(8);
					try {
						int columnIndex = this.cursor.getColumnIndex("mesage_isread");
						allMessage.isRead = this.cursor.getInt(columnIndex);
					}catch (Exception e){
						// Falls back to 1 when mesage_isread cannot be read, so a table without
						// that column shows every message as read.
						allMessage.isRead=1;
					}
					try {
						int columnIndex = this.cursor.getColumnIndex("mesage_title");
						allMessage.title = this.cursor.getString(columnIndex);
					}catch (Exception e){
						allMessage.title="";
					}
					try {
						int columnIndex = this.cursor.getColumnIndex("phone");
						allMessage.phone = this.cursor.getString(columnIndex);
					}catch (Exception e){
						allMessage.phone="";
					}
					messages.add(allMessage);
				}
			}
		} finally {
			if (this.cursor != null) {
				this.cursor.close();
				this.cursor = null;
			}
			closeCursorAndDatabase();
		}
		return messages;
	}
	/**
	 * Sets all_isread on every push_all_table row carrying this all_message_id, whatever its
	 * phone. Zero matches change nothing, and nothing reports it. Nothing is caught, and the
	 * connection stays open.
	 */
	public synchronized void updateReadState(int messageId,int readState) {
		this.database = getWritableDb();
		ContentValues values = new ContentValues();
		values.put("all_isread", Integer.valueOf(readState));
		String whereClause = "all_message_id = ?";
		// messageId is bound as text, and the INTEGER affinity of all_message_id lets "42" match
		// 42.
		String[] whereArgs = { String.valueOf(messageId) };
		this.database.update("push_all_table", values, whereClause, whereArgs);
	}

	/**
	 * Moves a message's all_push_time, which changes its place in the newest-first readers. Every
	 * row with the same all_message_id gets the new time.
	 */
	public synchronized void updateAllPushTime(final AppContext.AllMessage allMessage) {
		this.database = getWritableDb();
		ContentValues values = new ContentValues();
		values.put("all_push_time", Long.valueOf(allMessage.pushTime));
		String whereClause = "all_message_id = ?";
		String[] whereArgs = { String.valueOf(allMessage.messageId) };
		this.database.update("push_all_table", values, whereClause, whereArgs);
	}

	//判断用户是否已经同意隐私协议
	public boolean isAgreed(){
		// Not synchronized itself; it goes through getInstance, whose getInt is synchronized. Only
		// a stored 1 counts as agreed, so a missing key (default 0), 0 or any other number reads
		// as false.
		return getInstance().getInt("YSXY",0) == 1;
	}
	//保存用户的隐私协议状态并通知监听者
	public void setAgreed(boolean agreed){
		// Reads the old state before saving, so TradeManager.loginState is reset only when the
		// value actually changes. Calling with the current value still saves it and still notifies
		// listeners.
		if (isAgreed() != agreed){
			TradeManager.loginState.reset();
		}
		//根据用户的选择：同意（true）or 不同意（false），保存隐私协议状态
		getInstance().saveInt("YSXY",agreed? 1:0);
		StatusNotifier notifier = StatusNotifier.INSTANCE;
		if (notifier.isReady()) {
			// ready is read once before the loop, and every listener gets that copy even though
			// the field is cleared inside the loop. Example: with ready true and three listeners,
			// all three receive true and the field ends false; with no listeners, the field is
			// left as it was.
			boolean ready = notifier.ready;
			for (StatusNotifier.StatusListener listener : notifier.listeners) {
				listener.onStateChanged(ready);
				notifier.ready = false;
			}
		} else {
			// When isReady is false, each listener gets onNotReady instead, and notifier.ready is
			// not touched.
			for (StatusNotifier.StatusListener listener: notifier.listeners) {
				listener.onNotReady();
			}
		}

	}


}
