/*
 * Adapter meant to show ScreenVideoMember entries in a RecyclerView, with a
 * UltraRecyclerView.CallBack and item width and count fields held alongside the list. Its
 * overridden methods and view holder carry no binding or layout logic, and nothing in the shown
 * code sets the fields.
 */
package cn.com.dalnevia.ultrameetingagora;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dalnevia.ultrameetingagora.bean.ScreenVideoMember;
import cn.com.dalnevia.ultrameetingagora.weight.UltraRecyclerView;

import java.util.List;

public class VideoModeAdapter extends RecyclerView.Adapter<VideoModeAdapter.VideoModeViewHolder> {

    private List<ScreenVideoMember> dataList = null;

    private UltraRecyclerView.CallBack mCallBack = null;

    private int itemWidth = 0;
    private int itemCount = 0;

    @NonNull
    @Override
    public VideoModeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoModeViewHolder videoModeViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Passes the row view to the superclass and keeps no references to child views.
     */
    class VideoModeViewHolder extends RecyclerView.ViewHolder {

        public VideoModeViewHolder(@NonNull View itemView) {
            super(itemView);
        }


    }
}
