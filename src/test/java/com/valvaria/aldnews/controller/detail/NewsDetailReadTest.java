/*
 * Robolectric tests that open each detail screen (normal article, topic, joke, image gallery and
 * report page) through Navigator and check its views against what the stub server holds. Each test
 * gets its activity from opened(), which runs the navigation call and then takes the activity that
 * started() builds. Tests wait with waitUntil for the asynchronous loads that fill lists and
 * counters. request() fetches the WebView's last loaded address over HTTP so the page body and its
 * form posts can be checked too. Tests about timing take replies from holdRequests() as Runnables
 * and run them at a chosen moment.
 */
package com.valvaria.aldnews.controller.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvaria.aldnews.AppTest;
import com.valvaria.aldnews.Navigator;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.personal.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailReadTest extends AppTest {

    /** Starts the screen that the Navigator call asked for, with its Intent. */
    static <T extends Activity> T opened(Runnable navigate) {
        // The navigation has to run first, so that the Intent exists before started() picks it up.
        navigate.run();
        return started();
    }

    /** Sends a request to what the screen's WebView loaded, as the page would, and gives the reply. */
    static String request(WebView webView, String form) throws Exception {
        // The address is whatever the screen's WebView loaded last, so the test hits the same page
        // the screen shows.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // A non-null form makes this a POST, because setDoOutput(true) switches HttpURLConnection
        // from GET. The body is the raw form string in UTF-8, and no content type is set here.
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any reply other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token. An empty
            // body would make next() throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    static int count(RecyclerView list) {
        // Before the first load the list has no adapter, which counts as 0 rows, so waits can poll
        // it from the start.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView, or the cast throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void readsNormalArticleWithLabelsRelatedNewsAndHotComments() throws Exception {
        // The user id that login returns is used at the end to check this user's reading history.
        int userId = login("13800000081");
        // The labels arrive comma-separated. Three labels fill label1 to label3, which is why
        // label4 is expected to be GONE below.
        NewsDetailNormalActivity activity = opened(() -> Navigator.openNewsDetailNormal(
                RuntimeEnvironment.getApplication(), "1001", 0, "高铁,交通,通勤"));
        waitUntil(() -> count(activity.findViewById(R.id.relation_news_list)) > 0
                && !activity.commentList.isEmpty());
        // The page address is the base URL + "h5/news/article/" + type + "/" + id, so type 0 and
        // id 1001 give ".../h5/news/article/0/1001".
        assertEquals(server.baseUrl() + "h5/news/article/0/1001", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(request(activity.webView, null).contains("城际高铁新线开通"));
        assertEquals(String.valueOf(server.likes("1001")), text(activity, R.id.thumb_up));
        assertEquals(View.GONE, activity.findViewById(R.id.news_detail_label4).getVisibility());
        // Only the hot comments show here; the button counts them all.
        long top = server.comments("1001").stream().filter(c -> c.rootId == 0).count();
        // Hot comments are top-level ones (rootId 0) with at least one like, capped at 3. For
        // example, five top-level comments of which two are liked give hot = 2 and a button text
        // of "查看全部5条评论".
        long hot = Math.min(3, server.comments("1001").stream().filter(c -> c.rootId == 0 && c.likes > 0).count());
        assertEquals(hot, activity.commentList.size());
        assertEquals("查看全部" + top + "条评论", text(activity, R.id.tv_show_all_comment));

        // Label2 holds the second label, "交通", which the search Intent must carry.
        activity.findViewById(R.id.news_detail_label2).performClick();
        // Idling the main looper runs the work the click posted before the test looks for the
        // started screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("交通", search.getStringExtra(SearchActivity.EXTRA_SEARCH_KEY));
        ((RecyclerView) activity.findViewById(R.id.relation_news_list)).findViewHolderForAdapterPosition(0)
                .itemView.performClick();
        // A related-news row opens another normal article screen.
        assertEquals(NewsDetailNormalActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the article while logged in records it in that user's history on the server.
        assertTrue(server.history(userId).contains("1001"));
    }

    @Test
    public void findsRelatedNewsByTitleWhenOpenedWithoutLabels() throws Exception {
        // With null labels the related list still fills, and label1 stays hidden because there are
        // no labels to show.
        NewsDetailNormalActivity activity = opened(() -> Navigator.openNewsDetail(
                RuntimeEnvironment.getApplication(), "1003", 0, null));
        waitUntil(() -> count(activity.findViewById(R.id.relation_news_list)) > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.news_detail_label1).getVisibility());
    }

    @Test
    public void readsTopicAndLoadsMoreMembers() throws Exception {
        // Type 4 appears in the loaded address as ".../article/4/4001".
        NewsDetailTopicActivity activity = opened(() -> Navigator.openNewsDetailTopic(
                RuntimeEnvironment.getApplication(), "4001", 4, "科技,专题"));
        RecyclerView members = activity.findViewById(R.id.topic_news_list);
        // The member list, the related list and the comments load separately, so the wait covers
        // all three.
        waitUntil(() -> count(members) > 0 && count(activity.findViewById(R.id.relation_news_list)) > 0
                && !activity.commentList.isEmpty());
        assertEquals(server.baseUrl() + "h5/news/article/4/4001", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(request(activity.webView, null).contains("专题：科技改变生活"));
        assertEquals("专题：科技改变生活", text(activity, R.id.news_title));
        assertEquals("专题编辑部", text(activity, R.id.news_author));
        assertTrue(text(activity, R.id.news_content).startsWith("从人工智能到载人航天"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relation_news_title).getVisibility());
        // Five members: four on the first page, the fifth after "load more", which then hides.
        assertEquals(4, count(members));
        // With a fifth member still on the server, the button shows after the first page of four.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_more).getVisibility());
        activity.findViewById(R.id.load_more).performClick();
        waitUntil(() -> count(members) == 5);
        assertEquals(View.GONE, activity.findViewById(R.id.load_more).getVisibility());
    }

    @Test
    public void loadMoreTappedTwiceAddsTheNextPageOnce() {
        NewsDetailTopicActivity activity = opened(() -> Navigator.openNewsDetailTopic(
                RuntimeEnvironment.getApplication(), "4001", 4, "科技,专题"));
        RecyclerView members = activity.findViewById(R.id.topic_news_list);
        waitUntil(() -> count(members) == 4);
        // Requests are held only after the first page is in, so the only requests captured are the
        // ones from "load more".
        List<Runnable> held = holdRequests();
        activity.findViewById(R.id.load_more).performClick();
        // The idle between clicks lets the first click's handler run. The second click then comes
        // while the first reply is still held.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.load_more).performClick();
        // Both clicks send a request, yet the list must end at 4 + 1 = 5, not 6.
        assertEquals(2, held.size());
        held.forEach(Runnable::run);
        waitUntil(() -> count(members) > 4);
        assertEquals(5, count(members));
        assertEquals(View.GONE, activity.findViewById(R.id.load_more).getVisibility());
    }

    @Test
    public void galleryArrivingAfterTheScreenClosedCrashesNothing() {
        // Crashes are recorded from the start, so exceptions thrown by late callbacks after
        // destroy are caught.
        List<Throwable> crashes = recordCrashes();
        // Holding begins before the screen opens, so the gallery reply is kept back until the
        // activity is gone.
        List<Runnable> held = holdRequests();
        Navigator.openImageTextDetail(RuntimeEnvironment.getApplication(), "2001", 2);
        // The activity is built from the Intent that Navigator started. setup() takes it through
        // create, start and resume.
        ActivityController<ImageTextDetailActivity> controller = Robolectric.buildActivity(ImageTextDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The screen is fully destroyed before any held reply is delivered.
        controller.pause().stop().destroy();
        // Running the held requests delivers the gallery reply to the destroyed activity.
        held.forEach(Runnable::run);
        ViewPager pager = controller.get().findViewById(R.id.vp);
        // The wait makes sure the late reply has been handled before the crash list is checked.
        waitUntil(() -> pager.getAdapter() != null);
        // Comparing with an empty list makes a failure print the recorded crashes.
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void readsJoke() throws Exception {
        String joke = "老师问：“你为什么上课睡觉？”我说：“因为下课要玩啊。”";
        // The joke text travels in the navigation call itself, and the screen must show it
        // unchanged.
        NewsDetailJokeActivity activity = opened(() -> Navigator.openNewsDetailJoke(
                RuntimeEnvironment.getApplication(), "9001", 10, joke));
        // The like count stays empty until the server's reply fills it, so the wait marks that the
        // load is done.
        waitUntil(() -> !text(activity, R.id.thumb_up).isEmpty());
        assertEquals(joke, text(activity, R.id.news_content));
        assertEquals(String.valueOf(server.likes("9001")), text(activity, R.id.thumb_up));
        // This joke has no comments, so the empty-comment wrapper becomes visible.
        waitUntil(() -> activity.findViewById(R.id.rl_empty_comment_wrapper).getVisibility() == View.VISIBLE);
    }

    @Test
    public void browsesGalleryToItsRecommendations() throws Exception {
        ImageTextDetailActivity activity = opened(() -> Navigator.openImageTextDetail(
                RuntimeEnvironment.getApplication(), "2001", 2));
        ViewPager pager = activity.findViewById(R.id.vp);
        waitUntil(() -> pager.getAdapter() != null);
        // Five pages are the four photos plus a final recommendation page. Captions read
        // "(index+1)/4 text", so page 0 shows "1/4 …".
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("1/4 晨光中的石桥", text(activity, R.id.tv_content));

        pager.setCurrentItem(1);
        assertEquals("2/4 屋顶积雪连成一片", text(activity, R.id.tv_content));

        // A tap on the photo hides the caption and the bar, another brings them back.
        PhotoView photo = activity.findViewById(R.id.pv_photo);
        waitUntil(() -> photo.getDrawable() != null);
        // A tap at the photo's centre goes through the PhotoView tap listener, the same way a
        // touch would.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_content_wrapper).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
        // The second tap brings the caption back. Only the caption wrapper is checked afterwards.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_content_wrapper).getVisibility());

        // The last page recommends other galleries; a tap opens one.
        pager.setCurrentItem(4);
        // Page index 4 is the recommendation page, so the caption is GONE and the bar title
        // changes.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content_wrapper).getVisibility());
        assertEquals("相关推荐", text(activity, R.id.bar_title));
        RecyclerView recommended = activity.findViewById(R.id.rv_recommend_list);
        waitUntil(() -> count(recommended) > 0);
        // The click goes to ll_root inside the row, not to the row's own view.
        recommended.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first recommendation opens gallery 2002 in a new gallery screen.
        assertEquals("2002", next.getStringExtra(WebBaseActivity.NEWS_ID_EXTRA));
    }

    @Test
    public void reportsItemFromShareSheet() throws Exception {
        int userId = login("13800000082");
        NewsDetailNormalActivity article = opened(() -> Navigator.openNewsDetailNormal(
                RuntimeEnvironment.getApplication(), "1002", 0, "春节,旅游"));
        // The right title-bar button opens the share sheet as a popup window.
        article.findViewById(R.id.ibtn_right).performClick();
        RecyclerView sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_content);
        // The wait lasts until the last option's row is bound, because that row is the one tapped.
        waitUntil(() -> sheet.findViewHolderForAdapterPosition(count(sheet) - 1) != null);
        sheet.findViewHolderForAdapterPosition(count(sheet) - 1).itemView
                .findViewById(R.id.tv_share_option).performClick();

        // The option's click has already started the report screen, so the navigation step is
        // empty.
        NewsReportWebActivity activity = opened(() -> { });
        // The report address is built from the item id and the user id, for example
        // ".../h5/news/report/1002/" + userId.
        assertEquals(server.baseUrl() + "h5/news/report/1002/" + userId, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("举报", text(activity, R.id.bar_title));
        assertTrue(request(activity.webView, null).contains("举报"));
        // The page posts the form to its own address, then tells the app to close.
        request(activity.webView, "reason=%E6%A0%87%E9%A2%98%E5%85%9A&text=");
        assertTrue(server.reports().stream().anyMatch(r -> r.get("dataId").equals("1002") && r.get("userId").equals("" + userId) && r.get("reason").equals("标题党")));
        // The page talks back through the JavaScript interface registered under "AldNewsAndroid".
        Object bridge = shadowOf(activity.webView).getJavascriptInterface("AldNewsAndroid");
        Method success = bridge.getClass().getMethod("postMessageSuccess");
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        success.setAccessible(true);
        success.invoke(bridge);
        // The success message makes the report screen finish.
        assertTrue(activity.isFinishing());
    }
}
