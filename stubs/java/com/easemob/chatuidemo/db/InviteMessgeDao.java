// Stand-in for the Easemob demo app's InviteMessgeDao: saves and reads invitations / applications in SQLite.
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row maps field by field to an InviteMessage, with the status stored by its enum name or as
 * null. saveMessage returns the inserted row id, which SQLite's insert gives as -1 on failure.
 */
public class InviteMessgeDao {
	private final DbOpenHelper helper;

	public InviteMessgeDao(Context context) {
		helper = DbOpenHelper.getInstance(context);
	}

	/** Saves the message and returns its row id. */
	public Integer saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("reason", message.getReason());
		values.put("time", message.getTime());
		values.put("status", message.getStatus() == null ? null : message.getStatus().name());
		return (int) helper.getWritableDatabase().insert(DbOpenHelper.INVITE_TABLE, null, values);
	}

	/** The saved messages, oldest first. */
	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> messages = new ArrayList<InviteMessage>();
		Cursor cursor = helper.getReadableDatabase().query(DbOpenHelper.INVITE_TABLE,
				new String[] { "username", "groupid", "groupname", "reason", "time", "status" }, null, null, null,
				null, "id");
		try {
			while (cursor.moveToNext()) {
				InviteMessage message = new InviteMessage();
				message.setFrom(cursor.getString(0));
				message.setGroupId(cursor.getString(1));
				message.setGroupName(cursor.getString(2));
				message.setReason(cursor.getString(3));
				message.setTime(cursor.getLong(4));
				if (cursor.getString(5) != null) {
					message.setStatus(InviteMessage.InviteMesageStatus.valueOf(cursor.getString(5)));
				}
				messages.add(message);
			}
		} finally {
			cursor.close();
		}
		return messages;
	}
}
