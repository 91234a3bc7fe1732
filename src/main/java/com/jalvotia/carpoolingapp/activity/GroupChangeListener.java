package com.jalvotia.carpoolingapp.activity;

import com.easemob.EMGroupChangeListener;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.jalvotia.carpoolingapp.R;

import java.util.UUID;

//群聊
public class GroupChangeListener implements EMGroupChangeListener {
    final FragmentBottomTabPager pager;

    public GroupChangeListener(FragmentBottomTabPager pager){
        this.pager = pager;
    }

    @Override
    public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

        boolean hasGroup = false;
        // An invitation for a group missing from the local group list is dropped, with no message
        // saved and no alert.
        for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
            if (group.getGroupId().equals(groupId)) {
                hasGroup = true;
                break;
            }
        }

        if (!hasGroup) {
            return;
        }

        String invite_to_your_group = pager.getResources().getString(R.string.Invite_you_to_join_a_group_chat);

        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        msg.setChatType(EMMessage.ChatType.GroupChat);
        msg.setFrom(inviter);
        msg.setTo(groupId);
        // A fresh random UUID gives each saved message its own id, so repeated invitations are
        // stored as separate messages.
        msg.setMsgId(UUID.randomUUID().toString());
        msg.addBody(new TextMessageBody(inviter + " " + invite_to_your_group));

        EMChatManager.getInstance().saveMessage(msg);
        //提醒新消息
        HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);

        pager.runOnUiThread(new InvitationAcceptedRunnable(this));
    }

    @Override
    public void onInvitationAccpted(String groupId, String inviter, String reason) {
        // Unlike the other handlers, this one is not posted through runOnUiThread. It compares the
        // top activity's class name and calls onResume on the static GroupsActivity instance
        // directly.
        if(CommonUtils.getTopActivity(pager).equals(GroupsActivity.class.getName())){
            GroupsActivity.instance.onResume();
        }

    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee, String reason) {
    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
        pager.runOnUiThread(new UserRemovedRunnable(this));
    }


    @Override
    public void onGroupDestroy(String groupId, String groupName) {
        pager.runOnUiThread(new ChatRefreshTask(this));
    }

    @Override
    public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
        // Applications are not saved as chat messages. Each becomes an InviteMessage in BEAPPLYED
        // status, stamped with the current time, and is handed to the pager.
        InviteMessage msg = new InviteMessage();
        msg.setFrom(applyer);
        msg.setTime(System.currentTimeMillis());
        msg.setGroupId(groupId);
        msg.setGroupName(groupName);
        msg.setReason(reason);
        msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
        pager.handleInviteMessage(msg);
    }

    @Override
    public void onApplicationAccept(String groupId, String groupName, String accepter) {
        // Builds the message the same way as an invitation, but with no local-group check, so it
        // is saved for any group id.
        String st3 = pager.getResources().getString(R.string.Agreed_to_your_group_chat_application);
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        msg.setChatType(EMMessage.ChatType.GroupChat);
        msg.setFrom(accepter);
        msg.setTo(groupId);
        msg.setMsgId(UUID.randomUUID().toString());
        msg.addBody(new TextMessageBody(accepter + " " + st3));
        //保存同意消息
        EMChatManager.getInstance().saveMessage(msg);
        //提醒新消息
        HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);

        pager.runOnUiThread(new ChatRefreshTask2(this));
    }

    @Override
    public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

    }
}
