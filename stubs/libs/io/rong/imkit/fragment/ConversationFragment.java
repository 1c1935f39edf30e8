// Stand-in for the RongCloud IM kit's ConversationFragment: lists the conversation named by the activity's
// rong:// data (see RongIM.startConversation) and sends what the user types as text messages.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private List<Message> messages;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        Uri data = getActivity().getIntent().getData();
        targetId = data == null ? null : data.getQueryParameter("targetId");
        if (targetId == null) {
            root.setVisibility(View.GONE);
            return root;
        }
        type = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(getActivity(), view, messages.get(position));
                }
            }
        });
        final EditText input = new EditText(getActivity());
        Button send = new Button(getActivity());
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                RongIMClient client = RongIMClient.getInstance();
                if (text.length() > 0 && client != null) {
                    client.sendMessage(type, targetId, TextMessage.obtain(text));
                    input.setText("");
                    // History is reloaded only after a send or when the view is built. Messages
                    // from others appear only then, unlike the real fragment, which updates as
                    // they arrive.
                    refresh();
                }
            }
        });
        LinearLayout bar = new LinearLayout(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        refresh();
        return root;
    }

    private void refresh() {
        RongIMClient client = RongIMClient.getInstance();
        if (client == null) {
            return;
        }
        messages = client.getHistoryMessages(type, targetId);
        adapter.clear();
        for (Message m : messages) {
            UserInfo user = RongIM.getUserInfo(m.getSenderUserId());
            String text = m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent()
                    : "[" + m.getContent().getClass().getSimpleName() + "]";
            // Each row is the sender's name, or the id when no user info is known, then the text.
            // Non-text content shows only its class name in brackets, where the real kit renders
            // each message type.
            adapter.add((user != null ? user.getName() : m.getSenderUserId()) + ": " + text);
        }
    }
}
