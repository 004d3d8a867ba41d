/*
 * Writes CourseEntity objects into an ObjectBox store using the property ids from CourseEntity_.
 * The entity has only three string properties besides its id, so put reads and null-checks them,
 * sends everything in one native call, and stores the returned id straight into the public id
 * field.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link CourseEntity}.
 */

public final class CourseEntityCursor extends Cursor<CourseEntity> {

    private static final CourseEntity_.CourseEntityIdGetter ID_GETTER = CourseEntity_.__ID_GETTER;
    /**
     * These are the property ids of course, ctype and loginId, which CourseEntity_ declares as 2,
     * 3 and 4.
     */
    private static final int __ID_course = CourseEntity_.course.id;
    private static final int __ID_ctype = CourseEntity_.ctype.id;
    private static final int __ID_loginId = CourseEntity_.loginId.id;

    /**
     * Factory supplies the transaction and the native cursor handle; passing
     * CourseEntity_.__INSTANCE gives the base class the schema.
     */
    public CourseEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CourseEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CourseEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CourseEntity entity) {
        String course = entity.getCourse();
        // A null course is sent with property id 0, leaving its slot unused so no value is
        // written; ctype and loginId follow the same rule.
        int __id1 = course != null ? __ID_course : 0;
        String ctype = entity.getCtype();
        int __id2 = ctype != null ? __ID_ctype : 0;
        String loginId = entity.getLoginId();
        int __id3 = loginId != null ? __ID_loginId : 0;

        // single call writes all properties, so it is both first and complete
        return entity.id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, course, __id2,
                ctype, __id3, loginId, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }

    /**
     * @see CursorFactory
     */
    @Internal
    static final class Factory implements CursorFactory<CourseEntity> {
        /**
         * The store reaches this method through CourseEntity_.__CURSOR_FACTORY and gets a new
         * cursor for each request.
         */
        @Override
        public Cursor<CourseEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CourseEntityCursor(tx, cursor, boxStore);
        }
    }

}
