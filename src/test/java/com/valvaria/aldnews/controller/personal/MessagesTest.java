/*
 * Robolectric tests of the Me tab's messages and notices, plus direct tests of ReplyAdapter and
 * PraiseAdapter. Each server-side test first builds its state through `api` while logged in as one
 * user. It then logs in as another, opens the screen through `openFromMe`, and reads rows with
 * `row`. The adapter tests skip the server's lists and instead bind hand-made RelyItemModel rows
 * in a bare Activity to check avatars and video covers.
 */
package com.valvaria.aldnews.controller.personal;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.adapter.PraiseAdapter;
import com.valvaria.aldnews.controller.adapter.ReplyAdapter;
import com.valvaria.aldnews.controller.detail.NewsDetailNormalActivity;
import com.valvaria.aldnews.controller.personal.list.PraiseFragment;
import com.valvaria.aldnews.data.UserPrefs;
import com.valvaria.aldnews.model.RelyItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends MeTest {

    /** Logs in with the phone, comments on the item and gives the comment's id. */
    private static long comment(String phone, String newsId, String text) throws Exception {
        login(phone);
        String reply = api("POST", "comment", "newsId", newsId, "content", text);
        // The comment's id is read from the reply's `data.commentId`.
        return new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data").get("commentId").getAsLong();
    }

    @Test
    public void repliesToMeWithReplyingBack() throws Exception {
        long mine = comment("13800000039", "1004", "期待更多应用");
        login("13800000139");
        api("POST", "comment/reply", "newsId", "1004", "id", "" + mine, "content", "已经在用了");
        // The nickname is read while the replier is still logged in, before switching back to the
        // first user.
        String replier = UserPrefs.getNickName();
        login("13800000039");
        MessageActivity activity = openFromMe(R.id.rl_messgage);
        RecyclerView list = activity.findViewById(R.id.list_view);

        // The row is taken once the one reply has been laid out.
        View row = row(list, 1, 0);
        assertEquals(replier, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已经在用了", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("期待更多应用", ((TextView) row.findViewById(R.id.tv_second_content)).getText().toString());
        row.findViewById(R.id.ll_title).performClick();
        // Tapping the row's title starts the news detail screen.
        assertEquals(NewsDetailNormalActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.img_reply).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_comment)).setText("好用吗");
        popup.findViewById(R.id.tv_publish).performClick();
        // The new reply is stored under the first comment as its root, from the user logged in
        // now.
        waitUntil(() -> server.comments("1004").stream().anyMatch(c -> c.content.equals("好用吗")
                && c.userId == UserPrefs.getUserId() && c.rootId == mine));
    }

    /** A next page of replies that fails is asked for again when the footer is tapped. */
    @Test
    public void repliesAskAgainForAFailedPage() throws Exception {
        long mine = comment("13800002206", "1006", "这个设计不错");
        login("13800002207");
        // Eleven replies mean the eleventh can only come in a second page.
        for (int i = 1; i <= 11; i++) {
            api("POST", "comment/reply", "newsId", "1006", "id", "" + mine, "content", "同意" + i);
        }
        login("13800002206");
        MessageActivity activity = openFromMe(R.id.rl_messgage);
        RecyclerView list = activity.findViewById(R.id.list_view);
        row(list, 1, 0);

        // Scrolling to the footer at position 10 while refused makes the next page fail.
        refused(() -> list.scrollToPosition(10));
        // With the user restored, tapping the footer asks for the failed page again.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        // The eleventh reply now fills position 10.
        row(list, 11, 10);
    }

    @Test
    public void praisesOfMyComments() throws Exception {
        long mine = comment("13800000040", "1005", "折痕确实看不出来");
        login("13800000140");
        api("POST", "comment/like", "id", "" + mine);
        String liker = UserPrefs.getNickName();
        login("13800000040");
        MessageActivity activity = openFromMe(R.id.rl_messgage);
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(1);
        RecyclerView list = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PraiseFragment).findFirst().get().getView().findViewById(R.id.list_view);

        View row = row(list, 1, 0);
        assertEquals(liker, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Only the start of the news text is compared.
        assertTrue(((TextView) row.findViewById(R.id.new_text)).getText().toString().startsWith("新一代折叠屏手机"));
    }

    @Test
    public void noticesShowAnEmptyScreen() {
        login("13800000041");
        NoticeActivity activity = openFromMe(R.id.rl_notice);
        waitUntil(() -> activity.findViewById(R.id.list_view) != null);
        assertEquals(activity.getString(R.string.my_notice),
                ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        // The notice screen sets no adapter, so its list stays empty.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.list_view)).getAdapter());
    }

    /** A row about item 7001 from a user with the avatar; a video row has its cover and no thumbnails. */
    private static RelyItemModel message(String avatar, boolean video) {
        RelyItemModel item = new RelyItemModel();
        item.newsId = "7001";
        item.newsType = 1;
        item.title = "小猫第一次见到雪的反应";
        item.commentNickname = "读者";
        item.commentContent = "好看";
        item.content = "我也想看";
        item.showAvatar = avatar;
        // Only a video row gets a cover URL from the stub server.
        item.videoPic = video ? server.baseUrl() + "media/img/7001-0.png" : null;
        return item;
    }

    /** Shows the rows of the adapter in a list on a screen and gives the list. */
    private static RecyclerView shown(RecyclerView.Adapter<?> adapter) {
        // A bare Activity hosts the list so the adapter can be bound without the app's screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lays out the list so its first child exists.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void rowOfAUserWithoutAvatarShowsTheDefaultOne() {
        List<RelyItemModel> replies = new ArrayList<>();
        List<RelyItemModel> praises = new ArrayList<>();
        RecyclerView.Adapter<?>[] adapters = {new ReplyAdapter(RuntimeEnvironment.getApplication(), replies, null),
                new PraiseAdapter(RuntimeEnvironment.getApplication(), praises)};
        for (RecyclerView.Adapter<?> adapter : adapters) {
            // Each adapter gets its own backing list, which is changed in place below.
            List<RelyItemModel> items = adapter instanceof ReplyAdapter ? replies : praises;
            items.add(message(server.baseUrl() + "media/img/avatar-1.png", false));
            RecyclerView list = shown(adapter);
            ImageView avatar = list.getChildAt(0).findViewById(R.id.img_avatar);
            // The remote avatar has loaded once the view holds a RoundedBitmapDrawable.
            waitUntil(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable);

            // A refresh brings a newer row first, from a user without avatar.
            items.add(0, message("", false));
            // After the change, the row at position 0 is bound to the row without an avatar, and
            // it must not keep the earlier remote picture.
            adapter.notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idle();
            ImageView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_avatar);
            // The drawable must be the one created from `ic_user_avatar`.
            assertEquals(R.drawable.ic_user_avatar, shadowOf(first.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void replyAboutAVideoShowsItsCover() {
        List<RelyItemModel> replies = new ArrayList<>();
        replies.add(message("", true));
        RecyclerView list = shown(new ReplyAdapter(RuntimeEnvironment.getApplication(), replies, null));
        ImageView cover = list.getChildAt(0).findViewById(R.id.new_image);
        // A reply about a video shows the cover view, and the wait checks that an image is loaded
        // into it.
        assertEquals(View.VISIBLE, cover.getVisibility());
        waitUntil(() -> cover.getDrawable() != null);
    }
}
