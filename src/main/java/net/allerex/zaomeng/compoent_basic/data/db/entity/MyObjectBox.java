/*
 * Builds the ObjectBox store setup for 19 entity classes. builder() serializes a model through
 * getModel(), registers each entity's info object (such as RightEntity_.__INSTANCE), and returns
 * the builder without building it, so the caller finishes it. getModel() describes each entity as
 * one block: its entity id, its last property id, and its typed, flagged properties, closed by
 * entityDone(). It then serializes the whole model to bytes. Every id/uid pair here must match the
 * entity's info class and must not change, or stored data cannot be mapped. For example,
 * RightEntity is entity 15 with properties 1 to 3, both here and in RightEntity_.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * The 19 registrations match the 19 entity blocks in getModel() one for one, so a new entity
     * needs both a model block and a registration here. Registrations follow the alphabetical
     * order of the blocks, not entity ids: StudentEntity is entity 1 yet comes near the end.
     */
    public static BoxStoreBuilder builder() {
        // getModel() runs on each call, so every builder gets its own newly serialized model
        // bytes.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(CacheTimeEntity_.__INSTANCE);
        builder.entity(ClassesEntity_.__INSTANCE);
        builder.entity(CourseEntity_.__INSTANCE);
        builder.entity(DeptEntity_.__INSTANCE);
        builder.entity(FileEntity_.__INSTANCE);
        builder.entity(GradeEntity_.__INSTANCE);
        builder.entity(GroupEntity_.__INSTANCE);
        builder.entity(GroupUserEntity_.__INSTANCE);
        builder.entity(LoginUserEntity_.__INSTANCE);
        builder.entity(RightEntity_.__INSTANCE);
        builder.entity(RoleEntity_.__INSTANCE);
        builder.entity(RoleTypeEntity_.__INSTANCE);
        builder.entity(RoleUserEntity_.__INSTANCE);
        builder.entity(SemesterEntity_.__INSTANCE);
        builder.entity(StudentEntity_.__INSTANCE);
        builder.entity(TeacherEntity_.__INSTANCE);
        builder.entity(WorkBeachEntity_.__INSTANCE);
        builder.entity(WorkCategoryEntity_.__INSTANCE);
        builder.entity(WorkMenuPosEntity_.__INSTANCE);
        return builder;
    }

    /**
     * Each block opens with entity(name), sets the entity id/uid and the last property id/uid,
     * adds its properties, and closes with entityDone() before the next block starts. Each id()
     * call pairs a small id with a long uid, and a property is known by that pair, not by where
     * its call sits in the block.
     */
    private static  byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The highest entity id is 25, and this pair equals FileEntity's id and uid. No entity
        // here uses ids 16 to 20 or 24, so a new entity takes 26 and this pair rises with it.
        modelBuilder.lastEntityId(25, 9084813231079384635L);
        // This equals the only index in the model, indexId(2, ...) on RoleUserEntity's
        // roleEntityId, so a new index would take 3.
        modelBuilder.lastIndexId(2, 590948060539112183L);
        // No standalone relation is declared below, so this pair only records that relation ids up
        // to 4 are taken and a new one starts at 5.
        modelBuilder.lastRelationId(4, 8002586798512714910L);

        // CacheTimeEntity
        ModelBuilder.EntityBuilder entityBuilderCacheTimeEntity = modelBuilder.entity("CacheTimeEntity");
        // Entity 12. Its last property id 14 and uid equal those of roleId, the highest-numbered
        // property in the block. Most blocks below follow the same rule, but RoleEntity and
        // WorkBeachEntity set a last id above any of their properties.
        entityBuilderCacheTimeEntity.id(12, 1368777160522021413L).lastPropertyId(14, 3524644418284845724L);
        // Entity flag 1 is ObjectBox's use-no-arg-constructor flag, set on every block here, which
        // fits RightEntity's empty public constructor.
        entityBuilderCacheTimeEntity.flags(1);
        // Type 6 is long and type 9 is String, the same codes RightEntity_ pairs with long.class
        // and String.class. Flag 1 marks the id; the native store refuses NOT_NULL (4) on an id.
        entityBuilderCacheTimeEntity.property("id", 6).id(1, 8270575890649415505L).flags(1);
        // A property with no flags() call, like this String, has no NOT_NULL bit and may be null;
        // RightEntityCursor.put shows a null String being left out of the write.
        entityBuilderCacheTimeEntity.property("basicdataTime", 9).id(2, 473690624643112733L);
        entityBuilderCacheTimeEntity.property("classtableTime", 9).id(3, 8734044923956530222L);
        entityBuilderCacheTimeEntity.property("communityTime", 9).id(4, 8940732666675161954L);
        entityBuilderCacheTimeEntity.property("courseinfoTime", 9).id(5, 2997378219269568626L);
        entityBuilderCacheTimeEntity.property("departmentTime", 9).id(6, 7176990455556731526L);
        entityBuilderCacheTimeEntity.property("equipmentTime", 9).id(7, 5548868182926310527L);
        entityBuilderCacheTimeEntity.property("faultTime", 9).id(8, 2048990669535417159L);
        entityBuilderCacheTimeEntity.property("gradeTime", 9).id(9, 9043547187641356528L);
        entityBuilderCacheTimeEntity.property("placeTime", 9).id(10, 8977532236210603019L);
        entityBuilderCacheTimeEntity.property("semesterTime", 9).id(11, 3167774710890486582L);
        entityBuilderCacheTimeEntity.property("servicemanTime", 9).id(12, 2908368796407442779L);
        entityBuilderCacheTimeEntity.property("teacherTime", 9).id(13, 793462146877468552L);
        // roleId is a String (type 9) here but an int (type 5) in RoleTypeEntity. Types belong to
        // each entity's own property, so equal names in different entities need not share a type.
        entityBuilderCacheTimeEntity.property("roleId", 9).id(14, 3524644418284845724L);
        entityBuilderCacheTimeEntity.entityDone();

        // ClassesEntity
        ModelBuilder.EntityBuilder entityBuilderClassesEntity = modelBuilder.entity("ClassesEntity");
        // Entity 6, with properties numbered 1 to 8 in declaration order and 8 as the last id.
        entityBuilderClassesEntity.id(6, 3438605496940029803L).lastPropertyId(8, 4708408446878344152L);
        entityBuilderClassesEntity.flags(1);
        // This id carries 129, which is 128 (SELF_ASSIGNABLE: the entity brings its own id) on top
        // of CacheTimeEntity's 1. Each entity below keeps one of these two values for its id, so
        // copy id flags from an entity of the same kind.
        entityBuilderClassesEntity.property("id", 6).id(1, 8000485529682602491L).flags(129);
        entityBuilderClassesEntity.property("classname", 9).id(2, 5829265780210705218L);
        entityBuilderClassesEntity.property("classnum", 9).id(3, 2188597199561078655L);
        // Type 5 is ObjectBox's int type, and flag 4 makes it a non-null int. Every int in the
        // model has flag 4 except four with flag 2: RoleTypeEntity.roleId, StudentEntity.userId
        // and classId, and TeacherEntity.userId.
        entityBuilderClassesEntity.property("gid", 5).id(4, 6563460737893179380L).flags(4 /*NOT_NULL*/);
        entityBuilderClassesEntity.property("picsummary", 9).id(5, 4224405827103895929L);
        entityBuilderClassesEntity.property("relation", 5).id(6, 8350244522525855861L).flags(4 /*NOT_NULL*/);
        entityBuilderClassesEntity.property("updateTime", 9).id(7, 5556800050921414355L);
        entityBuilderClassesEntity.property("sortorderno", 5).id(8, 4708408446878344152L).flags(4 /*NOT_NULL*/);
        entityBuilderClassesEntity.entityDone();

        // CourseEntity
        ModelBuilder.EntityBuilder entityBuilderCourseEntity = modelBuilder.entity("CourseEntity");
        // Entity 7. Its last property id 4 matches loginId, which is a String here, unlike the
        // numeric loginId columns elsewhere.
        entityBuilderCourseEntity.id(7, 7247989571441911043L).lastPropertyId(4, 364405490779916274L);
        entityBuilderCourseEntity.flags(1);
        entityBuilderCourseEntity.property("id", 6).id(1, 1909027081698095427L).flags(129);
        entityBuilderCourseEntity.property("course", 9).id(2, 4703228023979947937L);
        entityBuilderCourseEntity.property("ctype", 9).id(3, 456169333278393242L);
        entityBuilderCourseEntity.property("loginId", 9).id(4, 364405490779916274L);
        entityBuilderCourseEntity.entityDone();

        // DeptEntity
        ModelBuilder.EntityBuilder entityBuilderDeptEntity = modelBuilder.entity("DeptEntity");
        // Entity 8 has the same relation, updateTime and sortorderno columns as ClassesEntity,
        // numbered 1 to 6.
        entityBuilderDeptEntity.id(8, 2799509859581504978L).lastPropertyId(6, 4019278294259602393L);
        entityBuilderDeptEntity.flags(1);
        entityBuilderDeptEntity.property("id", 6).id(1, 7768773132545140844L).flags(129);
        entityBuilderDeptEntity.property("name", 9).id(2, 8880397224073966530L);
        entityBuilderDeptEntity.property("picsummary", 9).id(3, 4076869296819495153L);
        entityBuilderDeptEntity.property("relation", 5).id(4, 3664253541474594017L).flags(4 /*NOT_NULL*/);
        entityBuilderDeptEntity.property("updateTime", 9).id(5, 8846818120703701381L);
        entityBuilderDeptEntity.property("sortorderno", 5).id(6, 4019278294259602393L).flags(4 /*NOT_NULL*/);
        entityBuilderDeptEntity.entityDone();

        // FileEntity
        ModelBuilder.EntityBuilder entityBuilderFileEntity = modelBuilder.entity("FileEntity");
        // FileEntity is entity 25, the pair that lastEntityId repeats at the top, so the two pairs
        // must stay equal.
        entityBuilderFileEntity.id(25, 9084813231079384635L).lastPropertyId(11, 6742672690543168793L);
        entityBuilderFileEntity.flags(1);
        // Flag 1 alone marks an id that is not self-assigning. RightEntityCursor.put shows such an
        // id being filled in from the value the store returns.
        entityBuilderFileEntity.property("id", 6).id(1, 4209801035776879099L).flags(1);
        // All ten non-id columns of FileEntity are Strings (type 9), including file_need_check and
        // file_time, so they hold text and may be null.
        entityBuilderFileEntity.property("file_name", 9).id(2, 2681244154857034587L);
        entityBuilderFileEntity.property("theme_name", 9).id(3, 3428701897877553606L);
        entityBuilderFileEntity.property("theme_id", 9).id(4, 1017370159089469027L);
        entityBuilderFileEntity.property("file_path", 9).id(5, 4603357576486993288L);
        entityBuilderFileEntity.property("record_date", 9).id(6, 7393954049299278079L);
        entityBuilderFileEntity.property("file_stuid", 9).id(7, 5328530281932481189L);
        entityBuilderFileEntity.property("file_need_check", 9).id(8, 8729960548775445013L);
        entityBuilderFileEntity.property("file_time", 9).id(9, 5682713183268422827L);
        entityBuilderFileEntity.property("file_type", 9).id(10, 5378831788911884300L);
        entityBuilderFileEntity.property("file_image", 9).id(11, 6742672690543168793L);
        entityBuilderFileEntity.entityDone();

        // GradeEntity
        ModelBuilder.EntityBuilder entityBuilderGradeEntity = modelBuilder.entity("GradeEntity");
        // Entity 9 has only an id and a name, and its last property id 2 matches name.
        entityBuilderGradeEntity.id(9, 6217149060970263290L).lastPropertyId(2, 7861051143134680627L);
        entityBuilderGradeEntity.flags(1);
        entityBuilderGradeEntity.property("id", 6).id(1, 8819481011226307620L).flags(129);
        entityBuilderGradeEntity.property("name", 9).id(2, 7861051143134680627L);
        entityBuilderGradeEntity.entityDone();

        // GroupEntity
        ModelBuilder.EntityBuilder entityBuilderGroupEntity = modelBuilder.entity("GroupEntity");
        // Entity 10, with last property id 10 for publishCourseId. The calls are not in id order
        // (communityId 7 and loginId 8 come before name 2), which does no harm because each
        // property is keyed by its id/uid pair.
        entityBuilderGroupEntity.id(10, 8997969159734803761L).lastPropertyId(10, 7974362430783321553L);
        entityBuilderGroupEntity.flags(1);
        entityBuilderGroupEntity.property("id", 6).id(1, 3449703178720055077L).flags(129);
        entityBuilderGroupEntity.property("communityId", 5).id(7, 6712020775806559893L).flags(4 /*NOT_NULL*/);
        entityBuilderGroupEntity.property("loginId", 5).id(8, 623128859206603678L).flags(4 /*NOT_NULL*/);
        entityBuilderGroupEntity.property("name", 9).id(2, 290624426496134886L);
        entityBuilderGroupEntity.property("relation", 5).id(3, 2402808738723676342L).flags(4 /*NOT_NULL*/);
        entityBuilderGroupEntity.property("updateTime", 9).id(4, 4022110536713321634L);
        // Type 1 is ObjectBox's boolean type, here non-null. The same type is used for isTeacher,
        // isMuilty, isGradeLeader, both isLogin columns and isSub.
        entityBuilderGroupEntity.property("course", 1).id(9, 7464793486885111098L).flags(4 /*NOT_NULL*/);
        entityBuilderGroupEntity.property("publishCourseId", 5).id(10, 7974362430783321553L).flags(4 /*NOT_NULL*/);
        entityBuilderGroupEntity.entityDone();

        // GroupUserEntity
        ModelBuilder.EntityBuilder entityBuilderGroupUserEntity = modelBuilder.entity("GroupUserEntity");
        // Entity 14. Its ids run up to 17 (curLoginId), but no property uses 12 or 13, so neither
        // may go to a new property.
        entityBuilderGroupUserEntity.id(14, 1385706436407184732L).lastPropertyId(17, 7613018194155912034L);
        entityBuilderGroupUserEntity.flags(1);
        entityBuilderGroupUserEntity.property("id", 6).id(1, 4857012695864876963L).flags(1);
        entityBuilderGroupUserEntity.property("loginId", 5).id(14, 7513016175336595602L).flags(4 /*NOT_NULL*/);
        entityBuilderGroupUserEntity.property("classId", 5).id(2, 4344972982036820525L).flags(4 /*NOT_NULL*/);
        entityBuilderGroupUserEntity.property("email", 9).id(3, 6342398491655333213L);
        entityBuilderGroupUserEntity.property("mtel", 9).id(4, 7230891875699298989L);
        entityBuilderGroupUserEntity.property("name", 9).id(5, 1734069262595771579L);
        entityBuilderGroupUserEntity.property("picSummary", 9).id(6, 7151544096065777409L);
        entityBuilderGroupUserEntity.property("shortNum", 9).id(7, 8235443981408224764L);
        entityBuilderGroupUserEntity.property("studentId", 9).id(8, 7073256053475686313L);
        entityBuilderGroupUserEntity.property("userId", 5).id(9, 315844212266975567L).flags(4 /*NOT_NULL*/);
        entityBuilderGroupUserEntity.property("subject", 9).id(10, 1480605192975865098L);
        entityBuilderGroupUserEntity.property("workId", 9).id(11, 8421464848761980666L);
        entityBuilderGroupUserEntity.property("isTeacher", 1).id(16, 3205923657759267853L).flags(4 /*NOT_NULL*/);
        // curLoginId is a long (type 6) here but a String in TeacherEntity. communityId just below
        // is a String, while GroupEntity stores it as a non-null int.
        entityBuilderGroupUserEntity.property("curLoginId", 6).id(17, 7613018194155912034L).flags(4 /*NOT_NULL*/);
        entityBuilderGroupUserEntity.property("communityId", 9).id(15, 2888626673725667413L);
        entityBuilderGroupUserEntity.entityDone();

        // LoginUserEntity
        ModelBuilder.EntityBuilder entityBuilderLoginUserEntity = modelBuilder.entity("LoginUserEntity");
        // Entity 3. Its last property id 26 matches gradeIds, and no property uses ids 9 or 13.
        entityBuilderLoginUserEntity.id(3, 3887138144633749051L).lastPropertyId(26, 3841072922776031338L);
        entityBuilderLoginUserEntity.flags(1);
        entityBuilderLoginUserEntity.property("id", 6).id(1, 1246462056017121780L).flags(129);
        entityBuilderLoginUserEntity.property("token", 9).id(2, 4280720415524656856L);
        entityBuilderLoginUserEntity.property("userType", 9).id(3, 4209409404017668604L);
        entityBuilderLoginUserEntity.property("roleType", 9).id(4, 1482587771804222965L);
        entityBuilderLoginUserEntity.property("loginName", 9).id(5, 8394640330454454101L);
        entityBuilderLoginUserEntity.property("shoolName", 9).id(6, 6565637726544068893L);
        entityBuilderLoginUserEntity.property("isMuilty", 1).id(7, 6076497253571050567L).flags(4 /*NOT_NULL*/);
        entityBuilderLoginUserEntity.property("status", 5).id(14, 5430262186777366065L).flags(4 /*NOT_NULL*/);
        entityBuilderLoginUserEntity.property("sid", 5).id(8, 6821499277818038008L).flags(4 /*NOT_NULL*/);
        entityBuilderLoginUserEntity.property("semesterId", 5).id(10, 1804083553882173744L).flags(4 /*NOT_NULL*/);
        entityBuilderLoginUserEntity.property("isFamily", 5).id(11, 3645274946855451075L).flags(4 /*NOT_NULL*/);
        entityBuilderLoginUserEntity.property("classId", 5).id(12, 146031053341918568L).flags(4 /*NOT_NULL*/);
        entityBuilderLoginUserEntity.property("className", 9).id(21, 6893802376061175247L);
        entityBuilderLoginUserEntity.property("picUrl", 9).id(15, 6650024030298968745L);
        entityBuilderLoginUserEntity.property("nickName", 9).id(18, 3986657870761483886L);
        entityBuilderLoginUserEntity.property("shortNum", 9).id(19, 260487429012231143L);
        entityBuilderLoginUserEntity.property("phone", 9).id(20, 96651570109154916L);
        entityBuilderLoginUserEntity.property("gradeId", 9).id(24, 2665755734875298304L);
        entityBuilderLoginUserEntity.property("masterId", 5).id(22, 2079170985590304125L).flags(4 /*NOT_NULL*/);
        entityBuilderLoginUserEntity.property("masterName", 9).id(23, 4054316442778079319L);
        entityBuilderLoginUserEntity.property("accessKeyId", 9).id(16, 7906586730420489399L);
        entityBuilderLoginUserEntity.property("accessKeySecret", 9).id(17, 5915313698317351289L);
        entityBuilderLoginUserEntity.property("isGradeLeader", 1).id(25, 459619771391072048L).flags(4 /*NOT_NULL*/);
        entityBuilderLoginUserEntity.property("gradeIds", 9).id(26, 3841072922776031338L);
        entityBuilderLoginUserEntity.entityDone();

        // RightEntity
        ModelBuilder.EntityBuilder entityBuilderRightEntity = modelBuilder.entity("RightEntity");
        // Entity 15 with properties 1 to 3, the same numbers RightEntity_ uses for __ENTITY_ID and
        // for its id, rightCode and roleType properties, so a change on either side must be made
        // on both.
        entityBuilderRightEntity.id(15, 6432507231707120592L).lastPropertyId(3, 2360739747999729092L);
        entityBuilderRightEntity.flags(1);
        entityBuilderRightEntity.property("id", 6).id(1, 1050720814732101984L).flags(1);
        entityBuilderRightEntity.property("rightCode", 9).id(2, 6965377623096359520L);
        entityBuilderRightEntity.property("roleType", 9).id(3, 2360739747999729092L);
        entityBuilderRightEntity.entityDone();

        // RoleEntity
        ModelBuilder.EntityBuilder entityBuilderRoleEntity = modelBuilder.entity("RoleEntity");
        // Entity 4. Its last property id is 7, but the declared properties use only 1, 2, 4 and 5,
        // so 3, 6 and 7 are taken and a new property starts at 8.
        entityBuilderRoleEntity.id(4, 4514548496105849603L).lastPropertyId(7, 4601557449350780414L);
        entityBuilderRoleEntity.flags(1);
        entityBuilderRoleEntity.property("id", 6).id(1, 5610048565797357238L).flags(1);
        entityBuilderRoleEntity.property("isLogin", 1).id(2, 7017249882181035224L).flags(4 /*NOT_NULL*/);
        entityBuilderRoleEntity.property("roleName", 9).id(4, 8737276631180777444L);
        entityBuilderRoleEntity.property("roleType", 9).id(5, 5534699391956497517L);
        entityBuilderRoleEntity.entityDone();

        // RoleTypeEntity
        ModelBuilder.EntityBuilder entityBuilderRoleTypeEntity = modelBuilder.entity("RoleTypeEntity");
        entityBuilderRoleTypeEntity.id(13, 3191313252935104822L).lastPropertyId(4, 3191394559022742742L);
        entityBuilderRoleTypeEntity.flags(1);
        entityBuilderRoleTypeEntity.property("id", 6).id(1, 3438799187690673132L).flags(1);
        // Flag 2 instead of 4, so unlike most ints here this one has no NOT_NULL bit.
        entityBuilderRoleTypeEntity.property("roleId", 5).id(2, 2799462385999359339L).flags(2);
        entityBuilderRoleTypeEntity.property("roleType", 9).id(3, 8004086126967361284L);
        entityBuilderRoleTypeEntity.property("supType", 9).id(4, 3191394559022742742L);
        entityBuilderRoleTypeEntity.entityDone();

        // RoleUserEntity
        ModelBuilder.EntityBuilder entityBuilderRoleUserEntity = modelBuilder.entity("RoleUserEntity");
        // Entity 5. Its last property id 12 matches roleType, and no property uses ids 6 or 8.
        entityBuilderRoleUserEntity.id(5, 3884690259915916533L).lastPropertyId(12, 6890923506974742233L);
        entityBuilderRoleUserEntity.flags(1);
        // The id property need not be property 1: here className holds property id 1 and the id is
        // property 2.
        entityBuilderRoleUserEntity.property("className", 9).id(1, 5011447523442788954L);
        entityBuilderRoleUserEntity.property("id", 6).id(2, 4260647765938510755L).flags(129);
        entityBuilderRoleUserEntity.property("isLogin", 1).id(3, 4529162629941897478L).flags(4 /*NOT_NULL*/);
        entityBuilderRoleUserEntity.property("name", 9).id(4, 9142122307495523540L);
        entityBuilderRoleUserEntity.property("picUrl", 9).id(5, 3130506212070970254L);
        entityBuilderRoleUserEntity.property("shoolName", 9).id(9, 2592701563482989298L);
        entityBuilderRoleUserEntity.property("status", 5).id(10, 4493069409856555843L).flags(4 /*NOT_NULL*/);
        entityBuilderRoleUserEntity.property("sid", 5).id(11, 2643085153209378596L).flags(4 /*NOT_NULL*/);
        entityBuilderRoleUserEntity.property("roleType", 9).id(12, 6890923506974742233L);
        // A to-one relation: type 11 with target entity RoleEntity and name roleEntity, stored in
        // the roleEntityId column. Its flags value 1548 is a bit sum that includes 4 (NOT_NULL)
        // and 8 (INDEXED). Its index pair (2, uid) is the one lastIndexId records.
        entityBuilderRoleUserEntity.property("roleEntityId", "RoleEntity", "roleEntity", 11).id(7, 5927030215913891411L).flags(1548).indexId(2, 590948060539112183L);
        entityBuilderRoleUserEntity.entityDone();

        // SemesterEntity
        ModelBuilder.EntityBuilder entityBuilderSemesterEntity = modelBuilder.entity("SemesterEntity");
        // Entity 11, with the same id-plus-name shape as GradeEntity.
        entityBuilderSemesterEntity.id(11, 4859904807899885789L).lastPropertyId(2, 7927128166256730208L);
        entityBuilderSemesterEntity.flags(1);
        entityBuilderSemesterEntity.property("id", 6).id(1, 354180066202197006L).flags(129);
        entityBuilderSemesterEntity.property("name", 9).id(2, 7927128166256730208L);
        entityBuilderSemesterEntity.entityDone();

        // StudentEntity
        ModelBuilder.EntityBuilder entityBuilderStudentEntity = modelBuilder.entity("StudentEntity");
        // Entity 1, the lowest id in the model. Its last property id 14 matches loginId, and no
        // property uses ids 2 to 5.
        entityBuilderStudentEntity.id(1, 6115009144356151175L).lastPropertyId(14, 8281182262904446405L);
        entityBuilderStudentEntity.flags(1);
        entityBuilderStudentEntity.property("id", 6).id(1, 5800684211636051433L).flags(1);
        entityBuilderStudentEntity.property("loginId", 5).id(14, 8281182262904446405L).flags(4 /*NOT_NULL*/);
        entityBuilderStudentEntity.property("studentId", 9).id(6, 8618031825367421955L);
        entityBuilderStudentEntity.property("name", 9).id(7, 6674897106521239160L);
        entityBuilderStudentEntity.property("mtel", 9).id(8, 3080128443200460974L);
        entityBuilderStudentEntity.property("email", 9).id(9, 5258238892000148995L);
        entityBuilderStudentEntity.property("userId", 5).id(10, 4855801191923281290L).flags(2);
        entityBuilderStudentEntity.property("classId", 5).id(11, 3928430387394379523L).flags(2);
        entityBuilderStudentEntity.property("picSummary", 9).id(12, 1860018152363359014L);
        entityBuilderStudentEntity.property("shortNum", 9).id(13, 3918120523760585647L);
        entityBuilderStudentEntity.entityDone();

        // TeacherEntity
        ModelBuilder.EntityBuilder entityBuilderTeacherEntity = modelBuilder.entity("TeacherEntity");
        // Entity 2. Its last property id 15 matches curLoginId, and no property uses ids 8 or 11.
        entityBuilderTeacherEntity.id(2, 4290462034521784817L).lastPropertyId(15, 8871538788200328970L);
        entityBuilderTeacherEntity.flags(1);
        entityBuilderTeacherEntity.property("id", 6).id(1, 5709910700678980847L).flags(1);
        entityBuilderTeacherEntity.property("loginId", 5).id(13, 1641329260462491046L).flags(4 /*NOT_NULL*/);
        entityBuilderTeacherEntity.property("curLoginId", 9).id(15, 8871538788200328970L);
        entityBuilderTeacherEntity.property("workId", 9).id(2, 4199652738053831721L);
        entityBuilderTeacherEntity.property("name", 9).id(3, 3763801553712757647L);
        entityBuilderTeacherEntity.property("mtel", 9).id(4, 8103281784165216650L);
        entityBuilderTeacherEntity.property("email", 9).id(5, 1349633084125971373L);
        entityBuilderTeacherEntity.property("userId", 5).id(6, 83660485761914144L).flags(2);
        entityBuilderTeacherEntity.property("picSummary", 9).id(7, 149560854520136178L);
        entityBuilderTeacherEntity.property("shortNum", 9).id(9, 2637424129606943130L);
        entityBuilderTeacherEntity.property("communityId", 9).id(14, 3218428526632143323L);
        entityBuilderTeacherEntity.property("deptId", 9).id(12, 3385147290019182208L);
        entityBuilderTeacherEntity.property("subject", 9).id(10, 5498593386688278786L);
        entityBuilderTeacherEntity.entityDone();

        // WorkBeachEntity
        ModelBuilder.EntityBuilder entityBuilderWorkBeachEntity = modelBuilder.entity("WorkBeachEntity");
        // Entity 21. Its last property id 9 is above the highest declared property (loginId at 8),
        // so 6, 7 and 9 stay unused and a new property starts at 10.
        entityBuilderWorkBeachEntity.id(21, 7066524210303111446L).lastPropertyId(9, 7004169064730401119L);
        entityBuilderWorkBeachEntity.flags(1);
        entityBuilderWorkBeachEntity.property("id", 6).id(1, 5834807933510767860L).flags(1);
        entityBuilderWorkBeachEntity.property("flag", 9).id(2, 5263495806849261330L);
        entityBuilderWorkBeachEntity.property("imgUrl", 9).id(3, 4498279713205962094L);
        entityBuilderWorkBeachEntity.property("name", 9).id(4, 5080081059469649087L);
        entityBuilderWorkBeachEntity.property("url", 9).id(5, 6185049136001141717L);
        // loginId is a non-null long (type 6) in the three Work entities, a non-null int in
        // StudentEntity, TeacherEntity, GroupEntity and GroupUserEntity, and a String in
        // CourseEntity.
        entityBuilderWorkBeachEntity.property("loginId", 6).id(8, 2988229059305421463L).flags(4 /*NOT_NULL*/);
        entityBuilderWorkBeachEntity.entityDone();

        // WorkCategoryEntity
        ModelBuilder.EntityBuilder entityBuilderWorkCategoryEntity = modelBuilder.entity("WorkCategoryEntity");
        // Entity 22. No property uses id 4, and position (id 5) is declared after loginId (id 6).
        entityBuilderWorkCategoryEntity.id(22, 6937520227131543846L).lastPropertyId(6, 6520450521800959769L);
        entityBuilderWorkCategoryEntity.flags(1);
        entityBuilderWorkCategoryEntity.property("id", 6).id(1, 8717568505003854594L).flags(1);
        entityBuilderWorkCategoryEntity.property("category", 9).id(2, 949283533067167492L);
        // A String data column named flags; it has nothing to do with the flags() bit calls.
        entityBuilderWorkCategoryEntity.property("flags", 9).id(3, 4386075791443262659L);
        entityBuilderWorkCategoryEntity.property("loginId", 6).id(6, 6520450521800959769L).flags(4 /*NOT_NULL*/);
        entityBuilderWorkCategoryEntity.property("position", 5).id(5, 3185346525148760161L).flags(4 /*NOT_NULL*/);
        entityBuilderWorkCategoryEntity.entityDone();

        // WorkMenuPosEntity
        ModelBuilder.EntityBuilder entityBuilderWorkMenuPosEntity = modelBuilder.entity("WorkMenuPosEntity");
        // Entity 23. No property uses id 3, and its last property id 7 matches loginId.
        entityBuilderWorkMenuPosEntity.id(23, 9070468991846750576L).lastPropertyId(7, 2402265192092005018L);
        entityBuilderWorkMenuPosEntity.flags(1);
        entityBuilderWorkMenuPosEntity.property("id", 6).id(1, 7521900543826491544L).flags(1);
        entityBuilderWorkMenuPosEntity.property("position", 5).id(2, 8526442348695039565L).flags(4 /*NOT_NULL*/);
        entityBuilderWorkMenuPosEntity.property("loginId", 6).id(7, 2402265192092005018L).flags(4 /*NOT_NULL*/);
        entityBuilderWorkMenuPosEntity.property("category", 9).id(4, 6737703422853378256L);
        entityBuilderWorkMenuPosEntity.property("flag", 9).id(5, 6649761140743420208L);
        entityBuilderWorkMenuPosEntity.property("isSub", 1).id(6, 5677801548675557854L).flags(4 /*NOT_NULL*/);
        entityBuilderWorkMenuPosEntity.entityDone();

        // Serializes the finished model into the byte array that builder() passes to the
        // BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
