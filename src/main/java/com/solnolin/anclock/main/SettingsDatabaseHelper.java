/*
 * Opens the ANCLOCK SQLite database (version 1), which has a single table acsc of keyed settings.
 * Static upserts store a double, long or string under a key held in column ccz. Each put writes
 * only its own value column and leaves the others as they were. The callers shown run each put
 * inside a transaction.
 */
package com.solnolin.anclock.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.solnolin.android.a.b.db.BaseDatabaseHelper;

public class SettingsDatabaseHelper extends BaseDatabaseHelper
{
  public SettingsDatabaseHelper(Context context)
  {
    super(context, "ANCLOCK", null, 1);
  }

  public static void putDoubleSetting(SQLiteDatabase db, String key, double val)
  {
    ContentValues value = new ContentValues();
    value.put("cdd", val);
    // update returns the number of rows changed. A result of 0 means no row has this key, so the
    // key is added to the same values and a new row is inserted.
    if (db.update("acsc", value, "ccz = ?", new String[] { key }) == 0)
    {
      value.put("ccz", key);
      db.insert("acsc", null, value);
    }
  }

  public static void putLongSetting(SQLiteDatabase db, String key, long val)
  {
    ContentValues value = new ContentValues();
    value.put("cdx", val);
    if (db.update("acsc", value, "ccz = ?", new String[] { key }) == 0)
    {
      value.put("ccz", key);
      db.insert("acsc", null, value);
    }
  }

  public static void putStringSetting(SQLiteDatabase db, String key, String val)
  {
    ContentValues value = new ContentValues();
    value.put("jjt", val);
    if (db.update("acsc", value, "ccz = ?", new String[] { key }) == 0)
    {
      value.put("ccz", key);
      db.insert("acsc", null, value);
    }
  }

  @Override
  public void onCreate(SQLiteDatabase _db)
  {
    String tableDef = null;
    try
    {
      tableDef = "CREATE TABLE acsc (uid integer primary key autoincrement, ccz CHAR(30)," +
        "cdx BIGINT,cdd DECIMAL(16,4),jjt CHAR(255),cdt DATETIME);";
      _db.execSQL(tableDef);
    } catch (SQLException ex)
    {
      // A failed CREATE is only printed, so the helper still opens, but without the table.
      ex.printStackTrace();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion)
  {
    // Any version change drops the table, so every saved setting is lost, and then recreates it
    // empty.
    _db.execSQL("drop table if exists acsc");
    onCreate(_db);
  }
}
