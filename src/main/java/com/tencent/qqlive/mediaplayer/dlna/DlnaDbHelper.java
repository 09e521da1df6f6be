/*
 * Stores DLNA device records in one SQLite table named dlna. The database handle is opened once in
 * the constructor and shared by the two synchronized methods. saveDevices writes only records
 * whose changed flag is set: it inserts those without a row id and updates the rest by rowid.
 * loadDevices reads every row back into records that start unchanged. Because of UNIQUE(wifi,
 * udn_model) ON CONFLICT REPLACE, inserting a second row for the same network and device replaces
 * the earlier row.
 */
package com.tencent.qqlive.mediaplayer.dlna;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DlnaDbHelper extends SQLiteOpenHelper{
	
	private SQLiteDatabase db;
    /**
     * The column order here fixes the cursor indexes read in loadDevices: index 0 is rowid and
     * index 6 is friendlyName.
     */
    private static final String[] COLUMNS =
        { "rowid", "udn_model", "media", "selected", "wifi", "hls_fail", "friendlyName" };
	
	public DlnaDbHelper() {
		// The version is 1 and onUpgrade is empty, so the schema comes only from onCreate.
		super(TencentVideo.getApplicationContext(), "dlna_db", null, 1);
		db  = this.getReadableDatabase();
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE dlna("
					+ "udn_model VARCHAR,"
					+ "media INTEGER,"
					+ "selected INTEGER,"
					+ "hls_fail INTEGER,"
					+ "wifi VARCHAR,"
					+ "friendlyName VARCHAR,"
					+ "reserved VARCHAR,"
					+ " UNIQUE(wifi,udn_model) ON CONFLICT REPLACE "
					+ ")");
        }
		catch (SQLiteException e) {
			LogUtil.printException("DlnaDBHelper",e);
			db.close();
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	synchronized public void saveDevices(List<DlnaDeviceRecord> deviceList) {
		
		// One ContentValues object is reused for every record; each key is put again on every
		// pass, so no value carries over from the previous record.
		ContentValues values = new ContentValues();
		for (DlnaDeviceRecord device : deviceList) {
			if (device.isChanged()) {
				device.clearChanged();
				values.put("udn_model", device.udn);
				values.put("media", ((Integer)device.getMedia()));
				values.put("wifi", device.ssid);
				values.put("selected", ((Long)device.getSelectedTime()));
				values.put("hls_fail", ((Integer)(device.getHlsFail())));
				values.put("friendlyName", device.getFriendlyName());
				// Row id 0 marks a record that has never been stored. The result of insert becomes
				// its id, and setRowId only accepts it while the id is still 0.
				if (device.getRowId() == 0) {
					long rowid = db.insert("dlna", null, values);
					device.setRowId(rowid);
					LogUtil.printLog("DlnaDBHelper.java", 0, 40, "DlnaDBHelper", String.format("Insert(name=%s, udn=%s, time=%d) rowid=%d", device.getFriendlyName(), device.udn, device.getSelectedTime(), rowid));
				} else {
					int ret = db.update("dlna", values, "rowid=" + device.getRowId(), null);
					LogUtil.printLog("DlnaDBHelper.java", 0, 40, "DlnaDBHelper", String.format("Update(name=%s, udn=%s, time=%d, rowid=%d) ret=%d", device.getFriendlyName(), device.udn, device.getSelectedTime(), device.getRowId(), ret));
				}
			}
		}
	}
	
	synchronized public List<DlnaDeviceRecord> loadDevices() {
		List<DlnaDeviceRecord> deviceList = new ArrayList<DlnaDeviceRecord>();
		Cursor cursor = null;
		try{
			// Rows come back ordered by wifi, so records of the same network sit together in the
			// returned list.
			cursor = db.query("dlna", COLUMNS, null, null, null, null, "wifi");
			while (cursor.moveToNext()) {
				long rowId = cursor.getLong(0);
				String udn = cursor.getString(1);
				int media = cursor.getInt(2);
				long selectedTime = cursor.getLong(3);
				String wifi = cursor.getString(4);
				int hlsFail = cursor.getInt(5);
				String friendName = cursor.getString(6);
				DlnaDeviceRecord device = new DlnaDeviceRecord(rowId, udn, wifi, 
						selectedTime,  media, hlsFail, friendName);
				deviceList.add(device);
				LogUtil.printLog("DlnaDBHelper.java", 0, 40, "DlnaDBHelper", String.format("load() ssid=%s udn=%s name=%s time=%d rowid=%d", wifi, udn, friendName, selectedTime, rowId));
			}
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return deviceList;
	}
}
