/*
 * Loads a list of materials page by page into a RecyclerView, with pull-to-refresh and load-more.
 * Each request sends page and num = 10 with a request code that returns in Message.arg1: 2 for the
 * first load and for retry, 3 for refresh, 4 for load-more. The handler appends on code 4 and
 * moves page forward. On any other code it resets to page 1 and replaces the list, then stops the
 * XRefreshView animation that matches the code. Tapping an item opens a web page built from its
 * id.
 */
package cn.zallevan.edu.psstudy.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.psstudy.adapter.ChapterAdapter;
import cn.zallevan.edu.psstudy.view.FooterView;
import cn.zallevan.edu.studylib.activity.WebBrowseActivity;
import cn.zallevan.edu.studylib.base.fragment.BaseFragment;
import cn.zallevan.edu.studylib.bean.ChapterDisBean;
import cn.zallevan.edu.studylib.bean.ChapterListsBean;
import cn.zallevan.edu.studylib.listener.OnRecyclerViewItemClickListener;
import cn.zallevan.edu.studylib.utils.UrlUtils;

import com.andview.refreshview.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 讨论：分页加载资料列表，下拉刷新第一页，上拉追加下一页。
 * 请求码 2 首次加载，3 刷新，4 加载更多。
 */
public class DiscussFragment extends BaseFragment implements OnRecyclerViewItemClickListener {

    private XRefreshView xRefreshView;
    private RecyclerView rvChapters;
    private ChapterAdapter chapterAdapter;
    private ChapterListsBean chapterListsBean;
    private List<ChapterDisBean> listChapters;

    /** 已显示的最后一页 */
    private int page = 1;
    /**
     * The page size sent as "num"; the size of the response is not checked against it.
     */
    private int num = 10;

    @Override
    public void setContentView() {
        layout = R.layout.fragment_discuss;
    }

    @Override
    public void initViews() {
        xRefreshView = (XRefreshView) view.findViewById(R.id.xRefreshView);
        rvChapters = (RecyclerView) view.findViewById(R.id.rvChapters);
    }

    @Override
    public void initDatas() {
        setTitle(getString(R.string.discuss));
        listChapters = new ArrayList<>();
        getChapters(1, 2);
    }

    /**
     * The page parameter hides the field, and the field changes only when a response is handled.
     */
    private void getChapters(int page, int requestCode) {
        params = new HashMap<>();
        params.put("page", page + "");
        params.put("num", num + "");
        sendParams(apiAskService.chapterLists(params), requestCode);
    }

    @Override
    public void setDatas() {
        rvChapters.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds the same listChapters reference, so the handler's edits plus
        // notifyDataSetChanged refresh the rows.
        chapterAdapter = new ChapterAdapter(this, listChapters, getActivity());
        rvChapters.setAdapter(chapterAdapter);
        xRefreshView.setCustomFooterView(new FooterView(getActivity()));
    }

    @Override
    public void setListener() {
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getChapters(1, 3);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one shown. For example, with page 3 shown it
                // requests 4; the field only becomes 4 after success, so after a failure the next
                // attempt asks for 4 again.
                getChapters(page + 1, 4);
            }
        });
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void Refresh() {
        getChapters(1, 2);
    }

    @Override
    public void OnItemClick(View view, int position) {
        intent = new Intent(getActivity(), WebBrowseActivity.class);
        // The item id is appended to the chapter base URL.
        intent.putExtra("url", UrlUtils.chapterUrl + listChapters.get(position).getId());
        Jump(intent);
    }

    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        if (response.body() instanceof ChapterListsBean) {
            msg.what = 1;
        }
        // arg1 carries the request code, so the handler knows whether to append or replace and
        // which animation to stop.
        msg.arg1 = requestCode;
        msg.obj = response.body();
        handler.sendMessage(msg);
    }

    @Override
    public void onFailure(String err, int requestCode) {
        super.onFailure(err, requestCode);
        // Stops the matching refresh or load-more animation so it does not keep spinning after a
        // failure.
        stop(requestCode);
    }

    private void stop(int requestCode) {
        // Code 2 starts no XRefreshView animation, so nothing is stopped for it.
        if (requestCode == 3) {
            xRefreshView.stopRefresh();
        } else if (requestCode == 4) {
            xRefreshView.stopLoadMore();
        }
    }

    private Message msg;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                chapterListsBean = (ChapterListsBean) msg.obj;
                if (chapterListsBean != null && chapterListsBean.getStateCode() == 0 && chapterListsBean.getData() != null) {
                    // 加载更多时追加，否则替换为第一页
                    if (msg.arg1 == 4) {
                        // Each successful load-more response raises page by one, for example from
                        // 2 to 3.
                        page++;
                    } else {
                        // Codes 2 and 3 both go back to page 1 and drop every earlier row before
                        // adding the new ones.
                        page = 1;
                        listChapters.clear();
                    }
                    listChapters.addAll(chapterListsBean.getData());
                    chapterAdapter.notifyDataSetChanged();
                }
            }
            // Runs even for an unknown body or a failing state code, so the animation ends in
            // every case.
            stop(msg.arg1);
        }
    };
}
