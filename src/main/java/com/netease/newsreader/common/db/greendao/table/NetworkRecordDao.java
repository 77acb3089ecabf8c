/*
 * Maps NetworkRecordTable entities to rows of the SQLite table network_record through greenDAO's
 * AbstractDao, which drives all the overridden methods below. Properties gives each of the 35
 * columns an ordinal that is, at the same time, the column's position in createTable, the cursor
 * offset read in readEntity, and one less than its bind index in both bindValues methods, so all
 * four must change together. On insert the base class binds the entity's values, then hands the
 * new row id to updateKeyAfterInsert so the entity learns its key. On query it reads the key and
 * the entity back from a cursor at a given offset. createTable must have run on the database
 * before any insert or query reaches this table.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "network_record".
*/
public class NetworkRecordDao extends AbstractDao<NetworkRecordTable, Long> {

    /**
     * Table name used by greenDAO; createTable and dropTable spell the same name inline, so a
     * rename must touch all three.
     */
    public static final String TABLENAME = "network_record";

    /**
     * Properties of entity NetworkRecordTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property (fourth argument true); it is boxed Long so that a null id
         * can mean "not yet inserted", which hasKey and bindValues rely on.
         */
        public final static Property id = new Property(0, Long.class, "ID", true, "_id");
        /**
         * Properties with primitive Java types (int, long) match the NOT NULL columns in
         * createTable, and bindValues binds them without a null check; boxed or String properties
         * map to nullable columns.
         */
        public final static Property osVersion = new Property(1, int.class, "OSVersion", false, "os_version");
        public final static Property appVCode = new Property(2, int.class, "appVCode", false, "app_vcode");
        public final static Property appVName = new Property(3, String.class, "appVName", false, "app_vname");
        public final static Property channelId = new Property(4, String.class, "channelId", false, "channel_id");
        public final static Property imei = new Property(5, String.class, "imei", false, "imei");
        public final static Property locationInfo = new Property(6, String.class, "locationInfo", false, "location_info");
        public final static Property macAddress = new Property(7, String.class, "macAddress", false, "mac_address");
        public final static Property clientAddress = new Property(8, String.class, "clientAddress", false, "client_address");
        public final static Property operatorCode = new Property(9, String.class, "operatorCode", false, "operator_code");
        public final static Property operatorName = new Property(10, String.class, "operatorName", false, "operator_name");
        public final static Property phoneManufacturer = new Property(11, String.class, "phoneManufacturer", false, "phone_manufacturer");
        public final static Property phoneModel = new Property(12, String.class, "phoneModel", false, "phone_model");
        public final static Property netType = new Property(13, String.class, "netType", false, "net_type");
        public final static Property userId = new Property(14, String.class, "userId", false, "user_id");
        public final static Property account = new Property(15, String.class, "account", false, "account");
        /**
         * The two timestamps are boxed Long, unlike contentLength or totalTime, so they can hold
         * no value; their columns lack NOT NULL, and a null is stored as SQL NULL.
         */
        public final static Property reqSendTime = new Property(16, Long.class, "reqSendTime", false, "req_send_time");
        public final static Property respReceiveTime = new Property(17, Long.class, "respReceiveTime", false, "resp_receive_time");
        public final static Property contentLength = new Property(18, long.class, "contentLength", false, "content_length");
        public final static Property domain = new Property(19, String.class, "domain", false, "domain");
        public final static Property headers = new Property(20, String.class, "headers", false, "headers");
        public final static Property traceId = new Property(21, String.class, "traceId", false, "trace_id");
        public final static Property userAgent = new Property(22, String.class, "userAgent", false, "user_agent");
        /**
         * Unlike every other column, this one is named "httpUrl" rather than snake case; queries
         * built by hand must use that exact column name.
         */
        public final static Property httpUrl = new Property(23, String.class, "httpUrl", false, "httpUrl");
        public final static Property method = new Property(24, String.class, "method", false, "method");
        public final static Property requestBody = new Property(25, String.class, "requestBody", false, "request_body");
        public final static Property responseBody = new Property(26, String.class, "responseBody", false, "response_body");
        public final static Property protocol = new Property(27, String.class, "protocol", false, "protocol");
        public final static Property responseCode = new Property(28, int.class, "responseCode", false, "response_code");
        public final static Property exceptionMsg = new Property(29, String.class, "exceptionMsg", false, "exception_msg");
        public final static Property totalTime = new Property(30, long.class, "totalTime", false, "total_time");
        public final static Property mark = new Property(31, int.class, "mark", false, "mark");
        public final static Property duration = new Property(32, long.class, "duration", false, "duration");
        public final static Property dnsResult = new Property(33, String.class, "dnsResult", false, "dns_result");
        /**
         * Last ordinal is 34, so the row has 35 columns and the highest bind index used in
         * bindValues is 35.
         */
        public final static Property responseHeaders = new Property(34, String.class, "responseHeaders", false, "response_headers");
    }


    /**
     * The session is passed to the base class unchanged; this DAO keeps no state of its own beyond
     * what AbstractDao holds.
     */
    public NetworkRecordDao(DaoConfig config, TableDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the order SQLite stores and returns for SELECT *, which readEntity
        // depends on. An INTEGER PRIMARY KEY column is an alias of SQLite's rowid, and
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"network_record\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"os_version\" INTEGER NOT NULL ," + // 1: osVersion
                "\"app_vcode\" INTEGER NOT NULL ," + // 2: appVCode
                "\"app_vname\" TEXT," + // 3: appVName
                "\"channel_id\" TEXT," + // 4: channelId
                "\"imei\" TEXT," + // 5: imei
                "\"location_info\" TEXT," + // 6: locationInfo
                "\"mac_address\" TEXT," + // 7: macAddress
                "\"client_address\" TEXT," + // 8: clientAddress
                "\"operator_code\" TEXT," + // 9: operatorCode
                "\"operator_name\" TEXT," + // 10: operatorName
                "\"phone_manufacturer\" TEXT," + // 11: phoneManufacturer
                "\"phone_model\" TEXT," + // 12: phoneModel
                "\"net_type\" TEXT," + // 13: netType
                "\"user_id\" TEXT," + // 14: userId
                "\"account\" TEXT," + // 15: account
                "\"req_send_time\" INTEGER," + // 16: reqSendTime
                "\"resp_receive_time\" INTEGER," + // 17: respReceiveTime
                "\"content_length\" INTEGER NOT NULL ," + // 18: contentLength
                "\"domain\" TEXT," + // 19: domain
                "\"headers\" TEXT," + // 20: headers
                "\"trace_id\" TEXT," + // 21: traceId
                "\"user_agent\" TEXT," + // 22: userAgent
                "\"httpUrl\" TEXT," + // 23: httpUrl
                "\"method\" TEXT," + // 24: method
                "\"request_body\" TEXT," + // 25: requestBody
                "\"response_body\" TEXT," + // 26: responseBody
                "\"protocol\" TEXT," + // 27: protocol
                "\"response_code\" INTEGER NOT NULL ," + // 28: responseCode
                "\"exception_msg\" TEXT," + // 29: exceptionMsg
                "\"total_time\" INTEGER NOT NULL ," + // 30: totalTime
                "\"mark\" INTEGER NOT NULL ," + // 31: mark
                "\"duration\" INTEGER NOT NULL ," + // 32: duration
                "\"dns_result\" TEXT," + // 33: dnsResult
                "\"response_headers\" TEXT);"); // 34: responseHeaders
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"network_record\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity using greenDAO's DatabaseStatement
     * wrapper; the SQLiteStatement overload further down must bind exactly the same indices and
     * values, or the two statement paths would write different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NetworkRecordTable entity) {
        // Clearing first makes every parameter NULL, so a nullable field skipped below is stored
        // as NULL rather than keeping a value bound for the previous entity when the statement is
        // reused.
        stmt.clearBindings();
 
        // Bind indices are 1-based while Properties ordinals start at 0, so ordinal n always goes
        // to index n + 1; for example httpUrl, ordinal 23, is bound at 24.
        Long id = entity.getId();
        // A null id leaves the key parameter NULL, and SQLite then assigns the next rowid; a set
        // id inserts or replaces that exact row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters are bound with no null check because their columns are NOT NULL; an
        // int widens to the long that bindLong takes.
        stmt.bindLong(2, entity.getOsVersion());
        stmt.bindLong(3, entity.getAppVCode());
 
        String appVName = entity.getAppVName();
        if (appVName != null) {
            stmt.bindString(4, appVName);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(5, channelId);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(6, imei);
        }
 
        String locationInfo = entity.getLocationInfo();
        if (locationInfo != null) {
            stmt.bindString(7, locationInfo);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(8, macAddress);
        }
 
        String clientAddress = entity.getClientAddress();
        if (clientAddress != null) {
            stmt.bindString(9, clientAddress);
        }
 
        String operatorCode = entity.getOperatorCode();
        if (operatorCode != null) {
            stmt.bindString(10, operatorCode);
        }
 
        String operatorName = entity.getOperatorName();
        if (operatorName != null) {
            stmt.bindString(11, operatorName);
        }
 
        String phoneManufacturer = entity.getPhoneManufacturer();
        if (phoneManufacturer != null) {
            stmt.bindString(12, phoneManufacturer);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(13, phoneModel);
        }
 
        String netType = entity.getNetType();
        if (netType != null) {
            stmt.bindString(14, netType);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(16, account);
        }
 
        // Boxed Long values unbox only after the null check, so an unset timestamp never throws
        // here and is stored as NULL.
        Long reqSendTime = entity.getReqSendTime();
        if (reqSendTime != null) {
            stmt.bindLong(17, reqSendTime);
        }
 
        Long respReceiveTime = entity.getRespReceiveTime();
        if (respReceiveTime != null) {
            stmt.bindLong(18, respReceiveTime);
        }
        // Always bound, matching content_length NOT NULL; an entity that never set it stores the
        // primitive default 0.
        stmt.bindLong(19, entity.getContentLength());
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(20, domain);
        }
 
        String headers = entity.getHeaders();
        if (headers != null) {
            stmt.bindString(21, headers);
        }
 
        String traceId = entity.getTraceId();
        if (traceId != null) {
            stmt.bindString(22, traceId);
        }
 
        String userAgent = entity.getUserAgent();
        if (userAgent != null) {
            stmt.bindString(23, userAgent);
        }
 
        String httpUrl = entity.getHttpUrl();
        if (httpUrl != null) {
            stmt.bindString(24, httpUrl);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(25, method);
        }
 
        String requestBody = entity.getRequestBody();
        if (requestBody != null) {
            stmt.bindString(26, requestBody);
        }
 
        String responseBody = entity.getResponseBody();
        if (responseBody != null) {
            stmt.bindString(27, responseBody);
        }
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(28, protocol);
        }
        // The response code is an int and always bound, so a request with no response still writes
        // a number, not NULL, to response_code.
        stmt.bindLong(29, entity.getResponseCode());
 
        String exceptionMsg = entity.getExceptionMsg();
        if (exceptionMsg != null) {
            stmt.bindString(30, exceptionMsg);
        }
        stmt.bindLong(31, entity.getTotalTime());
        // mark is an int column written with bindLong; readEntity reads it back with getInt, which
        // fits since the value started as an int.
        stmt.bindLong(32, entity.getMark());
        stmt.bindLong(33, entity.getDuration());
 
        String dnsResult = entity.getDnsResult();
        if (dnsResult != null) {
            stmt.bindString(34, dnsResult);
        }
 
        // Last parameter, index 35, equals the 35 columns of createTable; a new column must be
        // appended here, in the other bindValues, in readEntity and in createTable together.
        String responseHeaders = entity.getResponseHeaders();
        if (responseHeaders != null) {
            stmt.bindString(35, responseHeaders);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for when greenDAO works on a raw Android
     * SQLiteStatement; any edit to one overload must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NetworkRecordTable entity) {
        // Needed for the same reason as in the other overload: without it, NULLs for skipped
        // nullable fields would not be written when the statement is reused.
        stmt.clearBindings();
 
        // Ids and timestamps follow the same null rule as the overload above: a null leaves the
        // parameter NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOsVersion());
        stmt.bindLong(3, entity.getAppVCode());
 
        String appVName = entity.getAppVName();
        if (appVName != null) {
            stmt.bindString(4, appVName);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(5, channelId);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(6, imei);
        }
 
        String locationInfo = entity.getLocationInfo();
        if (locationInfo != null) {
            stmt.bindString(7, locationInfo);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(8, macAddress);
        }
 
        String clientAddress = entity.getClientAddress();
        if (clientAddress != null) {
            stmt.bindString(9, clientAddress);
        }
 
        String operatorCode = entity.getOperatorCode();
        if (operatorCode != null) {
            stmt.bindString(10, operatorCode);
        }
 
        String operatorName = entity.getOperatorName();
        if (operatorName != null) {
            stmt.bindString(11, operatorName);
        }
 
        String phoneManufacturer = entity.getPhoneManufacturer();
        if (phoneManufacturer != null) {
            stmt.bindString(12, phoneManufacturer);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(13, phoneModel);
        }
 
        String netType = entity.getNetType();
        if (netType != null) {
            stmt.bindString(14, netType);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(16, account);
        }
 
        Long reqSendTime = entity.getReqSendTime();
        if (reqSendTime != null) {
            stmt.bindLong(17, reqSendTime);
        }
 
        Long respReceiveTime = entity.getRespReceiveTime();
        if (respReceiveTime != null) {
            stmt.bindLong(18, respReceiveTime);
        }
        // contentLength is bound unconditionally at index 19, as in the other overload.
        stmt.bindLong(19, entity.getContentLength());
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(20, domain);
        }
 
        String headers = entity.getHeaders();
        if (headers != null) {
            stmt.bindString(21, headers);
        }
 
        String traceId = entity.getTraceId();
        if (traceId != null) {
            stmt.bindString(22, traceId);
        }
 
        String userAgent = entity.getUserAgent();
        if (userAgent != null) {
            stmt.bindString(23, userAgent);
        }
 
        String httpUrl = entity.getHttpUrl();
        if (httpUrl != null) {
            stmt.bindString(24, httpUrl);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(25, method);
        }
 
        String requestBody = entity.getRequestBody();
        if (requestBody != null) {
            stmt.bindString(26, requestBody);
        }
 
        String responseBody = entity.getResponseBody();
        if (responseBody != null) {
            stmt.bindString(27, responseBody);
        }
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(28, protocol);
        }
        stmt.bindLong(29, entity.getResponseCode());
 
        String exceptionMsg = entity.getExceptionMsg();
        if (exceptionMsg != null) {
            stmt.bindString(30, exceptionMsg);
        }
        stmt.bindLong(31, entity.getTotalTime());
        stmt.bindLong(32, entity.getMark());
        stmt.bindLong(33, entity.getDuration());
 
        String dnsResult = entity.getDnsResult();
        if (dnsResult != null) {
            stmt.bindString(34, dnsResult);
        }
 
        String responseHeaders = entity.getResponseHeaders();
        if (responseHeaders != null) {
            // Index 35 again closes the list; the two overloads must end on the same index.
            stmt.bindString(35, responseHeaders);
        }
    }

    /**
     * Reads only the primary key at offset + 0, the first of this entity's columns, and returns
     * null when that column is SQL NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NetworkRecordTable readEntity(Cursor cursor, int offset) {
        // Builds a new entity and fills it through the three-argument overload, so the column
        // mapping exists in one place only.
        NetworkRecordTable entity = new NetworkRecordTable();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NetworkRecordTable entity, int offset) {
        // offset is where this entity's first column sits in the cursor; with offset 0
        // responseHeaders is read from column 34, and with offset 5, when other columns come
        // first, from column 39.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The NOT NULL columns are read directly with getInt or getLong and need no isNull check;
        // each nullable column is checked first so that SQL NULL becomes Java null rather than a
        // default value.
        entity.setOsVersion(cursor.getInt(offset + 1));
        entity.setAppVCode(cursor.getInt(offset + 2));
        entity.setAppVName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImei(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocationInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMacAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClientAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOperatorCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOperatorName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhoneManufacturer(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhoneModel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNetType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAccount(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Because the entity's timestamps are boxed, isNull keeps an unknown time as null,
        // distinct from a time of 0.
        entity.setReqSendTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setRespReceiveTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        // Both length and total time are read as long to match their long properties and bindLong
        // on the way in.
        entity.setContentLength(cursor.getLong(offset + 18));
        entity.setDomain(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHeaders(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTraceId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserAgent(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setHttpUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMethod(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRequestBody(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setResponseBody(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setProtocol(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // Read with getInt because responseCode is an int; it was written as a long by bindLong,
        // which an int value survives unchanged.
        entity.setResponseCode(cursor.getInt(offset + 28));
        entity.setExceptionMsg(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTotalTime(cursor.getLong(offset + 30));
        entity.setMark(cursor.getInt(offset + 31));
        entity.setDuration(cursor.getLong(offset + 32));
        entity.setDnsResult(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // Every property is overwritten, so an entity passed in with old values holds only this
        // row's data afterwards.
        entity.setResponseHeaders(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NetworkRecordTable entity, long rowId) {
        // After an insert the base class passes SQLite's new rowid; since _id is an INTEGER
        // PRIMARY KEY, the rowid and the id are the same value, and writing it back makes hasKey
        // return true for later updates or deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NetworkRecordTable entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NetworkRecordTable entity) {
        // Unlike getKey, this expects a non-null entity; it is true only once an id was set by
        // hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type are mutable objects whose fields can be set
        // in place, which matches readEntity and updateKeyAfterInsert writing into existing
        // instances.
        return true;
    }
    
}
