/*
 * Wraps a SQLiteOpenHelper for the database AppDB, version 1, whose creation makes the tblMembers
 * table. open() must run before PMGetData, PMGetDataArr or PMDoSQL, because they use the database
 * handle it stores. PMGetData returns query results as one delimited string, which PMGetDataArr
 * splits into a row-by-column array. PMDoSQL runs statements that return no rows.
 */
package us.garnevo.cubesolution.MyLib;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

import static us.garnevo.cubesolution.MyLib.MyApp.gTag;

public class DBLib {


    public static final String DATABASE_NAME = "AppDB";

    private static final String TAG = "DBLib";

    public static final int DATABASE_VERSION = 1;
    private final Context context;
    private DatabaseHelper myDBHelper;
    private SQLiteDatabase myDbObject;

    public boolean doesDatabaseExist(ContextWrapper context) {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        return dbFile.exists();
    }

    public void deleteDB(Context context) {
        // Deletes through the context given to the constructor; the argument is not read.
        this.context.deleteDatabase(DATABASE_NAME);
    }

    public DBLib(Context ctx) {
        this.context = ctx;
        myDBHelper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL("create table tblMembers (mID text primary key, mName text not null, mBarcode text not null, mPosition integer);");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(gTag, "Upgrading application's database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data!");
        }
    }

    public DBLib open()  {
        myDbObject = myDBHelper.getWritableDatabase();
        return this;
    }
    public void close() {
        myDBHelper.close();
    }

    // Rows are separated by "#l~", columns by "~p#"
    public String[][] PMGetDataArr(String pSQL, Boolean pGetFirst)
    {
        String[] arr1D;
        String[] arrLine;

        // Example: "a~p#b~p##l~c~p#d~p##l~" splits into rows "a~p#b~p#" and "c~p#d~p#" (split
        // drops the trailing empty piece), then into [[a,b],[c,d]]. The column count comes from
        // the first row. An empty result gives one row holding one empty string.
        arr1D = PMGetData(pSQL, pGetFirst).split("#l~");
        arrLine = arr1D[0].split("~p#");

        String bArrData[][] = new String[arr1D.length][arrLine.length];
        for (int i=0; i < arr1D.length;i++)
        {
            arrLine = arr1D[i].split("~p#");
            for (int j=0;j < arrLine.length;j++) {
                bArrData[i][j] = arrLine[j];
            }
        }

        return bArrData;
    }

    public String PMGetData(String pSQL, Boolean pGetFirst)
    {
        String sData = "";
        String sLine = "";
        String sHldr = "";

        Cursor c = myDbObject.rawQuery(pSQL, null);

        if (c == null || c.getCount() == 0) {
            if (c != null) c.close();
            return sData;
        }

        // Each value is followed by ~p# when there is more than one column, a lone column gets
        // none, and every row ends with #l~. Rows (a,b),(c,d) give a~p#b~p##l~c~p#d~p##l~, and
        // single-column rows x,y give x#l~y#l~.
        c.moveToFirst();
        int iColCount = c.getColumnCount();
        do
        {
            sLine = "";
            for (int i=0; i < iColCount; i++)
            {
                try
                {
                    sHldr = c.getString(i);
                    // With pGetFirst, the first column of the first row is returned bare, with no
                    // separators.
                    if (pGetFirst) {
                        c.close();
                        return sHldr;
                    }

                }
                catch (Exception e)
                {
                    // If getString throws, sHldr still holds the previous column's value, which is
                    // then appended in its place.
                    Log.d(gTag, "getData error: " + e.getMessage());
                }
                if (iColCount == 1)
                {
                    sLine = sLine + sHldr;
                }
                else if (iColCount > 1)
                {
                    sLine = sLine + sHldr + "~p#";
                }

            }
            sData = sData + sLine + "#l~";
        } while (c.moveToNext());
        c.close();
        return sData;
    }

    public String PMDoSQL(String pSQL) {
        try {
            myDbObject.execSQL(pSQL);
        } catch (Exception e) {
            // Errors come back as text rather than being thrown; success is the string "1".
            return e.getMessage();
        }

        return "1";
    }

}
