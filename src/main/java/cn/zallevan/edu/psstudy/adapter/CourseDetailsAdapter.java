/*
 * Shows a course's intro images one per row, each at full screen width with a height that keeps
 * the image's proportions. getView loads each image as a Bitmap into a SimpleTarget stored on the
 * row's CoverView. The target's onResourceReady sets the size and bitmap once loading ends.
 * Keeping the target on the holder lets the next bind of that row cancel the load.
 */
package cn.zallevan.edu.psstudy.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.zallevan.edu.psstudy.R;
import cn.zallevan.edu.studylib.base.BaseApplication;
import cn.zallevan.edu.studylib.bean.CourseDetailsIntroBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenmelin.base.util.StringUtils;

import java.util.List;

public class CourseDetailsAdapter extends BaseAdapter {

    private List<CourseDetailsIntroBean> listIntros;

    public CourseDetailsAdapter(List<CourseDetailsIntroBean> intros) {
        this.listIntros = intros;
    }

    @Override
    public int getCount() {
        return listIntros.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CoverView coverView = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_details_item, null);
            coverView = new CoverView();
            coverView.ivCover = view.findViewById(R.id.ivCover);
            view.setTag(coverView);
        } else {
            coverView = (CoverView) view.getTag();
        }
        // A reused row cancels the earlier intro's load, so its late bitmap can't land here, and
        // drops that intro's image and height.
        Glide.with(viewGroup.getContext()).clear(coverView.target);
        coverView.ivCover.setImageDrawable(null);
        coverView.ivCover.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // An intro without an image, or with an empty URL, stays an empty row at wrap-content
        // height.
        if (listIntros.get(position).getImg() != null) {
            if (!StringUtils.isEmpty(listIntros.get(position).getImg().getImgUrl())) {
                RequestOptions requestOptions = new RequestOptions().error(R.mipmap.ico_cover_default).placeholder(R.mipmap.ico_cover_default);
                // The anonymous target can only use a final local, so the holder is copied into
                // one.
                final CoverView finalCoverView = coverView;
                // Stored so that the next bind of this row can clear it.
                coverView.target = Glide.with(viewGroup.getContext())
                        .asBitmap()
                        .apply(requestOptions)
                        .load(listIntros.get(position).getImg().getImgUrl())
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (resource != null) {
                                    ViewGroup.LayoutParams params = finalCoverView.ivCover.getLayoutParams();
                                    params.width = BaseApplication.width;
                                    // Height follows the bitmap's ratio. A 750 x 1334 bitmap at
                                    // width 1080 gives 1080 * 1334 / 750 = 1920 after truncation.
                                    params.height = params.width * resource.getHeight() / resource.getWidth();
                                    finalCoverView.ivCover.setLayoutParams(params);
                                    finalCoverView.ivCover.setImageBitmap(resource);
                                }
                            }
                        });
            }
        }
        return view;
    }

    class CoverView {
        ImageView ivCover;
        /**
         * The pending or finished load for this row; null before the row's first image load.
         */
        SimpleTarget<Bitmap> target;
    }
}
