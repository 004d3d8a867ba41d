/*
 * Writes WorkBeachEntity objects into an ObjectBox store through a native cursor handle. put()
 * sends the four strings in a first call, then sends loginId with the id in a completing call, and
 * stores the returned id on the entity. The nested Factory lets the store create this cursor for a
 * transaction.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class WorkBeachEntityCursor extends Cursor<WorkBeachEntity> {
    private final static WorkBeachEntity_.WorkBeachEntityIdGetter ID_GETTER = WorkBeachEntity_.__ID_GETTER;

    /**
     * Model ids come from WorkBeachEntity_; for example, __ID_loginId is 8, while the four strings
     * use ids 2 to 5.
     */
    private final static int __ID_flag = WorkBeachEntity_.flag.id;
    private final static int __ID_imgUrl = WorkBeachEntity_.imgUrl.id;
    private final static int __ID_name = WorkBeachEntity_.name.id;
    private final static int __ID_url = WorkBeachEntity_.url.id;
    private final static int __ID_loginId = WorkBeachEntity_.loginId.id;


    public WorkBeachEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WorkBeachEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WorkBeachEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(WorkBeachEntity entity) {
        String flag = entity.getFlag();
        // A null string gets property id 0, which leaves that slot unused so nothing is written
        // for it.
        int __id2 = flag != null ? __ID_flag : 0;
        String imgUrl = entity.getImgUrl();
        int __id3 = imgUrl != null ? __ID_imgUrl : 0;
        String name = entity.getName();
        int __id4 = name != null ? __ID_name : 0;
        String url = entity.getUrl();
        int __id5 = url != null ? __ID_url : 0;

        // PUT_FLAG_FIRST opens the put with the four strings; the completing call below must
        // follow.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id2, flag, __id3, imgUrl, __id4, name, __id5, url);

        // PUT_FLAG_COMPLETE ends the put begun above and returns the id; an entity.id of 0 makes
        // the store assign a new one. loginId is a long in the model and is always written, while
        // the other slots are passed with id 0.
        entity.id = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_loginId, entity.getLoginId(), 0, 0, 0, 0, 0, 0);
        return entity.id;
    }
    @Internal
    static final class Factory implements CursorFactory<WorkBeachEntity> {
        @Override
        public Cursor<WorkBeachEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WorkBeachEntityCursor(tx, cursor, boxStore);
        }
    }
}
