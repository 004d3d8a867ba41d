/*
 * Checks the ObjectBox-backed cache services under Robolectric. setUp skips the test on hosts with
 * no ObjectBox library, initialises Utils with the application and empties the store. The local
 * login helper saves a LoginUserEntity through LoginUserSer, and the course and teacher lookups
 * then read that user, so which user is logged in decides what comes back. Writes that go through
 * asynchronous transactions are awaited by polling a condition instead of being read back at once.
 */
package net.allerex.zaomeng.compoent_basic.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.TeacherEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.CourseService;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RoleSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.TeacherService;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ObjectBox cache: login user, rights, roles and the comma-list lookups. */
@RunWith(RobolectricTestRunner.class)
public class CacheDbTest {

    @Before
    public void setUp() {
        // On an aarch64 or 32-bit host the assumption fails, so JUnit reports the test as skipped
        // instead of failing when the native store cannot load.
        Assume.assumeTrue("ObjectBox ships no arm64 library", System.getProperty("os.arch").contains("64")
                && !System.getProperty("os.arch").startsWith("aarch"));
        Utils.init(RuntimeEnvironment.getApplication());
        // the store lives as long as the JVM: start each test from an empty one
        BoxUtils.getInstance().getBoxStore().removeAllObjects();
    }

    /**
     * Sets only the id, role type, role ids and sub-role types, then saves the user; calling it
     * again replaces the current login, which commaListsMatchWholeIds relies on when it logs in
     * user 12 and then user 1.
     */
    private static LoginUserEntity login(long id, String roleType, List<Integer> roleIds, List<String> subTypes) {
        LoginUserEntity user = new LoginUserEntity();
        user.setId(id);
        user.setRoleType(roleType);
        user.setRoleId(roleIds);
        user.setSubRoleType(subTypes);
        LoginUserSer.getInstance().putLoginUser(user);
        return user;
    }

    /** put(List) writes in an async transaction */
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times with 20 ms sleeps, about 2 s in all, then asserts once more, so a
        // write that never lands fails the test instead of passing silently.
        for (int i = 0; i < 100 && !done.call(); i++) Thread.sleep(20);
        assertTrue(done.call());
    }

    @Test
    public void loginUserRightsAndRoles() throws Exception {
        login(7, "T", Arrays.asList(30, 10), Collections.singletonList("teacher"));
        // Waits until both role ids, 30 and 10, are readable before checking the rest of the
        // stored user.
        await(() -> LoginUserSer.getInstance().get().getRoleId().size() == 2);
        LoginUserEntity user = LoginUserSer.getInstance().get();
        assertEquals(7, user.getId());
        assertEquals(Collections.singletonList("teacher"), user.getSubRoleType());
        assertTrue(Utils.isTeacher());

        // Only TZFB and QJSYBJ are saved, so TZFB turns true once the write lands, while GSFB,
        // never saved, must stay false.
        RightService.getInstance().saveRights(Arrays.asList("TZFB", "QJSYBJ"));
        await(() -> RightService.getInstance().hasRight(RightConstants.Common.TZFB.toString()));
        assertFalse(RightService.getInstance().hasRight(RightConstants.Common.GSFB.toString()));

        RoleEntity role = new RoleEntity();
        role.setRoleType("P");
        role.setRoleName("家长");
        RoleUserEntity child = new RoleUserEntity();
        child.setId(21);
        child.setName("小明");
        child.setRoleId(Collections.singletonList(5));
        // more sub role types than role ids
        child.setSubRoleType(Arrays.asList("parent", "student"));
        role.setUsers(Collections.singletonList(child));
        RoleSer.getInstance().put(Collections.singletonList(role));
        // The wait ends only when the nested child's sub-role types come back non-empty, that is,
        // when the role together with its child is readable.
        await(() -> !RoleSer.getInstance().getRoles().get(0).getUsers().get(0).getSubRoleType().isEmpty());
        RoleEntity stored = RoleSer.getInstance().getRoles().get(0);
        RoleUserEntity storedChild = stored.getUsers().get(0);
        assertEquals("小明", storedChild.getName());
        assertEquals(Collections.singletonList(5), storedChild.getRoleId());
        // The child was given one role id and two sub-role types, and it comes back with only
        // "parent", as many sub-role types as role ids.
        assertEquals(Collections.singletonList("parent"), storedChild.getSubRoleType());
        // roleEntity is an ObjectBox ToOne, and getTarget follows it back to the parent role,
        // whose type is "P".
        assertEquals("P", storedChild.roleEntity.getTarget().getRoleType());
    }

    @Test
    public void commaListsMatchWholeIds() throws Exception {
        CourseEntity math = new CourseEntity();
        math.setId(101);
        math.setCourse("数学");
        CourseEntity art = new CourseEntity();
        art.setId(102);
        art.setCourse("美术");
        // Course 102 is saved while user 12 is logged in and course 101 while user 1 is; user 1's
        // list must hold math alone, so id 1 may not match inside 12.
        login(12, "T", new ArrayList<>(), new ArrayList<>());
        CourseService.getInstance().saveData(Collections.singletonList(art));
        login(1, "T", new ArrayList<>(), new ArrayList<>());
        CourseService.getInstance().saveData(Collections.singletonList(math));
        List<CourseEntity> mine = CourseService.getInstance().getDataList();
        assertEquals(1, mine.size());
        assertEquals("数学", mine.get(0).getCourse());

        TeacherEntity teacher = new TeacherEntity();
        teacher.setName("王老师");
        teacher.setLoginId(31);
        teacher.setDempIds(Arrays.asList(3, 12));
        TeacherService.getInstance().saveTeachers(Collections.singletonList(teacher));
        // The teacher is stored with departments 3 and 12: lookup "12" finds one teacher, "1"
        // finds none under the same whole-id rule, and "3" finds the first entry.
        await(() -> TeacherService.getInstance().getTeacher4DeptId("12").size() == 1);
        assertTrue(TeacherService.getInstance().getTeacher4DeptId("1").isEmpty());
        assertEquals("王老师", TeacherService.getInstance().getTeacher4DeptId("3").get(0).getName());
    }

    /** A course shared by two teachers stays in both lists, whoever logs in again. */
    @Test
    public void sharedCourseStaysForBothTeachers() throws Exception {
        // Teachers 1 and 2 each save course 101 twice in alternating order, so a later save by one
        // teacher must not drop the other; user 1 then still sees exactly one copy.
        long[] teachers = {1, 2, 1, 2};
        for (long id : teachers) {
            login(id, "T", new ArrayList<>(), new ArrayList<>());
            CourseEntity math = new CourseEntity();
            math.setId(101);
            math.setCourse("数学");
            CourseService.getInstance().saveData(Collections.singletonList(math));
        }
        assertEquals("数学", CourseService.getInstance().getDataList().get(0).getCourse());
        login(1, "T", new ArrayList<>(), new ArrayList<>());
        assertEquals(1, CourseService.getInstance().getDataList().size());
    }

    @Test
    public void asyncReadAnswersItsOwnCallback() throws Exception {
        // BoxService is used on GradeEntity directly to check that asyncGetList hands the stored
        // rows to done(List); the latch lets the test wait up to 5 s for that call.
        BoxService<GradeEntity> service = new BoxService<>(GradeEntity.class);
        GradeEntity grade = new GradeEntity();
        grade.setId(3);
        grade.setName("三年级");
        service.put(grade);
        CountDownLatch latch = new CountDownLatch(1);
        List<?>[] read = new List<?>[1];
        service.asyncGetList(new IBoxCallback() {
            @Override
            public void done() {
            }

            @Override
            public void done(List<?> list) {
                read[0] = list;
                latch.countDown();
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals("三年级", ((GradeEntity) read[0].get(0)).getName());
    }
}
