package com.jalvotia.carpoolingapp.activity;

import android.content.Context;

import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.EMLog;
import com.jalvotia.carpoolingapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ContactsSyncCallback implements EMValueCallBack<List<String>> {
    @Override
    public void onSuccess(List<String> usernames) {
        onContactsLoaded(usernames);
    }

    @Override
    public void onError(int error, String errorMsg) {
        HXSDKHelper.getInstance().notifyContactsSyncListener(false);
    }

    public void onContactsLoaded(List<String> usernames) {
        Context mContext = HXSDKHelper.getInstance().getAppContext();

        System.out.println("----------------" + usernames.toString());
        // The map is keyed by username, so a name that appears twice in the list keeps a single
        // User, the last one built.
        Map<String, User> userlist = new HashMap<String, User>();
        EMLog.d("roster", "contacts size: " + usernames.size());
        for (String username : usernames) {
            User user = new User();
            user.setUsername(username);
            FragmentBottomTabPager.assignContactHeader(username, user);
            userlist.put(username, user);
        }

        // 添加"新的朋友"条目
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = mContext.getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);
        // The fixed entries use reserved keys such as item_new_friends; put replaces any real
        // contact with the same username.
        userlist.put("item_new_friends", newFriends);

        // 添加"群聊"
        User groupUser = new User();
        String strGroup = mContext.getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        // These three entries set an empty header explicitly, while the new-friends entry above
        // sets none.
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"聊天室"
        User chatRoomUser = new User();
        String strChatRoom = mContext.getString(R.string.chat_room);
        chatRoomUser.setUsername("item_chatroom");
        chatRoomUser.setNick(strChatRoom);
        chatRoomUser.setHeader("");
        userlist.put("item_chatroom", chatRoomUser);

        // 添加"Robot"
        User robotUser = new User();
        String strRobot = mContext.getString(R.string.robot_chat);
        robotUser.setUsername("item_robots");
        robotUser.setNick(strRobot);
        robotUser.setHeader("");
        userlist.put("item_robots", robotUser);

        // 存入内存
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(mContext);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);

        HXSDKHelper.getInstance().notifyContactsSyncListener(true);

        // Event delivery starts here only if groups are also synced already; otherwise this
        // callback starts nothing.
        if (HXSDKHelper.getInstance().isGroupsSyncedWithServer()) {
            HXSDKHelper.getInstance().notifyForRecevingEvents();
        }

    }
}
