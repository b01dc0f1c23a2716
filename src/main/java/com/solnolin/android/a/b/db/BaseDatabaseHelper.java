package com.solnolin.android.a.b.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the named database; subclasses create and upgrade its tables in onCreate and onUpgrade.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
  public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }
}
