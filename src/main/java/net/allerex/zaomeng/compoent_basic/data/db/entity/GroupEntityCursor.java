/*
 * Writes a GroupEntity in one native collect call. The two strings go into string slots. The three
 * int fields communityId, loginId and relation are widened into long slots, and publishCourseId
 * and the course flag fill int slots. The id the store returns is written back onto the object and
 * returned. Property ids come from GroupEntity_, where the model ids differ from the ordinals.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor providing the entity persistence operations (put).
 * Converts object fields to a collection of id / value pairs.
 */
public final class GroupEntityCursor extends Cursor<GroupEntity> {

    private final static GroupEntity_.GroupEntityIdGetter ID_GETTER = GroupEntity_.__ID_GETTER;

    private final static int __ID_name = GroupEntity_.name.id;

    private final static int __ID_updateTime = GroupEntity_.updateTime.id;

    private final static int __ID_communityId = GroupEntity_.communityId.id;

    private final static int __ID_loginId = GroupEntity_.loginId.id;

    private final static int __ID_relation = GroupEntity_.relation.id;

    private final static int __ID_publishCourseId = GroupEntity_.publishCourseId.id;

    private final static int __ID_course = GroupEntity_.course.id;

    @Override
    public final long getId(GroupEntity entity) {
        return ID_GETTER.getId(entity);
    }

    public GroupEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GroupEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(GroupEntity entity) {
        String nameNew = entity.getName();
        // A null string gets id 0, so its slot is skipped; the non-string fields are always
        // written.
        int __id3 = nameNew != null ? __ID_name : 0;
        String updateTimeNew = entity.getUpdateTime();
        int __id4 = updateTimeNew != null ? __ID_updateTime : 0;

        // Flag 3 makes this single call both start and finish the put. course is stored as 1 or 0,
        // and the unused string, byte-array, int, float and double slots pass id 0.
        long __assignedId = collect313311(cursor, entity.id, 3, __id3, nameNew, __id4, updateTimeNew, 0, null, 0, null, __ID_communityId, entity.getCommunityId(), __ID_loginId, entity.getLoginId(), __ID_relation, entity.getRelation(), __ID_publishCourseId, entity.getPublishCourseId(), __ID_course, entity.isCourse() ? 1 : 0, 0, 0, 0, 0.0F, 0, 0.0);

        // A GroupEntity saved with id 0 receives its assigned id here, so saving it again updates
        // the same row.
        entity.id = __assignedId;

        return __assignedId;
    }

    /**
     * Creates {@link GroupEntityCursor} instances directly, without reflection.
     */
    @Internal
    static final class Factory implements CursorFactory<GroupEntity> {
        @Override
        public Cursor<GroupEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new GroupEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
