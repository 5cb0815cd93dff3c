/*
 * Binds UCCommentFloorView to comments built from JSON and reads back each row's text. The tests
 * check how many replies each floor layout shows, when an expand row is added, what a tap on that
 * row does, and how a reused view is bound again. One floor view serves every bind, just as a
 * recycled list row would. Rows that stay from an earlier bind would therefore show up in the
 * results.
 */
package com.valvaria.aldnews.widget.comment;

import android.app.Activity;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvaria.aldnews.R;
import com.valvaria.aldnews.controller.detail.CommentDetailActivity;
import com.valvaria.aldnews.model.CommentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UCCommentFloorViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final UCCommentFloorView floor = new UCCommentFloorView(activity);
    private CommentModel.CommentBean comment;

    /** Binds a comment whose replies have the given ids, and gives what its rows show. */
    private List<String> bind(int type, long... replyIds) {
        StringBuilder json = new StringBuilder("{\"commentId\":100,\"commentQueries\":[");
        for (long id : replyIds) {
            // Every reply answers comment 100 and has the content r followed by its id, so a row's
            // text names the reply it shows.
            json.append("{\"commentId\":").append(id).append(",\"toCommentId\":100,\"nickName\":\"甲\",\"content\":\"r")
                    .append(id).append("\"},");
        }
        // Cuts the comma the loop left after the last reply; with no replies there is none to cut.
        if (replyIds.length > 0) {
            json.setLength(json.length() - 1);
        }
        comment = new Gson().fromJson(json + "]}", CommentModel.CommentBean.class);
        return rebind(type);
    }

    /** Binds the last comment again, as a recycled row does. */
    private List<String> rebind(int type) {
        // The reply count passed is the size of the parsed list.
        floor.bind(new CommentFloorData(comment), new FloorViewFactory(0), type, comment.getCommentQueries().size(), null, null);
        return rows();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < floor.getChildCount(); i++) {
            View row = floor.getChildAt(i);
            // An expand row is told apart from a reply row by whether its hide part is visible,
            // and its text is then read from the hide label.
            boolean expand = row.findViewById(R.id.rl_hide_floor_view).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(expand ? R.id.tv_hide : R.id.tv_floor_content)).getText().toString());
        }
        return rows;
    }

    @Test
    public void listFloorShowsLocalRepliesAndTwoOfFiveOrMoreThenOpensTheDetail() {
        int type = R.layout.item_comment_entire_floor_view;
        // Three replies are expected to give only the expand row with a count of 3. Six replies
        // give the reply with id -1, then the first two others, then the expand row with a count
        // of 6.
        assertEquals(Arrays.asList("全部3条回复"), bind(type, 1, 2, 3));
        assertEquals(Arrays.asList("r-1", "r1", "r2", "全部6条回复"), bind(type, -1, 1, 2, 3, 4, 5));

        // Row 3 is the expand row; in the list layout it is expected to open CommentDetailActivity
        // instead of unfolding.
        floor.getChildAt(3).performClick();
        assertEquals(CommentDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailFloorShowsFewRepliesAndUnfoldsManyOnTap() {
        int type = R.layout.item_comment_detail_floor_view;
        assertEquals(Arrays.asList("r1", "r2", "展开全部2条回复"), bind(type, 1, 2));
        assertEquals(Arrays.asList("r1", "r2", "展开全部5条回复"), bind(type, 1, 2, 3, 4, 5));

        // Row 2 is the expand row, and in the detail layout a tap is expected to replace it with
        // all five replies.
        floor.getChildAt(2).performClick();
        assertEquals(Arrays.asList("r1", "r2", "r3", "r4", "r5"), rows());
    }

    @Test
    public void floorOfACommentWithoutRepliesDropsTheRowsBoundBefore() {
        int type = R.layout.item_comment_detail_floor_view;
        assertEquals(Arrays.asList("r1", "r2", "展开全部2条回复"), bind(type, 1, 2));
        assertEquals(Collections.emptyList(), bind(type));
    }

    @Test
    public void replyLikedHereIsCountedOnceHoweverOftenItUnfolds() {
        int type = R.layout.item_comment_detail_floor_view;
        LongSparseArray<Boolean> liked = new LongSparseArray<>();
        liked.put(3L, true);
        floor.setLikedComments(liked);
        bind(type, 1, 2, 3, 4, 5);
        for (int i = 0; i < 2; i++) {
            floor.getChildAt(2).performClick();
            // After unfolding, row 2 holds reply 3.
            assertEquals("1", ((TextView) floor.getChildAt(2).findViewById(R.id.tv_praise)).getText().toString());
            rebind(type);
        }
    }
}
