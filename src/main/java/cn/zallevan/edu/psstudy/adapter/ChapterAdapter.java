/*
 * Binds chapter entries to a RecyclerView built on BaseRecyclerAdapter, one chapter_item row each
 * with cover, title, category name and comment, collect and browse counts. The adapter is also the
 * click listener: onCreateViewHolder attaches it to every inflated row, and onBindViewHolder
 * stores the row's position in the item view's tag. onClick passes that position to the
 * OnRecyclerViewItemClickListener given to the constructor. All rows share view type 0.
 */
package cn.zallevan.edu.psstudy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.studylib.bean.ChapterDisBean;
import cn.zallevan.edu.studylib.listener.OnRecyclerViewItemClickListener;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenmelin.base.util.StringUtils;

import java.util.List;

public class ChapterAdapter extends BaseRecyclerAdapter<ChapterAdapter.ChapterViewHolder> implements View.OnClickListener {
    private List<ChapterDisBean> listChapters;
    /**
     * May be null, in which case clicks on rows do nothing.
     */
    private OnRecyclerViewItemClickListener onItemClickListener = null;
    private Context context;

    public ChapterAdapter(OnRecyclerViewItemClickListener onItemClickListener, List<ChapterDisBean> listChapters, Context context) {
        this.onItemClickListener = onItemClickListener;
        this.context = context;
        this.listChapters = listChapters;
    }

    @Override
    public ChapterViewHolder getViewHolder(View view) {
        return new ChapterViewHolder(view);
    }


    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chapter_item, null);
        v.setOnClickListener(this);
        return new ChapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position, boolean isItem) {
        ViewGroup.LayoutParams params = holder.ivCover.getLayoutParams();
        // Cover width follows its layout height at 250:188, truncated. A height of 188 px gives
        // 250 px, and 376 px gives 500.
        params.width = params.height * 250 / 188;
        // A reused holder drops the earlier chapter's cover first; empty texts are cleared below.
        Glide.with(context).clear(holder.ivCover);
        // An empty cover URL loads nothing, leaving the image cleared; a pending or failed load
        // shows the default cover.
        if (!StringUtils.isEmpty(listChapters.get(position).getCover())) {
            RequestOptions requestOptions = new RequestOptions().error(R.mipmap.ico_cover_default).placeholder(R.mipmap.ico_cover_default);
            Glide.with(context).load(listChapters.get(position).getCover()).apply(requestOptions).into(holder.ivCover);
        }
        if (!StringUtils.isEmpty(listChapters.get(position).getTitle())) {
            holder.tvTitle.setText(listChapters.get(position).getTitle());
        } else {
            holder.tvTitle.setText("");
        }
        if (!StringUtils.isEmpty(listChapters.get(position).getCategoryName())) {
            holder.tvCategoryName.setText(listChapters.get(position).getCategoryName());
        } else {
            holder.tvCategoryName.setText("");
        }
        // Appending "" turns each count into a string for setText. An exception here is swallowed
        // and leaves the remaining counts as they were.
        try {
            holder.tvComment.setText(listChapters.get(position).getCommentNum() + "");
            holder.tvCollect.setText(listChapters.get(position).getCollectNum() + "");
            holder.tvBrowse.setText(listChapters.get(position).getBrowseNum() + "");
        } catch (Exception e) {

        }
        // onClick reads this tag back, so it must be set on every bind, not only when the holder
        // is created.
        holder.itemView.setTag(position);

    }

    @Override
    public int getAdapterItemCount() {
        return listChapters.size();
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(view, (Integer) view.getTag());
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * Holds the row's views, found once per holder so that binding does no lookups.
     */
    class ChapterViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView ivCover;
        TextView tvTitle, tvBrowse, tvComment, tvCollect, tvCategoryName;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvBrowse = itemView.findViewById(R.id.tvBrowse);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvCollect = itemView.findViewById(R.id.tvCollect);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            ivCover = itemView.findViewById(R.id.ivCover);
        }
    }

}
