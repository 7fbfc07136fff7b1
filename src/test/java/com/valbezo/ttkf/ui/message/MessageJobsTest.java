/*
 * Exercises chat, calling and system messages with Robolectric against the configured server.
 * rentDetailWithItsAgent opens the first rent listing's detail screen and waits until its agent
 * name is filled, and both the chat and call tests start from it. mainOnMessageTab builds
 * MainActivity and switches its bottom bar to the message tab. Each started screen is built by
 * hand from the intent the previous screen recorded. The last test reads the message list straight
 * from the server over HTTP to confirm that opening a message set its read flag.
 */
package com.valbezo.ttkf.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.bean.RentHouseBean;
import com.valbezo.ttkf.bean.UserInfoBean;
import com.valbezo.ttkf.network.api.HouseService;
import com.valbezo.ttkf.network.api.MessageService;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.home.RentHouseDetailsActivity;
import com.valbezo.ttkf.widget.bottombar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J48 chat, J49 call, J50 system messages: from the screens the app opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends JobsRig {

    private static RentHouseDetailsActivity rentDetailWithItsAgent() {
        // Page 1 with a limit of 20 is the query that fetches the listing, and its first entry is
        // opened.
        HashMap<String, Object> page = new HashMap<>();
        page.put("page", 1);
        page.put("limit", 20);
        RentHouseBean house = service(HouseService.class).getRentList(page).blockingFirst().getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RentHouseDetailsActivity.class).putExtra("data", house);
        RentHouseDetailsActivity detail = Robolectric.buildActivity(RentHouseDetailsActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.tv_an_name);
        // Waiting for the agent name makes sure the detail answer has arrived before the tests tap
        // its buttons.
        waitUntil(() -> name.length() > 0);
        return detail;
    }

    private static MainActivity mainOnMessageTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBar) main.findViewById(R.id.bottomBar)).setCurrentItem(1);
        // Idling runs the tab switch and the loads it queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void aMessageToAnAgentStaysInTheChatAndTheChatIsListedInTheMessageTab() {
        login("13800000041");
        RentHouseDetailsActivity detail = rentDetailWithItsAgent();
        String agent = ((TextView) detail.findViewById(R.id.tv_an_name)).getText().toString();
        detail.findViewById(R.id.tv_advisory).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((TextView) chat.findViewById(R.id.ed_chat_input)).setText("这套房还在吗");
        chat.findViewById(R.id.tv_chat_send).performClick();
        // Idling lets the sent message reach the chat list before its first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("这套房还在吗", ((TextView) row(chat.findViewById(R.id.rv_chat), 0)).getText().toString());

        MainActivity main = mainOnMessageTab();
        RecyclerView conversations = main.findViewById(R.id.rv_conversation);
        // The logged-in user has exactly one conversation, the one just started.
        assertEquals(1, conversations.getAdapter().getItemCount());
        TextView conversation = (TextView) row(conversations, 0);
        // The row text is the agent name, a full-width colon and the last message.
        assertEquals(agent + "：这套房还在吗", conversation.getText().toString());
        conversation.performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After logout, a message tab built again lists no conversations.
        AccountManager.alloc().logout();
        assertEquals(0, ((RecyclerView) mainOnMessageTab().findViewById(R.id.rv_conversation)).getAdapter().getItemCount());
    }

    @Test
    public void callingAnAgentAsksFirstThenDialsTheNumber() {
        RentHouseDetailsActivity detail = rentDetailWithItsAgent();
        detail.findViewById(R.id.tv_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String tips = dialogText(R.id.tv_tips_content);
        assertTrue(tips, tips.startsWith("您确定拨打1"));
        clickInDialog(R.id.tv_confirm);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is whatever the tips text holds after its prefix, so the dial URI must be
        // tel: plus exactly the number the dialog showed.
        assertEquals("tel:" + tips.substring("您确定拨打".length()), dial.getData().toString());
    }

    @Test
    public void theLatestSystemMessageLeadsToTheListAndOpeningOneMarksItRead() throws IOException {
        UserInfoBean me = login("13800000042");
        String memberId = String.valueOf(me.getMember().getId());
        MainActivity main = mainOnMessageTab();
        TextView last = main.findViewById(R.id.tv_last_msg);
        // The expected title comes from the same service call the screen makes.
        String latest = service(MessageService.class).getLastMsg(me.getToken(), memberId).blockingFirst().getData().getTitle();
        waitUntil(() -> latest.equals(last.getText().toString()));

        main.findViewById(R.id.rl_system_msg).performClick();
        SystemMsgActivity screen = Robolectric.buildActivity(SystemMsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_system_msg);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(latest, screen.getList().get(0).getTitle());
        row(rows, 0).performClick();
        // The notice screen is started after a wait; peeking does not consume the start that is
        // read below.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        NoticeDetailsActivity notice = Robolectric.buildActivity(NoticeDetailsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(latest, ((TextView) notice.findViewById(R.id.tv_notice_title)).getText().toString());
        // Builds the list URL by hand from the base URL system property, with page 1, a limit of
        // 20, the token and the member id.
        String url = System.getProperty("ttkf.base.url") + "f/memberMsg/list?page=1&limit=20&token=" + me.getToken() + "&memberId=" + memberId;
        String answer = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // [^{}] keeps the id and readFlag inside the same flat object, and [,}] stops an id of 1
        // from matching an id of 12; the id has to come before readFlag.
        assertTrue(answer, answer.matches("(?s).*?\\{[^{}]*\"id\":" + screen.getList().get(0).getId() + "[,}][^{}]*\"readFlag\":\"1\".*"));
    }
}
