/*
 * Shows the textbook links of every course chapter in a list, with a hint text visible only when
 * there are none. initViewData registers for events and sets up the list with an adapter built
 * over textbookUrls. The sticky ChaptersEvent handler refills that same list from the chapters and
 * pushes it to the adapter. Because the adapter holds textbookUrls itself, links gathered by an
 * event that arrives before the adapter exists are still shown once it is created.
 */
package com.fenvenor.yhdc.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.TextbookAdapter;
import com.fenvenor.yhdc.bean.CourseChaptersBean;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import event.ChaptersEvent;
import event.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

import divider.DividerSpec;
import divider.DividerBuilder;

/**
 * 课程-教材
 */
public class CourseTextbookFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_textbook_hint)
    TextView tvTextbookHint;


    private TextbookAdapter textbookAdapter;
    /**
     * Single list shared with the adapter; it is cleared and refilled in place rather than
     * replaced.
     */
    private List<CourseChaptersBean.CourseChapterBean.TextbookUrlsBean> textbookUrls = new ArrayList<>();
    private List<CourseChaptersBean.CourseChapterBean> chapters = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_textbook;
    }

    @Override
    public void initViewData() {
        EventBusUtils.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.addItemDecoration(new Y_DividerItemDecoration(getActivity()) {
            @Override
            public DividerSpec getDivider(int position) {
                // Only the first row gets a top line, so one line sits above the list without
                // doubling between rows; every row gets a bottom line.
                return new DividerBuilder()
                        .setTopLine(position == 0, MyApplication.getResColor(R.color.bg_7F7F7F), 15f, 0f, 0f)
                        .setBottomSideLine(true, MyApplication.getResColor(R.color.bg_7F7F7F), 15f, 0f, 0f)
                        .create();
            }
        });

        textbookAdapter = new TextbookAdapter(textbookUrls);
        recyclerView.setAdapter(textbookAdapter);


    }

    /**
     * Being sticky, the last posted chapters event is also delivered on registration, so chapters
     * posted before this fragment existed still reach it.
     */
    @Subscribe(sticky = true)//黏性事件
    public void onEvsCourseChaptersList(ChaptersEvent chaptersEvent) {
        chapters = chaptersEvent.chapters;

        // Clearing first makes each event replace the previous textbooks rather than append;
        // chapters with null or empty textbook_urls add nothing. For example, chapters with 2, 0
        // and 3 links give 5 rows in chapter order.
        textbookUrls.clear();
        if (chapters.size() > 0) {
            for (CourseChaptersBean.CourseChapterBean chapter : chapters) {
                if (chapter.textbook_urls != null && chapter.textbook_urls.size() > 0) {
                    textbookUrls.addAll(chapter.textbook_urls);
                }
            }
        }

        // The adapter is null if the event lands before initViewData built it; the list is still
        // filled and is picked up when the adapter is created on it.
        if (null != textbookAdapter){
            textbookAdapter.setList(textbookUrls);
        }


        // The hint shows only when no chapter contributed a link.
        tvTextbookHint.setVisibility(textbookUrls.size() == 0 ? View.VISIBLE : View.GONE);
    }


    public void initEvents() {

    }

    @Override
    public void initImmersionBar() {
    }


}
