package net.allerex.zaomeng.compoent_basic.rong;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.log.AppLog;

/**
 * Rong IM for the logged-in user: connection with the token from the server, and the user's
 * groups (from the local cache) made known to the IM kit.
 */
public class RongIMUtils {
    private static final String TAG = RongIMUtils.class.getSimpleName();
    private static RongIMUtils instance;
    private final Context context;

    private RongIMUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RongIMUtils getInstance(Context context) {
        if (instance == null) {
            instance = new RongIMUtils(context);
        }
        return instance;
    }

    /**
     * Called after the login user's data changed: the IM kit is given the groups of the user as
     * they are now. Does nothing before the first getInstance().
     */
    public static void updateUserInfo() {
        RongIMUtils utils;
        synchronized (RongIMUtils.class) {
            utils = instance;
        }
        if (utils == null || RongIMClient.getInstance().getCurrentUserId() == null) {
            return;
        }
        List<Group> groups = utils.getGroups();
        utils.syncGroup(groups);
        utils.setGroupInfoPrivoder(groups);
    }

    /**
     * Connects with the IM token the server gave at login; the callers run it off the main
     * thread.
     */
    public void connect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                AppLog.e(TAG, "融云token错误");
            }

            @Override
            public void onSuccess(String userId) {
                AppLog.d(TAG, "融云连接成功：" + userId);
                List<Group> groups = getGroups();
                syncGroup(groups);
                setGroupInfoPrivoder(groups);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppLog.e(TAG, "融云连接失败：" + errorCode);
            }
        });
    }

    public void disconnect() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().disconnect();
        }
    }

    /**
     * The login user's groups from the local cache, as IM groups (id = group id).
     */
    public List<Group> getGroups() {
        List<Group> groups = new ArrayList<>();
        List<GroupEntity> entities = GroupService.getInstance().getDataList();
        if (entities != null) {
            for (GroupEntity entity : entities) {
                groups.add(new Group(String.valueOf(entity.getId()), entity.getName(), null));
            }
        }
        return groups;
    }

    /**
     * Puts the groups into the IM kit's group cache, so conversations show their names.
     */
    public void syncGroup(List<Group> groups) {
        if (groups == null || RongIM.getInstance() == null) {
            return;
        }
        for (Group group : groups) {
            RongIM.getInstance().refreshGroupInfoCache(group);
        }
    }

    /**
     * Lets the IM kit look up a group's name by id among these groups.
     */
    public void setGroupInfoPrivoder(final List<Group> groups) {
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                if (groups != null) {
                    for (Group group : groups) {
                        if (group.getId().equals(groupId)) {
                            return group;
                        }
                    }
                }
                return null;
            }
        }, true);
    }
}
