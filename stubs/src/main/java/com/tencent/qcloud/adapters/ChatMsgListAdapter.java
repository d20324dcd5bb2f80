// Stand-in for the Tencent IM and audio/video call SDK (not served): the chat list of a call
// screen, one text row per message.
package com.tencent.qcloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.model.ChatEntity;

import java.util.List;

/**
 * Shows each ChatEntity as one TextView reading "sender: content", reusing the recycled view when
 * it is a TextView.
 */
public class ChatMsgListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatEntity> entities;

    public ChatMsgListAdapter(Context context, ListView listView, List<ChatEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() { return entities.size(); }

    @Override
    public Object getItem(int position) { return entities.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ChatEntity e = entities.get(position);
        tv.setText(e.getSenderName() + ": " + e.getContent());
        return tv;
    }
}
