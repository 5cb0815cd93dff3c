/*
 * Maps NewsItemModel objects to and from rows of the NEWS_ITEM_MODEL SQLite table through
 * greenDAO's AbstractDao. The table has 41 columns, and the same position is used in four places:
 * the Properties ordinals, the column order in createTable, the 1-based bind indexes in both
 * bindValues methods, and the 0-based cursor offsets in both readEntity methods. The row key is
 * the autoincrement _id column, held in the entity's db_id. An entity saved with a null db_id gets
 * its new row id written back by updateKeyAfterInsert, after which getKey and hasKey report it.
 */
package com.valvaria.aldnews.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvaria.aldnews.model.NewsItemModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table NEWS_ITEM_MODEL.
*/
public class NewsItemModelDao extends AbstractDao<NewsItemModel, Long> {


    /**
     * The SQL in createTable and dropTable spells the table name out separately, so changing this
     * constant alone does not rename the table those methods create or drop.
     */
    public static final String TABLENAME = "NEWS_ITEM_MODEL";

    /**
     * Properties of entity NewsItemModel.
    */
    public static class Properties {

        /**
         * Only property flagged as primary key; its column _id is INTEGER PRIMARY KEY
         * AUTOINCREMENT, and it is the Long key type the DAO is parameterised with.
         */
        public final static Property dbId = new Property(0, Long.class, "db_id", true, "_id");

        public final static Property id = new Property(1, String.class, "id", false, "ID");

        public final static Property topicId = new Property(2, String.class, "topicId", false, "TOPIC_ID");

        /**
         * Properties typed int.class or boolean.class map to INTEGER NOT NULL columns and are
         * bound and read without null checks, while String.class properties map to nullable TEXT
         * columns.
         */
        public final static Property audioTime = new Property(3, int.class, "audioTime", false, "AUDIO_TIME");

        public final static Property audioAddr = new Property(4, String.class, "audioAddr", false, "AUDIO_ADDR");

        public final static Property author = new Property(5, String.class, "author", false, "AUTHOR");

        public final static Property gmtCreate = new Property(6, String.class, "gmtCreate", false, "GMT_CREATE");

        public final static Property gmtUpdate = new Property(7, String.class, "gmtUpdate", false, "GMT_UPDATE");

        public final static Property labelArray = new Property(8, String.class, "labelArray", false, "LABEL_ARRAY");

        public final static Property likeSize = new Property(9, int.class, "likeSize", false, "LIKE_SIZE");

        public final static Property newsSource = new Property(10, String.class, "newsSource", false, "NEWS_SOURCE");

        public final static Property onlineStatus = new Property(11, int.class, "onlineStatus", false, "ONLINE_STATUS");

        public final static Property sourceCrawlTime = new Property(12, String.class, "sourceCrawlTime", false, "SOURCE_CRAWL_TIME");

        public final static Property onlineTime = new Property(13, String.class, "onlineTime", false, "ONLINE_TIME");

        public final static Property publishTime = new Property(14, String.class, "publishTime", false, "PUBLISH_TIME");

        public final static Property score = new Property(15, int.class, "score", false, "SCORE");

        public final static Property source = new Property(16, int.class, "source", false, "SOURCE");

        public final static Property state = new Property(17, int.class, "state", false, "STATE");

        public final static Property title = new Property(18, String.class, "title", false, "TITLE");

        /**
         * Stored as INTEGER: bindValues writes 1 for true and 0 for false, and readEntity turns
         * any nonzero value back into true.
         */
        public final static Property isTop = new Property(19, boolean.class, "isTop", false, "IS_TOP");

        /**
         * Unlike isTop, this flag is an int, so its stored integer is bound and read back
         * unchanged rather than being folded to true or false.
         */
        public final static Property isFav = new Property(20, int.class, "isFav", false, "IS_FAV");

        public final static Property isLike = new Property(21, int.class, "isLike", false, "IS_LIKE");

        public final static Property topExpiredTime = new Property(22, String.class, "topExpiredTime", false, "TOP_EXPIRED_TIME");

        public final static Property videoTime = new Property(23, int.class, "videoTime", false, "VIDEO_TIME");

        public final static Property visitSize = new Property(24, int.class, "visitSize", false, "VISIT_SIZE");

        public final static Property time = new Property(25, String.class, "time", false, "TIME");

        public final static Property isEdit = new Property(26, boolean.class, "isEdit", false, "IS_EDIT");

        public final static Property isRead = new Property(27, boolean.class, "isRead", false, "IS_READ");

        public final static Property videoAddr = new Property(28, String.class, "videoAddr", false, "VIDEO_ADDR");

        public final static Property commentSize = new Property(29, int.class, "commentSize", false, "COMMENT_SIZE");

        public final static Property videoPic = new Property(30, String.class, "videoPic", false, "VIDEO_PIC");

        public final static Property newsId = new Property(31, String.class, "newsId", false, "NEWS_ID");

        public final static Property smallImgAddr = new Property(32, String.class, "smallImgAddr", false, "SMALL_IMG_ADDR");

        public final static Property highlighterTitle = new Property(33, String.class, "highlighterTitle", false, "HIGHLIGHTER_TITLE");

        public final static Property newsType = new Property(34, int.class, "newsType", false, "NEWS_TYPE");

        public final static Property dataId = new Property(35, String.class, "dataId", false, "DATA_ID");

        public final static Property levelCode = new Property(36, String.class, "levelCode", false, "LEVEL_CODE");

        public final static Property thumbnailArray = new Property(37, String.class, "thumbnailArray", false, "THUMBNAIL_ARRAY");

        /**
         * The property name is "Pic0" with a capital letter, matching the entity's getPic0 and
         * setPic0 accessors, while the column is PIC0.
         */
        public final static Property pic0 = new Property(38, String.class, "Pic0", false, "PIC0");

        public final static Property pic1 = new Property(39, String.class, "Pic1", false, "PIC1");

        public final static Property pic2 = new Property(40, String.class, "Pic2", false, "PIC2");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session passed to the superclass.
     */
    public NewsItemModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the NewsDaoSession to AbstractDao.
     */
    public NewsItemModelDao(DaoConfig config, NewsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes each column's index, which the bind positions (index plus 1) and
        // cursor offsets (offset plus index) depend on; inserting a column in the middle shifts
        // every later position in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ITEM_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: db_id
                "\"ID\" TEXT," + // 1: id
                "\"TOPIC_ID\" TEXT," + // 2: topicId
                "\"AUDIO_TIME\" INTEGER NOT NULL ," + // 3: audioTime
                "\"AUDIO_ADDR\" TEXT," + // 4: audioAddr
                "\"AUTHOR\" TEXT," + // 5: author
                "\"GMT_CREATE\" TEXT," + // 6: gmtCreate
                "\"GMT_UPDATE\" TEXT," + // 7: gmtUpdate
                "\"LABEL_ARRAY\" TEXT," + // 8: labelArray
                "\"LIKE_SIZE\" INTEGER NOT NULL ," + // 9: likeSize
                "\"NEWS_SOURCE\" TEXT," + // 10: newsSource
                "\"ONLINE_STATUS\" INTEGER NOT NULL ," + // 11: onlineStatus
                "\"SOURCE_CRAWL_TIME\" TEXT," + // 12: sourceCrawlTime
                "\"ONLINE_TIME\" TEXT," + // 13: onlineTime
                "\"PUBLISH_TIME\" TEXT," + // 14: publishTime
                "\"SCORE\" INTEGER NOT NULL ," + // 15: score
                "\"SOURCE\" INTEGER NOT NULL ," + // 16: source
                "\"STATE\" INTEGER NOT NULL ," + // 17: state
                "\"TITLE\" TEXT," + // 18: title
                "\"IS_TOP\" INTEGER NOT NULL ," + // 19: isTop
                "\"IS_FAV\" INTEGER NOT NULL ," + // 20: isFav
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 21: isLike
                "\"TOP_EXPIRED_TIME\" TEXT," + // 22: topExpiredTime
                "\"VIDEO_TIME\" INTEGER NOT NULL ," + // 23: videoTime
                "\"VISIT_SIZE\" INTEGER NOT NULL ," + // 24: visitSize
                "\"TIME\" TEXT," + // 25: time
                "\"IS_EDIT\" INTEGER NOT NULL ," + // 26: isEdit
                "\"IS_READ\" INTEGER NOT NULL ," + // 27: isRead
                "\"VIDEO_ADDR\" TEXT," + // 28: videoAddr
                "\"COMMENT_SIZE\" INTEGER NOT NULL ," + // 29: commentSize
                "\"VIDEO_PIC\" TEXT," + // 30: videoPic
                "\"NEWS_ID\" TEXT," + // 31: newsId
                "\"SMALL_IMG_ADDR\" TEXT," + // 32: smallImgAddr
                "\"HIGHLIGHTER_TITLE\" TEXT," + // 33: highlighterTitle
                "\"NEWS_TYPE\" INTEGER NOT NULL ," + // 34: newsType
                "\"DATA_ID\" TEXT," + // 35: dataId
                "\"LEVEL_CODE\" TEXT," + // 36: levelCode
                "\"THUMBNAIL_ARRAY\" TEXT," + // 37: thumbnailArray
                "\"PIC0\" TEXT," + // 38: Pic0
                "\"PIC1\" TEXT," + // 39: Pic1
                "\"PIC2\" TEXT);"); // 40: Pic2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes DROP TABLE IF EXISTS, so dropping a table that
        // is absent does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ITEM_MODEL\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement; null values stay unbound. */
    protected final void bindValues(DatabaseStatement stmt, NewsItemModel entity) {
        // The statement can be reused across entities, and null fields are skipped below rather
        // than bound, so clearing first stops a value from the previous entity staying bound; a
        // cleared parameter is written as SQL NULL.
        stmt.clearBindings();
 
        // A null db_id leaves parameter 1 unbound, so _id is inserted as NULL and SQLite assigns
        // the next autoincrement row id.
        Long db_id = entity.getDb_id();
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(3, topicId);
        }
        // Primitive fields are always bound; bind index 4 is column index 3 (AUDIO_TIME) plus 1,
        // since statement parameters start at 1 while column indexes start at 0.
        stmt.bindLong(4, entity.getAudioTime());
 
        String audioAddr = entity.getAudioAddr();
        if (audioAddr != null) {
            stmt.bindString(5, audioAddr);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String gmtCreate = entity.getGmtCreate();
        if (gmtCreate != null) {
            stmt.bindString(7, gmtCreate);
        }
 
        String gmtUpdate = entity.getGmtUpdate();
        if (gmtUpdate != null) {
            stmt.bindString(8, gmtUpdate);
        }
 
        // Example of a nullable field: an entity whose labelArray is null skips this bind, leaving
        // parameter 9 as NULL in the LABEL_ARRAY column.
        String labelArray = entity.getLabelArray();
        if (labelArray != null) {
            stmt.bindString(9, labelArray);
        }
        stmt.bindLong(10, entity.getLikeSize());
 
        String newsSource = entity.getNewsSource();
        if (newsSource != null) {
            stmt.bindString(11, newsSource);
        }
        stmt.bindLong(12, entity.getOnlineStatus());
 
        String sourceCrawlTime = entity.getSourceCrawlTime();
        if (sourceCrawlTime != null) {
            stmt.bindString(13, sourceCrawlTime);
        }
 
        String onlineTime = entity.getOnlineTime();
        if (onlineTime != null) {
            stmt.bindString(14, onlineTime);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(15, publishTime);
        }
        stmt.bindLong(16, entity.getScore());
        stmt.bindLong(17, entity.getSource());
        stmt.bindLong(18, entity.getState());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(19, title);
        }
        // Booleans are bound as longs: true becomes 1 and false becomes 0 in IS_TOP.
        stmt.bindLong(20, entity.getIsTop() ? 1L: 0L);
        // isFav and isLike are ints and are bound as their raw values, so any integer, not only 0
        // or 1, is stored.
        stmt.bindLong(21, entity.getIsFav());
        stmt.bindLong(22, entity.getIsLike());
 
        String topExpiredTime = entity.getTopExpiredTime();
        if (topExpiredTime != null) {
            stmt.bindString(23, topExpiredTime);
        }
        stmt.bindLong(24, entity.getVideoTime());
        stmt.bindLong(25, entity.getVisitSize());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(26, time);
        }
        // isEdit and isRead use the same 1/0 encoding as isTop.
        stmt.bindLong(27, entity.getIsEdit() ? 1L: 0L);
        stmt.bindLong(28, entity.getIsRead() ? 1L: 0L);
 
        String videoAddr = entity.getVideoAddr();
        if (videoAddr != null) {
            stmt.bindString(29, videoAddr);
        }
        stmt.bindLong(30, entity.getCommentSize());
 
        String videoPic = entity.getVideoPic();
        if (videoPic != null) {
            stmt.bindString(31, videoPic);
        }
 
        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(32, newsId);
        }
 
        String smallImgAddr = entity.getSmallImgAddr();
        if (smallImgAddr != null) {
            stmt.bindString(33, smallImgAddr);
        }
 
        String highlighterTitle = entity.getHighlighterTitle();
        if (highlighterTitle != null) {
            stmt.bindString(34, highlighterTitle);
        }
        stmt.bindLong(35, entity.getNewsType());
 
        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(36, dataId);
        }
 
        String levelCode = entity.getLevelCode();
        if (levelCode != null) {
            stmt.bindString(37, levelCode);
        }
 
        String thumbnailArray = entity.getThumbnailArray();
        if (thumbnailArray != null) {
            stmt.bindString(38, thumbnailArray);
        }
 
        String Pic0 = entity.getPic0();
        if (Pic0 != null) {
            stmt.bindString(39, Pic0);
        }
 
        String Pic1 = entity.getPic1();
        if (Pic1 != null) {
            stmt.bindString(40, Pic1);
        }
 
        String Pic2 = entity.getPic2();
        if (Pic2 != null) {
            // The last parameter is 41, for column index 40 (PIC2), which matches the 41 columns
            // of createTable.
            stmt.bindString(41, Pic2);
        }
    }

    /** Binds the entity's values to the statement; null values stay unbound. */
    protected final void bindValues(SQLiteStatement stmt, NewsItemModel entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement type; the
        // two must be edited together or the two statement paths will write different columns.
        stmt.clearBindings();
 
        Long db_id = entity.getDb_id();
        if (db_id != null) {
            stmt.bindLong(1, db_id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(3, topicId);
        }
        stmt.bindLong(4, entity.getAudioTime());
 
        String audioAddr = entity.getAudioAddr();
        if (audioAddr != null) {
            stmt.bindString(5, audioAddr);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String gmtCreate = entity.getGmtCreate();
        if (gmtCreate != null) {
            stmt.bindString(7, gmtCreate);
        }
 
        String gmtUpdate = entity.getGmtUpdate();
        if (gmtUpdate != null) {
            stmt.bindString(8, gmtUpdate);
        }
 
        String labelArray = entity.getLabelArray();
        if (labelArray != null) {
            stmt.bindString(9, labelArray);
        }
        stmt.bindLong(10, entity.getLikeSize());
 
        String newsSource = entity.getNewsSource();
        if (newsSource != null) {
            stmt.bindString(11, newsSource);
        }
        stmt.bindLong(12, entity.getOnlineStatus());
 
        String sourceCrawlTime = entity.getSourceCrawlTime();
        if (sourceCrawlTime != null) {
            stmt.bindString(13, sourceCrawlTime);
        }
 
        String onlineTime = entity.getOnlineTime();
        if (onlineTime != null) {
            stmt.bindString(14, onlineTime);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(15, publishTime);
        }
        stmt.bindLong(16, entity.getScore());
        stmt.bindLong(17, entity.getSource());
        stmt.bindLong(18, entity.getState());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(19, title);
        }
        stmt.bindLong(20, entity.getIsTop() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsFav());
        stmt.bindLong(22, entity.getIsLike());
 
        String topExpiredTime = entity.getTopExpiredTime();
        if (topExpiredTime != null) {
            stmt.bindString(23, topExpiredTime);
        }
        stmt.bindLong(24, entity.getVideoTime());
        stmt.bindLong(25, entity.getVisitSize());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(26, time);
        }
        stmt.bindLong(27, entity.getIsEdit() ? 1L: 0L);
        stmt.bindLong(28, entity.getIsRead() ? 1L: 0L);
 
        String videoAddr = entity.getVideoAddr();
        if (videoAddr != null) {
            stmt.bindString(29, videoAddr);
        }
        stmt.bindLong(30, entity.getCommentSize());
 
        String videoPic = entity.getVideoPic();
        if (videoPic != null) {
            stmt.bindString(31, videoPic);
        }
 
        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(32, newsId);
        }
 
        String smallImgAddr = entity.getSmallImgAddr();
        if (smallImgAddr != null) {
            stmt.bindString(33, smallImgAddr);
        }
 
        String highlighterTitle = entity.getHighlighterTitle();
        if (highlighterTitle != null) {
            stmt.bindString(34, highlighterTitle);
        }
        stmt.bindLong(35, entity.getNewsType());
 
        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(36, dataId);
        }
 
        String levelCode = entity.getLevelCode();
        if (levelCode != null) {
            stmt.bindString(37, levelCode);
        }
 
        String thumbnailArray = entity.getThumbnailArray();
        if (thumbnailArray != null) {
            stmt.bindString(38, thumbnailArray);
        }
 
        String Pic0 = entity.getPic0();
        if (Pic0 != null) {
            stmt.bindString(39, Pic0);
        }
 
        String Pic1 = entity.getPic1();
        if (Pic1 != null) {
            stmt.bindString(40, Pic1);
        }
 
        String Pic2 = entity.getPic2();
        if (Pic2 != null) {
            stmt.bindString(41, Pic2);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, where offset is the index of this
        // entity's first column in the cursor; for example, with offset 5 the key comes from
        // cursor column 5, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public NewsItemModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity via its all-fields constructor, whose argument order must match
        // column order; nullable TEXT and key columns are checked with isNull first, while NOT
        // NULL integer columns are read directly.
        NewsItemModel entity = new NewsItemModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // db_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // topicId
            cursor.getInt(offset + 3), // audioTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // audioAddr
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gmtCreate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gmtUpdate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // labelArray
            cursor.getInt(offset + 9), // likeSize
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // newsSource
            cursor.getInt(offset + 11), // onlineStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sourceCrawlTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // onlineTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // publishTime
            cursor.getInt(offset + 15), // score
            cursor.getInt(offset + 16), // source
            cursor.getInt(offset + 17), // state
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // title
            cursor.getShort(offset + 19) != 0, // isTop
            cursor.getInt(offset + 20), // isFav
            cursor.getInt(offset + 21), // isLike
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // topExpiredTime
            cursor.getInt(offset + 23), // videoTime
            cursor.getInt(offset + 24), // visitSize
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // time
            cursor.getShort(offset + 26) != 0, // isEdit
            cursor.getShort(offset + 27) != 0, // isRead
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // videoAddr
            cursor.getInt(offset + 29), // commentSize
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // videoPic
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // newsId
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // smallImgAddr
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // highlighterTitle
            cursor.getInt(offset + 34), // newsType
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // dataId
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // levelCode
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // thumbnailArray
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // Pic0
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // Pic1
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40) // Pic2
        );
        // The returned entity carries the row's _id as its db_id, so hasKey is true for it
        // whenever that column was not NULL.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row instead of allocating a new
     * one, using the same offsets and null handling as the constructing readEntity.
     */
    public void readEntity(Cursor cursor, NewsItemModel entity, int offset) {
        entity.setDb_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudioTime(cursor.getInt(offset + 3));
        entity.setAudioAddr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGmtCreate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGmtUpdate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLabelArray(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLikeSize(cursor.getInt(offset + 9));
        entity.setNewsSource(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOnlineStatus(cursor.getInt(offset + 11));
        entity.setSourceCrawlTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOnlineTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPublishTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setScore(cursor.getInt(offset + 15));
        entity.setSource(cursor.getInt(offset + 16));
        entity.setState(cursor.getInt(offset + 17));
        entity.setTitle(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Any nonzero IS_TOP value sets isTop to true.
        entity.setIsTop(cursor.getShort(offset + 19) != 0);
        // Integer flags such as isFav are copied as stored, with no mapping to true or false.
        entity.setIsFav(cursor.getInt(offset + 20));
        entity.setIsLike(cursor.getInt(offset + 21));
        entity.setTopExpiredTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVideoTime(cursor.getInt(offset + 23));
        entity.setVisitSize(cursor.getInt(offset + 24));
        entity.setTime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIsEdit(cursor.getShort(offset + 26) != 0);
        entity.setIsRead(cursor.getShort(offset + 27) != 0);
        entity.setVideoAddr(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCommentSize(cursor.getInt(offset + 29));
        entity.setVideoPic(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setNewsId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSmallImgAddr(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setHighlighterTitle(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setNewsType(cursor.getInt(offset + 34));
        entity.setDataId(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLevelCode(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setThumbnailArray(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setPic0(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setPic1(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setPic2(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
     }
    
    protected final Long updateKeyAfterInsert(NewsItemModel entity, long rowId) {
        // Stores the row id that SQLite assigned during the insert into db_id, so the in-memory
        // entity now carries the same key as its row; the value is also returned as the key.
        entity.setDb_id(rowId);
        return rowId;
    }
    
    public Long getKey(NewsItemModel entity) {
        // A null entity yields a null key instead of a dereference.
        if(entity != null) {
            return entity.getDb_id();
        } else {
            return null;
        }
    }

    public boolean hasKey(NewsItemModel entity) {
        // True once db_id is set, either by updateKeyAfterInsert after an insert, by readEntity
        // from a row, or by the caller before saving.
        return entity.getDb_id() != null;
    }

    /** Entities of this DAO can be updated. */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run update operations on this table's entities,
        // matching rows by their _id key.
        return true;
    }
    
}
