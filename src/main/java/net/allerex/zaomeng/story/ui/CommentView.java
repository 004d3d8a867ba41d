/*
 * Builds one page of the comment-template picker: initView copies a slice of at most four
 * templates from the full list and shows them in a list. Tapping a row passes that template's text
 * to the OnTempContentListener given at construction, which CommentBar uses to append it to the
 * input. The slice, list view and adapter are fields overwritten by each initView call, so
 * CommentBar creates one instance per page.
 */
package net.allerex.zaomeng.story.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicCommonAdapter;
import net.allerex.zaomeng.compoent_basic.view.BasicConstantListView;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.data.entity.TemptBean;

public class CommentView {
    // 每页模板条数
    private static final int size = 4;
    private Context context;
    private List<TemptBean> temps;
    private BasicConstantListView mListView;
    private BasicCommonAdapter<TemptBean> mAdapter;
    private CommentBar.OnTempContentListener onTempListener;
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Looks up the tapped template in this page's slice, using the adapter's item id as
            // the index.
            if (CollUtils.isNull(temps)) return;
            if (onTempListener != null) {
                onTempListener.getContent(temps.get((int) adapterView.getAdapter().getItemId(i)).getContent());
            }
        }
    };

    public CommentView(Context context,CommentBar.OnTempContentListener onTempListener) {
        this.context = context;
        this.onTempListener=onTempListener;
    }

    /**
     * pageNum is 1-based and must lie within 1..total, or subList throws. With 9 templates, page 2
     * takes indices 4 to 7 and page 3, the short last page, takes only index 8; with 8 templates
     * every page is full.
     */
    public View initView(List<TemptBean> allTemps, int pageNum) {
        // A copy, so the page holds its own list rather than a view onto allTemps.
        temps = new ArrayList<>();
        int count = allTemps.size();
        int devide = count % size;
        int total;
        if (devide > 0) {
            total = (count / size) + 1;
        } else {
            total = count / size;
        }
        if (devide == 0) {
            List<TemptBean> list = allTemps.subList((pageNum - 1) * size, size * pageNum);
            temps.addAll(list);
        } else {
            if (pageNum == total) {
                List<TemptBean> list = allTemps.subList((pageNum - 1) * size, count);
                temps.addAll(list);
            } else {
                List<TemptBean> list = allTemps.subList((pageNum - 1) * size, size * pageNum);
                temps.addAll(list);
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.story_comment_temp_view, null);
        mListView = (BasicConstantListView) view.findViewById(R.id.comment_lv);
        mListView.setOnItemClickListener(onItemClick);
        mAdapter = new CommentAdapter(context, temps, R.layout.basic_list_item_simple_text);
        mListView.setAdapter(mAdapter);
        return view;
    }

    private class CommentAdapter extends BasicCommonAdapter<TemptBean> {

        public CommentAdapter(Context context, List<TemptBean> mList, int layout) {
            super(context, mList, layout);
        }

        @Override
        public void convert(ViewHolder holder, TemptBean temptBean, int position) {
            String content = temptBean.getContent();
            holder.setTextView(R.id.basic_list_item_simple_text, content);
        }
    }
}
