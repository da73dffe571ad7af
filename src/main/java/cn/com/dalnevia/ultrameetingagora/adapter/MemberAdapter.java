/*
 * Shows meeting members as rows with name, role label, host badge, hand-raise, camera and
 * microphone icons, built from a list of ScreenVideoMember set through setData. When built as a
 * hand list, rows for members without a raised hand still exist but are shrunk to zero size and
 * hidden. Each row stores its bound position as a view tag, and one shared click listener reads
 * that tag and hands it to the MemberListItemClickListener. setData must run before the adapter is
 * used, and a click listener must be set before rows are tapped.
 */
package cn.com.dalnevia.ultrameetingagora.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.bean.ScreenVideoMember;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {

    /**
     * Null until setData runs; getItemCount and onBindViewHolder read it without a check.
     */
    private List<ScreenVideoMember> screenVideoMembers;
    /**
     * Compared with each member's user id to choose the labels that mark the current user.
     */
    private int currentUserId;

    private MemberListItemClickListener memberListItemClickListener;

    /**
     * Hidden rows stay in the list, so positions always index the full member list.
     */
    private boolean isHandList; // true 举手,就过滤

    /**
     * One listener is shared by every row; it reads the position stored as the tag at the end of
     * onBindViewHolder, and the click listener field starts null and is only filled by
     * setMemberListItemClickListener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();

            memberListItemClickListener.onItemClick(position);
        }
    };

    public MemberAdapter(int userId, boolean isHandList) {
        this.currentUserId = userId;
        this.isHandList = isHandList;
    }

    /**
     * A null list is replaced by an empty one, giving zero rows; the given list is stored by
     * reference, and no notify call is made, so callers refresh the adapter themselves.
     */
    public void setData(List<ScreenVideoMember> screenVideoMembers) {
        if (screenVideoMembers == null) {
            screenVideoMembers = new ArrayList<>();
        }
        this.screenVideoMembers = screenVideoMembers;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching gives the row RecyclerView layout params,
        // which onBindViewHolder casts and edits.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_member_list, viewGroup, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        ScreenVideoMember screenVideoMember = screenVideoMembers.get(position);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // A recycled holder may come from a hidden row, so the else branch must restore
        // MATCH_PARENT width and WRAP_CONTENT height and make the row visible again.
        if (isHandList && !screenVideoMember.isIs_hand_up()) { // 列表为举手列表,但是没有举手,进行过滤
            layoutParams.height = 0;
            layoutParams.width = 0;
            holder.itemView.setVisibility(View.GONE);
        } else {
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            holder.itemView.setVisibility(View.VISIBLE);
            // Role label: host who is the current user gets "(我,主持人)", another host "(主持人)", a
            // non-host current user "(我)", anyone else no label; the host badge shows only for
            // hosts.
            if (screenVideoMember.isIs_admin()) {
                if (screenVideoMember.getUser_id() == currentUserId) {
                    holder.tvUserRole.setText("(我,主持人)");
                    holder.tvUserRole.setVisibility(View.VISIBLE);
                } else {
                    holder.tvUserRole.setText("(主持人)");
                    holder.tvUserRole.setVisibility(View.VISIBLE);
                }
                holder.ivRole.setVisibility(View.VISIBLE);
            } else {
                if (screenVideoMember.getUser_id() == currentUserId) {
                    holder.tvUserRole.setText("(我)");
                    holder.tvUserRole.setVisibility(View.VISIBLE);
                } else {
                    holder.tvUserRole.setVisibility(View.GONE);
                }
                holder.ivRole.setVisibility(View.GONE);
            }
            holder.tvUserName.setText(screenVideoMembers.get(position).getUser_name());
            // Every view state is set in both branches so values from a previously bound member
            // never carry over.
            if (screenVideoMember.isIs_hand_up()) {
                holder.ivHandOrShare.setVisibility(View.VISIBLE);
                holder.ivHandOrShare.setImageResource(R.drawable.member_list_user_hand_up);
            } else {
                holder.ivHandOrShare.setVisibility(View.GONE);
            }
            if (screenVideoMembers.get(position).isIs_video_main()) {
                holder.ivUserIcon.setImageResource(R.drawable.member_list_user_video_main);
            } else {
                holder.ivUserIcon.setImageResource(R.drawable.audio_mode_header_pic);
            }
            if (screenVideoMembers.get(position).isIs_audio_on()) {
                holder.ivAudio.setImageResource(R.drawable.member_list_open_audio);
            } else {
                holder.ivAudio.setImageResource(R.drawable.member_list_close_audio);
            }
            if (screenVideoMembers.get(position).isIs_video_on()) {
                holder.ivVideo.setImageResource(R.drawable.member_list_open_video);
            } else {
                holder.ivVideo.setImageResource(R.drawable.member_list_close_video);
            }
        }
        // Set for hidden rows too, so the tag always holds the position of the latest bind.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        // Counts every member, including those hidden in a hand list.
        return screenVideoMembers.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind, and every row gets the adapter's shared click
     * listener.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_member_list_header_icon)
        ImageView ivUserIcon;
        @BindView(R.id.item_member_list_header_role)
        ImageView ivRole;
        @BindView(R.id.item_member_list_user_name)
        TextView tvUserName;
        @BindView(R.id.item_member_list_user_role)
        TextView tvUserRole;
        @BindView(R.id.item_member_list_iv_audio)
        ImageView ivAudio;
        @BindView(R.id.item_member_list_iv_video)
        ImageView ivVideo;
        @BindView(R.id.item_member_list_iv_hand)
        ImageView ivHandOrShare;

        MemberViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(onClickListener);
        }
    }

    /**
     * A null argument is ignored and the previous listener stays in place.
     */
    public void setMemberListItemClickListener(MemberListItemClickListener memberListItemClickListener) {
        if (memberListItemClickListener != null) {
            this.memberListItemClickListener = memberListItemClickListener;
        }
    }

    /**
     * Receives the row position within the full member list given to setData.
     */
    public interface MemberListItemClickListener {
        void onItemClick(int position);
    }

}
