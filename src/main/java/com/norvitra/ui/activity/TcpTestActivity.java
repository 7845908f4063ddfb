/*
 * Test screen for the socket connection. One button connects to the test host or logs out, another
 * sends typed text, and bus events report the state. SocketEvent codes 0 and 1 switch the labels
 * between connected and disconnected, and codes 2, 3 and 7 append a line to the message list.
 * Codes 8 and 9 count sent and received beats. The list and both counters live only in this
 * activity and change only while isFont() reports true.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.norvitra.BuildConfig;
import com.norvitra.R;
import com.norvitra.db.table.LoginTable;
import com.norvitra.net.socket.SocketManager;
import com.norvitra.net.socket.entity.PushMessage;
import com.norvitra.ottobus.event.SocketEvent;
import com.norvitra.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TcpTestActivity extends BaseActivity {

    private Button btnConnect, btnSend;
    private TextView mTvState, mTvSend, mTvBeat;
    private ListView mListView;
    private EditText edtText;
    /**
     * Rows of the message view. It is only ever appended to, and the adapter reads it directly.
     */
    private List<Message> list = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Beat counters shown in the two labels; each connect resets them to 0.
     */
    private int send = 0;
    private int feed = 0;

    /**
     * One list row. Type 0 is right-aligned and any other type left-aligned; every row added in
     * this screen uses type 1.
     */
    public class Message {
        public int type;
        public String text;

        public Message(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_tcp;
    }


    @Override
    protected void initSupport() {
        setHasToolbar(false);
    }

    @Override
    protected void initView() {
        btnConnect = (Button) findViewById(R.id.tcp_btn_connect);
        mTvState = (TextView) findViewById(R.id.tcp_txt_state);
        mTvSend = (TextView) findViewById(R.id.tcp_txt_beat_send);
        mTvBeat = (TextView) findViewById(R.id.tcp_txt_beat_receive);
        mListView = (ListView) findViewById(R.id.tcp_list);
        btnSend = (Button) findViewById(R.id.tcp_send);
        edtText = (EditText) findViewById(R.id.tcp_edit);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only non-empty text and only while connected; otherwise the tap does
                // nothing.
                if (TextUtils.isEmpty(edtText.getText()
                        .toString())) return;
                if (!SocketManager.getManager().isConnect()) return;
                SocketManager.getManager().sendMessage(false, 3, 1, edtText.getText()
                        .toString());
            }
        });
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                // Item and id are not used, because getView reads rows straight from list by
                // position.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new row for each position and aligns it by message type.
                View v = View.inflate(getApplicationContext(), R.layout.item_test_tcp_message, null);
                Message message = list.get(position);
                TextView txt = (TextView) v.findViewById(R.id.text);
                if (message.type == 0) {
                    txt.setGravity(Gravity.RIGHT);
                } else {
                    txt.setGravity(Gravity.LEFT);
                }
                txt.setText(message.text);
                return v;
            }
        };
        mListView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void updataData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tcp_btn_connect:
                // Toggles the connection: logs out when connected, otherwise sets the test address
                // from build config and connects.
                if (SocketManager.getManager().isConnect()) {
                    SocketManager.getManager().logout();
                } else {
                    // 测试服务器
                    LoginTable loginTable = new LoginTable();
                    // Login record carrying only a token. The port string is parsed with
                    // Integer.parseInt, which throws if it is not a number.
                    loginTable.token = "YOUR_TOKEN";
                    SocketManager.getManager().setAddress(BuildConfig.TCP_TEST_HOST, Integer.parseInt(BuildConfig.TCP_TEST_PORT), loginTable);
                    SocketManager.getManager().connect();
                }
                break;
        }
    }

    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, TcpTestActivity.class);
        activity.startActivity(it);
    }

    @Subscribe
    public void SocketEvent(SocketEvent event) {
        // Events are dropped while isFont() is false, so counts and lines missed then are not
        // replayed.
        if (!isFont()) return;
        switch (event.getCode()) {
            // Connected: resets both counters to 0 and shows them.
            case 0:
                btnConnect.setText("DISCONNECT");
                mTvState.setText("CONNECT");
                mTvState.setTextColor(Color.parseColor("#00ff00"));
                send = 0;
                feed = 0;
                mTvSend.setText("" + send);
                mTvBeat.setText("" + feed);
                break;
            case 1:
                // Disconnected: blanks the labels but keeps the counts until the next connect
                // resets them.
                btnConnect.setText("CONNECT");
                mTvState.setText("DISCONNECT");
                mTvState.setTextColor(Color.parseColor("#ff0000"));
                mTvSend.setText("");
                mTvBeat.setText("");
                break;
            case 2:
                // Each added line calls notifyDataSetChanged and scrolls to the last row, at index
                // size - 1.
                list.add(new Message(1, "Login:" + event.isLoginResult()));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    mListView.smoothScrollToPosition(list.size() - 1);
                }
                break;
            case 3:
                list.add(new Message(1, "登录超时"));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    mListView.smoothScrollToPosition(list.size() - 1);
                }
                break;
            case 7:
                // The push data is cast to PushMessage, and its type value is shown as text.
                list.add(new Message(1, ((PushMessage) event.getData()).getType_value()
                        .toString()));

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    mListView.smoothScrollToPosition(list.size() - 1);
                }
                break;
            // Code 8 counts a sent beat and code 9 a received one.
            case 8:
                send++;
                mTvSend.setText("" + send);
                break;
            case 9:
                feed++;
                mTvBeat.setText("" + feed);
                break;
        }
    }

}
