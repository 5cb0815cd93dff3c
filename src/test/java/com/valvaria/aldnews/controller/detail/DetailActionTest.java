/*
 * Tests actions on news detail and comment screens against the stub server shared through AppTest,
 * on a tall h2000dp screen so most comment rows are laid out at once. Helpers open screens through
 * Navigator, take the started activity, and poll with settle or waitUntil until it has loaded.
 * row, text and shows read what is on screen; publish and hint work the comment popup; stored and
 * replies read comments back from the server. The tests cover likes, comment lists and threads,
 * posting and replying, paging, collecting and sharing. They also cover a like sent before the
 * detail arrives, and rows whose holder is reused while a request is pending.
 */
package com.valvaria.aldnews.controller.detail;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.valvaria.aldnews.AppConfig;
import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.data.ApiRequester;
import com.valvaria.aldnews.model.ShareModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21–J28: acting on an item from its detail screen and its comment screens. */
@Config(qualifiers = "h2000dp")
public class DetailActionTest extends AppTest {

    /** Runs the main looper with the clock moving, so that screens lay out, until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        // Each poll advances the fake clock by 50 ms, since delayed main-thread tasks such as
        // layout passes run only when the clock moves.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static NewsDetailNormalActivity article(String id) {
        // A non-empty thumb_up text is taken as the sign that the detail has loaded.
        Navigator.openNewsDetailNormal(RuntimeEnvironment.getApplication(), id, 0, "高铁,交通");
        NewsDetailNormalActivity activity = started();
        TextView thumb = activity.findViewById(R.id.thumb_up);
        waitUntil(() -> thumb.getText().length() > 0);
        return activity;
    }

    private static CommentBaseActivity commentList(String id) {
        Navigator.openCommentList(RuntimeEnvironment.getApplication(), id, 0, new ShareModel());
        CommentBaseActivity activity = started();
        // Loading counts as done either when comments are present or when the empty-comments view
        // is shown.
        settle(() -> activity.commentList.size() > 0 || activity.findViewById(R.id.rl_empty_comment_wrapper).isShown());
        return activity;
    }

    /** The thread of the most liked comment on 1001, opened from its row in the comment list. */
    private static CommentDetailActivity thread() {
        row(commentList("1001"), 0).findViewById(R.id.rl_comment_wrapper).performClick();
        CommentDetailActivity thread = started();
        // More than one item means the head comment and at least one reply have been bound.
        settle(() -> thread.commentAdapter.getItemCount() > 1);
        return thread;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_comment_list);
        // The 50 ms idle lets a pending layout run first. A position without a holder yields a
        // detached blank View, so later findViewById calls return null instead of failing on a
        // null holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? new View(activity) : holder.itemView;
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // A missing or non-VISIBLE view reads as null, which is how readsHotThenLatestComments
        // checks that row 1 has no title.
        return view != null && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /**
     * Depth-first search of the tree. It is true only if some TextView contains the text and is
     * shown; a hidden match just lets the search continue with its siblings.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Writes the text into the comment popup that is up and publishes it. */
    private static PopupWindow publish(String content) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once if the latest popup is not showing.
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText(content);
        popup.getContentView().findViewById(R.id.tv_publish).performClick();
        return popup;
    }

    private static String hint() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The hint of the comment box names whom the next comment will reply to.
        return ((EditText) popup.getContentView().findViewById(R.id.et_comment)).getHint().toString();
    }

    private static StubServer.Comment stored(String newsId, String content) {
        for (StubServer.Comment comment : server.comments(newsId)) {
            if (comment.content.equals(content)) {
                return comment;
            }
        }
        // Returns null when the item has no comment with exactly this content.
        return null;
    }

    private static int replies(String head) {
        // Counts the comments on 1001 whose rootId is the id of the comment with this head text.
        // The head must exist, or stored returns null and this throws.
        return (int) server.comments("1001").stream().filter(c -> c.rootId == stored("1001", head).id).count();
    }

    /** Twelve comments by another user on the item, so that its comment list is longer than the screen. */
    private static void twelveComments(String newsId) {
        // Posts only when the item has fewer than twelve comments, so both h480dp tests can share
        // item 1007 in either order. Waiting for the total to equal i assumes the item starts with
        // no comments.
        if (server.comments(newsId).size() >= 12) {
            return;
        }
        login("13800000230");
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("newsId", newsId);
            params.put("content", "第" + i + "条");
            // Each post is awaited before the next one is sent, so the server stores them in
            // posting order.
            ApiRequester.post("comment/", params, null);
            int posted = i;
            waitUntil(() -> server.comments(newsId).size() == posted);
        }
    }

    @Test
    public void likesAnItemOnce() {
        int before = server.likes("1002");
        TextView thumb = article("1002").findViewById(R.id.thumb_up);
        // The count shown before any click must equal the server's count.
        assertEquals(String.valueOf(before), thumb.getText().toString());
        thumb.performClick();
        waitUntil(thumb::isSelected);
        assertEquals(String.valueOf(before + 1), thumb.getText().toString());
        thumb.performClick();
        // The second click only shows the toast; the count stays at before + 1 both on screen and
        // on the server.
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), thumb.getText().toString());
        assertEquals(before + 1, server.likes("1002"));
    }

    @Test
    public void readsHotThenLatestComments() {
        article("1001").findViewById(R.id.rl_comment).performClick();
        CommentBaseActivity list = started();
        // Rows 0 and 1 are the two hot comments, and only the first carries the section title with
        // count 2. Row 2 opens the latest section.
        settle(() -> list.commentAdapter.getItemCount() >= 3);
        assertEquals("老张", text(row(list, 0), R.id.tv_name));
        assertEquals("热门评论（2）", text(row(list, 0), R.id.tv_title));
        // The reply link in row 0 must carry the same count that the server holds for that head.
        assertTrue(shows(row(list, 0), "全部" + replies("终于不用早起挤大巴了！") + "条回复"));
        assertEquals("青青", text(row(list, 1), R.id.tv_name));
        assertEquals(null, text(row(list, 1), R.id.tv_title));
        assertTrue(text(row(list, 2), R.id.tv_title).startsWith("最新评论（"));
    }

    @Test
    public void postsAComment() {
        int user = login("13800000023");
        CommentBaseActivity list = commentList("1009");
        // The empty view must show before posting, since the new comment has to become the list's
        // only item.
        settle(() -> list.findViewById(R.id.rl_empty_comment_wrapper).isShown());
        list.findViewById(R.id.news_comment_edit).performClick();
        PopupWindow popup = publish("好消息");
        // Once the comment is posted, the list holds one item. The popup closes and the empty view
        // hides, and the new row heads the latest section with count 1.
        settle(() -> list.commentAdapter.getItemCount() == 1);
        assertFalse(popup.isShowing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("好消息", text(row(list, 0), R.id.tv_content));
        assertEquals("最新评论（1）", text(row(list, 0), R.id.tv_title));
        assertFalse(list.findViewById(R.id.rl_empty_comment_wrapper).isShown());
        StubServer.Comment comment = stored("1009", "好消息");
        assertEquals(user, comment.userId);
        // A top-level comment is stored with 0 as its toCommentId.
        assertEquals(0, comment.toCommentId);
    }

    @Test
    public void repliesToAComment() {
        login("13800000024");
        CommentBaseActivity list = commentList("1001");
        row(list, 2).findViewById(R.id.tv_reply).performClick();
        // Replying from row 2 targets that row's comment, and the hint names its author.
        assertEquals("回复阿明：", hint());
        publish("沿线都涨了");
        settle(() -> shows(row(list, 2), "沿线都涨了"));
        // The reply must appear inside row 2, and on the server it points at that row's comment
        // through toCommentId.
        assertEquals(stored("1001", "沿线的房子要涨价了吧。").id, stored("1001", "沿线都涨了").toCommentId);
    }

    @Test
    public void likesACommentOnce() {
        login("13800000025");
        // The baseline is read from the server first, because the row must show the same number
        // before the click.
        int before = stored("1001", "希望周末也能加开班次。").likes;
        TextView praise = row(commentList("1001"), 1).findViewById(R.id.tv_praise);
        assertEquals(String.valueOf(before), praise.getText().toString());
        praise.performClick();
        waitUntil(() -> String.valueOf(before + 1).equals(praise.getText().toString()));
        // The second click changes nothing: the count stays at before + 1 on screen and on the
        // server.
        praise.performClick();
        assertEquals(String.valueOf(before + 1), praise.getText().toString());
        assertEquals(before + 1, stored("1001", "希望周末也能加开班次。").likes);
    }

    @Test
    public void opensACommentThread() {
        CommentDetailActivity thread = thread();
        int replies = replies("终于不用早起挤大巴了！");
        // The thread shows the head plus one row per reply; for example, three replies give four
        // items.
        assertEquals(replies + 1, thread.commentAdapter.getItemCount());
        assertEquals("老张", text(row(thread, 0), R.id.tv_name));
        assertEquals(String.valueOf(stored("1001", "终于不用早起挤大巴了！").likes), text(row(thread, 0), R.id.tv_praise));
        // Row 1 opens the replies section with a title carrying the reply count, and its content
        // is the first reply.
        assertEquals("全部回复（" + replies + "）", text(row(thread, 1), R.id.tv_title));
        assertEquals("同感，周一就去试试。", text(row(thread, 1), R.id.tv_content));
    }

    @Test
    public void repliesGoToTheTappedReplyOrToTheHead() {
        login("13800000026");
        CommentDetailActivity thread = thread();
        // Tapping reply on row 1 answers that reply, while the bottom editor answers the head;
        // toCommentId on the server tells the two apart.
        row(thread, 1).findViewById(R.id.tv_reply).performClick();
        assertEquals("回复小李：", hint());
        publish("说得对");
        waitUntil(() -> stored("1001", "说得对") != null);
        assertEquals(stored("1001", "同感，周一就去试试。").id, stored("1001", "说得对").toCommentId);
        thread.findViewById(R.id.news_comment_edit).performClick();
        assertEquals("回复老张：", hint());
        publish("我也去");
        waitUntil(() -> stored("1001", "我也去") != null);
        assertEquals(stored("1001", "终于不用早起挤大巴了！").id, stored("1001", "我也去").toCommentId);
    }

    @Test
    public void pagesLatestCommentsAfterTheHotOnes() {
        login("13800000029");
        // Twelve comments are posted one at a time and then the first is liked, which makes it the
        // only hot comment.
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("newsId", "1010");
            params.put("content", "第" + i + "条");
            ApiRequester.post("comment/", params, null);
            int posted = i;
            waitUntil(() -> server.comments("1010").size() == posted);
        }
        Map<String, Object> like = new HashMap<>();
        like.put("id", stored("1010", "第1条").id);
        ApiRequester.post("comment/like", like, null);
        waitUntil(() -> stored("1010", "第1条").likes == 1);

        CommentBaseActivity list = commentList("1010");
        RecyclerView view = list.findViewById(R.id.rv_comment_list);
        // Each poll scrolls to the last item so that later pages load. Polling stops when all 12
        // comments are in the list and the footer at position 12 says there are no more.
        settle(() -> {
            view.scrollToPosition(view.getAdapter().getItemCount() - 1);
            return list.commentAdapter.getItemCount() == 12 && shows(row(list, 12), "没有更多评论了");
        });
        view.scrollToPosition(0);
        // Trace: row 0 is the liked first comment under a hot title with count 1. Row 1 is the
        // twelfth comment under a latest title with count 11. Index 11 holds the second comment,
        // so the latest section runs newest first.
        assertEquals("第1条", text(row(list, 0), R.id.tv_content));
        assertEquals("热门评论（1）", text(row(list, 0), R.id.tv_title));
        assertEquals("第12条", text(row(list, 1), R.id.tv_content));
        assertEquals("最新评论（11）", text(row(list, 1), R.id.tv_title));
        assertEquals("第2条", list.commentList.get(11).getContent());
    }

    @Test
    public void collectsAndUncollects() {
        int user = login("13800000027");
        View star = article("1003").findViewById(R.id.news_collect);
        assertFalse(star.isSelected());
        star.performClick();
        waitUntil(star::isSelected);
        // The favourite is stored as the item id and the type it was opened with, joined by an
        // underscore: 1003 and 0 give 1003_0.
        assertEquals("[1003_0]", server.favourites(user).toString());
        star.performClick();
        waitUntil(() -> !star.isSelected());
        assertTrue(server.favourites(user).isEmpty());
    }

    @Test
    public void sharesTheItemsOwnContent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Navigator.openImageTextDetail(RuntimeEnvironment.getApplication(), "2001", 2);
        ImageTextDetailActivity gallery = started();
        // picurl being set shows that the share data has been filled from the loaded detail.
        waitUntil(() -> gallery.shareModel.picurl != null);
        gallery.findViewById(R.id.news_forward).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The sheet's private shareBitmap is read by reflection, so the thumbnail exists before
        // any option is clicked.
        waitUntil(() -> ReflectionHelpers.getField(sheet, "shareBitmap") != null);
        RecyclerView options = sheet.getContentView().findViewById(R.id.rv_content);
        // The options list is measured and laid out by hand so that its holders exist. The
        // platform check below shows that option 0 shares to WeChat.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_share_option).performClick();
        UMWeb shared = ShareAction.last.getMedia();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        // The shared link is the H5 base plus the article path built from type 2 and id 2001.
        // Title and description must be the item's own, a thumbnail must be present, and the sheet
        // closes with a success toast.
        assertEquals(AppConfig.getH5BaseUrl() + "news/article/2/2001", shared.toUrl());
        assertEquals("航拍雪后古镇", shared.getTitle());
        assertEquals("晨光中的石桥", shared.getDescription());
        assertTrue(shared.getThumbImage().asBitmap() != null);
        assertFalse(sheet.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** Likes the item of the screen that the Navigator call opens before its detail has arrived. */
    private static void likeBeforeTheDetail(Runnable navigate, String id) {
        int before = server.likes(id);
        List<Throwable> crashes = recordCrashes();
        // The like is sent after navigating, so it is the last request held. Running it first
        // answers the like before the earlier requests, among them the detail; the rest then run
        // in their original order.
        List<Runnable> held = holdRequests();
        navigate.run();
        TextView thumb = started().findViewById(R.id.thumb_up);
        thumb.performClick();
        held.remove(held.size() - 1).run();
        waitUntil(thumb::isSelected);
        while (!held.isEmpty()) {
            held.remove(0).run();
        }
        // Once the detail has arrived, the thumb must still be selected with the count at before +
        // 1, and no crash may have been recorded.
        waitUntil(() -> String.valueOf(before + 1).equals(thumb.getText().toString()));
        assertTrue(thumb.isSelected());
        assertEquals(new ArrayList<>(), crashes);
        // Resets RxJava's IO scheduler and error handlers to their defaults, so the next call in
        // the test starts from them.
        RxJavaPlugins.setIoSchedulerHandler(null);
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void likeTakenBeforeTheDetailArrivesShowsTheCountItBrings() {
        login("13800000231");
        // The same check runs for the normal, topic and joke detail screens.
        likeBeforeTheDetail(() -> Navigator.openNewsDetailNormal(RuntimeEnvironment.getApplication(),
                "1008", 0, "体育"), "1008");
        likeBeforeTheDetail(() -> Navigator.openNewsDetailTopic(RuntimeEnvironment.getApplication(),
                "4001", 4, "科技,专题"), "4001");
        likeBeforeTheDetail(() -> Navigator.openNewsDetailJoke(RuntimeEnvironment.getApplication(),
                "9003", 10, "笑话"), "9003");
    }

    @Test
    public void postsTheFirstCommentWhenTheListFailedToLoad() {
        login("13800000232");
        // Loading the list from this address fails, as the toast wait confirms. The property is
        // restored before posting, so only the post reaches the stub server.
        System.setProperty("aldnews.server", "http://127.0.0.1:1/");
        Navigator.openCommentList(RuntimeEnvironment.getApplication(), "1008", 0, new ShareModel());
        CommentBaseActivity list = started();
        waitUntil(() -> "获取评论失败".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("aldnews.server", server.baseUrl());
        list.findViewById(R.id.news_comment_edit).performClick();
        publish("沙发");
        // Even after the load failed, posting must leave exactly one row, holding the new comment.
        settle(() -> list.commentAdapter.getItemCount() == 1);
        assertEquals("沙发", text(row(list, 0), R.id.tv_content));
    }

    @Test
    @Config(qualifiers = "h480dp")
    public void replyToARowScrolledOffScreenShowsUnderItOnReturn() {
        // Under h480dp, twelve comments reach past the screen, so rows can scroll out of view.
        twelveComments("1007");
        login("13800000233");
        CommentBaseActivity list = commentList("1007");
        RecyclerView view = list.findViewById(R.id.rv_comment_list);
        // The reply is started on row 0, and the list is then scrolled until row 0 has no holder
        // before publishing.
        row(list, 0).findViewById(R.id.tv_reply).performClick();
        view.scrollToPosition(list.commentList.size() - 1);
        settle(() -> view.findViewHolderForAdapterPosition(0) == null);
        publish("楼下说得对");
        waitUntil(() -> stored("1007", "楼下说得对") != null);
        view.scrollToPosition(0);
        // After scrolling back to the top, the reply must show under row 0.
        settle(() -> shows(row(list, 0), "楼下说得对"));
    }

    @Test
    @Config(qualifiers = "h480dp")
    public void likeOfARowAnsweredAfterItsHolderShowsAnotherRowGoesToTheLikedComment() {
        twelveComments("1007");
        login("13800000234");
        CommentBaseActivity list = commentList("1007");
        RecyclerView view = list.findViewById(R.id.rv_comment_list);
        // Like counts of all loaded comments from before the click, by position.
        long[] likes = new long[list.commentList.size()];
        for (int i = 0; i < likes.length; i++) {
            likes[i] = list.commentList.get(i).getLikeSize();
        }
        // While this thread holds the server object's monitor, the clicked holder is scrolled
        // until it is bound to another position. The test relies on the like being answered only
        // after that.
        synchronized (server) {
            View liked = row(list, 0);
            liked.findViewById(R.id.tv_praise).performClick();
            view.scrollBy(0, 10000);
            settle(() -> view.getChildViewHolder(liked).getAdapterPosition() != 0);
        }
        waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < likes.length; i++) {
            // Only comment 0 may be marked liked, with its count one higher. Every other entry
            // keeps its state, so the answer went to the liked comment and not to the row now
            // bound in that holder.
            assertEquals(i == 0 ? 1 : 0, list.commentList.get(i).getIsLike());
            assertEquals(i == 0 ? likes[i] + 1 : likes[i], list.commentList.get(i).getLikeSize());
        }
        view.scrollToPosition(0);
        // Back at the top, row 0 must show the new count.
        settle(() -> String.valueOf(likes[0] + 1).equals(text(row(list, 0), R.id.tv_praise)));
    }
}
