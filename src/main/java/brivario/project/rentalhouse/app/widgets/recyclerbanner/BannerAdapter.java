/*
 * Shows a list of Help videos as an endless banner. getItemCount reports Integer.MAX_VALUE and
 * onBindViewHolder maps each position back onto the list by remainder, so scrolling never reaches
 * an end. Each bind builds a local icon path for the video and asks XUtilsService to download the
 * image there. The callback then decodes that file and shows it only if the holder is still bound
 * to the same position. The click listener is read when a click happens, so setOnItemClickListener
 * may be called after items are bound.
 */
package brivario.project.rentalhouse.app.widgets.recyclerbanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.appapi.XUtilsService;
import brivario.project.rentalhouse.app.entity.Help;
import brivario.project.rentalhouse.app.utils.PictureUtils;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    private List<Help> videos;
    private OnItemClickListener onItemClickListener;

    private Context context;

    public BannerAdapter(Context context, List<Help> videos) {
        this.videos = videos;
        this.context = context;
    }

    public interface OnItemClickListener {
        void viewOnclick(View v, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The list must not be empty, because a remainder by size 0 throws ArithmeticException;
        // with 3 videos, position 7 maps to index 7 % 3 = 1.
        final Help video = videos.get(position % videos.size());  //取模循环显示，防止越界
        String iconDirectory = PictureUtils.getPicFileDirectoryPath(context);
        // The icon path is the picture directory plus the video id plus "/icon.png"; the download
        // writes to this same path and the callback decodes it.
        String icon = iconDirectory + video.getVideoId() + "/icon.png";

        XUtilsService.getInstance().downloadImagesByUrl(icon, video.getImgUrl(), response -> {
            Bitmap bitmap = BitmapFactory.decodeFile(icon);
            // A holder recycled for another position meanwhile keeps its own picture.
            if (holder.getAdapterPosition() == position) holder.iv_video.setImageBitmap(bitmap);
        });

        holder.tv_title.setText(video.getTitle());

        // 按钮点击事件
        holder.iv_video.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // The listener receives the raw adapter position, not the list index, so it must
                // take the remainder itself: with 3 videos, position 7 is item 1.
                onItemClickListener.viewOnclick(view, position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A count this large lets the user keep scrolling in either direction without ever
        // reaching the last item.
        return Integer.MAX_VALUE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_video;
        private TextView tv_title;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_video = itemView.findViewById(R.id.iv_video);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
