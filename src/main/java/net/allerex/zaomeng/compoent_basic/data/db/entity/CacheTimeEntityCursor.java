/*
 * Cursor that turns a CacheTimeEntity into native ObjectBox put calls within a transaction. put
 * reads the string fields in property-id order and pairs each with its property id, or with 0 when
 * the value is null. It sends them in four batches: three collect400000 calls of four strings
 * each, then one collect313311 call that adds roleId and the object id and returns the id the
 * store assigned.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class CacheTimeEntityCursor extends Cursor<CacheTimeEntity> {

    /**
     * Property ids are copied from CacheTimeEntity_ when this class loads. basicdataTime gets 2
     * and roleId gets 14, matching the __id2 to __id14 locals in put.
     */
    private final static int __ID_basicdataTime = CacheTimeEntity_.basicdataTime.id;
    private final static int __ID_classtableTime = CacheTimeEntity_.classtableTime.id;
    private final static int __ID_communityTime = CacheTimeEntity_.communityTime.id;
    private final static int __ID_courseinfoTime = CacheTimeEntity_.courseinfoTime.id;
    private final static int __ID_departmentTime = CacheTimeEntity_.departmentTime.id;
    private final static int __ID_equipmentTime = CacheTimeEntity_.equipmentTime.id;
    private final static int __ID_faultTime = CacheTimeEntity_.faultTime.id;
    private final static int __ID_gradeTime = CacheTimeEntity_.gradeTime.id;
    private final static int __ID_placeTime = CacheTimeEntity_.placeTime.id;
    private final static int __ID_semesterTime = CacheTimeEntity_.semesterTime.id;
    private final static int __ID_servicemanTime = CacheTimeEntity_.servicemanTime.id;
    private final static int __ID_teacherTime = CacheTimeEntity_.teacherTime.id;
    private final static int __ID_roleId = CacheTimeEntity_.roleId.id;

    /**
     * Held by CacheTimeEntity_.__CURSOR_FACTORY, which getCursorFactory hands to the store to
     * create a cursor for a transaction.
     */
    @Internal
    static final class Factory implements CursorFactory<CacheTimeEntity> {
        @Override
        public Cursor<CacheTimeEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CacheTimeEntityCursor(tx, cursor, boxStore);
        }
    }

    private static final CacheTimeEntity_.CacheTimeEntityIdGetter ID_GETTER = CacheTimeEntity_.__ID_GETTER;


    public CacheTimeEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Passes CacheTimeEntity_.__INSTANCE so the base cursor has this entity's metadata.
        super(tx, cursor, CacheTimeEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CacheTimeEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CacheTimeEntity entity) {
        String basicdataTime = entity.getBasicdataTime();
        // Example: with only basicdataTime set to "a", this batch sends (2,"a"), (0,null),
        // (0,null), (0,null).
        int __id2 = basicdataTime != null ? __ID_basicdataTime : 0;
        String classtableTime = entity.getClasstableTime();
        int __id3 = classtableTime != null ? __ID_classtableTime : 0;
        String communityTime = entity.getCommunityTime();
        int __id4 = communityTime != null ? __ID_communityTime : 0;
        String courseinfoTime = entity.getCourseinfoTime();
        int __id5 = courseinfoTime != null ? __ID_courseinfoTime : 0;

        // The third argument differs by position: 1 on this first batch, 0 on the two middle
        // batches and 2 on the closing call.
        collect400000(cursor, 0, 1, __id2, basicdataTime, __id3, classtableTime, __id4, communityTime, __id5, courseinfoTime);

        String departmentTime = entity.getDepartmentTime();
        int __id6 = departmentTime != null ? __ID_departmentTime : 0;
        String equipmentTime = entity.getEquipmentTime();
        int __id7 = equipmentTime != null ? __ID_equipmentTime : 0;
        String faultTime = entity.getFaultTime();
        int __id8 = faultTime != null ? __ID_faultTime : 0;
        String gradeTime = entity.getGradeTime();
        int __id9 = gradeTime != null ? __ID_gradeTime : 0;

        collect400000(cursor, 0, 0, __id6, departmentTime, __id7, equipmentTime, __id8, faultTime, __id9, gradeTime);

        String placeTime = entity.getPlaceTime();
        int __id10 = placeTime != null ? __ID_placeTime : 0;
        String semesterTime = entity.getSemesterTime();
        int __id11 = semesterTime != null ? __ID_semesterTime : 0;
        String servicemanTime = entity.getServicemanTime();
        int __id12 = servicemanTime != null ? __ID_servicemanTime : 0;
        String teacherTime = entity.getTeacherTime();
        int __id13 = teacherTime != null ? __ID_teacherTime : 0;

        collect400000(cursor, 0, 0, __id10, placeTime, __id11, semesterTime, __id12, servicemanTime, __id13, teacherTime);

        String roleId = entity.getRoleId();
        int __id14 = roleId != null ? __ID_roleId : 0;

        // Only the first string slot carries data; the unused string slots get id 0 with null, and
        // every numeric slot gets 0. entity.id is passed in and then replaced by the returned id,
        // so the caller's object holds whatever id the store chose.
        long __assignedId = collect313311(cursor, entity.id, 2, __id14, roleId, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
