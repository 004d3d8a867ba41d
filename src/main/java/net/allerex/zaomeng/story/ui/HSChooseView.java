/*
 * Shows a row of five sort options, each a label with an underline, and reports the tapped
 * option's id string ("publishTime", "clickTimes", "playTimes", "discussCount", "praiseCount") to
 * a listener. Construction inflates story_best_layout into this view, then builds one
 * story_best_item per entry of getData(). Labels and underlines go into two parallel lists with
 * the same indices. setItemSelected does all highlighting, and the first option starts selected
 * without any callback.
 */
package net.allerex.zaomeng.story.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.story.R;

public class HSChooseView extends LinearLayout {

    private LayoutInflater inflater;
    private View hsChooseView;
    /**
     * Underlines are stored at the same index as their label in mChildViews, so position i in both
     * lists is the same option.
     */
    private List<ImageView> mChildLines;
    private List<TextView> mChildViews;
    private Context context;
    /**
     * Receives the id of a tapped option and must be set through setOnChooseBestListener before
     * the first tap, since the click handler calls it without a check.
     */
    OnChooseBestListener onChooseListener;

    public HSChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HSChooseView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Because this view is passed as root and attached, inflate returns this view itself, so
        // hsChooseView and this are the same object.
        hsChooseView = inflater.inflate(R.layout.story_best_layout, this);
        mChildViews = new ArrayList<>();
        mChildLines = new ArrayList<>();

        // The two lists must exist before initChildView fills them.
        initChildView();
    }

    private void initChildView() {
        LinearLayout pLayout = (LinearLayout) hsChooseView.findViewById(R.id.child_parent_layout);
        View bg = hsChooseView.findViewById(R.id.child_parent_layout_bg);
        bg.setVisibility(View.VISIBLE);
        // The row and both lists are emptied first, so child positions and list indices stay
        // aligned at 0..cnt-1.
        pLayout.removeAllViews();

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mChildViews.clear();
        mChildLines.clear();
        // getData() builds a new list on each call, but in a fixed order, so index i here and in
        // ChildClick names the same option.
        int cnt = getData().size();
        for (int i = 0; i < cnt; i++) {
            BestBean hsClass = getData().get(i);
            // Inflated without a parent, so the item gets no layout params from its XML; lp then
            // gives it wrap_content in both directions.
            View sub = inflater.inflate(R.layout.story_best_item, null);
            TextView child = (TextView) sub.findViewById(R.id.child_name);
            ImageView line = (ImageView) sub.findViewById(R.id.child_line);

            child.setText(hsClass.getName());

            sub.setLayoutParams(lp);
            ((LinearLayout) sub).setGravity(Gravity.CENTER);

            mChildViews.add(child);
            mChildLines.add(line);

            child.setText(getData().get(i).getName());
            child.setOnClickListener(new ChildClick(child, line, i));
            pLayout.addView(sub, i);
        }
        // Highlights the first option at startup; the listener is not called for it.
        setItemSelected(mChildViews.get(0), mChildLines.get(0), 0);
    }

    /**
     * Colors the given label green and shows its underline, then walks both lists to give every
     * other label the default color and make every other underline INVISIBLE, which keeps its
     * space so the row does not shift.
     */
    private void setItemSelected(TextView view, ImageView line, int pos) {
        view.setTextColor(context.getResources().getColor(R.color.basic_text_color_green));
        line.setVisibility(View.VISIBLE);
        for (TextView child : mChildViews) {
            if (!view.equals(child)) {
                child.setTextColor(context.getResources().getColor(R.color.basic_text_color));
            }
        }

        for (ImageView child : mChildLines) {
            if (!line.equals(child)) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Captures one option's label, underline and index, so a tap updates the highlight first and
     * then sends getData().get(location).getId() to the listener.
     */
    class ChildClick implements OnClickListener {

        private TextView view;
        private ImageView line;
        private int location;

        public ChildClick(TextView v, ImageView l, int p) {
            view = v;
            line = l;
            location = p;
        }

        @Override
        public void onClick(View v) {
            setItemSelected(view, line, location);
            onChooseListener.choose(getData().get(location).getId());
        }
    }

    public void setOnChooseBestListener(OnChooseBestListener listener) {
        onChooseListener = listener;
    }

    public interface OnChooseBestListener {
        void choose(String id);
    }

    /**
     * Labels come from string resources on each call. The display order is news, click, play,
     * comment, like, so the like option is built before comment but added last.
     */
    private List<BestBean> getData() {
        List<BestBean> list = new ArrayList<>();
        BestBean news = new BestBean();
        news.setId("publishTime");
        news.setName(context.getString(R.string.story_best_news));

        BestBean click = new BestBean();
        click.setId("clickTimes");
        click.setName(context.getString(R.string.story_best_click));

        BestBean play = new BestBean();
        play.setId("playTimes");
        play.setName(context.getString(R.string.story_best_play));

        BestBean like = new BestBean();
        like.setId("praiseCount");
        like.setName(context.getString(R.string.story_best_like));

        BestBean comment = new BestBean();
        comment.setId("discussCount");
        comment.setName(context.getString(R.string.story_best_comment));

        list.add(news);
        list.add(click);
        list.add(play);
        list.add(comment);
        list.add(like);
        return list;
    }

    /**
     * Holds one option: id is the value sent to the listener and name is the shown label.
     */
    public static class BestBean extends BaseBean {
        private String id;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
