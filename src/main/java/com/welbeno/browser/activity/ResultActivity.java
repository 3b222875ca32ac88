/*
 * Runs a search word against every parser returned by getParseList, sending one async request per
 * source and adding matching comics to the list as responses arrive. Each completion callback
 * decrements a remaining-source counter, and searchFinish runs when that counter reaches zero.
 * searchFinish appends the novel results held back until then, removes the loading footer and sets
 * an empty view. When no parser is available, a dialog leads either to SourceActivity or to
 * loadSource, and loadSourceAfter then runs initData again. Clicked items are recorded so their
 * rows are redrawn grey, and the click opens DetailActivity.
 */
package com.welbeno.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbeno.browser.R;
import com.welbeno.browser.base.BaseActivity;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.database.helper.ObjectBox;
import com.welbeno.browser.enums.ReadType;
import com.welbeno.browser.source.BaseParse;
import com.welbeno.browser.utils.GlideUtils;
import com.ejlchina.okhttps.AHttpTask;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OkHttps;
import com.github.houbb.opencc4j.util.ZhTwConverterUtil;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.wang.avi.AVLoadingIndicatorView;

import io.objectbox.Box;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResultActivity extends BaseActivity {

    private static final String TAG = "ResultActivity====";

    private String mSearchWord;
    private TextView mTitle;
    private RecyclerView mSearchRecyclerView;
    private BaseQuickAdapter mSearchAdapter;
    private View mSearchLoading;
    /**
     * mSourceSize is the number of sources searched; mRemainSourceSize counts down once per
     * finished request and drives the progress text.
     */
    private int mSourceSize = 0, mRemainSourceSize = 0;
    /**
     * Holds comic results in the order they reached the adapter; the click listener indexes this
     * list by adapter position.
     */
    private List<Comic> mSearchList = new ArrayList<>();
    /**
     * Novel results are kept back here and appended only after every source has finished, so they
     * always end up after the comics.
     */
    private List<Comic> mSearchNovelList = new ArrayList<>();
    private ImageView mIvSearchStatus;
    private AVLoadingIndicatorView mAvLoading;
    private TextView mTvSize, mTvSearchCount;
    private Box<Source> mSourceBox;
    private Map<String, Source> mSourceMap = new HashMap<>();
    /**
     * A clicked comic's row turns grey unless its source is a recommended one.
     */
    private Set<Comic> mClickedComicSet = new HashSet<>();
    private MessageDialog mMessageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        mSearchWord = getIntent().getStringExtra("search_word");

        initView();

        initData();

        initListener();
    }

    private void initView() {
        mTitle = findViewById(R.id.et_text);
        mSearchRecyclerView = findViewById(R.id.rv_search);
        mIvSearchStatus = findViewById(R.id.iv_search_status);
        mAvLoading = findViewById(R.id.av_loading);
        mTvSize = findViewById(R.id.tv_size);
        mTvSearchCount = findViewById(R.id.tv_search_count);
        // Rows are drawn from the Comic fields. The background is chosen in order: a recommended
        // source gets the highlight drawable, otherwise a clicked comic gets grey, and any other
        // comic gets white.
        mSearchAdapter = new BaseQuickAdapter<Comic, BaseViewHolder>(R.layout.layout_search_comic, null) {
            @Override
            protected void convert(BaseViewHolder helper, Comic comic) {
                int position = helper.getLayoutPosition();
                ImageView ivCover = helper.getView(R.id.img_book);
                TextView tvTitle = helper.getView(R.id.tv_title);
                TextView tvChapter = helper.getView(R.id.tv_chapter);
                TextView tvSource = helper.getView(R.id.tv_source);
                TextView tvAuthor = helper.getView(R.id.tv_author);
                View itemView = helper.getView(R.id.search_item);

                Source source = mSourceMap.get(comic.getSourceType());
                // The source, adapter and position are passed along with the cover URL, so the
                // image loader can use source settings and refresh this row.
                GlideUtils.loadRoundImage(context, comic.getComicCover(), ivCover, 20, source, mSearchAdapter, position);
                tvTitle.setText(comic.getComicName());
                tvChapter.setText(comic.getComicUpdateChapterName());
                tvSource.setText(comic.getSourceName());
                tvAuthor.setText(comic.getComicAuthor());
                if (source.isRecommend()) {
                    itemView.setBackground(getResources().getDrawable(R.drawable.bt_save_f));
                } else {
                    if (mClickedComicSet.contains(comic)) {
                        itemView.setBackgroundColor(getResources().getColor(R.color.colorGray_g));
                    } else {
                        itemView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            }
        };
        mSearchLoading = LayoutInflater.from(this).inflate(R.layout.layout_search_loading, null);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSearchRecyclerView.setAdapter(mSearchAdapter);
        // The loading footer stays under the results until searchFinish removes it.
        mSearchAdapter.addFooterView(mSearchLoading);
    }

    private void initData() {
        mSourceBox = ObjectBox.get().boxFor(Source.class);
        // With a null or empty word nothing is requested, no dialog appears and the counters stay
        // at 0.
        if (!TextUtils.isEmpty(mSearchWord)) {
            mTitle.setText(mSearchWord);
            List<BaseParse> parseList = getParseList();
            // Both counters start at the parser count; for example, 5 parsers give 5 and 5.
            mRemainSourceSize = mSourceSize = CollectionUtils.size(parseList);
            List<Source> sourceList = mSourceBox.query().build().find();
            // With no parser: if sources are stored, the OK button opens SourceActivity and closes
            // this screen; if none are stored, it starts loadSource and leaves the dialog to
            // loadSourceAfter.
            if (mSourceSize == 0) {
                if (CollectionUtils.size(sourceList) > 0) {
                    mMessageDialog = MessageDialog.show("提示", "请先开启漫画源，再进行搜索", "去开启")
                            .setCancelable(false)
                            .setOkButton((dialog, v) -> {
                                startActivity(new Intent(activity, SourceActivity.class));
                                activity.finish();
                                return true;
                            });
                } else {
                    mMessageDialog = MessageDialog.show("提示", "未获取到漫画源，请更新", "更新")
                            .setCancelable(false)
                            .setOkButton((dialog, v) -> {
                                loadSource();
                                return true;
                            });
                }
            } else {
                // Filled from every stored source, not only from those in parseList, because
                // convert looks up each comic's source by type.
                for (Source source : sourceList) {
                    mSourceMap.put(source.getType(), source);
                }
                for (final BaseParse parse : parseList) {
                    final Source source = parse.getSource();
                    String sourceCharset = source.getCharSet();
                    Charset charset = StringUtils.isTrimEmpty(sourceCharset) ? StandardCharsets.UTF_8 : Charset.forName(sourceCharset);
                    String url = null;
                    try {
                        // Always requests page 1; if building the URL throws, the error is printed
                        // and url stays null.
                        url = parse.getSearchUrl(mSearchWord, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String method = source.getMethod();
                    LogUtils.dTag(TAG, url);
                    AHttpTask httpTask = OkHttps.async(url);
                    // The user agent header is added only when the source defines a non-blank one.
                    if (!StringUtils.isTrimEmpty(source.getUserAgent())) {
                        httpTask.addHeader("user-agent", source.getUserAgent());
                    }
                    AHttpTask task = httpTask.charset(charset)
                            .setOnResponse(result -> {
                                try {
                                    String html = result.getBody().toString();
                                    List<Comic> pageSearchList = new ArrayList<>();
                                    List<Comic> list = parse.parseSearch(html);
                                    if (!CollectionUtils.isEmpty(list)) {
                                        for (Comic comic : list) {
                                            if (!StringUtils.isEmpty(comic.getComicName())) {
                                                //处理简体繁体字
                                                String traditionalWord = ZhTwConverterUtil.toTraditional(mSearchWord);

                                                //是否取出名字不包含的搜索结果
                                                if (source.isNotMatchComicName()) {
                                                    // Loose matching keeps a comic when getSameCharCount
                                                    // against the traditional form of the word is above
                                                    // 0.
                                                    int sameCount = com.welbeno.browser.utils.StringUtils.getSameCharCount(comic.getComicName(), traditionalWord);
                                                    if (sameCount > 0) {
                                                        pageSearchList.add(comic);
                                                    }
                                                } else {
                                                    // Strict matching keeps a name that contains either
                                                    // the traditional or the original form of the word.
                                                    if (comic.getComicName().contains(traditionalWord) || comic.getComicName().contains(mSearchWord)) {
                                                        pageSearchList.add(comic);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (!CollectionUtils.isEmpty(pageSearchList)) {
                                        if (source.isNotMatchComicName()) {
                                            //只取1个
                                            pageSearchList = pageSearchList.subList(0, Math.min(pageSearchList.size(), 1));
                                        }
                                        // A source counts as a novel source when its readType
                                        // equals the lowercase name of ReadType.NOVEL.
                                        if (ReadType.NOVEL.name().toLowerCase().equals(source.getReadType())) {
                                            mSearchNovelList.addAll(pageSearchList);
                                        } else {
                                            mSearchList.addAll(pageSearchList);
                                            mTvSearchCount.setText(String.valueOf(CollectionUtils.size(mSearchList)));
                                            mSearchAdapter.addData(pageSearchList);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtils.dTag(TAG, e);
                                }
                            }).setOnComplete(state -> {
                                // The state is never checked, so a request that failed still
                                // counts as finished and the search can still complete.
                                mRemainSourceSize--;
                                // Example: with 5 sources and 2 still remaining, the text reads
                                // 3/5.
                                mTvSize.setText((mSourceSize - mRemainSourceSize) + "/" + mSourceSize);
                                if (mRemainSourceSize <= 0) {
                                    searchFinish();
                                }
                            });
                    // Only the exact value "post" sends a POST, with the search key as a body
                    // parameter when one is set; any other value, including a blank one, sends a
                    // GET.
                    if (!StringUtils.isTrimEmpty(method) && "post".equals(method)) {
                        if (!StringUtils.isTrimEmpty(source.getSearchKey())) {
                            task.addBodyPara(source.getSearchKey(), mSearchWord).post();
                        } else {
                            task.post();
                        }
                    } else {
                        task.get();
                    }
                }
            }
        }
    }

    private void initListener() {
        mSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes mSearchList directly; the row is redrawn so convert applies the
            // grey background.
            mClickedComicSet.add(mSearchList.get(position));
            mSearchAdapter.notifyItemChanged(position);
            Comic comic = mSearchList.get(position);
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("comic_data", comic);
            startActivity(intent);
        });
    }

    /**
     * 搜索完成
     */
    private void searchFinish() {
        // 最后一个源的结果在完成回调之后才读到：延时到那时再取小说
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Adds the held-back novels to the list, the count label and the adapter in one
                // step.
                if (!CollectionUtils.isEmpty(mSearchNovelList)) {
                    mSearchList.addAll(mSearchNovelList);
                    mTvSearchCount.setText(String.valueOf(CollectionUtils.size(mSearchList)));
                    mSearchAdapter.addData(mSearchNovelList);
                }
            }
        }, 200);
        mAvLoading.hide();
        mIvSearchStatus.setVisibility(View.VISIBLE);
        // After the footer is removed, the empty view with its find-book button shows only while
        // the adapter holds no data.
        mSearchAdapter.removeAllFooterView();
        mSearchAdapter.setEmptyView(getEmptyView());
    }

    /**
     * 搜索结果为空的View
     */
    private View getEmptyView() {
        View empty = getLayoutInflater().inflate(R.layout.layout_search_none, mSearchRecyclerView, false);
        Button btnFindBook = empty.findViewById(R.id.btn_find_book);
        btnFindBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same search word on to FindBookActivity.
                Intent intent = new Intent(activity, FindBookActivity.class);
                intent.putExtra("search_word", mSearchWord);
                startActivity(intent);
            }
        });
        return empty;
    }

    public void back(View view) {
        finish();
    }

    public void filterSource(View view) {
    }

    @Override
    protected void loadSourceAfter() {
        super.loadSourceAfter();
        mMessageDialog.hide();
        initData();
    }
}
