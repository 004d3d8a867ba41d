/*
 * Writes FileEntity objects into an ObjectBox store using property ids from FileEntity_. The
 * entity has ten strings, more than one native call takes, so put sends them in three batches of
 * four, four and two. The first batch is flagged first, the middle one has no flag, and the last
 * is flagged complete and carries the id. The id the store returns is assigned into the public id
 * field and returned.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link FileEntity}.
 */

public final class FileEntityCursor extends Cursor<FileEntity> {

    private static final FileEntity_.FileEntityIdGetter ID_GETTER = FileEntity_.__ID_GETTER;
    /**
     * These constants are declared in a different order from the slots in put. That is harmless,
     * because each value travels with its own property id rather than being placed by position.
     */
    private static final int __ID_file_name = FileEntity_.file_name.id;
    private static final int __ID_file_path = FileEntity_.file_path.id;
    private static final int __ID_theme_name = FileEntity_.theme_name.id;
    private static final int __ID_theme_id = FileEntity_.theme_id.id;
    private static final int __ID_record_date = FileEntity_.record_date.id;
    private static final int __ID_file_stuid = FileEntity_.file_stuid.id;
    private static final int __ID_file_need_check = FileEntity_.file_need_check.id;
    private static final int __ID_file_time = FileEntity_.file_time.id;
    private static final int __ID_file_type = FileEntity_.file_type.id;
    private static final int __ID_file_image = FileEntity_.file_image.id;

    /**
     * Factory supplies the transaction and native cursor handle, and FileEntity_.__INSTANCE gives
     * the base class the schema.
     */
    public FileEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FileEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FileEntity entity) {
        // Delegates to FileEntity_'s id getter, the same accessor the metadata class exposes.
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(FileEntity entity) {
        String file_name = entity.getFile_name();
        // A null file_name is sent with property id 0, so that slot writes nothing; every string
        // in put follows this rule.
        int __id1 = file_name != null ? __ID_file_name : 0;
        String theme_name = entity.getTheme_name();
        int __id2 = theme_name != null ? __ID_theme_name : 0;
        String theme_id = entity.getTheme_id();
        int __id3 = theme_id != null ? __ID_theme_id : 0;
        String file_path = entity.getFile_path();
        int __id4 = file_path != null ? __ID_file_path : 0;

        // The opening batch carries PUT_FLAG_FIRST, passes 0 in the id position and sends the
        // first four strings.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, file_name, __id2, theme_name, __id3, theme_id, __id4, file_path);

        // The second group of four strings is read only after the first batch is sent; its null
        // checks choose the slot ids for the middle call.
        String record_date = entity.getRecord_date();
        int __id5 = record_date != null ? __ID_record_date : 0;
        String file_stuid = entity.getFile_stuid();
        int __id6 = file_stuid != null ? __ID_file_stuid : 0;
        String file_need_check = entity.getFile_need_check();
        int __id7 = file_need_check != null ? __ID_file_need_check : 0;
        String file_time = entity.getFile_time();
        int __id8 = file_time != null ? __ID_file_time : 0;

        // intermediate batch: neither first nor complete
        collect400000(cursor, 0, 0, __id5, record_date, __id6, file_stuid, __id7, file_need_check, __id8, file_time);

        // The last two strings go into the closing call.
        String file_type = entity.getFile_type();
        int __id9 = file_type != null ? __ID_file_type : 0;
        String file_image = entity.getFile_image();
        int __id10 = file_image != null ? __ID_file_image : 0;

        // The closing call uses PUT_FLAG_COMPLETE and the entity's id. Its slots are three
        // strings, one byte array, three longs, three ints, a float and a double; only the first
        // two string slots carry ids, and every other slot is given id 0.
        return entity.id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, __id9, file_type, __id10, file_image,
                0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }

    /**
     * @see CursorFactory
     */
    @Internal
    static final class Factory implements CursorFactory<FileEntity> {
        /**
         * Reached through the metadata class's cursor factory; each call returns a new cursor for
         * the given transaction.
         */
        @Override
        public Cursor<FileEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FileEntityCursor(tx, cursor, boxStore);
        }
    }

}
